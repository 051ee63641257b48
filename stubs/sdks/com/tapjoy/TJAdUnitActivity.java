package com.tapjoy;

import android.app.Activity;

/**
 * Stand-in for the screen that shows Tapjoy's content: closing it dismisses the content.
 */
public class TJAdUnitActivity extends Activity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TJPlacement.dismissContent();
    }
}
