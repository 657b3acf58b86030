// Stand-in for the Tencent location SDK's manager (com.tencent.map.geolocation), which is not served on Maven
// Central. It reads Android's LocationManager: the last known fix of the preferred enabled provider (GPS first
// for high accuracy, else network first), or else one fresh update from it.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class TencentLocationManager {
    public static final int ERROR_NO_PROVIDER = 1;
    public static final int ERROR_DENIED = 2;

    private static TencentLocationManager instance;
    private final Context appContext;
    private final LocationManager locationManager;

    private TencentLocationManager(Context appContext) {
        this.appContext = appContext;
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    public void requestSingleFreshLocation(boolean highAccuracy, TencentLocationListener listener) {
        String[] order = highAccuracy
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        String provider = null;
        try {
            for (String p : order) {
                if (!locationManager.isProviderEnabled(p)) {
                    continue;
                }
                Location last = locationManager.getLastKnownLocation(p);
                if (last != null) {
                    listener.onLocationChanged(new TencentLocation(last), TencentLocation.ERROR_OK, "");
                    return;
                }
                if (provider == null) {
                    provider = p;
                }
            }
            if (provider == null) {
                listener.onLocationChanged(null, ERROR_NO_PROVIDER, "no location provider enabled");
                return;
            }
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(new TencentLocation(location), TencentLocation.ERROR_OK, "");
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationChanged(null, ERROR_DENIED, String.valueOf(e.getMessage()));
        }
    }
}
