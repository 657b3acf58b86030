// Stand-in for the Tencent navigation SDK's turn-by-turn navigator (com.tencent.navix), which is not served on
// Maven Central. It guides along a route that NavigatorEngine planned for the same travel mode and arrives
// after the route's travel time; an unknown route, or one for another travel mode, stops it at once.
package com.tencent.navix.api.navigator;

import android.os.Handler;
import android.os.Looper;

import com.tencent.navix.api.model.NavRoute;
import com.tencent.navix.api.model.NavRouteReqParam;

public class Navigator {
    public interface StopListener {
        void onDidStopNavigation();
    }

    private final NavRouteReqParam.TravelMode travelMode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable arrival = this::stopNavigation;
    private StopListener stopListener;

    public Navigator(NavRouteReqParam.TravelMode travelMode) {
        this.travelMode = travelMode;
    }

    public void setStopListener(StopListener stopListener) {
        this.stopListener = stopListener;
    }

    public void startNavigation(String routeId) {
        NavRoute route = NavigatorEngine.findRoute(routeId);
        if (route == null || route.getTravelMode() != travelMode) {
            stopNavigation();
            return;
        }
        handler.postDelayed(arrival, route.getTime() * 1000L);
    }

    public void stopNavigation() {
        handler.removeCallbacks(arrival);
        if (stopListener != null) {
            stopListener.onDidStopNavigation();
        }
    }

    public void release() {
        handler.removeCallbacks(arrival);
        stopListener = null;
    }
}
