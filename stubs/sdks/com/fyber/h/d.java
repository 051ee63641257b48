package com.fyber.h;

/** Stand-in for Fyber's request error. */
public class d {
}
