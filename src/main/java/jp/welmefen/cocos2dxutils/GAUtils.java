/*
 * Forwards game analytics calls to Firebase Analytics through static methods. initGA must run
 * first, because trackEvent and trackScreen use the analytics and activity fields it sets.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GAUtils {
	private static FirebaseAnalytics analytics;
	private static Activity activity;

	public static void initGA(Activity appActivity){
		activity = appActivity;
		analytics = FirebaseAnalytics.getInstance(appActivity);
	}

	public static void trackEvent(
		String category,
		String action,
		String label,
		int value) {

		Bundle bundle = new Bundle();
		bundle.putString("category", category);
		bundle.putString("action", action);
		bundle.putString("label", label);
		// The int value is stored as a long parameter.
		bundle.putLong("value", value);

		// Every call uses the same event name, and only the four parameters tell events apart.
		analytics.logEvent("ga_event", bundle);
	}

	public static void trackScreen(
		String screenName) {
		analytics.setCurrentScreen(activity, screenName, null);
	}
}
