/*
 * Reads three feature switches from a private SharedPreferences file through one shared instance.
 * Each getter asks prefs() for the file on every call, so a value written there is seen on the
 * next read.
 */
package com.syvetor.basis.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvetor.basis.utils.AppContext;

/**
 * The app's feature switches: local settings with defaults (no server).
 * Values are read from the SharedPreferences file {@value #PREFS_NAME}; a missing value gives the default.
 */
public final class ConfigManager {

    public static final String PREFS_NAME = "basis_config";

    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_DRAG_BACK_AD_ENABLED = "drag_back_ad_enabled";
    public static final String KEY_DRAG_BACK_AD_DELAY = "drag_back_ad_delay";

    public static final boolean DEFAULT_ENABLED = true;
    public static final boolean DEFAULT_DRAG_BACK_AD_ENABLED = false;
    public static final long DEFAULT_DRAG_BACK_AD_DELAY = 3000L;

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        SharedPreferences prefs = prefs();
        // Before AppContext.init has run there is no context, so the default is returned instead
        // of failing.
        return prefs == null ? DEFAULT_ENABLED : prefs.getBoolean(KEY_ENABLED, DEFAULT_ENABLED);
    }

    public boolean isDragBackAdEnabled() {
        SharedPreferences prefs = prefs();
        return prefs == null ? DEFAULT_DRAG_BACK_AD_ENABLED
                : prefs.getBoolean(KEY_DRAG_BACK_AD_ENABLED, DEFAULT_DRAG_BACK_AD_ENABLED);
    }

    /**
     * Delay before the drag-back ad, in milliseconds.
     */
    public long getDragBackAdDelay() {
        SharedPreferences prefs = prefs();
        // getLong throws ClassCastException if the key holds a value of another type, such as an
        // int.
        return prefs == null ? DEFAULT_DRAG_BACK_AD_DELAY
                : prefs.getLong(KEY_DRAG_BACK_AD_DELAY, DEFAULT_DRAG_BACK_AD_DELAY);
    }

    private static SharedPreferences prefs() {
        Context context = AppContext.getContext();
        // Null only while AppContext holds no application; within one process,
        // getSharedPreferences returns the same cached object for the same name.
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
