/*
 * Refreshes the 4x1 recharge widget by calling its provider's updateWidget with the application
 * context, so no Activity is needed to call it.
 */
package com.syvetor.yyw.utils;

import com.syvetor.basis.utils.AppContext;
import com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1;

/**
 * 刷新桌面组件上的数据
 */
public class WidgetDataHelper {

    public static void refresh() {
        RechargeAppWidgetProvider4x1.updateWidget(AppContext.getContext());
    }
}
