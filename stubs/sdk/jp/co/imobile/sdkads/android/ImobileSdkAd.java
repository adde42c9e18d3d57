// Stand-in for the i-mobile SDK (jp.co.imobile.sdkads.android): start readies a spot registered with
// non-empty publisher/media/spot ids; events are posted to the main looper, a shown ad closes at once.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class ImobileSdkAd {
    private static final class Spot {
        boolean idsGiven;
        boolean ready;
        ImobileSdkAdListener listener;
    }

    private static final Map<String, Spot> spots = new HashMap<>();
    private ImobileSdkAd() {}

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
        Spot spot = new Spot();
        spot.idsGiven = !isEmpty(publisherId) && !isEmpty(mediaId) && !isEmpty(spotId);
        spots.put(spotId, spot);
    }

    public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        Spot spot = spots.get(spotId);
        if (spot != null) spot.listener = listener;
    }

    /**
     * Readies the spot with no network request, unlike i-mobile, which fetches ad content from its
     * servers.
     */
    public static void start(String spotId) {
        final Spot spot = spots.get(spotId);
        if (spot == null) return;
        post(() -> {
            if (spot.idsGiven) spot.ready = true;
            if (spot.listener == null) return;
            if (spot.idsGiven) spot.listener.onAdReadyCompleted();
            else spot.listener.onFailed(FailNotificationReason.PARAM_ERROR);
        });
    }

    public static boolean isShowAd(String spotId) {
        Spot spot = spots.get(spotId);
        return spot != null && spot.ready;
    }

    public static void showAd(Activity activity, String spotId) {
        final Spot spot = spots.get(spotId);
        if (spot == null || !spot.ready) return;
        post(() -> {
            if (spot.listener == null) return;
            spot.listener.onAdShowCompleted();
            spot.listener.onAdCloseCompleted();
        });
    }

    public static void activityDestory() {
        spots.clear();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
