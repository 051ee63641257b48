package com.jirbo.adcolony;

/** Stand-in for AdColony's ad type, which the ad listener is handed. */
public class AdColonyAd {

    final String zoneId;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }
}
