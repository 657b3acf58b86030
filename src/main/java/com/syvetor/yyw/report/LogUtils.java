package com.syvetor.yyw.report;

import com.syvetor.basis.utils.EventTracker;

import org.json.JSONObject;

/**
 * Minimal copy for the yyw/wallpager branch (the yyw-app branch owns this class): events through EventTracker.
 */
public class LogUtils {

    public static void logColdStart() {
        logEvent("cold_start");
    }

    public static void logOverlay() {
        logEvent("overlay");
    }

    public static void logEvent(String event) {
        EventTracker.track(event, new JSONObject());
    }

    public static void logEventWithParam(String event, String param) {
        JSONObject props = new JSONObject();
        try {
            props.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventTracker.track(event, props);
    }
}
