package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the AdColony SDK, which no registry here serves.
 * zoneRewards is what AdColony's server pays for a video in each zone: a test or the start sets it.
 */
public class AdColony {

    public static final Map<String, Integer> zoneRewards = new HashMap<>();
    static final Set<String> zones = new HashSet<>();
    static final List<AdColonyV4VCListener> rewardListeners = new ArrayList<>();

    public static void configure(Activity activity, String options, String appId, String... zoneIds) {
        zones.addAll(Arrays.asList(zoneIds));
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        rewardListeners.add(listener);
    }

    /**
     * An empty body in this stub, where AdColony takes note of the resumed activity.
     */
    public static void resume(Activity activity) {
    }

    public static void pause() {
    }
}
