/*
 * Opens the live-wallpaper preview and then reports whether a live wallpaper is active through a
 * static callback. checkPermission stores the callback synchronously and starts the activity.
 * onCreate at once launches the preview for a result. onActivityResult finishes the activity and
 * asks ReviewWallpaperHelper for the current wallpaper state. It then calls onGranted or onDenied
 * and clears the callback, ignoring the result code.
 */
package com.syvetor.step.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.wallpager.ReviewWallpaperHelper;

public class WallPagerReviewCheckPermissionActivity extends BaseFullScreenActivity {

    /**
     * The class hash code is used as the request code, and it is the only value onActivityResult
     * reacts to.
     */
    private static final int SET_LIVE_WALLPAPER_REQUEST_CODE = WallPagerReviewCheckPermissionActivity.class.hashCode();

    private static WallPagerReviewCallback permissionCallback;

    public interface WallPagerReviewCallback {
        void onGranted();

        void onDenied();
    }

    public static void checkPermission(final WallPagerReviewCallback callback) {
        // Unlike the posted assignment in the other check activity, the callback is stored before
        // the activity starts.
        permissionCallback = callback;
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, WallPagerReviewCheckPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_LIVE_WALLPAPER_REQUEST_CODE) {
            // Finishing first means the callback runs while this activity is already closing.
            finish();

            if (permissionCallback == null) {
                // recreated after the process died: the caller that asked is gone
            } else if (ReviewWallpaperHelper.getInstance().isLiveWallpaperActive(AppContext.getContext())) {
                permissionCallback.onGranted();
            } else {
                permissionCallback.onDenied();
            }

            // Clearing the callback stops a repeated result from reporting twice.
            permissionCallback = null;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReviewWallpaperHelper.getInstance().openLiveWallpaperPreview(this, SET_LIVE_WALLPAPER_REQUEST_CODE);
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return false;
    }
}
