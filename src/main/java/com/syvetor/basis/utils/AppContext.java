package com.syvetor.basis.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for code that has no Context of its own.
 * Set once by the Application class ({@link #init(Application)} in onCreate).
 */
public final class AppContext {

    private static volatile Application sApplication;

    private AppContext() {
    }

    public static void init(Application app) {
        sApplication = app;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }
}
