/*
 * Reads whether the privacy terms were agreed from KeyValueStore under KEY_AGREED, defaulting to
 * false when nothing was saved; each call reads the store again through the one shared instance.
 */
package com.syvetor.yyw.wallpager;

import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.KeyValueStore;

/**
 * 用户设置：是否已同意隐私协议（保存在 KeyValueStore，未保存时为未同意）
 */
public class SettingsHelper {
    static final String KEY_AGREED = "privacy_agreed";

    private static final SettingsHelper INSTANCE = new SettingsHelper();

    public static SettingsHelper getInstance() {
        return INSTANCE;
    }

    public boolean isAgreed() {
        return KeyValueStore.getStore(AppContext.getContext()).getBoolean(KEY_AGREED, false);
    }
}
