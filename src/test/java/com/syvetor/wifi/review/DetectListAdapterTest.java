/*
 * Tests DetectListAdapter's step-by-step detection over five items. show() builds items whose
 * setStatus logs each title and status, pauses the Choreographer, and binds the adapter to a
 * RecyclerView on a resumed activity. frames() then advances the main looper in 16 ms steps, so
 * the test decides exactly how far the animated chain runs. The shared log shows each item moving
 * through status 1 and then 2, in order, and whether the finish callback ran.
 */
package com.syvetor.wifi.review;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvetor.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetectListAdapterTest {

    /**
     * Written both by every item's setStatus and by the adapter's finish callback, so a single
     * string shows their relative order.
     */
    private final StringBuilder log = new StringBuilder();
    private final List<DetectItem> items = new ArrayList<>();
    private RecyclerView rv;

    private DetectListAdapter show(boolean advance) {
        for (String t : new String[]{"dns", "gateway", "speed", "signal", "boost"}) {
            // The anonymous subclass keeps the normal status change and appends the title and new
            // status, for example "dns1".
            items.add(new DetectItem(t, 0) {
                @Override
                public void setStatus(int status) {
                    super.setStatus(status);
                    log.append(getTitle()).append(status).append(' ');
                }
            });
        }
        // With the Choreographer paused, frames run only when looper time is advanced, so nothing
        // moves between calls to frames().
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        // The finish callback appends "finished" after the last item's status.
        DetectListAdapter adapter = new DetectListAdapter(activity, advance, () -> log.append("finished"));
        rv.setAdapter(adapter);
        adapter.setData(items);
        // One frame lays out the rows and starts the first item, which logs "dns1".
        frames(1);
        return adapter;
    }

    private void frames(int n) {
        // 16 ms per step is close to one 60 Hz frame.
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private ImageView status(int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_detect_status);
    }

    @Test
    public void itemsAreDetectedOneAfterAnotherThenFinished() {
        show(true);
        assertEquals("dns1 ", log.toString());
        assertEquals(R.drawable.hh_step_wifi_icon_detect_item_processing,
                shadowOf(status(1).getDrawable()).getCreatedFromResId());
        // 600 frames are about 9.6 s of looper time, enough for every item to reach status 2.
        frames(600);
        assertEquals("dns1 dns2 gateway1 gateway2 speed1 speed2 signal1 signal2 boost1 boost2 finished", log.toString());
        assertEquals(R.drawable.hh_step_wifi_icon_detect_item_done,
                shadowOf(status(1).getDrawable()).getCreatedFromResId());
        // With advance on, only the last row, "boost", has the title view; the row before it does
        // not.
        assertNull(rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_net_opt_title));
        assertNotNull(rv.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_net_opt_title));
    }

    @Test
    public void destroyStopsTheChainAndEmptyDataIsIgnored() {
        DetectListAdapter adapter = show(false);
        // An empty list leaves the adapter's data unchanged, so getDetectList still returns the
        // very same list.
        adapter.setData(Collections.emptyList());
        assertSame(items, adapter.getDetectList());
        adapter.destroy();
        frames(600);
        // Only the first item completes; after destroy no later item starts and the finish
        // callback never runs.
        assertEquals("dns1 dns2 ", log.toString());
        // With advance off, even the last row has no title view.
        assertNull(rv.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_net_opt_title));
    }
}
