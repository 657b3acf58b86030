package com.syvetor.step.location.dialog;

import android.app.Activity;

import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.syvetor.step.R;

/**
 * Explains the location permission before it is asked for again.
 */
public class WeatherRequestPermissionDialog extends AnimationDialog2 {

    private final WeatherRequestDialogListener listener;

    public interface WeatherRequestDialogListener {
        void onConfirm();

        void onCancel();
    }

    public WeatherRequestPermissionDialog(Activity activity, WeatherRequestDialogListener listener) {
        super(activity);
        this.listener = listener;
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.step_dialog_weather_request_permission;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
    }
}
