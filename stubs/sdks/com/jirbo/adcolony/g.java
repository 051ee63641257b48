package com.jirbo.adcolony;

/** Stand-in for AdColony's ad type, which the ad listener is handed. */
public class g {

    final String zoneId;

    g(String zoneId) {
        this.zoneId = zoneId;
    }
}
