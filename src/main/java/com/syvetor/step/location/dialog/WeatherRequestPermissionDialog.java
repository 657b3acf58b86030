package com.syvetor.step.location.dialog;

import android.app.Activity;

/**
 * Explains the location permission before it is asked for again; not cancelable.
 */
public class WeatherRequestPermissionDialog extends WeatherAgainPermissionDialog {

    public interface WeatherRequestDialogListener extends WeatherAgainDialogListener {
    }

    public WeatherRequestPermissionDialog(Activity activity, WeatherRequestDialogListener listener) {
        super(activity, false, listener);
    }
}
