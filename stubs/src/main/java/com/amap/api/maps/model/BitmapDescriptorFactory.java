/*
 * Stand-in for AMap's BitmapDescriptorFactory: makes marker icons for the stand-in map (which draws dots).
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    /**
     * resourceId is ignored here; AMap decodes that resource into the icon.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
