package com.jirbo.adcolony;

/** Stand-in for AdColony's reward listener. */
public interface q {

    void a(r reward);
}
