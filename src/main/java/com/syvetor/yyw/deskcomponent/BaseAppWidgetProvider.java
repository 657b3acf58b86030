/*
 * Abstract widget provider base holding only the action string put on the intents a widget click
 * starts.
 */
package com.syvetor.yyw.deskcomponent;

import android.appwidget.AppWidgetProvider;

/**
 * 桌面组件的基类：点击组件打开应用的动作
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_OPEN_APP = "com.syvetor.yyw.action.WIDGET_OPEN_APP";
}
