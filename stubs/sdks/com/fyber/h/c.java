package com.fyber.h;

import android.content.Intent;

/** Stand-in for Fyber's offer wall callback: the wall's intent, or the error. */
public interface c {

    void a(Intent intent);

    void a(d error);
}
