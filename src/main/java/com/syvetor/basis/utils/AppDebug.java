/*
 * Reads the debuggable flag of the running app through the context held by AppContext.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppDebug {

    private AppDebug() {
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean isDebug() {
        Context context = AppContext.getContext();
        // Gives false until a context is set.
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
