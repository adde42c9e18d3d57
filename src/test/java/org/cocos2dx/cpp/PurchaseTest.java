/*
 * Covers PurchaseManager against the test billing client: connection and restore at launch,
 * purchase outcomes, consumption, prices and Tapjoy tracking. Each relaunch keeps what the store
 * holds, so an owned product is restored to the game until it is consumed. Purchases and price
 * queries finish on the main looper and report to the game side once idled.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import jp.welmefen.cocos2dxutils.BillingImpl;
import jp.welmefen.cocos2dxutils.PurchaseManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class PurchaseTest extends AppTestBase {
    /**
     * Prices are in micros, so 120_000_000 is 120.0 yen; the state decides the outcome of the
     * purchase.
     */
    private static void buy(int state) {
        BillingClient.setCatalogueForTest("gem", "JPY", 120_000_000L);
        BillingClient.setNextPurchaseStateForTest(state);
        PurchaseManager.addProductId("gem");
        GameSide.calls.clear();
        PurchaseManager.requestPurchasing("gem");
        idle();
    }

    @Test
    public void setUpRestoresOwnedPurchase() {
        // Setup reports response 0 in the log and tells the game it is connected and loaded.
        assertTrue(logs("BillingImpl").contains("onBillingSetupFinished : 0"));
        assertEquals(asList("setDidConnected(true)", "didLoad()"), calls());
        buy(1);
        // The relaunch keeps the owned gem, and setup reports it with restoreCallback.
        relaunch();
        assertTrue(calls().contains("restoreCallback(gem)"));
    }

    @Test
    public void purchaseBought() {
        buy(1);
        assertEquals(asList("purchaseCallback(true)"), calls());
    }

    @Test
    public void consumesCurrentAndRestoredPurchase() {
        buy(1);
        PurchaseManager.requestConsuming("gem");
        idle();
        assertTrue(logs("PurchaseManager").contains("consumeAsync, product_id = gem"));
        // The consumed token has the form token-<number>-gem.
        assertTrue(logs("BillingImpl").stream().anyMatch(m -> m.matches("onConsumeResponse : 0, token-\\d+-gem")));
        buy(1);
        relaunch();
        // After the relaunch the gem is consumed through the restored purchase, which logs
        // "equal!!".
        PurchaseManager.requestConsuming("gem");
        idle();
        assertTrue(logs("PurchaseManager").contains("equal!!"));
        relaunch();
        // With the gem consumed, the next launch restores nothing.
        assertEquals(asList("setDidConnected(true)", "didLoad()"), calls());
    }

    @Test
    public void pricesPerProduct() {
        BillingClient.setCatalogueForTest("gem", "JPY", 120_000_000L);
        BillingClient.setCatalogueForTest("coin", "USD", 990_000L);
        PurchaseManager.addProductId("gem");
        PurchaseManager.addProductId("coin");
        PurchaseManager.addProductId("absent");
        GameSide.calls.clear();
        PurchaseManager.getLocalePrice("coin");
        idle();
        PurchaseManager.getLocalePriceAll();
        idle();
        // "absent" is not in the catalogue and gets no callback; the all-products query reports
        // gem, then coin.
        assertEquals(asList("getPriceCallback(coin, USD, 0.99)", "getPriceCallback(gem, JPY, 120.0)",
                "getPriceCallback(coin, USD, 0.99)"), calls());
    }

    @Test
    public void trackingReachesTapjoy() {
        PurchaseManager.trackInAppBillingTapjoy("gem", 120f);
        assertTrue(logs("Tapjoy").contains("trackPurchase productId=gem currency=JPY price=120.0 campaignId=null"));
    }

    @Test
    public void purchaseOutcomes() {
        buy(0); // cancelled: error code, null list
        assertEquals(asList("purchaseCallback(false)"), calls());
        buy(2); // pending
        assertEquals(asList("purchaseCallback(false)"), calls());
        buy(1);
        // A second purchase of the owned gem consumes it and tells the game nothing, not even
        // false.
        buy(1); // bought, then already owned: consumed, the game is not told
        assertEquals(asList(), calls());
        assertTrue(logs("PurchaseManager").contains("consume: gem"));
        assertTrue(logs("PurchaseManager").contains("equal!!"));
        assertTrue(logs("BillingImpl").stream().anyMatch(m -> m.matches("onConsumeResponse : 0, token-\\d+-gem")));
        // The listener is reached through the manager's private field to send a success result
        // with a null list, which must report nothing.
        BillingImpl billing = ReflectionHelpers.getField(PurchaseManager.getPurchaseManager(), "billing");
        billing.onPurchasesUpdated(ReflectionHelpers.callConstructor(BillingResult.class,
                ClassParameter.from(int.class, 0)), null);
        idle();
        assertEquals(asList(), calls());
    }
}
