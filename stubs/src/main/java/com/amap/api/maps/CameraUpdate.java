/*
 * Stand-in for AMap's CameraUpdate: a change of the stand-in map's camera, a new zoom level and optionally a
 * new centre (null keeps the centre).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
