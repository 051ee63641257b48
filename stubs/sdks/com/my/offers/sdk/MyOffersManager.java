package com.my.offers.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.my.offers.sdk.Models.BMReward;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MyOffers SDK, which no registry here serves. waitingRewards is what MyOffers'
 * server holds for the user: a test or the start adds to it. Rewards come later on the main thread.
 */
public class MyOffersManager {

    public static final List<BMReward> waitingRewards = new ArrayList<>();
    private static IRewardsListener rewardListener;
    private static Activity activity;

    public static void setRewardListener(IRewardsListener listener) {
        rewardListener = listener;
    }

    public static void init(Activity hostActivity, String apiKey, String userId) {
        activity = hostActivity;
    }

    /** Hands the rewards waiting to the listener as one list. */
    public static void onResume(Activity hostActivity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<BMReward> rewards = new ArrayList<>(waitingRewards);
            waitingRewards.clear();
            rewardListener.onRewarded(rewards);
        });
    }

    public static void onPause() {
    }

    public static void showOfferWall() {
        activity.startActivity(new Intent(activity, OfferWallActivity.class));
    }
}
