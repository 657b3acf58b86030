package com.syvetor.basis;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.syvetor.basis.utils.AppContext;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        Utils.init(this);
        ARouter.init(this);
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(getString(R.string.analytics_server_url)));
    }
}
