// Stand-in for AdColony's V4VC video ad (com.jirbo.adcolony): ready until shown once; show of a
// ready ad posts started, then attempt finished, to the main looper.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyV4VCAd extends AdColonyAd {
    private AdColonyAdListener listener;
    private boolean shown;

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isReady() {
        return !shown;
    }

    public void show() {
        if (shown) return;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdColonyAdStarted(this);
            listener.onAdColonyAdAttemptFinished(this);
        });
    }
}
