package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for AdColony's video ad for a zone. Its events come later on the main thread. */
public class AdColonyVideoAd extends AdColonyAd {

    private AdColonyAdListener listener;

    public AdColonyVideoAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    /** True when the zone was configured. */
    public boolean isReady() {
        return AdColony.zones.contains(zoneId);
    }

    /** Shows the video; the zone's reward, where it has one, goes to each reward listener. */
    public void show() {
        // Nothing plays here, unlike AdColony, which shows a video between the started and
        // finished events.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdColonyAdStarted(this);
            listener.onAdColonyAdAttemptFinished(this);
            Integer reward = AdColony.zoneRewards.get(zoneId);
            AdColonyV4VCReward event = new AdColonyV4VCReward(reward != null, reward == null ? 0 : reward);
            for (AdColonyV4VCListener rewardListener : AdColony.rewardListeners) {
                rewardListener.onAdColonyV4VCReward(event);
            }
        });
    }
}
