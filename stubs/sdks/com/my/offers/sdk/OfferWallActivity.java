package com.my.offers.sdk;

import android.app.Activity;

/** Stand-in for the MyOffers wall screen: its manifest label titles it. */
public class OfferWallActivity extends Activity {
}
