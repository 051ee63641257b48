package com.tapjoy;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Tapjoy's placement. Its content is shown in TJAdUnitActivity; closing that screen
 * dismisses it.
 */
public class TJPlacement {

    private static TJPlacement shown;
    private final Context context;
    private final TJPlacementListener listener;
    private boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestContent() {
        // Always succeeds here with content ready, unlike Tapjoy, which asks its servers and may
        // report onRequestFailure.
        Tapjoy.post(() -> {
            listener.onRequestSuccess(this);
            contentReady = true;
            listener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        contentReady = false;
        shown = this;
        context.startActivity(new Intent(context, TJAdUnitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Tapjoy.post(() -> listener.onContentShow(this));
    }

    static void dismissContent() {
        if (shown != null) {
            shown.listener.onContentDismiss(shown);
            shown = null;
        }
    }
}
