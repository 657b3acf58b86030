/*
 * Tests WiFiCheckPermissionActivity. The static location request answers onAllowed at once and
 * starts no page. A page built directly answers by its request type: LOCATION is allowed and any
 * other type is rejected, after which the static callback is cleared.
 */
package com.syvetor.wifi.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WiFiCheckPermissionActivityTest {

    static class Cb implements CheckPermissionBaseActivity.PermissionCallback {
        /**
         * Each answer appends one letter, so "A" or "R" shows both which callback fired and that
         * it fired exactly once.
         */
        String got = "";
        public void onAllowed() { got += "A"; }
        public void onRejected() { got += "R"; }
    }

    private Cb open(int type) {
        Cb cb = new Cb();
        // The callback is set on the static field directly, because this page is built without
        // going through the static request.
        WiFiCheckPermissionActivity.sPermissionCallback = cb;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WiFiCheckPermissionActivity.class)
                .putExtra(CheckPermissionBaseActivity.REQUEST_PERMISSION_TYPE, type);
        WiFiCheckPermissionActivity a = Robolectric.buildActivity(WiFiCheckPermissionActivity.class, i).create().get();
        // Only the location case is checked to finish during create.
        if (type == CheckPermissionBaseActivity.RequestType.LOCATION) assertTrue(a.isFinishing());
        return cb;
    }

    @Test
    public void locationRequestIsAllowedAtOnceAndThePageFollowsItsType() {
        Cb cb = new Cb();
        WiFiCheckPermissionActivity.requestLocationPermission(cb);
        assertEquals("A", cb.got);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertEquals("A", open(CheckPermissionBaseActivity.RequestType.LOCATION).got);
        // A type other than LOCATION leads to onRejected.
        assertEquals("R", open(7).got);
        // After answering, the page clears the static callback, so a later page cannot reach this
        // one.
        assertNull(WiFiCheckPermissionActivity.sPermissionCallback);
    }
}
