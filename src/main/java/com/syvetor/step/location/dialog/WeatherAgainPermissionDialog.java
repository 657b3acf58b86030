/*
 * Dialog with a confirm and a cancel view; either click first closes the dialog and then calls the
 * matching listener method. The constructor flag decides whether back or an outside tap may also
 * close it.
 */
package com.syvetor.step.location.dialog;

import android.app.Activity;

import com.syvetor.basis.base.dialog.AnimationDialog;
import com.syvetor.step.R;

/**
 * Asks again after the location permission was denied for ever: confirm opens the settings.
 */
public class WeatherAgainPermissionDialog extends AnimationDialog {

    private final WeatherAgainDialogListener listener;

    public interface WeatherAgainDialogListener {
        void onConfirm();

        void onCancel();
    }

    public WeatherAgainPermissionDialog(Activity activity, boolean cancelable, WeatherAgainDialogListener listener) {
        super(activity);
        this.listener = listener;
        // With false, Dialog.setCancelable blocks back and outside taps, so only the two buttons
        // close the dialog.
        setCancelable(cancelable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.step_dialog_weather_permission;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Dismissing before the callback means the listener can open another screen or dialog
            // while this one is already gone.
            dismiss();
            listener.onConfirm();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
    }
}
