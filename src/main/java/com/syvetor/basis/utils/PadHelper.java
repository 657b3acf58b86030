package com.syvetor.basis.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class PadHelper {

    private PadHelper() {
    }

    /**
     * True when the screen is large or extra large (a tablet).
     */
    public static boolean isTablet() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
