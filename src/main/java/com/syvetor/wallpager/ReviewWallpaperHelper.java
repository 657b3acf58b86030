/*
 * Holds one shared helper that prepares the wallpaper background and opens the system
 * live-wallpaper preview for ReviewLiveWallpaperService. openLiveWallpaperPreview first checks
 * whether this app's wallpaper is already set. If it is, or if any launch step throws, it opens
 * WallPagerCheckPermissionCancelActivity instead. Otherwise it loads the background and starts the
 * preview intent for a result. ReviewSurfaceView calls getBackground on every frame, and that call
 * loads the bitmap through the application context if none is loaded yet. The launching flag is
 * set just before the launch and cleared by resetLaunchState.
 */
package com.syvetor.wallpager;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.step.R;
import com.syvetor.step.permission.WallPagerCheckPermissionCancelActivity;
import com.syvetor.vipgift.StringDecoder;

import java.util.List;

public class ReviewWallpaperHelper {
    private final String wallpaperKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private boolean launching;
    /**
     * Screen size is captured when the singleton is created; the getters read it again only if a
     * value is zero.
     */
    private int screenHeight = ScreenUtils.getScreenHeight();
    private int screenWidth = ScreenUtils.getScreenWidth();
    private Bitmap background;

    private ReviewWallpaperHelper() {
    }

    public static ReviewWallpaperHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void openLiveWallpaperPreview(Activity activity, int requestCode) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // When this app's wallpaper is already active, the preview is skipped.
        if (isLiveWallpaperActive(activity)) {
            WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The background is loaded before the preview opens, so the surface view finds a bitmap
        // ready on its first frame.
        loadBackground(activity);
        try {
            launching = true;
            Intent mainIntent = new Intent();
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mainIntent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Names this app's wallpaper service as the component that the preview should show.
            mainIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), new ComponentName(activity.getPackageName(), ReviewLiveWallpaperService.class.getName()));

            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // On Huawei devices that resolve more than one activity, the intent is pinned to the
            // second match (index 1). Everywhere else the system chooses the activity.
            if (RomUtils.isHuawei() && activities.size() > 1) {
                ResolveInfo resolveInfo = activities.get(1);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                mainIntent.setClassName(activityInfo.packageName, activityInfo.name);
            }
            // A failure to start the activity goes to the same fallback activity as an exception
            // in any earlier step.
            try {
                activity.startActivityForResult(mainIntent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
        }
    }

    /**
     * 当前是否正在使用本应用的动态壁纸
     */
    public boolean isLiveWallpaperActive(Context context) {
        // Without a wallpaper service, the answer is false.
        WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (wallpaperManager == null) {
            return false;
        }

        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // getWallpaperInfo returns null when the current wallpaper is a static image, not a live
        // one.
        if (wallpaperInfo == null) {
            return false;
        }
        String packageName = wallpaperInfo.getPackageName();
        String currentPackageName = context.getPackageName();
        // Any live wallpaper from this package counts as active, not only this service.
        return currentPackageName.equals(packageName);
    }

    /**
     * 重置启动标记位
     */
    public void resetLaunchState(Context context) {
        if (launching) {
            launching = false;
        }
    }

    private void loadBackground(Context context) {
        Resources res = context.getResources();
        // extractThumbnail scales the image and centre-crops it to exactly the screen size, so the
        // surface view can draw it at 0,0 without scaling.
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.reveiew_bg);
        background = ThumbnailUtils.extractThumbnail(bitmap, screenWidth, screenHeight);
    }

    private int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = ScreenUtils.getScreenHeight();
        }
        return screenHeight;
    }

    private int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = ScreenUtils.getScreenWidth();
        }
        return screenWidth;
    }

    /**
     * Loads the bitmap lazily through the application context when openLiveWallpaperPreview has
     * not already loaded it, such as after a process restart.
     */
    public Bitmap getBackground() {
        if (background == null) {
            loadBackground(AppContext.getContext());
        }
        return background;
    }


    /**
     * The instance is built when this nested class is first initialised, on the first getInstance
     * call. Class initialisation runs once, so every caller gets the same helper.
     */
    private static class SingletonHolder {
        private static final ReviewWallpaperHelper instance = new ReviewWallpaperHelper();
    }
}
