package com.syvetor.basis;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.syvetor.basis.utils.AppContext;

import java.lang.reflect.Method;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        Utils.init(this);
        registerArouterApi();
        ARouter.init(this);
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(getString(R.string.analytics_server_url)));
    }

    /**
     * Registers arouter-api's own routes and providers (e.g. the autowired service that
     * ARouter.inject uses), as the ARouter Gradle plugin does at build time: init finds no routes
     * by scanning where no dex is scanned.
     */
    private static void registerArouterApi() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
