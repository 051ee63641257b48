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
 * Stand-in for the AdColony SDK, which no registry here serves, under the names its callers use.
 * zoneRewards is what AdColony's server pays for a video in each zone: a test or the start sets it.
 */
public class f {

    public static final Map<String, Integer> zoneRewards = new HashMap<>();
    static final Set<String> zones = new HashSet<>();
    static final List<q> rewardListeners = new ArrayList<>();

    /** Configures the SDK for the app and its zones. */
    public static void a(Activity activity, String options, String appId, String... zoneIds) {
        zones.addAll(Arrays.asList(zoneIds));
    }

    /** Adds a reward listener. */
    public static void a(q listener) {
        rewardListeners.add(listener);
    }

    /** Resume. */
    public static void a(Activity activity) {
    }

    /** Pause. */
    public static void c() {
    }
}
