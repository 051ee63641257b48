package com.fyber.requesters;

import android.content.Intent;

/** Stand-in for Fyber's offer wall callback: the wall's intent, or the error. */
public interface RequestCallback {

    void onAdAvailable(Intent intent);

    void onRequestError(RequestError error);
}
