/*
 * Builds the ongoing notification on a low-importance channel, with title and message from string
 * resources and a custom content view, and keeps the text it used until clear. It also lazily
 * makes one ServiceConfig holding the package name and checks whether a notification with a given
 * id and package is shown. Methods touching the config or text lock on the single instance.
 */
package com.syvetor.yyw.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.syvetor.basis.config.ServiceConfig;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.yyw.R;
import com.syvetor.yyw.notification.model.NotificationData;

/**
 * 保活服务的常驻通知
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "yyw_keep_alive";
    private static final int NOTIFICATION_ID = 0x797977;
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private ServiceConfig config;
    private NotificationData data;

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 该应用的通知是否正在显示；context 为空时用应用的 context，id 为 -1 时查常驻通知
     */
    public static boolean isNotificationActive(Context context, int id, String packageName) {
        // getActiveNotifications exists only from API 23, so older devices always report not
        // active.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (context == null) {
            context = AppContext.getContext();
        }
        // -1 selects the ongoing notification's id, so callers need not know it.
        if (id == -1) {
            id = NOTIFICATION_ID;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The system returns only this app's own active notifications, so a packageName other than
        // this app's never matches.
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (notification.getId() == id && TextUtils.equals(notification.getPackageName(), packageName)) {
                return true;
            }
        }
        return false;
    }

    public synchronized ServiceConfig getConfig() {
        // Created on the first call and reused after; the lock stops two threads from making two
        // configs.
        if (config == null) {
            config = new ServiceConfig();
            config.packageName = AppContext.getContext().getPackageName();
        }
        return config;
    }

    /**
     * 当前通知的文案，没有通知时为空
     */
    public synchronized String getMessage() {
        return data == null ? "" : data.message;
    }

    public synchronized void clear() {
        data = null;
    }

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    public synchronized Notification buildNotification() {
        Context context = AppContext.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from API 26; creating one with an existing id updates at most its
            // name, so doing it on each build does no harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Each build replaces the stored text that getMessage returns; after clear, getMessage
        // gives an empty string.
        data = new NotificationData();
        data.title = context.getString(R.string.app_name);
        data.message = context.getString(R.string.hh_yyw_notification_message);
        // setOngoing keeps the user from swiping the notification away.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(data.title)
                .setContentText(data.message)
                .setCustomContentView(new YYWNotificationRemoteViews1(context))
                .setOngoing(true)
                .build();
    }
}
