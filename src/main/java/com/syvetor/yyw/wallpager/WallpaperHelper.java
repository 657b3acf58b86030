/*
 * Checks and requests this app's live wallpaper. isLiveWallpaperSet compares the current
 * wallpaper's package and service with Live1WallpaperService. requestLiveWallpaper opens the
 * system live-wallpaper screen on that service and reports failure through a callback.
 */
package com.syvetor.yyw.wallpager;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WallpaperHelper {

    public static class Helper {

        /** 当前壁纸是否为本应用的 Live1WallpaperService */
        public static boolean isLiveWallpaperSet(Context context) {
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            // A static image wallpaper has no WallpaperInfo, giving null and so false.
            return info != null
                    && context.getPackageName().equals(info.getPackageName())
                    && Live1WallpaperService.class.getName().equals(info.getServiceName());
        }

        /** 打开系统动态壁纸设置页（预览 Live1WallpaperService），结果回到 activity 的 requestCode */
        public static void requestLiveWallpaper(Activity activity, int requestCode, Runnable onFail, Runnable onBeforeStart) {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(activity.getPackageName(), Live1WallpaperService.class.getName()));
            // onBeforeStart runs before the start attempt, so when starting throws, onBeforeStart
            // and then onFail have both run.
            onBeforeStart.run();
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                onFail.run();
            }
        }
    }
}
