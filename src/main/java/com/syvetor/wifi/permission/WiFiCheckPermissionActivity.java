/*
 * Asks for location permission and reports the answer through the static callback held in the base
 * class. requestLocationPermission answers at once when permission is granted or was denied within
 * the last day. Otherwise it stores the callback and starts this activity with the location
 * request type. onCreate repeats those checks, then shows the statement layout and requests the
 * permission; the grant or denial handler records any denial, calls the callback, clears it and
 * finishes. Clearing the static field in finish marks that no request is pending.
 */
package com.syvetor.wifi.permission;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.thread.BackgroundTaskRunner;
import com.syvetor.step.R;
import com.syvetor.vipgift.StringDecoder;

import java.util.List;

public class WiFiCheckPermissionActivity extends CheckPermissionBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permission or a fresh denial may have changed between launch and creation, so the checks
        // run again before anything is shown.
        if (mRequestPermissionType == RequestType.LOCATION) {
            if (PermissionUtils.isGranted(LOCATION_PERMISSION)) {
                sPermissionCallback.onAllowed();
                sPermissionCallback = null;
                finish();
            } else if (locationHasDenied()) {
                sPermissionCallback.onRejected();
                sPermissionCallback = null;
                finish();
            } else {
                handleLocation();
            }
        } else {
            // Any other type, including the 0 read when the extra is missing, is reported as
            // rejected.
            sPermissionCallback.onRejected();
            sPermissionCallback = null;
            return;
        }
    }

    private void handleLocation() {
        setContentView(R.layout.hh_step_wifi_location_permission_statement);
        TextView bulletTipTextView =  this.findViewById(R.id.permission_location);
        SpannableString spannableString = new SpannableString( StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Bolds the first five characters of the statement, indices 0 to 4, since the end index 5
        // is exclusive; INCLUSIVE_INCLUSIVE extends the bold to text inserted at either edge.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        bulletTipTextView.setText(spannableString);
        BackgroundTaskRunner.execute(() -> {
            PermissionUtils.permission(LOCATION_PERMISSION).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissionsGranted) {
                    if (sPermissionCallback != null) sPermissionCallback.onAllowed(); // null once the user left this page
                    sPermissionCallback = null;
                    finish();
                }

                @Override
                public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                    // Both branches save a timestamp, so either kind of denial blocks new prompts
                    // for a day; the boolean only records whether some permission was denied
                    // forever.
                    if (permissionsDeniedForever.isEmpty()) {
                        saveLocationDenied(false);
                        if (sPermissionCallback != null) sPermissionCallback.onRejected();
                        sPermissionCallback = null;
                        finish();
                    } else {
                        saveLocationDenied(true);
                        if (sPermissionCallback != null) sPermissionCallback.onRejected();
                        sPermissionCallback = null;
                        finish();
                    }
                }
            }).request();
        });
    }

    public static void requestLocationPermission(PermissionCallback permissionCallback) {
        // A pending callback means the screen is already open. The new caller replaces the old
        // one, so only the latest caller hears the result, and no second screen is started.
        if (sPermissionCallback != null) {
            sPermissionCallback = permissionCallback;
        } else if (PermissionUtils.isGranted(LOCATION_PERMISSION)) {
            permissionCallback.onAllowed();
        } else if (locationHasDenied()) {
            permissionCallback.onRejected();
        } else {
            sPermissionCallback = permissionCallback;
            Intent i = new Intent(AppContext.getContext(), WiFiCheckPermissionActivity.class);
            i.putExtra( StringDecoder.decode(new byte[]{}, new byte[]{}), RequestType.LOCATION);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(i);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so every path that closes this screen leaves no pending
        // callback, and the next requestLocationPermission goes through the granted and denied
        // checks again.
        sPermissionCallback = null;
    }
}
