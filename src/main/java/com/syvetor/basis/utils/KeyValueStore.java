/*
 * Wraps one private SharedPreferences file. Reads go straight to it, while puts collect in one
 * lazily opened editor; apply or commit flushes that editor and drops it, so a later put opens a
 * new one.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 * Values put on a store are saved by its {@link #apply()} or {@link #commit()}.
 */
public final class KeyValueStore {

    private static final String PREFS_NAME = "basis_key_value_store";

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private KeyValueStore(Context context) {
        // Uses the application context so a store made from an activity does not keep the activity
        // alive, and falls back to the given context when that is null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static KeyValueStore getStore(Context context) {
        // Each call builds a new store with its own editor, so puts are saved only through the
        // same store object.
        return new KeyValueStore(context);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public synchronized void putLong(String key, long value) {
        editor().putLong(key, value);
    }

    public synchronized void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public synchronized boolean commit() {
        if (editor == null) {
            // With nothing pending, the call counts as saved.
            return true;
        }
        boolean saved = editor.commit();
        editor = null;
        return saved;
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
