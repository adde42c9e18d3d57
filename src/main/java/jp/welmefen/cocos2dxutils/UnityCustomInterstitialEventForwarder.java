/*
 * Translates forwarded Unity Ads events for one AdMob interstitial listener. Fetch results become
 * loaded or failed, show and hide become opened and closed, and a completed video that was not
 * skipped calls AdmobManager.rewardAdCompleted.
 */
package jp.welmefen.cocos2dxutils;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class UnityCustomInterstitialEventForwarder implements UnityAdsForwarder.UnityAdsEventsForwarder {
    /**
     * Must be non-null, since every callback except onVideoStarted and onVideoCompleted calls it
     * without a check.
     */
    private CustomEventInterstitialListener listener = null;

    public UnityCustomInterstitialEventForwarder(CustomEventInterstitialListener listener) {
        this.listener = listener;
    }

    // Implement UnityAdsEventsForwarder interface methods:
    @Override
    public final void onHide() {
        // The ad closes here whether or not its video was completed.
        Log.d("Ads UnityAds", "onHide");
        this.listener.onAdClosed();
    }

    @Override
    public final void onVideoCompleted(boolean skipped) {
        Log.d("Ads UnityAds", "onVideoCompleted");
        // A skipped video gives no reward.
        if( ! skipped ) {
            AdmobManager.rewardAdCompleted();
        }
    }

    @Override
    public final void onShow() {
        Log.d("Ads UnityAds", "onShow");
        this.listener.onAdOpened();
    }

    @Override
    public final void onVideoStarted() {
        // Only logged; the AdMob listener gets no event when a video starts.
        Log.d("Ads UnityAds", "onVideoStarted");
    }

    @Override
    public final void onFetchCompleted() {
        Log.d("Ads UnityAds", "onFetchCompleted");
        this.listener.onAdLoaded();
    }

    @Override
    public final void onFetchFailed() {
        Log.d("Ads UnityAds", "onFetchFailed");
        // Every fetch failure reports the internal-error code.
        this.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
    }
}
