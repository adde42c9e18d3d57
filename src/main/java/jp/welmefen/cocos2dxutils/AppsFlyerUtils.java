/*
 * Sends the tutorial-completion event to AppsFlyer with a success value of true. The constructor
 * stores the activity in a static field, so it must run before trackTutorialCompletion, or that
 * call throws NullPointerException.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerUtils {


    private static Activity activity;

    public AppsFlyerUtils(Activity activity) {
        AppsFlyerUtils.activity = activity;
    }

    public static void trackTutorialCompletion() {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_success", true);
        AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_tutorial_completion", eventValues);

    }

}
