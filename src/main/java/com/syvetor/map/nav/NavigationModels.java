/*
 * Groups the navigation controllers. Each subclass fixes one travel mode, and the shared base
 * builds a Navigator for that mode, shows the given view stub when navigation starts and releases
 * the navigator on destroy. A page drives a controller through setStopListener, startNavigation
 * and the lifecycle methods.
 */
package com.syvetor.map.nav;

import android.view.View;

import com.tencent.navix.api.layer.NavigatorViewStub;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.navigator.Navigator;

/**
 * 导航页的导航管理器：每种出行方式一个，把导航引擎接到导航视图上
 */
public final class NavigationModels {
    private NavigationModels() {
    }

    public static final class NavigatorCallbacks {
        private NavigatorCallbacks() {
        }

        public interface StopListener {
            void onDidStopNavigation();
        }
    }

    public abstract static class NavigatorController {
        private final NavigatorViewStub viewStub;
        private final Navigator navigator;

        /**
         * Package-private, so outside this package a controller can only be made through the three
         * public subclasses; the navigator is built once here and its mode never changes.
         */
        NavigatorController(NavigatorViewStub viewStub, NavRouteReqParam.TravelMode travelMode) {
            this.viewStub = viewStub;
            this.navigator = new Navigator(travelMode);
        }

        public void setStopListener(NavigatorCallbacks.StopListener listener) {
            // The method reference adapts StopListener to the listener type the navigator takes,
            // forwarding each stop call unchanged.
            navigator.setStopListener(listener::onDidStopNavigation);
        }

        public void startNavigation(String routeId) {
            // The stub is made visible first, so the view is on screen before the navigator
            // begins.
            viewStub.setVisibility(View.VISIBLE);
            navigator.startNavigation(routeId);
        }

        // the stand-in navigation view draws no map: only destroy has work to do
        public void onStart() {
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onRestart() {
        }

        public void onDestroy() {
            // Frees the navigator created in the constructor.
            navigator.release();
        }
    }

    /**
     * Driving controller; the riding and walking controllers below differ only in the mode they
     * pass up.
     */
    public static class DrivingNavigatorController extends NavigatorController {
        public DrivingNavigatorController(NavigatorViewStub viewStub) {
            super(viewStub, NavRouteReqParam.TravelMode.TravelModeDriving);
        }
    }

    public static class RidingNavigatorController extends NavigatorController {
        public RidingNavigatorController(NavigatorViewStub viewStub) {
            super(viewStub, NavRouteReqParam.TravelMode.TravelModeRiding);
        }
    }

    public static class WalkingNavigatorController extends NavigatorController {
        public WalkingNavigatorController(NavigatorViewStub viewStub) {
            super(viewStub, NavRouteReqParam.TravelMode.TravelModeWalking);
        }
    }
}
