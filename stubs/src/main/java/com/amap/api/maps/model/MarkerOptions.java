/*
 * Stand-in for AMap's MarkerOptions: where a marker of the stand-in map goes. Anchor and icon are accepted;
 * the stand-in map draws every marker as a dot centred on its position.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * u and v are dropped; in AMap they place the icon against the position, by default at its
     * bottom centre.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
