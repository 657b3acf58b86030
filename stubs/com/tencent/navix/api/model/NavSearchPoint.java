// Stand-in for the Tencent navigation SDK (com.tencent.navix), which is not served on Maven Central:
// a route search point (latitude, longitude in degrees).
package com.tencent.navix.api.model;

public class NavSearchPoint {
    private final double latitude;
    private final double longitude;

    public NavSearchPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
