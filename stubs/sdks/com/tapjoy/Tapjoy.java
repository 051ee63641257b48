package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy SDK, which no registry here serves. currencyBalance is what Tapjoy's
 * server holds for the user: a test or the start sets it. Callbacks come later on the main thread.
 */
public class Tapjoy {

    public static int currencyBalance;
    private static boolean connected;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Does nothing in this stub, unlike Tapjoy, where it turns on debug logging.
     */
    public static void setDebugEnabled(boolean enabled) {
    }

    public static void connect(Context context, final String appId, Hashtable<String, Object> flags,
                               final TJConnectListener listener) {
        post(() -> {
            connected = appId != null && !appId.isEmpty();
            if (connected) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
    }

    /** Reports the balance as it stands when asked. */
    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        final int balance = currencyBalance;
        // The currency name is fixed here, where Tapjoy sends the one set for the app.
        post(() -> listener.onGetCurrencyBalanceResponse("Free Tokens", balance));
    }

    public static void spendCurrency(final int amount, final TJSpendCurrencyListener listener) {
        post(() -> {
            if (amount > currencyBalance) {
                listener.onSpendCurrencyResponseFailure("Balance too low");
            } else {
                currencyBalance -= amount;
                listener.onSpendCurrencyResponse("Free Tokens", currencyBalance);
            }
        });
    }
}
