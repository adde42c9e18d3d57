package jp.welmefen.cocos2dxutils;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

/**
 * Maps i-mobile callbacks to the AdMob listener. owner.listener is read at callback time, so the
 * listener of the latest request gets them.
 */
class IMobileInterstitial$1 extends ImobileSdkAdListener {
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
        // The failure reason is dropped and code 0 is always reported.
        this.owner.listener.onAdFailedToLoad(0);
    }

    private IMobileInterstitial owner;

    IMobileInterstitial$1(IMobileInterstitial ad) {
        this.owner = ad;
    }
}
