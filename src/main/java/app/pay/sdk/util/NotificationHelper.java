/*
 * Posts a system notification per call under one "push" channel; tapping it fires the caller's
 * PendingIntent. The constructor looks up the NotificationManager once, and show builds, then
 * posts.
 */
package app.pay.sdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * 推送消息的系统通知
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "push";
    /**
     * Shared by all instances and never reset, so ids run 1, 2, 3 across the process.
     */
    public static int nextId = 1;

    public Context context;
    public NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Each call posts a new notification; tapping it sends the intent and removes it.
     */
    public void show(String title, String body, PendingIntent intent) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later drop notifications without a channel. Creating an existing
            // channel again does not make a second one, so doing it on every show is harmless. The
            // channel takes the app's label as its name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        // An app icon id of 0 means none is set. The system info icon is used instead, since a
        // notification needs a small icon.
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(intent)
                .setAutoCancel(true);
        // Post-increment: the first call posts id 1, the next id 2. Distinct ids keep earlier
        // notifications instead of replacing them.
        manager.notify(nextId++, builder.build());
    }
}
