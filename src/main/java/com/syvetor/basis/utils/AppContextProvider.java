package com.syvetor.basis.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Starts an app from its launcher entry; the context itself comes from {@link AppContext}.
 */
public final class AppContextProvider {

    private AppContextProvider() {
    }

    /**
     * Starts the launch activity of {@code pkg} (this app when empty) in a new task.
     */
    public static void startLaunchActivity(Context context, String pkg) {
        if (context == null) {
            return;
        }
        String target = TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(target);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
