// Stand-in for the AppsFlyer SDK (com.appsflyer): writes each event with its values to the log, tag "AppsFlyer".
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logs the event, unlike AppsFlyer, which sends it to its servers.
        Log.d("AppsFlyer", eventName + " " + eventValues);
    }
}
