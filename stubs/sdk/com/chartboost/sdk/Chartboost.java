// Stand-in for the Chartboost SDK (com.chartboost.sdk): a location is cached when the app id is
// non-empty; every delegate event is posted to the main looper, a shown interstitial closes at once.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static String appId;
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();
    private Chartboost() {}

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        // The signature is ignored and any non-empty id later counts as valid, unlike Chartboost,
        // which checks both.
        Chartboost.appId = appId;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void onCreate(Activity activity) {
        // Nothing to attach to the activity here.
    }

    public static void setShouldHideSystemUI(boolean hide) {
        // No system UI is shown here.
    }

    public static void cacheInterstitial(String location) {
        final boolean fills = appId != null && !appId.isEmpty();
        post(() -> {
            if (fills) cached.add(location);
            if (delegate == null) return;
            if (fills) delegate.didCacheInterstitial(location);
            else delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INVALID_APP_ID);
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        final boolean wasCached = cached.remove(location);
        post(() -> {
            if (delegate == null) return;
            if (!wasCached) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            delegate.didDisplayInterstitial(location);
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
