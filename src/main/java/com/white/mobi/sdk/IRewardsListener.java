/*
 * Callback that receives the summed amount from a rewards response.
 */
package com.white.mobi.sdk;

public interface IRewardsListener {
    void onReward(int reward);
}
