/*
 * Reports a widget launch at most once per flag set: setFlag(true) marks the widget click, and
 * onLaunched sends EVENT_WIDGET_LAUNCH and clears the mark.
 */
package com.syvetor.yyw.stats;

import com.syvetor.basis.utils.EventTracker;

import org.json.JSONObject;

/**
 * 桌面组件拉起统计：点击组件时记下标记，应用拉起后上报一次
 */
public class LaunchStats {

    private static final String EVENT_WIDGET_LAUNCH = "yyw_widget_launch";
    private static boolean fromWidget;

    public static void setFlag(boolean fromWidget) {
        LaunchStats.fromWidget = fromWidget;
    }

    public static void onLaunched() {
        // Clearing before tracking means a second onLaunched without a new setFlag(true) sends
        // nothing.
        if (fromWidget) {
            fromWidget = false;
            EventTracker.track(EVENT_WIDGET_LAUNCH, new JSONObject());
        }
    }
}
