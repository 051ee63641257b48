/*
 * Holds a list of reward items, each carrying only an amount.
 */
package com.white.mobi.sdk.Models;

import java.util.List;

public class RewardCallback {

    public List<RewardItem> rewards;

    public static class RewardItem {
        public int amount;
    }
}
