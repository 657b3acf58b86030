/*
 * Checks whether a package has a live process by scanning ActivityManager's running-process list;
 * a missing input, service or list gives false.
 */
package com.syvetor.basis.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class PackageHelper {

    private PackageHelper() {
    }

    /**
     * True when a process of {@code pkg} is running (as far as this app is allowed to see).
     */
    public static boolean isRunning(Context context, String pkg) {
        if (context == null || pkg == null || pkg.isEmpty()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // On recent Android versions this list holds only the caller's own processes, so another
        // package usually reads as not running.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process matches by its name or by any package loaded in it, since a process name
            // with a ":suffix" differs from the package name.
            if (pkg.equals(process.processName)) {
                return true;
            }
            if (process.pkgList != null) {
                for (String name : process.pkgList) {
                    if (pkg.equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
