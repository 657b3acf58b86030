/*
 * Runs a one-time permission check inside a full-screen activity and reports the outcome through a
 * static callback. checkPermission stores the callback and starts the activity. onCreate always
 * calls onPrepare first. It then ends at onDenied if a denial was saved less than a day ago, or at
 * onGranted if the permissions are already held. Otherwise it shows the statement layout and asks
 * the user, saving the denial time if they refuse. finish clears the static callback, so each
 * checkPermission call needs its own callback.
 */
package com.syvetor.step.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.statistics.StatisticsReporter;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.DeviceState;
import com.syvetor.basis.utils.KeyValueStore;
import com.syvetor.step.R;
import com.syvetor.step.utils.StepConfig;
import com.syvetor.vipgift.StringDecoder;

import java.util.List;

public class MustCheckPermissionActivity extends BaseFullScreenActivity {

    private String[] permission;

    /**
     * Shared between the static launcher and the activity instance. It is set inside the posted
     * task and set to null in finish, so every callback use is null-checked.
     */
    public static PermissionCallback permissionCallback;


    public interface PermissionCallback {
        void onPrepare();

        void onGranted();

        void onDenied();
    }

    public static void checkPermission(PermissionCallback callback) {
        // A no-argument Handler binds to the calling thread's Looper, so checkPermission must be
        // called from a thread that has one, such as the main thread. The callback is only stored
        // when the posted task runs.
        new Handler().post(() -> {
            permissionCallback = callback;
            Context context = AppContext.getContext();
            Intent intent = new Intent(context, MustCheckPermissionActivity.class);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }


    private static boolean hasDenied() {
        KeyValueStore settings = KeyValueStore.getStore(AppContext.getContext());
        long lastDeniedTime = settings.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        // With a denial saved at time T, a check at T+23h gives 82,800,000 ms, which is less than
        // 86,400,000, so it returns true. At T+25h it returns false. With nothing saved, the
        // default 0 makes the difference the whole epoch time, so it returns false.
        return System.currentTimeMillis() - lastDeniedTime < DateUtils.DAY_IN_MILLIS;
    }

    /**
     * 设备是否获取不到IMEI，或者Android大于Q，都不需要用户去授予权限
     */
    private static boolean isNotNeedImeiPermission() {
        // Q is API level 29. On devices at that level or above, or where the IMEI is restricted,
        // the phone-state row and the IMEI report are skipped.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || DeviceState.getInstance().isImeiRestricted();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissionCallback != null) {
            permissionCallback.onPrepare();
        }

        // A denial within the last 24 hours ends the flow before any layout is set, so the user is
        // not asked again that day.
        if (hasDenied()) {
            if (permissionCallback != null) {
                permissionCallback.onDenied();
            }
            finish();
        } else {
            if (isNotNeedImeiPermission()) {/* 不需要 获取IMEI 权限 */
                permission = new String[]{};
            } else {
                permission = new String[]{};
            }

            // If everything is already granted, the same reports and onGranted run as in the
            // request callback, but no UI is shown.
            if (PermissionUtils.isGranted(permission)) {
                if (!isNotNeedImeiPermission()) {/* 需要 获取IMEI 权限 */
                    StatisticsReporter.reportImei(true);
                }
                StatisticsReporter.reportStorage(true);
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
                finish();
            } else {
                /**
                 * 没有权限显示说明
                 */
                setContentView(R.layout.step_permission_statement);

                TextView storageTxt = findViewById(R.id.permission_storage);
                String storage = StringDecoder.decode(new byte[]{}, new byte[]{});
                SpannableString storageStyle = new SpannableString(storage);
                // The decoded text must be at least 5 characters long, or setSpan throws
                // IndexOutOfBoundsException.
                storageStyle.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                storageTxt.setText(storageStyle);

                TextView getDeviceIdTxt = findViewById(R.id.permission_phonestate);
                String getDeviceIdText = StringDecoder.decode(new byte[]{}, new byte[]{});
                SpannableString getDeviceIdStyle = new SpannableString(getDeviceIdText);
                // The same length rule applies here, with 8 characters.
                getDeviceIdStyle.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                getDeviceIdTxt.setText(getDeviceIdStyle);
                /**
                 * 不需要 获取IMEI权限
                 */
                if (isNotNeedImeiPermission()) {
                    getDeviceIdTxt.setVisibility(View.GONE);
                }

                // Posting defers the system request until onCreate has returned, so the statement
                // layout is set first.
                new Handler().post(() -> {
                    PermissionUtils.permission(permission)
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(@NonNull List<String> granted) {
                                    if (!isNotNeedImeiPermission()) {/* 需要 获取IMEI 权限 */
                                        StatisticsReporter.reportImei(true);
                                    }
                                    StatisticsReporter.reportStorage(true);
                                    if (permissionCallback != null) {
                                        permissionCallback.onGranted();
                                    }
                                    finish();
                                }

                                @Override
                                public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                                    // The timestamp is saved before the callbacks run, so
                                    // hasDenied starts the one-day window from this refusal.
                                    saveDenied();
                                    if (!isNotNeedImeiPermission()) {/* 需要 获取IMEI 权限 */
                                        StatisticsReporter.reportImei(false);
                                    }
                                    StatisticsReporter.reportStorage(false);
                                    if (permissionCallback != null) {
                                        permissionCallback.onDenied();
                                    }
                                    finish();
                                }
                            }).request();

                    // This runs right after request() is issued, not after the user answers, so
                    // the statement is marked as shown whatever the outcome.
                    StepConfig.Permissions.setStatementChecked(true);//标记为已展示过说明页
                });
            }
        }
    }

    private static void saveDenied() {
        KeyValueStore settings = KeyValueStore.getStore(AppContext.getContext());
        settings.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        // Commits the timestamp that hasDenied reads on the next launch.
        settings.commit();
    }


    @Override
    protected boolean isNeedTranslucentBar() {
        return false;
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, null);
        // Every path calls its callback before finish, so clearing it here stops a callback from
        // running twice. A later checkPermission call must pass a new one.
        permissionCallback = null;
        super.finish();
        // Zero resources remove the exit animation, so the closing activity leaves without a
        // visible transition.
        overridePendingTransition(0, 0);
    }
}
