/*
 * Swaps EventTracker.track for a shadow that appends each event name and its JSON properties to
 * one string. It then calls each of the six WallpaperReporter track methods once and compares that
 * string as a whole.
 */
package com.syvetor.yyw;

import static org.junit.Assert.assertEquals;
import android.content.pm.ApplicationInfo;
import com.syvetor.basis.utils.EventTracker;
import com.syvetor.yyw.report.WallpaperReporter;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperReporterTest.Tracked.class, instrumentedPackages = "com.syvetor.basis.utils.EventTracker")
public class WallpaperReporterTest {
    @Implements(EventTracker.class)
    public static class Tracked {
        /**
         * Static and only ever appended to, so it gathers every tracked event in call order.
         */
        static String events = "";

        @Implementation
        protected static void track(String event, JSONObject props) {
            events += event + props + " ";
        }
    }

    @Test
    public void eachTrackCallSendsOneEvent() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // its log
        WallpaperReporter.trackWallpaperShow(true);
        WallpaperReporter.trackWallpaperStatus(false);
        WallpaperReporter.trackWallpaperUsage(true);
        WallpaperReporter.trackWallpaperChange(false);
        WallpaperReporter.trackDesktopGuideShown("lock_screen_guide", true);
        WallpaperReporter.trackDesktopGuideClicked("home_guide", false);
        // hidden (empty) event name and keys: each put replaces the last; the type (empty) or guide name stays
        assertEquals("{'':''} {'':''} {'':''} {'':''} {'':'lock_screen_guide'} {'':'home_guide'} ",
                Tracked.events.replace('"', '\''));
    }
}
