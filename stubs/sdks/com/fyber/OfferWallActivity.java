package com.fyber;

import android.app.Activity;

/** Stand-in for Fyber's offer wall screen: its manifest label titles it. */
public class OfferWallActivity extends Activity {
}
