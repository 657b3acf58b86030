/*
 * Reports whether at least one 4x1 recharge widget is placed, by asking AppWidgetManager for that
 * provider's ids.
 */
package com.syvetor.yyw.deskcomponent

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

/**
 * 桌面组件是否已添加到桌面
 */
object DeskComponentHelper {

    fun isComponentAdded(context: Context): Boolean {
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, RechargeAppWidgetProvider4x1::class.java))
        // Null or an empty array both mean none.
        return ids != null && ids.isNotEmpty()
    }
}
