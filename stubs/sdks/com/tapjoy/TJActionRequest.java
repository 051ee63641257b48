package com.tapjoy;

/** Stand-in for the Tapjoy SDK's purchase and reward requests. */
public interface TJActionRequest {
}
