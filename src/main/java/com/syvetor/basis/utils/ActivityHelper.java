package com.syvetor.basis.utils;

import android.app.Activity;

public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Makes sure {@link AppContext} is set when an activity is the first thing of a cold-started process.
     */
    public static void initialize(Activity activity) {
        if (activity != null && AppContext.getApplication() == null) {
            AppContext.init(activity.getApplication());
        }
    }
}
