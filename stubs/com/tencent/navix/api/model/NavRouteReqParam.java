// Stand-in for the Tencent navigation SDK (com.tencent.navix), which is not served on Maven Central:
// a route request (start, end, travel mode).
package com.tencent.navix.api.model;

public class NavRouteReqParam {
    public enum TravelMode {
        TravelModeDriving, TravelModeRiding, TravelModeWalking
    }

    private final NavSearchPoint start;
    private final NavSearchPoint end;
    private final TravelMode travelMode;

    public NavRouteReqParam(NavSearchPoint start, NavSearchPoint end, TravelMode travelMode) {
        this.start = start;
        this.end = end;
        this.travelMode = travelMode;
    }

    public NavSearchPoint getStart() {
        return start;
    }

    public NavSearchPoint getEnd() {
        return end;
    }

    public TravelMode getTravelMode() {
        return travelMode;
    }
}
