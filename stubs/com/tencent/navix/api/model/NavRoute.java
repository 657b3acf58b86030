// Stand-in for the Tencent navigation SDK (com.tencent.navix), which is not served on Maven Central:
// one planned route: its id, travel mode, length (m) and time (s).
package com.tencent.navix.api.model;

public class NavRoute {
    private final String routeId;
    private final NavRouteReqParam.TravelMode travelMode;
    private final int distance;
    private final int time;

    public NavRoute(String routeId, NavRouteReqParam.TravelMode travelMode, int distance, int time) {
        this.routeId = routeId;
        this.travelMode = travelMode;
        this.distance = distance;
        this.time = time;
    }

    public String getRouteId() {
        return routeId;
    }

    public NavRouteReqParam.TravelMode getTravelMode() {
        return travelMode;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }
}
