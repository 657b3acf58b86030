/*
 * Tests the desktop widget, its tap page and the shortcut page. The widget test creates two widget
 * instances in the shadow AppWidgetManager, refreshes their views, and taps each one, expecting
 * two activity starts per tap. The click test registers this class on EventBus to count
 * WidgetClickEvent posts, and polls the task executor's record of run task ids. The shortcut test
 * checks that ShortcutPolytechnicActivity replaces an open UninstallActivity and that an unknown
 * action only finishes it. Waits use await(), which polls for up to 3 s.
 */
package com.syvetor.yyw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.syvetor.yyw.activity.RedPocketReceivedActivity;
import com.syvetor.yyw.deskcomponent.BaseAppWidgetProvider;
import com.syvetor.yyw.deskcomponent.DeskComponentHelper;
import com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1;
import com.syvetor.yyw.deskcomponent.WidgetPolytechnicActivity;
import com.syvetor.yyw.event.WidgetClickEvent;
import com.syvetor.yyw.shortcut.ShortcutPolytechnicActivity;
import com.syvetor.yyw.shortcut.UninstallActivity;
import com.syvetor.yyw.tasks.TaskCenter;
import com.syvetor.yyw.utils.WithdrawHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DeskComponentJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Volatile so that a count written on whatever thread posts the event is seen by the test
     * thread.
     */
    private volatile int clicks;

    /**
     * Registered only while the click test runs; each posted WidgetClickEvent adds one.
     */
    @Subscribe
    public void onWidgetClick(WidgetClickEvent event) {
        clicks++;
    }

    /**
     * Polls up to 300 × 10 ms, then asserts once more, so a timeout fails instead of passing
     * silently.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void widgetShowsItsViewAndItsTapOpensTheAppWithTheWidgetPageOnTop() {
        // No widget instance exists yet, so the helper reports none added.
        assertFalse(DeskComponentHelper.INSTANCE.isComponentAdded(app));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates two instances of the recharge provider with its layout; the returned ids are
        // used to fetch each one's view.
        int[] ids = widgets.createWidgets(RechargeAppWidgetProvider4x1.class, R.layout.hh_yyw_widget_recharge_4x1, 2);
        assertTrue(DeskComponentHelper.INSTANCE.isComponentAdded(app));
        // Updating pushes the views with their click intents to every instance, so the tap below
        // has an action to run.
        RechargeAppWidgetProvider4x1.updateWidget(app);
        for (int id : ids) {
            widgets.getViewFor(id).findViewById(R.id.widget_root).performClick();
            Intent open = shadowOf(app).getNextStartedActivity(); // the last started, on top
            assertEquals(BaseAppWidgetProvider.ACTION_OPEN_APP, open.getAction());
            assertEquals(WidgetPolytechnicActivity.class.getName(), open.getComponent().getClassName());
            // The launcher start is read second, so it was started first, underneath the widget
            // page.
            Intent launcher = shadowOf(app).getNextStartedActivity();
            assertEquals("com.syvetor.step.main.StepMainActivity", launcher.getComponent().getClassName());
            assertTrue(launcher.hasCategory(Intent.CATEGORY_LAUNCHER));
        }
    }

    @Test
    public void widgetClickPostsEventRunsTaskAndColdStartOpensLauncher() throws Exception {
        StringBuffer events = NotificationJobsTest.events();
        // Cleared so the size checks below count only the tasks this test runs.
        List<Integer> tasks = TaskCenter.INSTANCE.getExecutor().getExecuted();
        tasks.clear();
        EventBus.getDefault().register(this);
        Intent intent = new Intent(BaseAppWidgetProvider.ACTION_OPEN_APP).setClass(app, WidgetPolytechnicActivity.class);
        ActivityController<WidgetPolytechnicActivity> tap = Robolectric.buildActivity(WidgetPolytechnicActivity.class, intent).create();
        // The tap page does its work and finishes during create.
        assertTrue(tap.get().isFinishing());
        await(() -> tasks.size() == 1);
        // Unregistering before the assertions keeps the later start from changing the click count.
        EventBus.getDefault().unregister(this);
        assertEquals(1, clicks);
        // The widget tap runs task id 1.
        assertEquals(Integer.valueOf(1), tasks.get(0));
        // The first page is destroyed before the second one is built.
        tap.destroy();
        // the (hidden, empty) launch action
        Robolectric.buildActivity(WidgetPolytechnicActivity.class, intent.setAction("")).create();
        // The second start runs a second task and opens the launcher screen.
        await(() -> tasks.size() == 2);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.syvetor.step.main.StepMainActivity", launched.getComponent().getClassName());
        // The analytics listener was registered at the top of the test, so it also catches this
        // launch event.
        NotificationJobsTest.await(events, "yyw_widget_launch");
    }

    @Test
    public void shortcutReplacesUninstallPageAndOtherActionsOnlyFinish() throws Exception {
        // A resumed uninstall page that the shortcut page is expected to finish.
        Activity uninstall = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        Intent intent = new Intent("").setClass(app, ShortcutPolytechnicActivity.class);
        Activity page = Robolectric.buildActivity(ShortcutPolytechnicActivity.class, intent).create().get();
        // The page finishes after create returns, so the test polls for it.
        await(page::isFinishing);
        assertTrue(uninstall.isFinishing());
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(UninstallActivity.class.getName(), started.getComponent().getClassName());
        // The new uninstall page is started with an entry-type extra.
        assertTrue(started.hasExtra(UninstallActivity.UNINSTALL_ENTER_TYPE));
        page = Robolectric.buildActivity(ShortcutPolytechnicActivity.class, intent.setAction("other")).create().get();
        await(page::isFinishing);
        // With an unknown action, the page finishes without starting anything.
        assertNull(shadowOf(page).getNextStartedActivity());
        // the red-pocket branch's call, which the hidden actions keep from being reached
        WithdrawHelper.INSTANCE.open(RedPocketReceivedActivity.Companion.getLaunchTarget());
        // The helper starts RedPocketReceivedActivity through the application, so the start is
        // recorded there.
        assertEquals(RedPocketReceivedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
