package com.fyber.requesters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyResponse;

/**
 * Stand-in for Fyber's currency request: create(callback).request(activity) asks for the coins
 * earned since the last ask. coinsEarned is what Fyber's server holds for the user: a test or the
 * start sets it.
 */
public class VirtualCurrencyRequester {

    public static double coinsEarned;
    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public void request(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Fyber.isStarted()) {
                double delta = coinsEarned;
                coinsEarned = 0;
                callback.onSuccess(new VirtualCurrencyResponse(delta));
            } else {
                callback.onRequestError(new RequestError());
            }
        });
    }
}
