/*
 * Robolectric tests that drive the app's permission pages and two weather permission dialogs, and
 * check which callbacks fire and in what order. Each test passes a Log recorder to a static
 * request method. open() then runs the posted start, takes the recorded intent and creates the
 * page, so the test can feed it a result by hand. Because every callback appends to one shared
 * string, each assertion checks the whole sequence seen so far, not a single call.
 */
package com.syvetor.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;
import com.syvetor.basis.utils.KeyValueStore;
import com.syvetor.step.location.dialog.WeatherAgainPermissionDialog;
import com.syvetor.step.location.dialog.WeatherRequestPermissionDialog;
import com.syvetor.step.permission.BodySensorsCheckPermissionActivity;
import com.syvetor.step.permission.LocationPermissionActivity;
import com.syvetor.step.permission.MustCheckPermissionActivity;
import com.syvetor.step.permission.WallPagerCheckPermissionCancelActivity;
import com.syvetor.step.permission.WallPagerReviewCheckPermissionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionPagesTest {

    /** Writes down each callback it gets. */
    static class Log implements MustCheckPermissionActivity.PermissionCallback,
            BodySensorsCheckPermissionActivity.BodySensorsPermissionCallback,
            LocationPermissionActivity.LocationPermissionCallback,
            WallPagerReviewCheckPermissionActivity.WallPagerReviewCallback,
            WeatherAgainPermissionDialog.WeatherAgainDialogListener,
            WeatherRequestPermissionDialog.WeatherRequestDialogListener {
        /**
         * Each callback appends its name and a trailing space, so onPrepare followed by onGranted
         * reads "prepare granted ". Reusing one Log across requests makes the history grow, as in
         * "denied denied ".
         */
        final StringBuilder calls = new StringBuilder();
        public void onPrepare() { calls.append("prepare "); }
        public void onGranted() { calls.append("granted "); }
        public void onDenied() { calls.append("denied "); }
        public void onConfirm() { calls.append("confirm "); }
        public void onCancel() { calls.append("cancel "); }
    }

    /**
     * The Robolectric application; its shadow records every activity started through it, and
     * open() and the tests drain those records.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the posted start and creates the page it started. */
    private <T extends Activity> T open(Class<T> page) {
        // Without idling, no start would be recorded yet, getNextStartedActivity would return
        // null, and intent.getComponent() below would throw.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Checking the component before building makes a wrong page fail here with a clear
        // message, not later inside the page.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent gives the page the same extras the request put in.
        // Only create() runs, so the page is never resumed.
        return Robolectric.buildActivity(page, intent).create().get();
    }

    @Test
    public void reviewWallpaperRequestEndsDeniedWhenNotOurs() {
        Log log = new Log();
        WallPagerReviewCheckPermissionActivity.checkPermission(log);
        WallPagerReviewCheckPermissionActivity page = open(WallPagerReviewCheckPermissionActivity.class);
        // The page launches its request for a result during create, so the shadow already holds it
        // with no further lifecycle steps.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // the hidden action and extra key are empty: the request names no screen
        assertEquals("", request.intent.getAction());
        // The request carries the review live-wallpaper service as a ComponentName extra.
        assertEquals("com.syvetor.wallpager.ReviewLiveWallpaperService",
                request.intent.getParcelableExtra("", android.content.ComponentName.class).getClassName());
        // A cancelled result with no data is enough for the page to report a denial and finish.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("denied ", log.calls.toString());
        assertTrue(page.isFinishing());

        // a request that cannot start goes through the cancel page, which returns at once
        shadowOf(app).checkActivities(true);
        WallPagerReviewCheckPermissionActivity.checkPermission(log);
        page = open(WallPagerReviewCheckPermissionActivity.class);
        request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WallPagerCheckPermissionCancelActivity.class.getName(), request.intent.getComponent().getClassName());
        // The cancel page is built from the very intent the review page started, and it finishes
        // during create.
        Activity cancel = Robolectric.buildActivity(WallPagerCheckPermissionCancelActivity.class, request.intent).create().get();
        assertTrue(cancel.isFinishing());
        // The same Log was passed again, so a second denial is appended to the first.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("denied denied ", log.calls.toString());

        // recreated after the process died: no callback is set, and the result only closes the page
        page = Robolectric.buildActivity(WallPagerReviewCheckPermissionActivity.class).create().get();
        request = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
        // The history still holds two denials, so the result on the recreated page reached no
        // earlier callback.
        assertEquals("denied denied ", log.calls.toString());
    }

    @Test
    public void mustCheckPermissionGrantsOrKeepsRecentDenial() throws InterruptedException {
        StringBuilder events = new StringBuilder();
        // The listener collects tracked event names. The loop below polls for up to 300 × 10 ms =
        // 3 s, because the event is not yet recorded when checkPermission returns.
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            public void trackEvent(JSONObject event) { events.append(event.optString("event")).append(' '); }
            public void login() { }
            public void logout() { }
            public void identify() { }
            public void resetAnonymousId() { }
        });
        Log log = new Log();
        MustCheckPermissionActivity.checkPermission(log);
        // On a default run the page settles during create, reporting prepare then granted, and
        // finishes.
        assertTrue(open(MustCheckPermissionActivity.class).isFinishing());
        assertEquals("prepare granted ", log.calls.toString());
        for (int i = 0; i < 300 && events.indexOf("permission_storage") < 0; i++) {
            Thread.sleep(10);
        }
        assertEquals("permission_storage ", events.toString()); // SDK 35: no IMEI to ask for

        // a denial saved 23 hours ago in the page's store (its key is hidden: empty)
        KeyValueStore store = KeyValueStore.getStore(app);
        // 23 × 60 × 60 × 1000 = 82,800,000 ms before now. The later "prepare denied " shows that a
        // denial this recent is still honoured, with no new grant.
        store.putLong("", System.currentTimeMillis() - 23 * 60 * 60 * 1000L);
        // The value is committed before the request so the page reads it when it is created.
        store.commit();
        // A fresh Log keeps the first run's "prepare granted " out of this assertion.
        log = new Log();
        MustCheckPermissionActivity.checkPermission(log);
        assertTrue(open(MustCheckPermissionActivity.class).isFinishing());
        assertEquals("prepare denied ", log.calls.toString());
    }

    @Test
    public void bodySensorsGrantedAtOnce() {
        Log log = new Log();
        // The callback fires before the call returns, and no page is started; the next line
        // confirms there is no recorded start.
        BodySensorsCheckPermissionActivity.requestBodySensorsPermission(log);
        assertEquals("granted ", log.calls.toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void locationGrantedAndDialogsAnswer() {
        Log log = new Log();
        LocationPermissionActivity.checkPermission(true, log);
        // With the permission already available, the page reports granted during create and
        // finishes.
        Activity page = open(LocationPermissionActivity.class);
        assertEquals("granted ", log.calls.toString());
        assertTrue(page.isFinishing());

        // setup() takes the host through create, start and resume, so the dialogs have a window to
        // show on.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog again = new WeatherAgainPermissionDialog(host, false, log);
        again.show();
        // The confirm view calls onConfirm; the cancel view on the second dialog calls onCancel.
        again.findViewById(R.id.tv_confirm).performClick();
        Dialog request = new WeatherRequestPermissionDialog(host, log);
        request.show();
        request.findViewById(R.id.tv_cancel).performClick();
        assertEquals("granted confirm cancel ", log.calls.toString());
        // Both dialogs dismiss themselves after the click, so neither is still showing.
        assertFalse(again.isShowing() || request.isShowing());
    }
}
