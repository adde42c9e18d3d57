// Stand-in for the Tapjoy SDK (com.tapjoy): connect succeeds when the sdk key is non-empty; answers are
// posted to the main looper; the balance is 0 unless a test awards some (tests reset it); trackPurchase logs (tag "Tapjoy").
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public final class Tapjoy {
    private static final String CURRENCY_NAME = "currency";

    static boolean connected;
    /**
     * Held in memory from 0, unlike Tapjoy, which keeps the balance on its servers.
     */
    private static int balance;

    private Tapjoy() {}

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, TJConnectListener listener) {
        // Connects whenever the key is non-empty, without validating it or reading connectFlags,
        // unlike Tapjoy, which contacts its servers.
        final boolean ok = sdkKey != null && !sdkKey.isEmpty();
        post(() -> {
            connected = ok;
            if (listener == null) return;
            if (ok) listener.onConnectSuccess();
            else listener.onConnectFailure();
        });
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        post(() -> {
            if (connected) listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, balance);
            else listener.onGetCurrencyBalanceResponseFailure("not connected");
        });
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        post(() -> {
            if (!connected) {
                listener.onSpendCurrencyResponseFailure("not connected");
            } else if (amount < 0 || amount > balance) {
                listener.onSpendCurrencyResponseFailure("cannot spend " + amount + " of " + balance);
            } else {
                balance -= amount;
                listener.onSpendCurrencyResponse(CURRENCY_NAME, balance);
            }
        });
    }

    public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
        // Only logged here, unlike Tapjoy, which reports the purchase to its servers.
        Log.i("Tapjoy", "trackPurchase productId=" + productId + " currency=" + currencyCode + " price=" + price
                + " campaignId=" + campaignId);
    }

    /** Test-only: empties the virtual currency balance (no main code calls this). */
    public static void resetBalanceForTest() {
        balance = 0;
    }

    /** Test-only: adds to the virtual currency balance (no main code calls this). */
    public static void awardCurrencyForTest(int amount) {
        balance += amount;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
