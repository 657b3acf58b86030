/*
 * Checks, under Robolectric, which callbacks the wallpaper permission page fires and in what
 * order. The ask helper starts a request, builds the page it launched, checks that the chooser
 * intent names this app's service, steps the main looper past a delayed extra start and delivers
 * the chooser's result. One test runs three requests in a row: a cancelled one with storage asked,
 * an accepted one once this service is the live wallpaper, and one whose chooser cannot start.
 */
package com.syvetor.yyw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.syvetor.basis.config.ConfigManager;
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity;
import com.syvetor.yyw.wallpager.Live1WallpaperService;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPermissionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName ours = new ComponentName(app, Live1WallpaperService.class);

    /**
     * Appends each callback's word and a space, so a test compares one string that holds the calls
     * in order.
     */
    static class Log implements WallPagerCheckPermissionActivity.WallpaperPermissionCallback {
        String calls = "";
        public void onGranted() { calls += "granted "; }
        public void onPageResumed() { calls += "resume "; }
        public void onBeforeStart() { calls += "before "; }
        public void onStartFailed() { calls += "failed "; }
        public void onDenied() { calls += "denied "; }
        public void onActivityReturn() { calls += "return "; }
    }

    /** Asks, opens the page, returns from the chooser. */
    private Log ask(boolean needStorage, int result) {
        Log log = new Log();
        WallPagerCheckPermissionActivity.checkPermission(needStorage, log);
        // The page is built from the first intent started after checkPermission; setup takes it
        // through create, start and resume before the chooser is looked for.
        Activity page = Robolectric.buildActivity(WallPagerCheckPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        if (chooser != null) {
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
            assertEquals(ours, chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
            // Stepping 2900 ms and then 100 ms pins the extra activity start to between 2.9 s and
            // 3 s after the page came up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertNull(shadowOf(app).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertNotNull(shadowOf(app).getNextStartedActivity()); // the drag-back flow
            shadowOf(page).callOnActivityResult(1, result, null); // not its request: ignored
            // receiveResult matches the request code the page used for the chooser intent, so this
            // is the result that adds return to the log.
            shadowOf(page).receiveResult(chooser, result, null);
        }
        return log;
    }

    @Test
    public void grantedOnlyWhenOurWallpaperIsSet() throws Exception {
        // The drag-back option is on before any request, and ask expects its extra activity start
        // on every chooser run.
        app.getSharedPreferences(ConfigManager.PREFS_NAME, 0).edit()
                .putBoolean(ConfigManager.KEY_DRAG_BACK_AD_ENABLED, true).commit();
        Thread.UncaughtExceptionHandler sdk = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        assertEquals("before resume return denied ", ask(true, Activity.RESULT_CANCELED).calls);
        // Waits at most 300 × 10 ms = 3 s for the worker thread's exception and stops as soon as
        // one is recorded.
        for (int i = 0; i < 300 && crash[0] == null; i++) Thread.sleep(10);
        Thread.setDefaultUncaughtExceptionHandler(sdk);
        // the storage request: Android refuses its hidden (empty) permission list, on the worker thread
        assertEquals("permission cannot be null or empty", crash[0].getMessage());

        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // setWallpaperComponent is not in the public SDK, so it is reached by reflection after its
        // permission is granted.
        ReflectionHelpers.callInstanceMethod(WallpaperManager.getInstance(app), "setWallpaperComponent",
                ReflectionHelpers.ClassParameter.from(ComponentName.class, ours));
        assertEquals("before resume return granted ", ask(false, Activity.RESULT_OK).calls);
        shadowOf(app).checkActivities(true); // no system chooser here: it cannot start
        // failed falls between before and resume, and no return follows because no chooser intent
        // reaches the branch in ask.
        assertEquals("before failed resume ", ask(false, 0).calls);
    }
}
