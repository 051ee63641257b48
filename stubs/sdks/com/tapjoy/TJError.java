package com.tapjoy;

/** Stand-in for the Tapjoy SDK's request error. */
public class TJError {
}
