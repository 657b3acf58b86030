/*
 * Tests the keep-alive service and its notification, the notification click page, the overlay
 * permission page, the splash page and the transparent page. events() registers an analytics
 * listener, and await() polls its record for a named event; both are static so
 * DeskComponentJobsTest reuses them. Tests reset LaunchState's static fields before each path,
 * because the pages read and change them.
 */
package com.syvetor.yyw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;
import com.syvetor.yyw.activity.ShowSplashScreenActivity;
import com.syvetor.yyw.activity.YYWTransparentActivity;
import com.syvetor.yyw.notification.NotificationHelper;
import com.syvetor.yyw.notification.YYWNotificationPolytechnicActivity;
import com.syvetor.yyw.notification.YYWNotificationRemoteViews1;
import com.syvetor.yyw.permission.CanDrawOverlaysPermissionActivity;
import com.syvetor.yyw.report.LaunchState;
import com.syvetor.yyw.service.HBService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A StringBuffer's synchronized appends keep the record whole when events are delivered on
     * another thread.
     */
    static StringBuffer events() {
        StringBuffer events = new StringBuffer();
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            public void trackEvent(JSONObject e) { events.append(e.optString("event")).append(' '); }
            public void login() { }
            public void logout() { }
            public void identify() { }
            public void resetAnonymousId() { }
        });
        return events;
    }

    /**
     * Polls up to 300 × 10 ms and includes every recorded event in the failure message.
     */
    static void await(StringBuffer events, String event) throws InterruptedException {
        for (int i = 0; i < 300 && events.indexOf(event) < 0; i++) Thread.sleep(10);
        assertTrue(events.toString(), events.indexOf(event) >= 0);
    }

    /**
     * Builds an intent aimed at the notification click page with the given action, matching the
     * intents the notification's buttons carry.
     */
    private Intent click(String action) {
        return new Intent(action).setClass(app, YYWNotificationPolytechnicActivity.class);
    }

    @Test
    public void keepAliveServiceGoesForegroundOnceWithItsNotification() throws Exception {
        StringBuffer events = events();
        HBService.startKeepAliveService();
        Intent start = shadowOf(app).getNextStartedService();
        // Creating the service and delivering its start puts it in the foreground with the
        // notification checked below.
        HBService service = Robolectric.buildService(HBService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(NotificationHelper.getInstance().getNotificationId(), shadowOf(service).getLastForegroundNotificationId());
        assertTrue(notification.contentView instanceof YYWNotificationRemoteViews1);
        assertEquals(R.layout.hh_yyw_notification_view_1, notification.contentView.getLayoutId());
        // the buttons' intents: hidden action "" and request code "".hashCode()
        assertNotNull(PendingIntent.getActivity(app, 0, click(""), PendingIntent.FLAG_NO_CREATE));
        await(events, "yyw_service_start");
        await(events, "yyw_app_active");
        HBService.startKeepAliveService();
        // A second request while the service is running records no new service start.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void notificationClickOnColdStartOpensLauncherAndFinishes() {
        // A marker value that shows whether the page changes the route.
        LaunchState.lastRoute = "before";
        Activity page = Robolectric.buildActivity(YYWNotificationPolytechnicActivity.class, click("")).create().get();
        assertTrue(page.isFinishing());
        // A handled click clears the route and opens the launcher screen.
        assertEquals("", LaunchState.lastRoute);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.syvetor.step.main.StepMainActivity", launched.getComponent().getClassName());
        // an action the page does not know only finishes it
        LaunchState.lastRoute = "before";
        page = Robolectric.buildActivity(YYWNotificationPolytechnicActivity.class, click("other")).create().get();
        assertTrue(page.isFinishing());
        assertEquals("before", LaunchState.lastRoute);
        assertNull(shadowOf(app).getNextStartedActivity());
        // warm start: the default permission manager answers true, so nothing is opened
        Robolectric.buildActivity(Activity.class).setup();
        page = Robolectric.buildActivity(YYWNotificationPolytechnicActivity.class, click("")).create().get();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A one-element array lets the lambda store the value it receives.
        String[] padding = {null};
        new YYWNotificationRemoteViews1(app).updatePadding(value -> padding[0] = value);
        assertEquals("", padding[0]);
    }

    @Test
    public void overlayPermissionOpensSettingsAndAnswersByCanDrawOverlays() throws Exception {
        StringBuilder answers = new StringBuilder();
        CanDrawOverlaysPermissionActivity.PermissionCallback callback = new CanDrawOverlaysPermissionActivity.PermissionCallback() {
            public void onGranted() { answers.append("granted "); }
            public void onDenied() { answers.append("denied "); }
        };
        // Reflection reads the private static flag that the page sets while it is asking.
        Field requesting = LaunchState.class.getDeclaredField("permissionRequesting");
        requesting.setAccessible(true);
        for (boolean allowed : new boolean[]{true, false}) {
            // Reset before each round so the flag seen below comes from this round's page.
            LaunchState.setPermissionRequesting(false);
            CanDrawOverlaysPermissionActivity.checkPermission(callback);
            Intent start = shadowOf(app).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(CanDrawOverlaysPermissionActivity.class, start).create().get();
            assertTrue(requesting.getBoolean(null));
            ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
            // The settings request carries the app's package name as its data.
            assertEquals(app.getPackageName(), settings.intent.getDataString());
            ShadowSettings.setCanDrawOverlays(allowed);
            // The result code is OK in both rounds, so the answer depends only on the
            // canDrawOverlays value set just before.
            shadowOf(page).receiveResult(settings.intent, Activity.RESULT_OK, null);
            assertTrue(page.isFinishing());
        }
        // The allowed round reports granted and the refused round reports denied, in that order.
        assertEquals("granted denied ", answers.toString());
    }

    @Test
    public void splashPageRunsPendingCallbackFirstThenItsOwn() {
        StringBuilder runs = new StringBuilder();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShowSplashScreenActivity.start(host, () -> runs.append("a"));
        ShowSplashScreenActivity.start(host, () -> runs.append("b"));
        // The first start's pending callback has already run when the second start is made, before
        // any page exists.
        assertEquals("a", runs.toString());
        shadowOf(host).getNextStartedActivity();
        Intent second = shadowOf(host).getNextStartedActivity();
        // Creating the page runs the callback it holds, "b", and the page finishes.
        Activity page = Robolectric.buildActivity(ShowSplashScreenActivity.class, second).setup().get();
        assertTrue(page.isFinishing());
        assertEquals("ab", runs.toString());
        host.finish();
        // With no activity given, the start goes through the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        ShowSplashScreenActivity.start(null, () -> runs.append("c"));
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowSplashScreenActivity.class.getName(), fromApp.getComponent().getClassName());
        assertNotEquals(0, fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void transparentPageInjectsThroughArouterAndFinishes() {
        // the generated injector reads the hidden (empty) key, not "type"
        Intent intent = new Intent(app, YYWTransparentActivity.class).putExtra("type", "wallpaper").putExtra("", "injected");
        YYWTransparentActivity page = Robolectric.buildActivity(YYWTransparentActivity.class, intent).create().get();
        // The injected field holds the value from the injector's key, not the "type" extra.
        assertEquals("injected", page.pageType);
        assertTrue(page.isFinishing());
    }
}
