/*
 * Runs TapjoyManager's offerwall and checks the game calls and TapjoyManager's log. The calls list
 * is not cleared after launch, so each expectation begins with setDidConnected(true) and
 * didLoad(). A positive balance is earned as earnCurrency after wallClosed; a zero balance earns
 * nothing. Once the wall was shown, canShow is false.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tapjoy.Tapjoy;

import jp.welmefen.cocos2dxutils.TapjoyManager;

import org.junit.Test;

public class TapjoyTest extends AppTestBase {
    @Test
    public void offerwallShowsAndEarnsTheBalanceOnClose() {
        assertTrue(TapjoyManager.canShow());
        Tapjoy.awardCurrencyForTest(5);
        TapjoyManager.showOfferwall();
        idle();
        assertEquals(asList("setDidConnected(true)", "didLoad()", "wallClosed()", "earnCurrency(5)"), calls());
        // Spending the whole 5 leaves 0, as the log line below shows.
        TapjoyManager.spendCurrency(5);
        idle();
        assertTrue(logs("TapjoyManager").contains("spendCurrency returned currency:0"));
    }

    @Test
    public void zeroBalanceEarnsNothingAndUsedWallOrOverspendDoNothing() {
        TapjoyManager.showOfferwall();
        idle();
        assertEquals(asList("setDidConnected(true)", "didLoad()", "wallClosed()"), calls());
        assertTrue(logs("TapjoyManager").contains("getCurrencyBalance returned currency:0"));
        GameSide.calls.clear();
        // After one showing, neither a second wall nor an overspend reaches the game side.
        assertFalse(TapjoyManager.canShow());
        TapjoyManager.showOfferwall();
        TapjoyManager.spendCurrency(1);
        idle();
        assertEquals(asList(), calls());
        assertTrue(logs("TapjoyManager").contains("spendCurrency error: cannot spend 1 of 0"));
    }
}
