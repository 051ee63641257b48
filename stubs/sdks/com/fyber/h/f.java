package com.fyber.h;

/** Stand-in for Fyber's currency callback: the coins earned, the currency error, or the request error. */
public interface f {

    void a(com.fyber.d.b currency);

    void a(com.fyber.d.a_2 error);

    void a(d error);
}
