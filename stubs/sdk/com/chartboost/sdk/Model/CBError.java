// Stand-in for Chartboost's CBError (com.chartboost.sdk.Model): why an interstitial failed.
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {}

    public enum CBImpressionError {
        INVALID_APP_ID,
        NO_AD_FOUND
    }
}
