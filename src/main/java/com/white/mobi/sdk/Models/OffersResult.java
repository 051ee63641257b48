/*
 * Holds a parsed offer reply: the offers, their currency name, and status and result codes, with
 * each OfferItem describing one clickable offer.
 */
package com.white.mobi.sdk.Models;

import android.graphics.Bitmap;

import java.util.List;

public class OffersResult {
    public List<OfferItem> offers;
    public String currencyName;
    public int status;
    public int resultCode;

    public static class OfferItem {
        public String title;
        public int rewardAmount;
        public String description;
        public String actionText;
        public String url;
        public Bitmap icon;
    }
}
