/*
 * Robolectric tests of the step screen and its wallpaper preview. The first test runs
 * StepMainActivity with a shadow step-counter sensor and starts by hand the StepCounterService the
 * screen asked for. walk() then feeds it counter readings, and the test checks the totals across a
 * service restart, a counter reset and the screen's destruction. The other two tests give
 * ReviewSurfaceView and the live-wallpaper engine a surface holder, then poll the recorded canvas
 * until the background and the step text appear.
 */
package com.syvetor.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetor.step.main.StepMainActivity;
import com.syvetor.step.step.StepCounterService;
import com.syvetor.wallpager.ReviewLiveWallpaperService;
import com.syvetor.wallpager.ReviewSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Legacy graphics mode makes each Canvas record its draw calls in a ShadowLegacyCanvas, which the
 * preview tests read back as text events and a description.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class StepMainTest {

    /**
     * The test application's sensor manager. Its shadow keeps the registered listeners and lets
     * walk() deliver events straight to them.
     */
    private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.SENSOR_SERVICE);

    private ServiceController<StepCounterService> startService(Intent intent) {
        // Flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(StepCounterService.class, intent).create().startCommand(0, 1);
    }

    private void walk(float sinceBoot) {
        // Readings are the counter's running total, not per-step deltas. The first reading after a
        // start only sets a baseline: 1000 then 1030 shows 30.
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counter, new float[]{sinceBoot}).setTimestamp(1).build());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsStepsThatSurviveRestart() {
        // The counter sensor is added before setup so the screen and the service can find it when
        // they register.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        ActivityController<StepMainActivity> screen = Robolectric.buildActivity(StepMainActivity.class).setup();
        Activity activity = screen.get();
        // The screen only asks for the service; the test starts it from that same intent, so the
        // service and the screen share this run.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(StepCounterService.class.getName(), started.getComponent().getClassName());
        ServiceController<StepCounterService> service = startService(started);
        walk(1000);
        walk(1030);
        assertEquals("30", text(activity, R.id.tv_step));
        assertEquals("30", text(activity, R.id.total_step));
        assertEquals("0", text(activity, R.id.total_day));

        // Destroying the service must unregister its sensor listener; the next line checks that
        // the shadow holds none.
        service.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        startService(started);
        walk(1050);
        walk(20); // the device rebooted: its counter began again
        // 30 + (1050 − 1030) + 20 = 70: the restarted service continues from the last saved total,
        // and after the reboot the new count of 20 is added in full.
        assertEquals("70", text(activity, R.id.tv_step));
        assertEquals("70", text(activity, R.id.total_step));
        System.out.println("StepMainActivity shows: steps today " + text(activity, R.id.tv_step)
                + ", total " + text(activity, R.id.total_step) + ", days " + text(activity, R.id.total_day));

        // The views are kept before the screen is destroyed, so their last text can still be read
        // afterwards.
        TextView tvStep = activity.findViewById(R.id.tv_step);
        TextView totalStep = activity.findViewById(R.id.total_step);
        screen.pause().stop().destroy();
        // The reading of 40 follows the rebooted baseline of 20, adding 20 steps.
        walk(40);
        assertEquals("70", tvStep.getText().toString());
        assertEquals("70", totalStep.getText().toString());
        // The service, reached through the static manager, counts 70 + (40 − 20) = 90, while the
        // destroyed screen's labels stay at 70.
        assertEquals(90, StepCounterService.manager.getService().getTodayStep());
    }

    @Test
    public void previewDrawsBackgroundAndSteps() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(StepMainActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.fl_container);
        // The preview is the first child the screen placed in its container.
        ReviewSurfaceView preview = (ReviewSurfaceView) container.getChildAt(0);

        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        // Every lockCanvas returns the same 360 × 640 canvas, so all frames record into one
        // history that the test can inspect.
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return canvas;
            }
        };
        // The view gets the fake holder first, then is told its surface exists, which starts the
        // drawing.
        preview.attachHolder(holder);
        preview.surfaceCreated(holder);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // Poll up to 500 × 10 ms = 5 s for the first drawn text.
        for (int i = 0; i < 500 && drawn.getTextHistoryCount() == 0; i++) {
            Thread.sleep(10);
        }
        // Drawing is stopped before the assertions so it does not keep writing to the canvas while
        // it is read.
        preview.surfaceDestroyed(holder);
        // The description lists each recorded draw and is printed if the background resource is
        // missing.
        assertTrue(drawn.getDescription(), drawn.getDescription().contains("drawable/reveiew_bg"));
        // No steps were counted in this test, so the first drawn text is "0".
        assertEquals("0", drawn.getDrawnTextEvent(0).text);
    }

    @Test
    public void liveWallpaperEngineDrawsThroughPreview() throws InterruptedException {
        WallpaperService.Engine engine = Robolectric.buildService(ReviewLiveWallpaperService.class)
                .create().get().onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true); // as the system does once it has a surface
        engine.onVisibilityChanged(true);
        engine.onSurfaceCreated(holder);
        // Each pass locks and posts the holder's canvas, then checks whether the engine has drawn
        // text on it. There are up to 500 passes with 10 ms between them.
        for (int i = 0; i < 500; i++) {
            Canvas canvas = holder.lockCanvas();
            ShadowLegacyCanvas drawn = Shadow.extract(canvas);
            holder.unlockCanvasAndPost(canvas);
            if (drawn.getTextHistoryCount() > 0) {
                assertTrue(drawn.getDescription().contains("drawable/reveiew_bg"));
                assertEquals("0", drawn.getDrawnTextEvent(0).text);
                engine.onSurfaceDestroyed(holder);
                return;
            }
            Thread.sleep(10);
        }
        // Reached only when no pass saw any drawn text.
        throw new AssertionError("the engine drew nothing");
    }
}
