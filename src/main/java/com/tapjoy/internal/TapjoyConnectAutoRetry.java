/*
 * Runs connect attempts through the abstract a(Context, String, Hashtable, TJConnectListener) and
 * tracks a state of STOPPED, TRYING, RETRYING, BACKOFF or CONNECTED. connect queues caller
 * listeners and, depending on the state, starts an attempt, stores the request for the next retry,
 * or wakes a backoff wait. Results come back through access$2400 and access$2500, which set the
 * state and notify every queued listener. The queue, the requests and state writes are guarded by
 * the lock a, and the backoff waits on its condition b.
 */
package com.tapjoy.internal;

import android.app.Application;
import android.content.Context;

import com.tapjoy.TJConnectListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class TapjoyConnectAutoRetry {

    private final ReentrantLock a = new ReentrantLock();
    private final Condition b = a.newCondition();

    private volatile TapjoyConnectAutoRetry$c c_3 = TapjoyConnectAutoRetry$c.STOPPED;
    private final LinkedList d = new LinkedList();
    /**
     * g is the request used by current attempts; h is a newer one from connect that c promotes at
     * the next retry.
     */
    private TapjoyConnectAutoRetry$a g;
    private TapjoyConnectAutoRetry$a h;
    TapjoyConnectAutoRetry$b e;
    /**
     * Next backoff delay in milliseconds; grown by the retrier and reset to 1000 by b and by a
     * signalled wait.
     */
    long f = 1000L;

    /**
     * A false return is treated by connect and by the retrier as a failure to start the attempt.
     */
    protected abstract boolean a(Context context, String sdkKey, Hashtable connectFlags, TJConnectListener listener);

    public boolean isConnected() {
        return c_3 == TapjoyConnectAutoRetry$c.CONNECTED;
    }

    /**
     * Set the state.
     */
    private void a(TapjoyConnectAutoRetry$c state) {
        a.lock();
        try {
            TapjoyConnectAutoRetry$c prev = this.c_3;
            this.c_3 = state;
        } finally {
            a.unlock();
        }
    }

    // Accessors for the private state and notification methods, used by the helper classes.
    static void access$2400(TapjoyConnectAutoRetry retry, TapjoyConnectAutoRetry$c state) {
        retry.a(state);
    }

    static void access$2500(TapjoyConnectAutoRetry retry, boolean success) {
        retry.a(success);
    }

    /**
     * Send out notification to listeners, regardless of the state.
     */
    private void a(boolean success) {
        a.lock();

        ArrayList force;
        try {
            if (d.size() == 0) {
                return;
            }

            // Snapshotting and clearing under the lock gives each queued listener one callback;
            // listeners added after the snapshot wait for the next announcement.
            force = new ArrayList(d);
            d.clear();
        } finally {
            a.unlock();
        }

        for (Iterator iterator = force.iterator(); iterator.hasNext(); ) {
            TJConnectListener listener = (TJConnectListener) iterator.next();
            if (success) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        }

    }

    /**
     * Update connect parameters for the next retry.
     */
    final TapjoyConnectAutoRetry$a c() {
        a.lock();
        try {
            // A request stored by connect during an attempt or backoff replaces the current one
            // here, so the next attempt uses the latest parameters.
            if (h != null) {
                g = h;
                h = null;
            }
            return g;
        } finally {
            a.unlock();
        }
    }

    /**
     * Get the current state.
     */
    final TapjoyConnectAutoRetry$c a() {
        return c_3;
    }

    /**
     * Sleep for the given milliseconds in the backoff state. Interrupts and wakes from {@link #b()}
     * end the wait early. Afterwards the state is set back to retrying.
     *
     * @return always false
     */
    final boolean a(long exponentialBackoff) {
        a.lock();
        try {
            a(TapjoyConnectAutoRetry$c.BACKOFF);

            // await releases the lock while sleeping; true means b signalled before the timeout,
            // so the next delay starts again from 1000 ms.
            if (b.await(exponentialBackoff, TimeUnit.MILLISECONDS)) {
                f = 1000L;
            }
        } catch (InterruptedException interrupted) {
            return false;
        } finally {
            a(TapjoyConnectAutoRetry$c.RETRYING);
            a.unlock();
        }

        return false;
    }

    /**
     * Wake up the connect thread.
     */
    final void b() {
        a.lock();
        try {
            f = 1000L;
            b.signal();
        } finally {
            a.unlock();
        }
    }

    public boolean connect(final Context context,
                           final String sdkKey,
                           final Hashtable connectFlags,
                           TJConnectListener listener) {
        a.lock();
        try {
            if (listener != null) {
                d.addLast(AndroidListenerProxy.newProxyInstance(listener, TJConnectListener.class));
            }

            Context appContext = !(context instanceof Application) ? context.getApplicationContext() : context;
            TapjoyConnectAutoRetry$a request = new TapjoyConnectAutoRetry$a(this, appContext, sdkKey, connectFlags);

            boolean result;
            switch (c_3) {
                case CONNECTED:
                    a(true);
                    return true;
                case STOPPED:
                    g = request;
                    if (a(request.a, request.b, request.c, new TapjoyConnectAutoRetry$1(this))) {
                        a(TapjoyConnectAutoRetry$c.TRYING);
                        return true;
                    }

                    // The attempt did not start, so every queued listener is dropped without a
                    // callback and the state stays STOPPED.
                    d.clear();
                    return false;
                case TRYING:
                case RETRYING:
                    // An attempt is in flight; if it fails, the retrier's next pass picks up this
                    // request through c, and the new listener gets the outcome.
                    h = request;
                    return true;
                case BACKOFF:
                    h = request;
                    // Waking the backoff wait makes the retrier try again now with the new
                    // request, with the delay reset to 1000 ms.
                    b();
                    result = true;
                    return result;
                default:
                    a(TapjoyConnectAutoRetry$c.STOPPED);
                    result = false;
                    return result;
            }
        } finally {
            a.unlock();
        }
    }

}
