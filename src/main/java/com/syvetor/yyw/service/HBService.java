package com.syvetor.yyw.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.syvetor.basis.config.ServiceConfig;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.PackageHelper;
import com.syvetor.yyw.notification.NotificationHelper;
import com.syvetor.yyw.report.EventReporter;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class HBService extends Service {

    /**
     * 拉活Notification类型service
     */
    public static void startKeepAliveService() {
        if (!NotificationHelper.isNotificationActive(null, -1, NotificationHelper.getInstance().getConfig().packageName)) {
            try {
                Intent serviceIntent = new Intent(AppContext.getContext(),
                        HBService.class);
                AppContext.getContext().startService(serviceIntent);
            } catch (Exception e) {
                // failing to start the service is ignored
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this,intent, flags, startId);
        super.onStartCommand(intent, flags, startId);
        Notification notification = NotificationHelper.getInstance().buildNotification();
        int notificationId = NotificationHelper.getInstance().getNotificationId();
        EventReporter.reportStart(1);
        ServiceConfig serviceConfig = NotificationHelper.getInstance().getConfig();
        if (PackageHelper.isRunning(AppContext.getContext(), serviceConfig.packageName)) {
            EventReporter.reportActive(1);
            EventReporter.reportEvent(1, "");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notificationId, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        } else {
            startForeground(notificationId, notification);
        }
        return START_STICKY;
    }
}
