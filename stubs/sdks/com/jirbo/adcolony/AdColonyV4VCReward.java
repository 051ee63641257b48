package com.jirbo.adcolony;

/** Stand-in for AdColony's reward. */
public class AdColonyV4VCReward {

    private final boolean success;
    private final int amount;

    AdColonyV4VCReward(boolean success, int amount) {
        this.success = success;
        this.amount = amount;
    }

    public boolean success() {
        return success;
    }

    /**
     * Unlike AdColony's reward, this stub has no name().
     */
    public int amount() {
        return amount;
    }
}
