/*
 * When the preview is hidden, asks AppContextProvider to open this app's own launch activity,
 * using the context AppContext gives.
 */
package com.syvetor.yyw.helper;

import android.content.Context;

import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.AppContextProvider;

/**
 * 壁纸预览：预览页被隐藏（桌面已添加小组件）时把用户带回本应用
 */
public class PreviewHelper {

    public static void onPreviewHidden() {
        Context context = AppContext.getContext();
        AppContextProvider.startLaunchActivity(context, context.getPackageName());
    }
}
