/*
 * Widget provider that rebuilds the layout of all its placed widgets, with one click action, on
 * every system update; updateWidget lets other code trigger the same rebuild.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.syvetor.yyw.R;

/**
 * 4x1 桌面组件：点击打开应用，WidgetPolytechnicActivity 在其上处理点击
 */
public class RechargeAppWidgetProvider4x1 extends BaseAppWidgetProvider {

    public static void updateWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, RechargeAppWidgetProvider4x1.class));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.hh_yyw_widget_recharge_4x1);
        Intent intent = new Intent(context, WidgetPolytechnicActivity.class);
        intent.setAction(ACTION_OPEN_APP);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getActivities puts the widget activity on top of the app's launch activity, so going
        // back from it lands in the app. FLAG_UPDATE_CURRENT refreshes an existing matching
        // PendingIntent, and FLAG_IMMUTABLE stops the receiver from altering the intents.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivities(context, 0,
                new Intent[]{launcher, intent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Pushes the same views to every id in one call; an empty array changes nothing.
        manager.updateAppWidget(ids, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The ids passed in are not used; updateWidget looks up all ids itself.
        updateWidget(context);
    }
}
