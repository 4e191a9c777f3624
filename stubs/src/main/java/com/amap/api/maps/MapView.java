/*
 * Stand-in for AMap's MapView (AMap's map renderer cannot run here, DEPS.md). It draws a plain light ground
 * and each marker of its AMap as a blue dot, placed by the camera's centre and zoom (Web Mercator, 256 dp
 * tiles), and passes touches to the AMap's touch listener. The lifecycle calls change nothing.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final int GROUND_COLOR = Color.rgb(0xE8, 0xEE, 0xF2);
    private static final int MARKER_COLOR = Color.rgb(0x2F, 0x80, 0xED);

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(MARKER_COLOR);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches never pan, zoom or rotate the camera here, unlike AMap's MapView; only
        // moveCamera moves it.
        map.onTouch(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(GROUND_COLOR);
        CameraPosition camera = map.getCameraPosition();
        float density = getResources().getDisplayMetrics().density;
        double world = 256 * density * Math.pow(2, camera.zoom);
        double centreX = worldX(camera.target, world);
        double centreY = worldY(camera.target, world);
        for (Marker marker : map.markers) {
            LatLng p = marker.getPosition();
            if (p != null) {
                float x = (float) (getWidth() / 2.0 + worldX(p, world) - centreX);
                float y = (float) (getHeight() / 2.0 + worldY(p, world) - centreY);
                canvas.drawCircle(x, y, 6 * density, paint);
            }
        }
    }

    private static double worldX(LatLng p, double world) {
        return (p.longitude + 180) / 360 * world;
    }

    private static double worldY(LatLng p, double world) {
        double lat = Math.toRadians(p.latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
    }
}
