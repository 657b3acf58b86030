/*
 * Keeps the shared state for permission screens: a static callback that receives the result, the
 * request type read from the launching intent, and a denial record in an MMKV store. Subclasses
 * read mRequestPermissionType after onCreate and report through allowAndFinish or rejectAndFinish,
 * which close the screen before calling the callback. locationHasDenied and saveLocationDenied
 * share the stored timestamp, so a saved denial holds back new prompts for one day.
 */
package com.syvetor.wifi.permission;

import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.vipgift.StringDecoder;
import com.tencent.mmkv.MMKV;

/**
 * 检查权限基类
 */
public abstract class CheckPermissionBaseActivity extends BaseActivity {

    public interface RequestType {
        int LOCATION = 1;
    }

    // 请求类型
    protected static final String REQUEST_PERMISSION_TYPE =  StringDecoder.decode(new byte[]{}, new byte[]{});
    protected static PermissionCallback sPermissionCallback;
    private static final String PERMISSION_DENIED_TIME =  StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_FOREVER =  StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String[] LOCATION_PERMISSION = new String[]{};

    private static final String MMKV_ID =  StringDecoder.decode(new byte[]{}, new byte[]{});

    protected int mRequestPermissionType;

    public interface PermissionCallback {
        void onAllowed();

        void onRejected();
    }

    /**
     * True only within one day of the last saved denial. With nothing saved, the default 0 makes
     * the difference huge, so it returns false. Example: denied at T, asked at T plus 3 hours
     * gives true, and at T plus 25 hours gives false.
     */
    protected static boolean locationHasDenied() {
        long time = MmkvProvider.getInstance().getMMKV(MMKV_ID)
                .decodeLong(PERMISSION_DENIED_TIME, 0);
        return System.currentTimeMillis() - time < DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Both cases stamp the current time, so the one-day window starts whether or not the denial
     * was permanent; locationHasDenied reads only the timestamp, not the flag.
     */
    protected static void saveLocationDenied(boolean denied) {
        MMKV mmkv = MmkvProvider.getInstance().getMMKV(MMKV_ID);
        mmkv.encode(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        mmkv.encode(PERMISSION_DENIED_FOREVER, denied);
    }

    public void allowAndFinish() {
        finish();
        if (sPermissionCallback != null) {
            sPermissionCallback.onAllowed();
        }
    }

    public void rejectAndFinish() {
        finish();
        if (sPermissionCallback != null) {
            sPermissionCallback.onRejected();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which matches no RequestType.
        mRequestPermissionType = getIntent().getIntExtra(REQUEST_PERMISSION_TYPE, 0);
    }
}
