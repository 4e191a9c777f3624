/*
 * Stand-in for AMap's BitmapDescriptor: a marker icon. The stand-in map draws every marker as a plain dot, so
 * the icon carries nothing.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
