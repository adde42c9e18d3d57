// Stand-in for Play Billing's BillingClient: an unpaid store whose catalogue, owned purchases and next outcome are
// static (the device's store); every answer is posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
    }

    private static final int USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() { return this; }

        /**
         * Accepts a null listener, unlike Play Billing, whose build throws when no
         * purchases-updated listener was set.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static int nextPurchaseState;
    private static int tokenCount;

    private final PurchasesUpdatedListener purchasesListener;

    private BillingClient(PurchasesUpdatedListener listener) { purchasesListener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    /** Test hook: adds or replaces one product of the store's catalogue. */
    public static void setCatalogueForTest(String productId, String currencyCode, long priceMicros) {
        catalogue.put(productId, new ProductDetails(productId, currencyCode, priceMicros));
    }

    /** Test hook, one-shot: the next purchase flow ends with a purchase in this state (1 purchased, 2 pending). */
    public static void setNextPurchaseStateForTest(int purchaseState) { nextPurchaseState = purchaseState; }

    /** Test hook: empties the catalogue and the owned purchases and clears the next outcome. */
    public static void resetStoreForTest() {
        catalogue.clear();
        owned.clear();
        nextPurchaseState = 0;
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private static BillingResult result(int code) { return new BillingResult(code); }

    public void startConnection(BillingClientStateListener listener) {
        // Always reports OK and never calls onBillingServiceDisconnected, unlike Play Billing,
        // where setup can fail and the service can drop.
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> list = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) list.addAll(owned);
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            ProductDetails d = catalogue.get(p.productId);
            if (d != null && ProductType.INAPP.equals(p.productType)) list.add(d);
        }
        post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), list));
    }

    /** Opens the purchase screen at once; its outcome reaches the PurchasesUpdatedListener later. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParams.get(0).productDetails.getProductId();
        int state = nextPurchaseState;
        nextPurchaseState = 0;
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) {
            if (p.getProducts().contains(productId)) list.add(p);
        }
        int code = ITEM_ALREADY_OWNED;
        if (list.isEmpty() && (state == 1 || state == 2)) {
            Purchase p = new Purchase(productId, state, "token-" + (++tokenCount) + "-" + productId);
            // A pending purchase is not kept in owned, so queryPurchasesAsync never lists it,
            // unlike Play Billing, which also returns pending purchases.
            if (state == 1) owned.add(p);
            list.add(p);
            code = BillingResponseCode.OK;
        } else if (list.isEmpty()) {
            list = null;
            code = USER_CANCELED;
        }
        BillingResult result = result(code);
        List<Purchase> purchases = list;
        post(() -> purchasesListener.onPurchasesUpdated(result, purchases));
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = ITEM_NOT_OWNED;
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(params.purchaseToken)) {
                owned.remove(p);
                code = BillingResponseCode.OK;
                break;
            }
        }
        BillingResult result = result(code);
        post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }
}
