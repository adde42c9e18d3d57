/*
 * Single Unity Ads listener that keeps fetch results in static flags and passes each SDK event on
 * to one replaceable UnityAdsEventsForwarder. Adapters read the flags through didLoad and
 * isAvailable and swap the target with init or setListener. Events that arrive while no target is
 * set are dropped.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityAdsForwarder implements IUnityAdsListener{

    /**
     * Set by either fetch callback and never cleared in this class.
     */
    private static boolean loaded = false;
    private static boolean ready = false;
    private static UnityAdsForwarder instance = null;
    private static UnityAdsEventsForwarder eventsListener = null;

    public UnityAdsForwarder() {
        // init hands the SDK the most recently constructed instance, so one must exist before init
        // is called, or null is passed.
        instance = this;
    }

    public static boolean didLoad() {
        return loaded;
    }

    public static boolean isAvailable() {
        // canShow is checked as well, because ready changes only on fetch callbacks.
        return ready && UnityAds.canShow();
    }

    public static void init(Activity activity, String gameId, UnityAdsEventsForwarder eventForwarder) {
        eventsListener = eventForwarder;
        UnityAds.init(activity, gameId, instance);
        UnityAds.setDebugMode(false);
        UnityAds.setTestMode(false);
    }

    public static void setListener(UnityAdsEventsForwarder eventForwarder) {
        eventsListener = eventForwarder;
    }

    // Implement IUnityAdsListener interface methods:
    @Override
    public void onFetchCompleted() {
        loaded = true;
        ready = true;
        if (eventsListener != null)
            eventsListener.onFetchCompleted();
    }
    @Override
    public void onFetchFailed() {
        loaded = true;
        ready = false;
        if (eventsListener != null)
            eventsListener.onFetchFailed();
    }

    @Override
    public void onShow() {
        if (eventsListener != null)
            eventsListener.onShow();
    }
    @Override
    public void onHide() {
        if (eventsListener != null)
            eventsListener.onHide();
    }

    @Override
    public void onVideoStarted() {
        if (eventsListener != null)
            eventsListener.onVideoStarted();
    }

    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {
        // The reward item key is not passed on; only the skipped flag reaches the target.
        if (eventsListener != null)
            eventsListener.onVideoCompleted(skipped);
    }

    public interface UnityAdsEventsForwarder {
        public abstract void onFetchCompleted();
        public abstract void onFetchFailed();
        public abstract void onShow();
        public abstract void onHide();
        public abstract void onVideoCompleted(boolean skipped);
        public abstract void onVideoStarted();
    }
}
