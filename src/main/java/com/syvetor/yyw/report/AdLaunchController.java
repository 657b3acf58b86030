package com.syvetor.yyw.report;

/**
 * Stand-in: the launch-ad service is not part of this project. This client only records whether a
 * launch (and so a launch ad) was asked for; no ad is shown.
 */
public class AdLaunchController {

    private static boolean launching;

    public static void setLaunching(boolean launching) {
        AdLaunchController.launching = launching;
    }
}
