// Stand-in for Play Billing's Purchase: one product, its state (1 purchased, 2 pending) and a unique token.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final List<String> products;
    private final int purchaseState;
    private final String purchaseToken;

    Purchase(String productId, int purchaseState, String purchaseToken) {
        this.products = Collections.singletonList(productId);
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() { return purchaseState; }

    public List<String> getProducts() { return products; }

    public String getPurchaseToken() { return purchaseToken; }
}
