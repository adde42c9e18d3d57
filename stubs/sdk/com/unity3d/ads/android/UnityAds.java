// Stand-in for the UnityAds SDK (com.unity3d.ads.android): init fetches when the game id is non-empty;
// events are posted to the main looper; a shown video plays to the end (the reward key is the zone).
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean fetched;
    private static String zoneId;

    private UnityAds() {}

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        final boolean fills = gameId != null && !gameId.isEmpty();
        post(() -> {
            fetched = fills;
            if (UnityAds.listener == null) return;
            if (fills) UnityAds.listener.onFetchCompleted();
            else UnityAds.listener.onFetchFailed();
        });
    }

    public static boolean canShow() {
        return fetched;
    }

    public static void setZone(String zoneId) {
        UnityAds.zoneId = zoneId;
    }

    public static void show() {
        if (!fetched) return;
        final String rewardKey = zoneId;
        post(() -> {
            if (listener == null) return;
            listener.onShow();
            listener.onVideoStarted();
            // Always reports an unskipped view, unlike UnityAds, which passes true when the user
            // skips.
            listener.onVideoCompleted(rewardKey, false);
            listener.onHide();
        });
    }

    public static void setDebugMode(boolean debugMode) {
        // Nothing to debug here.
    }

    public static void setTestMode(boolean testMode) {
        // Every ad here is a stand-in already.
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
