package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for AdColony's video ad for a zone. Its events come later on the main thread. */
public class p extends g {

    private i listener;

    public p(String zoneId) {
        super(zoneId);
    }

    /** Sets the ad listener. */
    public p a(i listener) {
        this.listener = listener;
        return this;
    }

    /** True when the zone was configured. */
    public boolean b() {
        return f.zones.contains(zoneId);
    }

    /** Shows the video; the zone's reward, where it has one, goes to each reward listener. */
    public void j() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.b(this);
            listener.a(this);
            Integer reward = f.zoneRewards.get(zoneId);
            r event = new r(reward != null, reward == null ? 0 : reward);
            for (q rewardListener : f.rewardListeners) {
                rewardListener.a(event);
            }
        });
    }
}
