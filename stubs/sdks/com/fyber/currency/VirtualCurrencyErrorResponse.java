package com.fyber.currency;

/** Stand-in for Fyber's currency error response. */
public class VirtualCurrencyErrorResponse {
}
