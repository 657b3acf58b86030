/*
 * Single enum instance that reports whether device location is switched on and opens the system
 * location settings screen.
 */
package com.syvetor.map.manager;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

import com.syvetor.basis.utils.AppContext;

/**
 * 系统定位服务开关
 */
public enum LocationSettingsManager {
    SharedInstance;

    public boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as switched off.
        return lm != null && LocationManagerCompat.isLocationEnabled(lm);
    }

    public void openLocationSettings(Context context) {
        // NEW_TASK lets this start from a context that is not an Activity.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
