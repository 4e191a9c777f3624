/*
 * Stand-in for AMap's Marker: a marker the stand-in map keeps (and draws as a dot) until remove().
 */
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable onRemove;
    private float zIndex;

    /** onRemove takes the marker off its map. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public float getZIndex() {
        return zIndex;
    }

    /**
     * Kept only: MapView draws markers in the order they were added, while AMap draws higher
     * z-index markers on top.
     */
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        onRemove.run();
    }
}
