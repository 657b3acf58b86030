/*
 * Asks for a location permission through a full-screen activity and reports the result to one
 * static callback. checkPermission stores the callback and starts the activity. onCreate then
 * either reports a grant at once, reports or explains a recent denial through a dialog, or runs
 * the system request. A denial stores its time and a denied-forever flag in KeyValueStore, and a
 * denial within the last day blocks new prompts unless the caller asked for a check. When a dialog
 * sends the user to the app settings page, onResume reports the real grant state on return.
 */
package com.syvetor.step.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.KeyValueStore;
import com.syvetor.step.R;
import com.syvetor.step.location.dialog.WeatherAgainPermissionDialog;
import com.syvetor.step.location.dialog.WeatherRequestPermissionDialog;
import com.syvetor.vipgift.StringDecoder;

import java.util.List;

public class LocationPermissionActivity extends BaseFullScreenActivity {

    private static final String PERMISSION_DENIED_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_FOREVER = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String[] permission = new String[]{};

    /**
     * Set only when a dialog sends the user to the app settings page. onResume acts on it, so the
     * first onResume after onCreate does nothing.
     */
    private boolean isLaunchSettingPage;
    private WeatherAgainPermissionDialog weatherAgainPermissionDialog;
    private WeatherRequestPermissionDialog weatherRequestPermissionDialog;

    public interface LocationPermissionCallback {

        void onGranted();

        void onDenied();
    }


    /**
     * Written by checkPermission before the activity starts and read by every result path. Nothing
     * in this class clears it, so it stays set to the last caller.
     */
    public static LocationPermissionCallback permissionCallback;

    public static void checkPermission(boolean isCheckPermission, LocationPermissionCallback callback) {
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one. The activity start is deferred to a later message on that Looper.
        new Handler().post(() -> {
            permissionCallback = callback;
            Context context = AppContext.getApplication();
            Intent intent = new Intent(context, LocationPermissionActivity.class);
            // The flag travels as an intent extra and is read back in onCreate under the same key.
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), isCheckPermission);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    /**
     * A missing time reads as 0 and gives false. Example: a refusal 2 hours ago gives 2 h < 24 h,
     * so true.
     */
    private static boolean hasDenied() {
        long deniedTime = KeyValueStore.getStore(AppContext.getApplication()).getLong(PERMISSION_DENIED_TIME, 0L);
        return System.currentTimeMillis() - deniedTime < DateUtils.DAY_IN_MILLIS;
    }

    private static boolean isDeniedForever() {
        return KeyValueStore.getStore(AppContext.getApplication()).getBoolean(PERMISSION_DENIED_FOREVER, false);
    }

    private void requestPermission() {
        setContentView(R.layout.step_permission_statement_location);
        TextView tvPermissionLocation = findViewById(R.id.permission_location);
        String textToSpan = StringDecoder.decode(new byte[]{}, new byte[]{});
        SpannableString spannableString = new SpannableString(textToSpan);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvPermissionLocation.setText(spannableString);

        // Posting to the handler runs the request after the current message finishes, so
        // setContentView has already run by then.
        new Handler().post(() -> {
                    PermissionUtils.permission(permission).callback(new PermissionUtils.FullCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> granted) {
                            permissionCallback.onGranted();
                            finish();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                            // A plain refusal ends at once with onDenied. A permanent refusal
                            // cannot be asked again through the system dialog, so the user is
                            // offered the settings page instead.
                            if (deniedForever.isEmpty()) {
                                saveDenied(false);
                                permissionCallback.onDenied();
                                finish();
                            } else {
                                //永久拒绝也同时存储
                                saveDenied(true);
                                weatherAgainPermissionDialog = new WeatherAgainPermissionDialog(LocationPermissionActivity.this, false, new WeatherAgainPermissionDialog.WeatherAgainDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The callback is held back until onResume sees the user
                                        // return from settings.
                                        isLaunchSettingPage = true;
                                        PermissionUtils.launchAppDetailsSettings();
                                    }

                                    @Override
                                    public void onCancel() {
                                        permissionCallback.onDenied();
                                        finish();
                                    }
                                });
                                weatherAgainPermissionDialog.show();
                            }
                        }
                    }).request();
                }
        );
    }

    private static void saveDenied(boolean isDeniedForever) {
        KeyValueStore store = KeyValueStore.getStore(AppContext.getApplication());
        store.putLong(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        store.putBoolean(PERMISSION_DENIED_FOREVER, isDeniedForever);
        store.apply();
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return false;
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK with no data. The zero animation arguments close the screen
        // without a transition.
        setResult(Activity.RESULT_OK, null);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //有权限直接返回权限
        if (PermissionUtils.isGranted(permission)) {
            permissionCallback.onGranted();
            finish();
            return;
        }

        boolean isCheckPermission = getIntent().getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        // 已经拒绝过，直接返回拒绝态
        if (!isCheckPermission && hasDenied()) {
            permissionCallback.onDenied();
            finish();
        } else if (hasDenied()) {
            if (isDeniedForever()) {
                weatherAgainPermissionDialog = new WeatherAgainPermissionDialog(this, false, new WeatherAgainPermissionDialog.WeatherAgainDialogListener() {
                    @Override
                    public void onConfirm() {
                        isLaunchSettingPage = true;
                        PermissionUtils.launchAppDetailsSettings();
                    }

                    @Override
                    public void onCancel() {
                        permissionCallback.onDenied();
                        finish();
                    }
                });
                weatherAgainPermissionDialog.show();
            } else {
                weatherRequestPermissionDialog = new WeatherRequestPermissionDialog(this, new WeatherRequestPermissionDialog.WeatherRequestDialogListener() {
                    @Override
                    public void onConfirm() {
                        requestPermission();
                    }

                    @Override
                    public void onCancel() {
                        permissionCallback.onDenied();
                        finish();
                    }
                });
                weatherRequestPermissionDialog.show();
            }
        } else {
            requestPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从设置页返回后按实际授权结果回调
        if (isLaunchSettingPage) {
            if (PermissionUtils.isGranted(permission)) {
                permissionCallback.onGranted();
                finish();
            } else {
                permissionCallback.onDenied();
                finish();
            }
        }
    }
}
