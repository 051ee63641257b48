package com.my.offers.sdk.Models;

/** Stand-in for a MyOffers reward. */
public class BMReward {

    public int amount;

    public BMReward(int amount) {
        this.amount = amount;
    }
}
