package com.syvetor.yyw.deskcomponent

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

/**
 * Minimal copy for the yyw/wallpager branch (the yyw-app branch owns this class):
 * whether the 4x1 desktop widget is on the home screen.
 */
object DeskComponentHelper {
    fun isComponentAdded(context: Context): Boolean {
        val provider = ComponentName(context, "com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1")
        return AppWidgetManager.getInstance(context).getAppWidgetIds(provider).isNotEmpty()
    }
}
