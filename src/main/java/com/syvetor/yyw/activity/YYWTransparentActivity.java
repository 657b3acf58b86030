/*
 * Handles a routed launch that carries a "type" extra. ARouter fills pageType first, and the page
 * asks the live wallpaper manager to refresh only when pageType equals targetType. It then closes
 * without showing anything. onNewIntent only passes the new intent on to the push tracking helper.
 */
package com.syvetor.yyw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.wallpager.LiveWallpaperManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 透明页面：type 参数匹配时触发刷新，随后立即关闭
 */
@Route(path = "/gz_yyw/activity/YYWTransparentActivity")
public class YYWTransparentActivity extends Activity {
    @Autowired(name = "type")
    public String pageType;

    public final String targetType = StringDecoder.decode(new byte[]{ }, new byte[]{});

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before the check below; until it runs, pageType has not been read
        // from the intent.
        ARouter.getInstance().inject(this);
        // An empty or null type, or any value other than targetType, skips the refresh. finish
        // still runs in every case, so the page never stays open.
        if (!TextUtils.isEmpty(pageType) && targetType.equals(pageType)) {
            LiveWallpaperManager.Holder.getInstance().refresh();
        }
        finish();
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
