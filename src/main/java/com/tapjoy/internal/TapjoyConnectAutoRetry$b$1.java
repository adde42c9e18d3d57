/*
 * Listener for one attempt of the retry loop: on success it sets the retrier's success flag before
 * releasing the latch, so the loop sees the flag once its wait ends.
 */
package com.tapjoy.internal;

import com.tapjoy.TJConnectListener;

import java.util.concurrent.CountDownLatch;

final class TapjoyConnectAutoRetry$b$1 implements TJConnectListener {
    @Override
    public final void onConnectFailure() {
        this.a.countDown();
    }

    @Override
    public final void onConnectSuccess() {
        TapjoyConnectAutoRetry$b.access$2100(this.b_3);
        this.a.countDown();
    }

    final TapjoyConnectAutoRetry$b b_3;
    final CountDownLatch a;

    TapjoyConnectAutoRetry$b$1(TapjoyConnectAutoRetry$b retrier, CountDownLatch countDownLatch) {
        this.b_3 = retrier;
        this.a = countDownLatch;
    }
}
