// Stand-in for the Tencent navigation SDK (com.tencent.navix), which is not served on Maven Central:
// the routes that a route search found for one request.
package com.tencent.navix.api.model;

import java.util.List;

public class NavRoutePlan<T extends NavRoute> {
    private final NavRouteReqParam request;
    private final List<T> routes;

    public NavRoutePlan(NavRouteReqParam request, List<T> routes) {
        this.request = request;
        this.routes = routes;
    }

    public NavRouteReqParam getRequest() {
        return request;
    }

    public List<T> getRoutes() {
        return routes;
    }
}
