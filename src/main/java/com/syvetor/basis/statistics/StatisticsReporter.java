/*
 * Turns each permission result into an analytics event named for the permission, with the granted
 * flag as its one property, and passes it to EventTracker.
 */
package com.syvetor.basis.statistics;

import com.syvetor.basis.utils.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the results of the permission requests.
 */
public final class StatisticsReporter {

    public static final String EVENT_IMEI_PERMISSION = "permission_imei";
    public static final String EVENT_STORAGE_PERMISSION = "permission_storage";
    public static final String PROP_GRANTED = "granted";

    private StatisticsReporter() {
    }

    public static void reportImei(boolean granted) {
        report(EVENT_IMEI_PERMISSION, granted);
    }

    public static void reportStorage(boolean granted) {
        report(EVENT_STORAGE_PERMISSION, granted);
    }

    private static void report(String event, boolean granted) {
        JSONObject props = new JSONObject();
        try {
            props.put(PROP_GRANTED, granted);
        } catch (JSONException e) {
            // a boolean value is always accepted
        }
        // For example, reportStorage(false) sends permission_storage with {"granted": false}.
        EventTracker.track(event, props);
    }
}
