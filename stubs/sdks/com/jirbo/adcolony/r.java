package com.jirbo.adcolony;

/** Stand-in for AdColony's reward: a() is success, b() the amount. */
public class r {

    private final boolean success;
    private final int amount;

    r(boolean success, int amount) {
        this.success = success;
        this.amount = amount;
    }

    public boolean a() {
        return success;
    }

    public int b() {
        return amount;
    }
}
