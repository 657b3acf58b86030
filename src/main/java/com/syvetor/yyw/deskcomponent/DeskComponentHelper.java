package com.syvetor.yyw.deskcomponent;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * 桌面组件是否已添加到桌面
 */
public final class DeskComponentHelper {

    public static final DeskComponentHelper INSTANCE = new DeskComponentHelper();

    private DeskComponentHelper() {
    }

    public boolean isComponentAdded(Context context) {
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, RechargeAppWidgetProvider4x1.class));
        return ids != null && ids.length > 0;
    }
}
