/*
 * Tests the permission tip page opened by PermissionTipScheduler. showTip must start
 * GZPermissionTipActivity showing the given text, and cancelTip must finish it. With empty text
 * the layout's default string stays. The window must sit at the top, wrap its content and close on
 * an outside touch. The showTip helper turns the scheduler's start request into a built activity.
 */
package com.syvetor.basis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvetor.basis.permission.standard.GZPermissionTipActivity;
import com.syvetor.basis.permission.standard.PermissionTipScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionTipTest {

    private GZPermissionTipActivity showTip(PermissionTipScheduler scheduler, String text) {
        scheduler.showTip(text);
        // Runs posted main-looper work first, so a start that showTip posts rather than makes at
        // once is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GZPermissionTipActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the activity is built here from that
        // intent with its extras.
        return Robolectric.buildActivity(GZPermissionTipActivity.class, started).setup().get();
    }

    private static String shownText(GZPermissionTipActivity activity) {
        return ((TextView) activity.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void showTipOpensThePageWithTheTextAndCancelTipClosesIt() {
        PermissionTipScheduler scheduler = new PermissionTipScheduler();
        GZPermissionTipActivity activity = showTip(scheduler, "Allow storage so steps are saved");
        assertEquals("Allow storage so steps are saved", shownText(activity));

        scheduler.cancelTip();
        // cancelTip must reach the activity this scheduler opened; isFinishing shows that finish
        // was called.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchOutsideClosesAndEmptyTextKeepsTheLayoutText() {
        GZPermissionTipActivity activity = showTip(new PermissionTipScheduler(), "");
        assertEquals(activity.getString(R.string.gz_common_permission_tip), shownText(activity));

        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, window.height);
        assertEquals(Gravity.TOP, window.gravity);
        // The masked compare ignores other window flags but needs both of these, which let outside
        // touches pass on and still be reported.
        int watchOutside = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        assertEquals(watchOutside, window.flags & watchOutside);

        long now = SystemClock.uptimeMillis();
        // A down at (10,10) is inside the window, so the page stays open.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        assertFalse(activity.isFinishing());
        // ACTION_OUTSIDE is the event FLAG_WATCH_OUTSIDE_TOUCH delivers for a touch beyond the
        // window, and it must finish the page.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0));
        assertTrue(activity.isFinishing());
    }
}
