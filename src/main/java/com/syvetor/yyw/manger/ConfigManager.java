/*
 * Answers config questions from one private preferences file, calling each callback at once on the
 * caller's thread. loadConfig always reports success, and both lookups give false for any key
 * never stored.
 */
package com.syvetor.yyw.manger;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.utils.AppContext;

/**
 * yyw 的配置：没有配置服务器，配置项取自本地存储（默认关闭），每个请求立即回调结果
 */
public class ConfigManager {

    private static final String NAME = "yyw_config";
    private static final String KEY_SPLASH = "splash_";
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 加载配置，回调是否加载成功：本地配置随时可读
     */
    public void loadConfig(ResultCallback<Boolean> callback) {
        callback.onResult(true);
    }

    /**
     * 查询某个开屏位置在该渠道是否开启
     */
    public void requestSplash(String position, String channel, ResultCallback<Boolean> callback) {
        // The key joins the prefix, position and channel with underscores: position open and
        // channel main read splash_open_main.
        callback.onResult(preferences().getBoolean(KEY_SPLASH + position + "_" + channel, false));
    }

    /**
     * 查询某个配置项对该设备是否开启
     */
    public void query(String key, String deviceId, ResultCallback<Boolean> callback) {
        callback.onResult(preferences().getBoolean(key, false));
    }
}
