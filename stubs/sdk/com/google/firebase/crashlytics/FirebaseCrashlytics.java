// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): writes each recorded exception to
// the log, tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        // Only logged here, unlike Crashlytics, which sends it as a non-fatal report.
        Log.w("FirebaseCrashlytics", "recordException " + throwable, throwable);
    }
}
