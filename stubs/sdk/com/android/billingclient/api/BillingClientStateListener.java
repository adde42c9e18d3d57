// Stand-in for Play Billing's BillingClientStateListener: receives the result of startConnection on the main looper.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
