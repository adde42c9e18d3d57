/*
 * Lets the AdMob mediation layer show an AdColony V4VC ad as an interstitial. Each request builds
 * a fresh ad, wires its callbacks to the AdMob listener through EventForwarder, and answers loaded
 * or failed at once from the ad's ready flag.
 */
package jp.welmefen.cocos2dxutils;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;

public class AdColonyCustomEventInterstitial implements CustomEventInterstitial {

    private AdColonyV4VCAd ad;
    /**
     * Package-private so EventForwarder can read it; replaced on every request.
     */
    CustomEventInterstitialListener listener;
    public AdColonyCustomEventInterstitial()
    {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String s, MediationAdRequest mediationAdRequest, Bundle bundle) {
        this.listener = listener;
        // A new ad object is made for each request, and showInterstitial shows whichever one was
        // created last.
        ad = new AdColonyV4VCAd();
        ad.withListener(new EventForwarder(this));

        // Readiness is checked only once, and the forwarder reports no later load, so an ad that
        // becomes ready after this call still counts as failed for this request.
        if (ad.isReady()) {
            this.listener.onAdLoaded();
        } else {
            // Not ready is reported as an internal error.
            this.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void showInterstitial() {
        // Precondition: requestInterstitialAd has already run, so ad is set.
        ad.show();
    }

    /**
     * Maps AdColony callbacks to the AdMob listener. owner.listener is read at callback time, so the
     * listener of the latest request gets them.
     */
    private static class EventForwarder implements AdColonyAdListener {
        @Override
        public void onAdColonyAdStarted(AdColonyAd ad) {
            this.owner.listener.onAdOpened();
        }

        @Override
        public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
            this.owner.listener.onAdClosed();
        }

        private AdColonyCustomEventInterstitial owner;

        EventForwarder(AdColonyCustomEventInterstitial ad) {
            this.owner = ad;
        }
    }
}
