package com.syvetor.yyw.utils;

import android.app.Activity;

import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.yyw.manger.ConfigManager;

/**
 * 桌面组件拉起应用前的检查：冷启动时先加载配置，再回调能否拉起
 */
public final class WidgetLaunchHelper {

    public static final WidgetLaunchHelper INSTANCE = new WidgetLaunchHelper();

    private WidgetLaunchHelper() {
    }

    public boolean isColdStart(Activity activity) {
        return AppStartHelper.instance.isColdStart(activity);
    }

    public void checkLaunch(boolean isColdStart, ResultCallback<Boolean> callback) {
        if (isColdStart) {
            ConfigManager.getInstance().loadConfig(callback);
        } else {
            callback.onResult(true);
        }
    }
}
