// Stand-in for the Vungle SDK (com.vungle.publisher): init makes an ad playable when the app id is
// non-empty; events go to the listeners set when they are posted; a played video runs to the end.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class VunglePub {
    private static final VunglePub instance = new VunglePub();
    private static final int VIDEO_MILLIS = 15000;

    private EventListener[] listeners = new EventListener[0];
    private boolean playable;

    private VunglePub() {}

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        final boolean fills = appId != null && !appId.isEmpty();
        post(() -> {
            playable = fills;
            for (EventListener l : listeners) {
                if (fills) l.onAdPlayableChanged(true);
                else l.onAdUnavailable("no app id");
            }
        });
    }

    public void setEventListeners(EventListener... listeners) {
        this.listeners = listeners.clone();
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        // Returns silently when nothing is playable, unlike Vungle, which reports onAdUnavailable.
        if (!playable) return;
        playable = false;
        post(() -> {
            for (EventListener l : listeners) {
                l.onAdStart();
                // Always a complete view of VIDEO_MILLIS, unlike Vungle, which reports the time
                // actually watched.
                l.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                l.onAdEnd(false);
            }
            playable = true;
            for (EventListener l : listeners) l.onAdPlayableChanged(true);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
