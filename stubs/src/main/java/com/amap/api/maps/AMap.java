/*
 * Stand-in for AMap's AMap, the controller of a map view (AMap's renderer cannot run here, DEPS.md). It keeps
 * the camera (centre and zoom, starting at DEFAULT_TARGET, zoom 10) and the markers; its MapView draws them
 * plainly. moveCamera sets the camera at once and then tells the camera listener, on the main looper,
 * onCameraChange and onCameraChangeFinish with the new position. A map-loaded listener is told on the main
 * looper right after it is added. Touches on the view go to the touch listener. Map type, traffic and the
 * own-position layer are kept and change nothing here.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final LatLng DEFAULT_TARGET = new LatLng(39.903740, 116.397827);
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(DEFAULT_TARGET, 10f);
    private OnMapTouchListener touchListener;
    private OnCameraChangeListener cameraChangeListener;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        final CameraPosition position = new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom)));
        camera = position;
        view.invalidate();
        handler.post(() -> {
            OnCameraChangeListener l = cameraChangeListener;
            if (l != null) {
                l.onCameraChange(position);
                l.onCameraChangeFinish(position);
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void addOnMapLoadedListener(final OnMapLoadedListener listener) {
        handler.post(listener::onMapLoaded);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] added = new Marker[1];
        added[0] = new Marker(options, () -> {
            markers.remove(added[0]);
            view.invalidate();
        });
        markers.add(added[0]);
        view.invalidate();
        return added[0];
    }

    void onTouch(MotionEvent event) {
        OnMapTouchListener l = touchListener;
        if (l != null) {
            l.onTouch(event);
        }
    }
}
