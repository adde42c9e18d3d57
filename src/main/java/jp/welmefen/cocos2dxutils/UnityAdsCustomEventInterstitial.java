/*
 * AdMob interstitial adapter for Unity Ads built on the shared static state of UnityAdsForwarder.
 * A request reports loaded when an ad is available and starts the SDK while no fetch has finished.
 * Once a fetch has finished without an ad, requests fail. showInterstitial routes SDK events to
 * this request's listener before showing.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.unity3d.ads.android.UnityAds;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UnityAdsCustomEventInterstitial implements CustomEventInterstitial {
    private CustomEventInterstitialListener listener = null;
    private String zoneId = null;

    public UnityAdsCustomEventInterstitial() {
    }

    @Override
    public void onDestroy() {
        Log.d("Ads UnityAds", "onDestroy");
        // Later SDK events must not reach the listener of a destroyed interstitial.
        UnityAdsForwarder.setListener(null);
    }

    @Override
    public void onPause() {
        Log.d("Ads UnityAds", "onPause");
    }

    @Override
    public void onResume() {
        Log.d("Ads UnityAds", "onResume");
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String param, MediationAdRequest mediationAdRequest, Bundle bundle) {
        Log.d("Ads UnityAds", "requestInterstitialAd");
        // Expects "gameId,zoneId"; without a comma, params[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] params = param.split(",");
        String gameId = params[0];
        zoneId = params[1];

        this.listener = listener;

        if (UnityAdsForwarder.isAvailable()) {
            Log.d("Ads UnityAds", "Ad is ready");
            listener.onAdLoaded();
        }
        else if (!UnityAdsForwarder.didLoad()) {
            Activity mainActivity = (Activity)Cocos2dxActivity.getContext();
            Log.d("Ads UnityAds", "gameID is " + gameId + " zone is " + zoneId);
            UnityAdsForwarder.init(mainActivity, gameId, new UnityCustomInterstitialEventForwarder(listener));
        }
        else {
            // A fetch has finished but no ad can be shown; the SDK is not initialised again.
            listener.onAdFailedToLoad(0);
        }
    }

    @Override
    public void showInterstitial() {
        // When no ad can be shown, the call does nothing and the listener gets no callback.
        if (UnityAds.canShow()) {
            UnityAdsForwarder.setListener(new UnityCustomInterstitialEventForwarder(listener));
            UnityAds.setZone(zoneId);
            UnityAds.show();
        }
    }
}
