package com.syvetor.basis.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Facts about this device and install.
 */
public final class DeviceState {

    /** Application meta-data that names the distribution channel. */
    public static final String CHANNEL_META_DATA = "CHANNEL";

    public static final String DEFAULT_CHANNEL = "default";

    private static final DeviceState INSTANCE = new DeviceState();

    private DeviceState() {
    }

    public static DeviceState getInstance() {
        return INSTANCE;
    }

    /**
     * True when the app cannot read the IMEI: Android 10 and later, or a device without telephony.
     */
    public boolean isImeiRestricted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        Context context = AppContext.getContext();
        return context == null
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * The channel named by the {@value #CHANNEL_META_DATA} meta-data of the application, else {@value #DEFAULT_CHANNEL}.
     */
    @SuppressWarnings("deprecation")
    public String getChannel() {
        Context context = AppContext.getContext();
        if (context == null) {
            return DEFAULT_CHANNEL;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object channel = metaData.get(CHANNEL_META_DATA);
                if (channel != null && channel.toString().length() > 0) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // own package: not expected
        }
        return DEFAULT_CHANNEL;
    }

    /**
     * Settings.Secure.ANDROID_ID; empty when it cannot be read.
     */
    public String getDeviceId() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
