/*
 * Sends keep-alive service and notification events to EventTracker. Each public method picks one
 * fixed event name and passes its type, plus an optional message, to track. track builds the JSON
 * properties. The four methods differ only in the event name and in whether a message is sent.
 */
package com.syvetor.yyw.report;

import com.syvetor.basis.utils.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保活服务与通知栏的埋点，经 EventTracker 交给统计 SDK
 */
public class EventReporter {

    private static final String EVENT_NOTIFICATION_CLICK = "yyw_notification_click";
    private static final String EVENT_SERVICE_START = "yyw_service_start";
    private static final String EVENT_APP_ACTIVE = "yyw_app_active";
    private static final String EVENT_SERVICE = "yyw_service_event";

    public static void report(int type, String message) {
        track(EVENT_NOTIFICATION_CLICK, type, message);
    }

    public static void reportStart(int type) {
        track(EVENT_SERVICE_START, type, null);
    }

    public static void reportActive(int type) {
        track(EVENT_APP_ACTIVE, type, null);
    }

    public static void reportEvent(int type, String message) {
        track(EVENT_SERVICE, type, message);
    }

    /**
     * track always sends the event. If filling the properties throws, the event goes out with only
     * the keys that were put before the failure.
     */
    private static void track(String event, int type, String message) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("type", type);
            // A null message leaves the key out, so reportStart and reportActive send only "type",
            // for example {"type":3}.
            if (message != null) {
                properties.put("message", message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.track(event, properties);
    }
}
