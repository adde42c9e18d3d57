// Stand-in for AdMob's FullScreenContentCallback (com.google.android.gms.ads): told when a shown
// interstitial or rewarded ad is closed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}
}
