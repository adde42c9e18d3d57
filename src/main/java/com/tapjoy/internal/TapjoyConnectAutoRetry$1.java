/*
 * Listener for the first connect attempt, made by connect while the state is STOPPED: on success
 * it marks the owner CONNECTED and notifies queued callers, and on failure it creates a new
 * retrier, stores it in the owner and then notifies queued callers of failure.
 */
package com.tapjoy.internal;

import com.tapjoy.TJConnectListener;

final class TapjoyConnectAutoRetry$1 implements TJConnectListener {
    @Override
    public final void onConnectFailure() {
        this.a.e = new TapjoyConnectAutoRetry$b(this.a, (byte) 0);
        this.a.e.f();
        TapjoyConnectAutoRetry.access$2500(this.a, false);
    }

    @Override
    public final void onConnectSuccess() {
        TapjoyConnectAutoRetry.access$2400(this.a, TapjoyConnectAutoRetry$c.CONNECTED);
        TapjoyConnectAutoRetry.access$2500(this.a, true);
    }

    final TapjoyConnectAutoRetry a;

    TapjoyConnectAutoRetry$1(TapjoyConnectAutoRetry retry) {
        this.a = retry;
    }
}
