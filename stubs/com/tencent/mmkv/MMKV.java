// A stand-in for Tencent MMKV backed by SharedPreferences (the real native library cannot load under Robolectric).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store with MMKV's calls used by this app; each MMKV id is one SharedPreferences file.
 */
public class MMKV {

    private static final String PREFS_PREFIX = "mmkv_";

    private static volatile Context sContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Must be called before {@link #mmkvWithID(String)}; gives back the storage's name.
     */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return PREFS_PREFIX;
    }

    public static MMKV mmkvWithID(String mmapID) {
        Context context = sContext;
        if (context == null) {
            throw new IllegalStateException("MMKV.initialize(Context) has not been called");
        }
        return new MMKV(context.getSharedPreferences(PREFS_PREFIX + mmapID, Context.MODE_PRIVATE));
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean encode(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }
}
