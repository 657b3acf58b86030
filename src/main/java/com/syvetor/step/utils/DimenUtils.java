/*
 * Reads a dimension resource as whole pixels through the context AppContext gives.
 */
package com.syvetor.step.utils;

import com.syvetor.basis.utils.AppContext;

public class DimenUtils {

    public static int getDimensionPixelSize(int dimenResId) {
        return AppContext.getContext().getResources().getDimensionPixelSize(dimenResId);
    }
}
