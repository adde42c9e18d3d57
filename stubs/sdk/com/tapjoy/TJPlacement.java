// Stand-in for Tapjoy's TJPlacement (com.tapjoy): requestContent readies the content when Tapjoy is
// connected; showContent posts show, then dismiss ("the user" closes it at once), and uses it up.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean ready;

    public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
        this.name = placementName;
        this.listener = listener;
    }

    public void requestContent() {
        Tapjoy.post(() -> {
            if (Tapjoy.connected) {
                ready = true;
                listener.onRequestSuccess(this);
                listener.onContentReady(this);
            } else {
                ready = false;
                listener.onRequestFailure(this, new TJError(0, "not connected: " + name));
            }
        });
    }

    /**
     * Same flag as isContentReady, while in Tapjoy content can be available before it is ready to
     * show.
     */
    public boolean isContentAvailable() {
        return ready;
    }

    public boolean isContentReady() {
        return ready;
    }

    public void showContent() {
        if (!ready) return;
        ready = false;
        Tapjoy.post(() -> {
            listener.onContentShow(this);
            listener.onContentDismiss(this);
        });
    }
}
