/*
 * Shows a dialog announcing an advance measured in seconds. showAdvance formats the text and
 * stores it before calling show. initView binds the views and the confirm button, and onStart
 * copies the stored text into the number view, so the text must be set before show.
 */
package com.syvetor.wifi.review;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.AnimationDialog;
import com.syvetor.step.R;
import com.syvetor.vipgift.StringDecoder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

public class AdvanceSuccessDialog extends AnimationDialog {

    private TextView advanceNumView;
    private String advanceText;

    private AdvanceSuccessDialog(@NonNull Context context) {
        super(context);
    }


    public static void showAdvance(Context context, int advanceSecond) {
        AdvanceSuccessDialog dialog = new AdvanceSuccessDialog(context);
        // Locale.CHINA fixes number formatting regardless of the device locale; the pattern gets
        // advanceSecond as its only argument.
        dialog.advanceText = String.format(Locale.CHINA,  StringDecoder.decode(new byte[]{}, new byte[]{}), advanceSecond);
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hh_step_dialog_signal_plus_success;
    }

    @Override
    protected void initView() {
        advanceNumView = findViewById(R.id.tv_advance_num);
        TextView confirmTextView = findViewById(R.id.tv_confirm_btn);
        confirmTextView.setText( StringDecoder.decode(new byte[]{}, new byte[]{}));
        TextView textTitle = findViewById(R.id.tv_advance_title);
        textTitle.setText( StringDecoder.decode(new byte[]{}, new byte[]{}));
        confirmTextView.setOnClickListener(view -> onConfirmClick(view));
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        dismiss();
        // The click is reported to the analytics helper after the dialog is dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // advanceNumView is assigned in initView, so this relies on initView having run before
        // onStart.
        advanceNumView.setText(advanceText);
    }
}
