/*
 * Holds the SDK state in static fields and drives reward polling. init loads the saved key, user
 * id and modes from shared preferences. start stores the key and user, saves them and opens
 * WMOfferWall. requestIfReady, called from init and setRewardsListener, posts messages to a
 * Handler that launches RequestCallback. That task POSTs the key, device id and user id; then, on
 * the main thread, it sums any returned rewards and passes the total to the listener. init must
 * run first, because the other methods need the Context it stores.
 */
package com.white.mobi.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.white.mobi.sdk.Models.RewardCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WMManager {

    private static String TAG = "WMManager";
    /**
     * sendCallbackRequest runs on a background thread, and handleResponse runs on the main thread
     * through onPostExecute.
     */
    static class RequestCallback extends AsyncTask<Void, Void, String> {


        /**
         * Uses getContextRef().get() without a null check, so it needs init to have run and the
         * Context to still exist. Any exception, including one from encoding a null key or user
         * id, is caught and the method returns null.
         */
        protected String sendCallbackRequest(Void... params) {
            String result = null;
            try {
                String deviceID = Settings.Secure.getString(WMManager.getContextRef().get().getContentResolver(), Settings.Secure.ANDROID_ID);

                URL url = new URL("https://rewards-service.example/sdk-callback/");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Builds a form-encoded body. For example, a user id "a b" is sent as user_id=a+b.
                StringBuilder requestBuilder = new StringBuilder();

                requestBuilder.append("app_key").append("=").append(URLEncoder.encode(WMManager.getAppKey(), "UTF-8"));
                requestBuilder.append("&device_id").append("=").append(URLEncoder.encode(deviceID, "UTF-8"));
                requestBuilder.append("&user_id").append("=").append(URLEncoder.encode(WMManager.getUserId(), "UTF-8"));

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(requestBuilder.toString());
                writer.flush();
                writer.close();
                os.close();
                StringBuilder stringBuilder = new StringBuilder();

                BufferedReader reader;
                // A non-200 response is read from the error stream and logged. result stays null,
                // so handleResponse does nothing.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    reader.close();
                    Log.e(TAG, stringBuilder.toString());
                } else {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    reader.close();
                    result = stringBuilder.toString();
                }


                conn.connect();
                conn.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return result;
        }

        /**
         * Malformed JSON is logged and ignored. Only when at least one reward is present are
         * queued messages 1 and 2 removed, which cancels a pending delayed poll, and the amounts
         * are summed; rewards of 10 and 25 give onReward(35).
         */
        protected void handleResponse(String result) {
            super.onPostExecute(result);
            if (result != null) {

                RewardCallback rewardCallback;
                try {
                    rewardCallback = new Gson().fromJson(result, RewardCallback.class);
                } catch (JsonSyntaxException ex) {
                    Log.e(TAG, "Malformed rewards response: " + result);
                    return;
                }
                if (rewardCallback != null && rewardCallback.rewards != null && rewardCallback.rewards.size() > 0) {
                    WMManager.getHandler().removeMessages(1);
                    WMManager.getHandler().removeMessages(2);
                    int amount = 0;
                    for (RewardCallback.RewardItem item : rewardCallback.rewards) {
                        amount += item.amount;
                    }
                    WMManager.getRewardsListener().onReward(amount);
                }
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return sendCallbackRequest(voids);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }
    }

    /**
     * Weak, so callers of get() must allow for null once the Context is collected.
     */
    private static WeakReference<Context> contextRef;
    private static String appKey;
    private static String userId;
    private static int mode;
    /**
     * Polling runs only when this equals 1. It is loaded by init and persisted by setMode.
     */
    private static int callbackMode;
    private static IRewardsListener rewardsListener;
    /**
     * Both message codes launch the same request. Separate codes let the immediate and the delayed
     * request be queued together and removed by code.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 || msg.what == 2) {
                new RequestCallback().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };

    /**
     * When true, the next requestIfReady also schedules the delayed request and resets this to
     * false.
     */
    public static boolean firstRequest = false;

    private WMManager() {
    }

    /**
     * Removes only queued messages. A RequestCallback that is already running still finishes and
     * may call the listener.
     */
    public static void cancelRequests() {
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    /**
     * The values are saved only if init has supplied a Context that still exists. This method does
     * not start polling.
     */
    public static void setMode(int setMode, int setCallbackMode) {
        mode = setMode;
        callbackMode = setCallbackMode;
        saveSettings();
    }

    /**
     * Missing preferences give a null key and user id and modes of 0. requestIfReady may then
     * start polling at once.
     */
    public static void init(Context context) {
        contextRef = new WeakReference<Context>(context);
        SharedPreferences prefs = context.getSharedPreferences("whitemboi", Context.MODE_PRIVATE);
        appKey = prefs.getString("key", null);
        userId = prefs.getString("user_id", null);
        mode = prefs.getInt("mode", 0);
        callbackMode = prefs.getInt("callback", 0);
        requestIfReady();
    }

    public static void setRewardsListener(IRewardsListener listener) {
        rewardsListener = listener;
        requestIfReady();
    }

    /**
     * A null or empty id falls back to the device's ANDROID_ID when a Context exists. A null key
     * is only logged: nothing is saved and the offer wall is not opened.
     */
    public static void start(String key, String id) {
        appKey = key;
        userId = id;
        if ((userId == null || userId.isEmpty()) && contextRef != null && contextRef.get() != null) {
            userId = Settings.Secure.getString(getContextRef().get().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (appKey != null) {
            if (contextRef != null && contextRef.get() != null) {
                saveSettings();
                contextRef.get().startActivity(new Intent(contextRef.get(), WMOfferWall.class));
            } else {
                Log.e(TAG, "Contex is missing");
            }
        } else {
            Log.e(TAG, "Wrong parameter: key");
        }

    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getUserId() {
        return userId;
    }

    public static WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static IRewardsListener getRewardsListener() {
        return rewardsListener;
    }

    /**
     * A null key or user id is not written, so any value stored earlier stays. The mode values are
     * always written, and apply() saves them asynchronously.
     */
    private static void saveSettings() {
        if (contextRef != null && contextRef.get() != null) {
            SharedPreferences prefs = contextRef.get().getSharedPreferences("whitemboi", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if (appKey != null) {
                editor.putString("key", appKey);
            }
            if (userId != null) {
                editor.putString("user_id", userId);
            }
            editor.putInt("mode", mode);
            editor.putInt("callback", callbackMode);
            editor.apply();
        }
    }

    /**
     * Needs a Context, callbackMode 1, a user id and a listener. Since init and setRewardsListener
     * both call this, whichever runs last starts polling. With firstRequest set, message 1 runs
     * now and message 2 runs 30000 ms later; otherwise a single request is sent.
     */
    private static void requestIfReady() {
        if (contextRef != null && contextRef.get() != null &&
                callbackMode == 1 && userId != null && rewardsListener != null
                ) {
            if (firstRequest) {
                firstRequest = false;
                handler.sendEmptyMessage(1); // First request immediately, second after 30 sec
                handler.sendEmptyMessageDelayed(2, 30000);
            } else {
                handler.sendEmptyMessage(1);
            }

        }
    }
}
