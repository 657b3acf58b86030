// Stand-in for the Tencent navigation SDK's engine and its route server (com.tencent.navix), which are not
// served on Maven Central. It plans routes itself: great-circle distance between the two points times a
// road factor, travel time from a speed per travel mode; driving offers alternatives with longer detours.
// Answers arrive on the main thread, as a server's would. Planned routes are kept by id for navigation.
package com.tencent.navix.api.navigator;

import android.os.Handler;
import android.os.Looper;

import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavRoute;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class NavigatorEngine {
    public interface RouteCallback {
        void onSuccess(NavRoutePlan<NavRoute> plan);

        void onError(NavError.Code code);
    }

    private static final double EARTH_RADIUS_M = 6371000d;
    private static final double ROAD_FACTOR = 1.3d;
    private static final double DETOUR_STEP = 0.15d;
    private static final int DRIVING_ALTERNATIVES = 3;
    private static final Map<String, NavRoute> ROUTES = new ConcurrentHashMap<>();

    private NavigatorEngine() {
    }

    public static void searchRoute(NavRouteReqParam param, RouteCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!inRange(param.getStart()) || !inRange(param.getEnd())) {
            main.post(() -> callback.onError(NavError.Code.INNER_SERVER_ERROR));
            return;
        }
        double straight = distance(param.getStart(), param.getEnd());
        int count = param.getTravelMode() == NavRouteReqParam.TravelMode.TravelModeDriving ? DRIVING_ALTERNATIVES : 1;
        List<NavRoute> routes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            double length = straight * (ROAD_FACTOR + DETOUR_STEP * i);
            NavRoute route = new NavRoute(UUID.randomUUID().toString(), param.getTravelMode(),
                    (int) Math.round(length), (int) Math.round(length / speed(param.getTravelMode())));
            ROUTES.put(route.getRouteId(), route);
            routes.add(route);
        }
        NavRoutePlan<NavRoute> plan = new NavRoutePlan<>(param, routes);
        main.post(() -> callback.onSuccess(plan));
    }

    public static NavRoute findRoute(String routeId) {
        return routeId == null ? null : ROUTES.get(routeId);
    }

    /** metres per second */
    static double speed(NavRouteReqParam.TravelMode mode) {
        switch (mode) {
            case TravelModeDriving:
                return 40 / 3.6;
            case TravelModeRiding:
                return 15 / 3.6;
            default:
                return 5 / 3.6;
        }
    }

    private static boolean inRange(NavSearchPoint p) {
        return Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180;
    }

    static double distance(NavSearchPoint a, NavSearchPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
