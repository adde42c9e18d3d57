/*
 * AdMob interstitial adapter for Vungle that starts no load itself. A request answers at once from
 * VungleForwarder.isAvailable, and showing installs a forwarder for the current listener before
 * the ad plays.
 */
package jp.welmefen.cocos2dxutils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.vungle.publisher.VunglePub;

public class VungleCustomEventInterstitial implements CustomEventInterstitial {

    private CustomEventInterstitialListener listener = null;
    private String tag = "AdsVungle";

    public VungleCustomEventInterstitial() { }

    @Override
    public void onDestroy() {
        Log.d(tag , "onDestroy");
        // Later SDK events must not reach the listener of a destroyed interstitial.
        VungleForwarder.setEventForwarder(null);
    }

    @Override
    public void onPause() {
        Log.d(tag , "onPause");
    }

    @Override
    public void onResume() {
        Log.d(tag , "onResume");
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String param, MediationAdRequest mediationAdRequest, Bundle bundle) {

        this.listener = listener;

        if (VungleForwarder.isAvailable()) {
            Log.d(tag, "Vungle Ad is ready");
            listener.onAdLoaded();
        }
        else {
            // Nothing is available yet, so this request fails, and a later request must ask again.
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void showInterstitial() {
        // When no ad is playable, the call does nothing and no listener callback follows.
        if (VunglePub.getInstance().isAdPlayable()) {
            // Installed before playAd so that events from this play reach the current listener.
            VungleForwarder.setEventForwarder(new VungleCustomInterstitialEventForwarder(listener));
            VunglePub.getInstance().playAd();
        }
    }
}
