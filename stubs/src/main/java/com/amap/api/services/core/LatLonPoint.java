/*
 * Stand-in for AMap services' LatLonPoint: a latitude/longitude pair used by the stand-in POI search and
 * geocoder (AMap cannot run here, DEPS.md).
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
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
