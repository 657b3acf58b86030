/*
 * Sends analytics events through EventTracker. logEvent sends a name with empty properties, and
 * logEventWithParam adds one "param" value. logColdStart and logOverlay are logEvent with fixed
 * names.
 */
package com.syvetor.yyw.report;

import com.syvetor.basis.utils.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打点日志：事件经 EventTracker 交给统计 SDK
 */
public class LogUtils {

    private static final String EVENT_COLD_START = "yyw_cold_start";
    private static final String EVENT_OVERLAY = "yyw_overlay_notification";

    public static void logColdStart() {
        logEvent(EVENT_COLD_START);
    }

    public static void logOverlay() {
        logEvent(EVENT_OVERLAY);
    }

    public static void logEvent(String event) {
        EventTracker.track(event, new JSONObject());
    }

    /**
     * A null param passed to JSONObject.put removes the key, so the event is sent with no "param",
     * as when UninstallActivity opens without its extra; a JSONException is only printed and the
     * event is still sent.
     */
    public static void logEventWithParam(String event, String param) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.track(event, properties);
    }
}
