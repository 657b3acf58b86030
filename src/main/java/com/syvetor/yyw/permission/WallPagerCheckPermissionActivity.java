package com.syvetor.yyw.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.config.ConfigManager;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.thread.BackgroundTaskRunner;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.manger.YYWStartFlowManager;
import com.syvetor.yyw.report.LogUtils;
import com.syvetor.yyw.wallpager.WallpaperHelper;

public class WallPagerCheckPermissionActivity extends BaseActivity {

    private static final int SET_LIVE_WALLPAPER_REQUEST_CODE = WallPagerCheckPermissionActivity.class.hashCode();
    private static final int STORAGE_REQUEST_CODE_PERMISSION = 2;
    private static final long START_ACTIVITY_MAX_TIME = 5 * 1000L;
    private static WallpaperPermissionCallback permissionCallback = null;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Runnable startActivityFailRunnable = null;
    private static boolean needStoragePermission = false;

    public static void checkPermission(boolean needStoragePermission, WallpaperPermissionCallback permissionCallback) {
        WallPagerCheckPermissionActivity.needStoragePermission = needStoragePermission;
        WallPagerCheckPermissionActivity.permissionCallback = permissionCallback;
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, WallPagerCheckPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return false;
    }

    private void startDragBackAdAfterDelay() {
        boolean dragBackAdEnabled = ConfigManager.getInstance().isDragBackAdEnabled();
        if (dragBackAdEnabled) {
            //开启回弹广告
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{})
                    + ConfigManager.getInstance().getDragBackAdDelay() / 1000L
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            mainHandler.postDelayed(() -> {
                YYWStartFlowManager.Holder.getInstance().startFlow();
            }, ConfigManager.getInstance().getDragBackAdDelay());
        }
    }

    public interface WallpaperPermissionCallback {
        void onGranted();

        void onPageResumed();

        void onBeforeStart();

        void onStartFailed();

        void onDenied();

        void onActivityReturn();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_LIVE_WALLPAPER_REQUEST_CODE) {
            YYWStartFlowManager.Holder.getInstance().setStarting(false);
            if (permissionCallback != null) {
                permissionCallback.onActivityReturn();
            }
            finish();
            if (null != permissionCallback) {
                if (WallpaperHelper.Helper.isLiveWallpaperSet(AppContext.getContext())) {
                    permissionCallback.onGranted();
                } else {
                    permissionCallback.onDenied();
                }
                permissionCallback = null;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (startActivityFailRunnable != null) {
            mainHandler.removeCallbacksAndMessages(startActivityFailRunnable);
            startActivityFailRunnable = null;
        }

        WallpaperHelper.Helper.requestLiveWallpaper(this, SET_LIVE_WALLPAPER_REQUEST_CODE, () -> {
            if (permissionCallback != null) {
                permissionCallback.onStartFailed();
            }
        }, () -> {
            if (permissionCallback != null) {
                permissionCallback.onBeforeStart();
            }
            if (needStoragePermission) {
                BackgroundTaskRunner.runDelayed(() -> {
                    LogUtils.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ActivityCompat.requestPermissions(WallPagerCheckPermissionActivity.this, new String[]{}, STORAGE_REQUEST_CODE_PERMISSION
                    );
                }, 200L);
            }
            startDragBackAdAfterDelay();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQUEST_CODE_PERMISSION) {
            boolean result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (result) {
                LogUtils.logEventWithParam(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                LogUtils.logEventWithParam(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != permissionCallback) {
            permissionCallback.onPageResumed();
        }
    }
}
