/*
 * Gates a step feature on the body sensors permission and remembers a denial for one day. Callers
 * use requestBodySensorsPermission, which answers at once when the permission is already granted
 * or was denied within the last day. Otherwise it stores the callback statically and starts this
 * activity, which shows a statement screen and runs the system request. The result records a
 * denial in an MMKV store, reports to the stored callback, clears it and finishes.
 */
package com.syvetor.step.permission;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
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
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.thread.BackgroundTaskRunner;
import com.syvetor.step.R;
import com.syvetor.vipgift.StringDecoder;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * 有效期：24小时
 */
public class BodySensorsCheckPermissionActivity extends BaseFullScreenActivity {

    private static final String MMKV_ID = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String PERMISSION_DENIED_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String PERMISSION_DENIED_FOREVER = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 身体传感器权限
     */
    private static String[] permission;
    /**
     * Chosen once by requestBodySensorsPermission: this array is used below API level 29 (Q), and
     * the next one from 29 up.
     */
    private static final String[] BODY_SENSORS_PERMISSION = new String[]{};

    private static final String[] BODY_SENSORS_PERMISSION_29 = new String[]{};

    public interface BodySensorsPermissionCallback {

        void onGranted();

        void onDenied();
    }

    /**
     * This field is non-null only while a request screen is pending, so it also serves as the
     * in-flight marker that requestBodySensorsPermission checks. It is cleared on every result and
     * in finish.
     */
    protected static BodySensorsPermissionCallback sPermissionCallback;


    private void handleBodySensors() {
        setContentView(R.layout.step_body_sensors_permission_location_permission_statement);
        TextView tvPermissionLocation = findViewById(R.id.permission_location);
        String textToSpan = StringDecoder.decode(new byte[]{}, new byte[]{});
        SpannableString spannableString = new SpannableString(textToSpan);
        // Bolds the first five characters. The text must be at least five characters long, or
        // setSpan throws.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvPermissionLocation.setText(spannableString);

        BackgroundTaskRunner.execute(() -> {
            PermissionUtils permissionUtils = PermissionUtils
                    .permission(permission)
                    .callback(new PermissionUtils.FullCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> granted) {
                            sPermissionCallback.onGranted();
                            sPermissionCallback = null;
                            finish();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                            // Both branches record the denial time, so either kind of refusal
                            // suppresses new prompts for a day. Only the stored denied-forever
                            // flag differs between them.
                            if (deniedForever.isEmpty()) {
                                saveBodySensorsDenied(false);
                                sPermissionCallback.onDenied();
                                sPermissionCallback = null;
                                finish();
                            } else {
                                //永久拒绝也同时存储
                                saveBodySensorsDenied(true);
                                sPermissionCallback.onDenied();
                                sPermissionCallback = null;
                                finish();
                            }

                        }
                    });
            permissionUtils.request();
        });
    }

    protected static boolean bodySensorsHasDenied() {
        // A missing key reads as 0, so a user who never refused gives a huge difference and the
        // method returns false. Example: a refusal 3 hours ago gives 3 h < 24 h, so true. A
        // refusal 25 hours ago gives false, and the user may be asked again.
        long deniedTime = MmkvProvider.getInstance().getMMKV(MMKV_ID).decodeLong(PERMISSION_DENIED_TIME, 0L);
        return System.currentTimeMillis() - deniedTime < DateUtils.DAY_IN_MILLIS;
    }


    public static void requestBodySensorsPermission(BodySensorsPermissionCallback permissionCallback) {
        // A request is already pending. The new callback replaces the old one, so only the latest
        // caller hears the result, and no second activity is started.
        if (sPermissionCallback != null) {
            sPermissionCallback = permissionCallback;
            return;
        }
        // The array is picked lazily and cached in the static field, so onCreate depends on this
        // method having run first.
        if (permission == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permission = BODY_SENSORS_PERMISSION_29;
            } else {
                permission = BODY_SENSORS_PERMISSION;
            }
        }
        if (PermissionUtils.isGranted(permission)) {
            permissionCallback.onGranted();
            return;
        }
        if (bodySensorsHasDenied()) {
            permissionCallback.onDenied();
            return;
        }

        sPermissionCallback = permissionCallback;
        Intent intent = new Intent(AppContext.getApplication(), BodySensorsCheckPermissionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext
                .getApplication()
                .startActivity(intent);
    }

    /**
     * 存储定位的动态权限结果
     */
    protected static void saveBodySensorsDenied(boolean isDeniedForever) {
        MMKV mmkv = MmkvProvider.getInstance().getMMKV(MMKV_ID);
        mmkv.encode(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        mmkv.encode(PERMISSION_DENIED_FOREVER, isDeniedForever);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the callback here too lets a later requestBodySensorsPermission call launch a
        // new screen after any exit path.
        sPermissionCallback = null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //有权限直接返回权限
        if (PermissionUtils.isGranted(permission)) {
            sPermissionCallback.onGranted();
            sPermissionCallback = null;
            finish();
            return;
        }
        // 已经拒绝过，直接返回拒绝态
        if (bodySensorsHasDenied()) {
            sPermissionCallback.onDenied();
            sPermissionCallback = null;
            finish();
            return;
        }

        handleBodySensors();
    }
}
