package jp.welmefen.cocos2dxutils;

/**
 * Receives UnityAds events relayed by UnityAdsForwarder; only one is set at a time.
 */
public interface UnityAdsForwarder$UnityAdsEventsForwarder {
    public abstract void onFetchCompleted();
    public abstract void onFetchFailed();
    public abstract void onShow();
    public abstract void onHide();
    public abstract void onVideoCompleted(boolean skipped);
    public abstract void onVideoStarted();
}
