package jp.welmefen.cocos2dxutils;

import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;

/**
 * Maps AdColony callbacks to the AdMob listener. owner.listener is read at callback time, so the
 * listener of the latest request gets them.
 */
class AdColonyCustomEventInterstitial$1 implements AdColonyAdListener {
    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        this.owner.listener.onAdOpened();
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        this.owner.listener.onAdClosed();
    }

    private AdColonyCustomEventInterstitial owner;

    AdColonyCustomEventInterstitial$1(AdColonyCustomEventInterstitial ad) {
        this.owner = ad;
    }
}
