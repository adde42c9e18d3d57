/*
 * Serves an i-mobile full-screen spot through AdMob mediation. The request parameter carries
 * publisher, media and spot IDs. If the spot already has an ad, it reports loaded at once.
 * Otherwise it registers the spot on the Cocos2d-x activity, attaches EventForwarder and starts
 * loading, and the results arrive later through the forwarder.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IMobileInterstitial implements CustomEventInterstitial {
    private String publisherId;
    private String mediaId;
    private String spotId;
    CustomEventInterstitialListener listener;

    public IMobileInterstitial() {}

    @Override
    public void onDestroy() {
        ImobileSdkAd.activityDestory();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String param, MediationAdRequest request, Bundle bundle) {
        // Expects "publisher,media,spot"; extra parts are ignored, so "p,m,s,x" uses spot "s".
        String[] params = param.split(",");
        // With fewer than three parts the request returns without any listener callback, and the
        // stored IDs stay as they were.
        if(params.length < 3)
            return;

        publisherId = params[0];
        mediaId = params[1];
        spotId = params[2];

        this.listener = listener;
        // Cocos2dxActivity.getContext() must return an Activity here, or the cast throws
        // ClassCastException.
        Activity mainActivity = (Activity)Cocos2dxActivity.getContext();
        Log.d("IMobileInterstitial", "isShow: " + ImobileSdkAd.isShowAd(spotId));
        // Registration and listener setup happen only while the spot has nothing to show; a spot
        // that is already showable skips them.
        if ( ImobileSdkAd.isShowAd(spotId) == false ) {
            ImobileSdkAd.registerSpotFullScreen(mainActivity, publisherId, mediaId, spotId);
            ImobileSdkAd.setImobileSdkAdListener(spotId, new EventForwarder(this));

            // 広告取得開始命令実行
            ImobileSdkAd.start(spotId);
        } else {
            this.listener.onAdLoaded();
        }
    }

    @Override
    public void showInterstitial() {
        Activity mainActivity = (Activity)Cocos2dxActivity.getContext();
        // Uses the spotId stored by the last request that had at least three parts.
        ImobileSdkAd.showAd(mainActivity, spotId);
    }

    /**
     * Maps i-mobile spot events to the AdMob listener, reading owner.listener at the time of each
     * event.
     */
    private static class EventForwarder extends ImobileSdkAdListener {
        @Override
        public void onAdCliclkCompleted() {
            this.owner.listener.onAdClicked();
        }

        @Override
        public void onAdCloseCompleted() {
            this.owner.listener.onAdClosed();
        }

        @Override
        public void onAdReadyCompleted() {
            this.owner.listener.onAdLoaded();
        }

        @Override
        public void onAdShowCompleted() {
            this.owner.listener.onAdOpened();
        }

        @Override
        public void onFailed(FailNotificationReason reason) {
            // The failure reason is dropped and an internal error is always reported.
            this.owner.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }

        private IMobileInterstitial owner;

        EventForwarder(IMobileInterstitial ad) {
            this.owner = ad;
        }
    }
}
