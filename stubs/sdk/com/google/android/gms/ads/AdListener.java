// Stand-in for AdMob's AdListener (com.google.android.gms.ads): banner load results, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(LoadAdError error) {}
}
