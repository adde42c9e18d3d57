// Stand-in for UnityAds' listener (com.unity3d.ads.android).
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onFetchCompleted();
    void onFetchFailed();
    void onShow();
    void onHide();
    void onVideoStarted();
    void onVideoCompleted(String rewardItemKey, boolean skipped);
}
