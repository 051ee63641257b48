package com.fyber.h;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.a_2;

/**
 * Stand-in for Fyber's currency request: a(callback).a(activity) asks for the coins earned since
 * the last ask. coinsEarned is what Fyber's server holds for the user: a test or the start sets it.
 */
public class g {

    public static double coinsEarned;
    private final f callback;

    private g(f callback) {
        this.callback = callback;
    }

    public static g a(f callback) {
        return new g(callback);
    }

    public void a(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (a_2.isStarted()) {
                double delta = coinsEarned;
                coinsEarned = 0;
                callback.a(new com.fyber.d.b(delta));
            } else {
                callback.a(new d());
            }
        });
    }
}
