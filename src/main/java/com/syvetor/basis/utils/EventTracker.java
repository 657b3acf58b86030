/*
 * Every event goes to the SensorsData shared instance that BaseApplication.onCreate starts.
 */
package com.syvetor.basis.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Sends analytics events to SensorsData.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void track(String event, JSONObject props) {
        SensorsDataAPI.sharedInstance().track(event, props);
    }
}
