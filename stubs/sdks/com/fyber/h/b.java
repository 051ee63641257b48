package com.fyber.h;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.OfferWallActivity;
import com.fyber.a_2;

/** Stand-in for Fyber's offer wall request: a(callback).a(activity). */
public class b {

    private final c callback;

    private b(c callback) {
        this.callback = callback;
    }

    public static b a(c callback) {
        return new b(callback);
    }

    public void a(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (a_2.isStarted()) {
                callback.a(new Intent(activity, OfferWallActivity.class));
            } else {
                callback.a(new d());
            }
        });
    }
}
