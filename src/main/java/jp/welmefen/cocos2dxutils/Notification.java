/*
 * Schedules and cancels local notifications through AlarmManager. Each alarm fires a broadcast to
 * LocalNotificationReceiver that carries the notification id and message. The notification id also
 * serves as the PendingIntent request code, so scheduling the same id again replaces the earlier
 * alarm, and cancellation needs only the id.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Notification {
	private static Activity activity;

	public static void cancelLocalNotification(int notificationId){
		activity = (Activity) Cocos2dxActivity.getContext();

		Log.v("HuntCook", "cancelLocalNotification");
		// Builds an intent with the same target class and request code used when scheduling this
		// id; the message is left null.
		PendingIntent pendingIntent = getPendingIntent(null, notificationId);

        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    private static PendingIntent getPendingIntent(String message, int notificationID) {
		activity = (Activity) Cocos2dxActivity.getContext();

        Intent notificationIntent = new Intent(activity.getApplicationContext(), LocalNotificationReceiver.class);
        notificationIntent.putExtra("notification_id", notificationID);
        notificationIntent.putExtra("message", message);

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this id, so the new extras are
        // the ones delivered.
        return PendingIntent.getBroadcast(activity, notificationID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

	public static void showLocalNotification(String message, int timeAfter, int notificationID) {
		activity = (Activity) Cocos2dxActivity.getContext();

		Log.v("HuntCook", "showLocalNotification message is: "+message);

		PendingIntent pendingIntent = getPendingIntent(message, notificationID);

		// 時間設定
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// timeAfter is in seconds. For example, 3600 schedules the alarm one hour from now.
		calendar.add(Calendar.SECOND, timeAfter);

        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and can wake the device. set() lets the system defer
        // delivery on newer Android versions.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}
}
