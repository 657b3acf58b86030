/*
 * Holds a named map point with an address and coordinates. Equality and hashing use all four
 * fields, so two points are equal only when name, address and both coordinates match.
 */
package com.syvetor.map.bean;

import java.util.Objects;

/**
 * 地址点：名称、详细地址和经纬度
 */
public class MapAddressBean {
    private String name;
    private String address;
    private double latitude;
    private double longitude;

    public MapAddressBean() {
    }

    public MapAddressBean(String name, String address, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 经纬度在范围内且不是未设置的 (0, 0)
     */
    public boolean isValid() {
        // For example, (0, 0) fails as the unset default and (91, 10) fails the latitude range.
        // (0, 10) passes, because only both being zero counts as unset. NaN fails, because any
        // comparison with NaN is false.
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && !(latitude == 0 && longitude == 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MapAddressBean)) return false;
        MapAddressBean that = (MapAddressBean) o;
        // Double.compare makes NaN equal NaN and 0.0 differ from -0.0, which matches how
        // Objects.hash treats the boxed doubles.
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0
                && Objects.equals(name, that.name) && Objects.equals(address, that.address);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, address, latitude, longitude);
    }
}
