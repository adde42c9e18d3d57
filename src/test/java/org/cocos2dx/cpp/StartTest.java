/*
 * Checks that launching the activity connects its parts: the game side gets exactly
 * setDidConnected(true) then didLoad(), PurchaseManager resumes and starts querying unconsumed
 * items, Chartboost has a Default interstitial, Vungle is available and the normal notification
 * channel exists.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import com.chartboost.sdk.Chartboost;

import jp.welmefen.cocos2dxutils.VungleForwarder;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void launchCreatesAndConnectsItsParts() {
        assertEquals(java.util.Arrays.asList("setDidConnected(true)", "didLoad()"), calls());
        assertTrue(logs("PurchaseManager").contains("onResume"));
        assertTrue(logs("BillingImpl").contains("CheckNotConsumedItems. queryPurchases start"));
        assertTrue(Chartboost.hasInterstitial("Default"));
        assertTrue(VungleForwarder.isAvailable());
        assertNotNull(activity.getSystemService(NotificationManager.class)
                .getNotificationChannel("jp.welmefen.huntcook.world.notif.normal"));
    }
}
