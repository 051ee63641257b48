package com.fyber;

import android.app.Activity;

/**
 * Stand-in for the Fyber SDK, which no registry here serves: with(appId, activity).start() starts
 * the session.
 */
public class Fyber {

    private static boolean started;
    private final String appId;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public void start() {
        started = appId != null && !appId.isEmpty();
    }

    public static boolean isStarted() {
        return started;
    }
}
