package com.fyber.d;

/** Stand-in for Fyber's currency error response. */
public class a_2 {
}
