package com.fyber.d;

/** Stand-in for Fyber's currency response: a() is the coins earned since the last ask. */
public class b {

    private final double delta;

    public b(double delta) {
        this.delta = delta;
    }

    public double a() {
        return delta;
    }
}
