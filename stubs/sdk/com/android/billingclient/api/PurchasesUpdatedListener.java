// Stand-in for Play Billing's PurchasesUpdatedListener: receives the outcome of each purchase flow on the main
// looper.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
