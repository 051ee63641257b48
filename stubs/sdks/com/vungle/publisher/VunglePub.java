package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Vungle SDK, which no registry here serves. videoWatchedToEnd tells whether the
 * user watches the next video to the end: a test or the start sets it. Events come later on the
 * main thread.
 */
public class VunglePub {

    public static boolean videoWatchedToEnd;
    private static VunglePub instance;
    private String appId;
    private EventListener[] listeners = {};

    public static VunglePub getInstance() {
        if (instance == null) {
            instance = new VunglePub();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public void setEventListeners(EventListener... listeners) {
        this.listeners = listeners;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean isAdPlayable() {
        return appId != null && !appId.isEmpty();
    }

    public void playAd() {
        // No video is shown here: each listener just gets onAdStart and then onAdEnd, unlike
        // Vungle, which plays the ad first.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener listener : listeners) {
                listener.onAdStart();
                listener.onAdEnd(videoWatchedToEnd, false);
            }
        });
    }
}
