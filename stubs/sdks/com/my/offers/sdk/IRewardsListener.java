package com.my.offers.sdk;

import com.my.offers.sdk.Models.BMReward;

import java.util.List;

/** Stand-in for the MyOffers SDK's reward listener. */
public interface IRewardsListener {

    void onRewarded(List<BMReward> rewards);
}
