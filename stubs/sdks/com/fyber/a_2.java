package com.fyber;

import android.app.Activity;

/**
 * Stand-in for the Fyber SDK, which no registry here serves, under the names its callers use:
 * a(appId, activity).b() starts the session.
 */
public class a_2 {

    private static boolean started;
    private final String appId;

    private a_2(String appId) {
        this.appId = appId;
    }

    public static a_2 a(String appId, Activity activity) {
        return new a_2(appId);
    }

    public void b() {
        started = appId != null && !appId.isEmpty();
    }

    public static boolean isStarted() {
        return started;
    }
}
