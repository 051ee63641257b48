package com.fyber.requesters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.OfferWallActivity;

/** Stand-in for Fyber's offer wall request: create(callback).request(activity). */
public class OfferWallRequester {

    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(final Activity activity) {
        // Unlike Fyber, which asks its servers, this stub answers from Fyber.isStarted() alone.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Fyber.isStarted()) {
                callback.onAdAvailable(new Intent(activity, OfferWallActivity.class));
            } else {
                callback.onRequestError(new RequestError());
            }
        });
    }
}
