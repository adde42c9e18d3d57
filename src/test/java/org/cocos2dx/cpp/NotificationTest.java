/*
 * Checks the alarm-based local notifications from scheduling to the posted notification and its
 * open intent, and also checks that the analytics and AppsFlyer wrappers write their events to the
 * log. Notification.showLocalNotification sets a wake-up alarm that holds the message; when the
 * alarm fires, a broadcast posts the notification under the id the game gave. Reusing an id
 * replaces the pending alarm, and cancelling removes it.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.BitmapFactory;

import java.util.List;

import jp.welmefen.cocos2dxutils.AppsFlyerUtils;
import jp.welmefen.cocos2dxutils.GAUtils;
import jp.welmefen.cocos2dxutils.Notification;
import jp.welmefen.huntcook.world.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotificationTest extends AppTestBase {
    /**
     * The shadow lists only alarms that are still pending, so replaced or cancelled ones are not
     * in it.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void alarmPostsNotificationThatOpensApp() throws Exception {
        long before = System.currentTimeMillis();
        // Arguments are the message, the delay in seconds and the notification id, so 3600 becomes
        // one hour in milliseconds.
        Notification.showLocalNotification("Come back", 3600, 7);
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(1, alarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The time is read before and after scheduling, so the trigger must lie between before
        // plus one hour and now plus one hour.
        assertTrue(alarm.getTriggerAtMs() >= before + 3600_000
                && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3600_000);
        // Firing the stored PendingIntent delivers the broadcast, and the idle lets the receiver
        // post notification 7.
        alarm.operation.send();
        idle();
        android.app.Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        // The channel is the one LocalNotificationReceiver.CreateChannel makes at launch.
        assertEquals("jp.welmefen.huntcook.world.notif.normal", n.getChannelId());
        assertEquals(activity.getString(R.string.app_name), n.extras.getCharSequence("android.title").toString());
        assertEquals("Come back", n.extras.getCharSequence("android.text").toString());
        assertEquals(2131689476, n.getSmallIcon().getResId());
        assertTrue(n.getLargeIcon().getBitmap()
                .sameAs(BitmapFactory.decodeResource(activity.getResources(), 2131689472)));
        PendingIntent open = n.contentIntent;
        // Tapping must start AppActivity through an immutable activity PendingIntent.
        assertTrue(shadowOf(open).isActivityIntent() && shadowOf(open).isImmutable());
        assertEquals(AppActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void analyticsLogsEventAndScreen() {
        GAUtils.trackEvent("battle", "win", "stage3", 5);
        GAUtils.trackScreen("Title");
        // Event parameters appear as a map with category, action, label and value keys.
        assertTrue(logs("FirebaseAnalytics").contains("ga_event {action=win, category=battle, label=stage3, value=5}"));
        assertTrue(logs("FirebaseAnalytics").contains("screen Title"));
    }

    @Test
    public void appsFlyerLogsTutorialCompletion() {
        AppsFlyerUtils.trackTutorialCompletion();
        assertTrue(logs("AppsFlyer").contains("af_tutorial_completion {af_success=true}"));
    }

    @Test
    public void sameIdReplacesAndCancelRemoves() {
        long before = System.currentTimeMillis();
        // A and B share id 3, so B replaces A; trigger at least 600 seconds out and extra "B"
        // prove the alarm left is B.
        Notification.showLocalNotification("A", 60, 3);
        Notification.showLocalNotification("B", 600, 3);
        Notification.showLocalNotification("C", 60, 4);
        assertEquals(2, alarms().size());
        Notification.cancelLocalNotification(4);
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertTrue(alarm.getTriggerAtMs() >= before + 600_000);
        assertEquals("B", shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
    }
}
