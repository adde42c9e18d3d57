// Stand-in for AdMob mediation's CustomEventInterstitialListener (com.google.android.gms.ads.mediation.customevent):
// how a custom event reports back to AdMob, the host.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdLoaded();
    void onAdFailedToLoad(int errorCode);
    void onAdOpened();
    void onAdClosed();
    void onAdClicked();
    void onAdLeftApplication();
}
