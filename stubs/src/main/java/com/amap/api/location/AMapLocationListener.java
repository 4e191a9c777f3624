/*
 * Stand-in for AMap's AMapLocationListener: receives the fixes of the stand-in AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
