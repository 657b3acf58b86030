/*
 * Abstract navigation screen that reads a route id and a travel mode from static fields, builds a
 * navigator controller for that mode over the layout's view stub, and finishes itself when
 * navigation stops. Each lifecycle callback is passed on to the controller after the superclass
 * call. Subclasses start guidance through startNavigation, which hands over the stored route id,
 * so the static fields must be set before the activity is created.
 */
package com.syvetor.map.nav;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.map.R;
import com.syvetor.map.nav.NavigationModels.DrivingNavigatorController;
import com.syvetor.map.nav.NavigationModels.NavigatorCallbacks;
import com.syvetor.map.nav.NavigationModels.NavigatorController;
import com.syvetor.map.nav.NavigationModels.RidingNavigatorController;
import com.syvetor.map.nav.NavigationModels.WalkingNavigatorController;
import com.tencent.navix.api.layer.NavigatorViewStub;
import com.tencent.navix.api.model.NavRouteReqParam;

public abstract class BaseNavActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared by all instances in the process; onCreate finishes the
     * activity when it is empty or null.
     */
    protected static String mRouteId;
    protected static NavRouteReqParam.TravelMode mTravelMode = NavRouteReqParam.TravelMode.TravelModeDriving;
    private NavigatorController navigatorController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (TextUtils.isEmpty(mRouteId) || mTravelMode == null) {
            finish();
            return;
        }

        setContentView(R.layout.gz_map_activity_nav);
        NavigatorViewStub navigatorViewStub = findViewById(R.id.navigator_view_stub);

        // 根据不同的交通方式创建相应的导航管理器
        switch (mTravelMode) {
            case TravelModeDriving:
                navigatorController = new DrivingNavigatorController(navigatorViewStub);
                break;
            case TravelModeRiding:
                navigatorController = new RidingNavigatorController(navigatorViewStub);
                break;
            case TravelModeWalking:
                navigatorController = new WalkingNavigatorController(navigatorViewStub);
                break;
        }

        // 设置导航停止监听器
        navigatorController.setStopListener(new NavigatorCallbacks.StopListener() {
            @Override
            public void onDidStopNavigation() {
                // 结束当前Activity
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 未创建导航时 onCreate 中已直接 finish
        if (navigatorController != null) {
            navigatorController.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        navigatorController.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        navigatorController.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigatorController.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        navigatorController.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        navigatorController.onStop();
    }

    /**
     * 开始导航
     */
    protected void startNavigation() {
        // Passes the static route id that onCreate checked; call this only after onCreate has
        // built the controller.
        navigatorController.startNavigation(mRouteId);
    }
}
