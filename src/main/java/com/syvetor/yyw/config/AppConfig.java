/*
 * Single shared instance that reads one boolean from the local key-value store and hands it
 * straight to the callback on the calling thread.
 */
package com.syvetor.yyw.config;

import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.KeyValueStore;

/**
 * 壁纸配置：首次切换到壁纸时是否按桌面页设置壁纸页（本地设置，默认开启，无服务器）
 */
public class AppConfig {
    public static final String KEY_FIRST_SWITCH_TO_WALLPAPER = "first_switch_to_wallpaper";

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void loadFlag(ResultCallback<Boolean> callback) {
        // A key never written reads as true, so the flag stays on until false is stored under it.
        callback.onResult(KeyValueStore.getStore(AppContext.getContext()).getBoolean(KEY_FIRST_SWITCH_TO_WALLPAPER, true));
    }
}
