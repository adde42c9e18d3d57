package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.List;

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
    protected AppActivity activity;

    @Before
    public void launchApp() {
        GameSide.calls.clear();
        BillingClient.resetStoreForTest();
        Tapjoy.resetBalanceForTest();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the game side has been told `call`; work may run on other threads. */
    protected static void waitFor(String call) throws InterruptedException {
        for (int i = 0; i < 500 && !GameSide.calls.contains(call); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    protected static List<String> calls() {
        return new ArrayList<>(GameSide.calls);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
