/*
 * Abstract RemoteViews base for the ongoing notification's custom layout; a subclass picks the
 * layout through the constructor and implements updatePadding, which reports when it is done
 * through the callback.
 */
package com.syvetor.yyw.notification;

import android.widget.RemoteViews;

import com.syvetor.basis.callback.ResultCallback;

/**
 * 常驻通知栏的自定义视图
 */
public abstract class IYYWNotificationRemoteViews extends RemoteViews {

    public IYYWNotificationRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    /**
     * 按设备调整底部留白，完成后回调
     */
    public abstract void updatePadding(ResultCallback<String> callback);
}
