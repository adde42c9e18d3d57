// Stand-in for Play Billing's ProductDetails: a catalogue product and its one-time price (currency code, price in
// micros).
package com.android.billingclient.api;

public class ProductDetails {
    public static class OneTimePurchaseOfferDetails {
        private final String currencyCode;
        private final long priceMicros;

        OneTimePurchaseOfferDetails(String currencyCode, long priceMicros) {
            this.currencyCode = currencyCode;
            this.priceMicros = priceMicros;
        }

        public String getPriceCurrencyCode() { return currencyCode; }

        public long getPriceAmountMicros() { return priceMicros; }
    }

    private final String productId;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String currencyCode, long priceMicros) {
        this.productId = productId;
        this.offer = new OneTimePurchaseOfferDetails(currencyCode, priceMicros);
    }

    public String getProductId() { return productId; }

    /**
     * Never null here, unlike Play Billing, which gives null for a product without a one-time
     * offer.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return offer; }
}
