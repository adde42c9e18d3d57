/*
 * Gives each test class a freshly launched AppActivity and helpers for running the main looper and
 * reading what the game side and the log received. Robolectric runs the activity on a simulated
 * main looper, so asynchronous callbacks arrive only when idle() or waitUntil is called.
 * GameSide.calls holds every callback the game would get, in order. Tests usually clear it before
 * acting so that only their own calls are left.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches AppActivity as the game does before each test, from the unpaid store and a zero Tapjoy
 * balance; the game side's record then holds what the start told it (Tapjoy's connect and offerwall load).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Replaced by every relaunch, so a test must not hold on to an older instance.
     */
    protected AppActivity activity;

    @Before
    public void launchApp() {
        // Both resets run before the first launch so that setup in the activity sees an empty
        // store and a zero balance; relaunch alone leaves them as they are.
        BillingClient.resetStoreForTest();
        Tapjoy.resetBalanceForTest();
        relaunch();
    }

    /** Launches AppActivity again, keeping what the store and Tapjoy hold. */
    protected void relaunch() {
        // Cleared before the launch so that afterwards the record holds only what this launch
        // reported, for example setDidConnected(true) and didLoad().
        GameSide.calls.clear();
        // setup() takes the activity through create, start and resume, so PurchaseManager.onResume
        // has already run when this returns.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until `done` holds or five seconds pass; work may run on other threads. */
    protected static void waitUntil(BooleanSupplier done) {
        // Polls the condition and then idles; at the time limit it returns without failing, so the
        // assertion that follows is what reports the timeout.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
        }
    }

    /** Runs the main looper until the game side has been told `call`. */
    protected static void waitFor(String call) {
        waitUntil(() -> GameSide.calls.contains(call));
    }

    protected static List<String> calls() {
        // Returns a copy, so an assertion compares a fixed snapshot even if work on other threads
        // adds calls afterwards.
        return new ArrayList<>(GameSide.calls);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps every android.util.Log call made during the test; only the message text
        // of the given tag is kept, in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
