/*
 * Checks that showAdvance shows an AdvanceSuccessDialog on a resumed activity, that the dialog
 * holds the advance-count view, and that the confirm view dismisses it.
 */
package com.syvetor.wifi.review;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.syvetor.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdvanceSuccessDialogTest {

    @Test
    public void showAdvanceShowsTheBoostDialogAndConfirmDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvanceSuccessDialog.showAdvance(activity, 12);
        // ShadowDialog records the most recently shown dialog, which is how the test gets the one
        // showAdvance created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdvanceSuccessDialog);
        assertTrue(dialog.isShowing());
        // Only the presence of the count view is checked, not the number 12 written into it.
        assertNotNull(dialog.findViewById(R.id.tv_advance_num));
        ((TextView) dialog.findViewById(R.id.tv_confirm_btn)).performClick();
        assertFalse(dialog.isShowing());
    }
}
