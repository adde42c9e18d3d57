/*
 * Retry loop created after the first attempt fails. Each pass takes the newest request from the
 * owner, starts an attempt and blocks on a latch until the attempt's listener answers. It then
 * either marks the owner CONNECTED or notifies failure and sleeps with a growing backoff. A
 * connectivity-change receiver stays registered for the whole loop. Setting the stop flag through
 * d ends the loop at its next check and cuts a pending backoff short.
 */
package com.tapjoy.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.concurrent.CountDownLatch;

final class TapjoyConnectAutoRetry$b extends df {
    private Context d;
    private boolean b;
    final TapjoyConnectAutoRetry a;
    boolean c_3;
    private BroadcastReceiver e = new TapjoyConnectAutoRetry$b$2(this);

    private TapjoyConnectAutoRetry$b(TapjoyConnectAutoRetry retry) {
        this.a = retry;
    }

    // Marks the retry as connected; called from the connect listener.
    static boolean access$2100(TapjoyConnectAutoRetry$b retrier) {
        retrier.c_3 = true;
        return true;
    }

    private void j() {
        this.d.unregisterReceiver(this.e);
    }

    @Override
    protected final void a() {
        TapjoyConnectAutoRetry.access$2400(this.a, TapjoyConnectAutoRetry$c.RETRYING);
    }

    @Override
    protected final void b() {
        this.d = this.a.c().a;
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.d.registerReceiver(this.e, filter);

        try {
            while (!this.b) {
                CountDownLatch latch = new CountDownLatch(1);
                TapjoyConnectAutoRetry$a request = this.a.c();
                // A false return means the attempt could not start, so queued callers get a
                // failure and the loop ends without any backoff.
                if (!this.a.a(request.a, request.b, request.c, new TapjoyConnectAutoRetry$b$1(this, latch))) {
                    TapjoyConnectAutoRetry.access$2500(this.a, false);
                    break;
                }

                try {
                    latch.await();
                } catch (InterruptedException ignored) {
                }

                if (this.c_3) {
                    TapjoyConnectAutoRetry.access$2400(this.a, TapjoyConnectAutoRetry$c.CONNECTED);
                    TapjoyConnectAutoRetry.access$2500(this.a, true);
                    break;
                }

                TapjoyConnectAutoRetry.access$2500(this.a, false);
                // Worked sequence from f = 1000: waits of 1000, 4000, 16000, 64000, 256000 and
                // 1024000 ms, after which f is capped at 3600000; a wake through b or a signalled
                // wait resets f to 1000.
                long backoff = Math.max(this.a.f, 1000L);
                this.a.f = Math.min(backoff << 2, 3600000L);
                this.a.a(backoff);
            }
        } finally {
            this.j();
        }

    }

    @Override
    protected final void c() {
        // Clears the owner's reference only if it still points here, so a newer retrier is not
        // dropped; a CONNECTED state is left unchanged below.
        if (this.a.e == this) {
            this.a.e = null;
        }

        if (this.a.a() == TapjoyConnectAutoRetry$c.RETRYING) {
            TapjoyConnectAutoRetry.access$2400(this.a, TapjoyConnectAutoRetry$c.STOPPED);
        }

    }

    @Override
    protected final void d() {
        this.b = true;
        this.a.b();
    }

    TapjoyConnectAutoRetry$b(TapjoyConnectAutoRetry retry, byte marker) {
        this(retry);
    }
}
