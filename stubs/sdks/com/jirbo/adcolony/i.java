package com.jirbo.adcolony;

/** Stand-in for AdColony's ad listener: b as the ad starts, a when it ends. */
public interface i {

    void a(g ad);

    void b(g ad);
}
