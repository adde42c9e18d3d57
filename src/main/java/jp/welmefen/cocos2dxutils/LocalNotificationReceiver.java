/*
 * Posts a local notification when the alarm broadcast scheduled by Notification arrives. onReceive
 * reads the id and message extras and builds a notification on the channel that CreateChannel
 * registers. Tapping the notification brings AppActivity to the front. On Android 8 and later,
 * CreateChannel must have run before the first notification, because the builder names that
 * channel id.
 */
package jp.welmefen.cocos2dxutils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import jp.welmefen.huntcook.world.R;

import org.cocos2dx.cpp.AppActivity;

/**
 * Broadcast Receiver for Local Notifications
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    public static void CreateChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channel_name = context.getString(R.string.app_name);
            String description = context.getString(R.string.app_name);
            // Must match the channel id passed to the builder in onReceive.
            String CHANNEL_ID = "jp.welmefen.huntcook.world.notif.normal";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channel_name, importance);
            channel.setDescription(description);
            // Public visibility shows the full content on the lock screen.
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id defaults to 0. Posting with an id already on screen replaces that
        // notification.
        int notice_id = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");

        Intent notificationIntent = new Intent(context, AppActivity.class);
        // Brings an existing AppActivity forward instead of starting a second instance.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Request code 0 is used for every notification, so all of them share one PendingIntent,
        // updated in place by FLAG_UPDATE_CURRENT.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap largeIconImage = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        // The channel id is ignored below Android 8, where setPriority applies instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "jp.welmefen.huntcook.world.notif.normal");

        builder.setContentTitle(context.getString(R.string.app_name)); // drawer
        builder.setContentText(message); // drawer
        builder.setSmallIcon(R.mipmap.ic_notification); // drawer icon
        builder.setLargeIcon(largeIconImage); // drwer right icon(large icon)
        builder.setTicker(message); // popup
        // 通知を自動的にキャンセルします
        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setContentIntent(contentIntent);
        // Used on versions without channels.
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notice_id, builder.build());
    }
}
