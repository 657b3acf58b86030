/*
 * Stores boolean flags by key in a private SharedPreferences file named NAME, looked up again from
 * the app context on every call.
 */
package com.syvetor.yyw.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvetor.basis.utils.AppContext;

/**
 * 本地标记：以 key 记下或清除一个标记
 */
public class PreferenceStore {

    private static final String NAME = "yyw_flags";

    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() writes asynchronously, and setting a key that is already set has no further effect.
     */
    public static void setFlag(String key) {
        preferences().edit().putBoolean(key, true).apply();
    }

    public static void removeFlag(String key) {
        preferences().edit().remove(key).apply();
    }
}
