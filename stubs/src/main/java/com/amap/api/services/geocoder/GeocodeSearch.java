/*
 * Stand-in for AMap services' GeocodeSearch (reverse geocoding, a remote AMap service that cannot be reached
 * here, DEPS.md). getFromLocationAsyn names the point from the stand-in's own small list (LocalPlaces,
 * amap_stub_places.txt) and answers on the main looper with CODE_AMAP_SUCCESS:
 *  - a place within the query's radius: its whole address with its name, e.g. 北京市东城区东长安街天安门广场;
 *  - else a place within LocalPlaces.DISTRICT_RANGE_METERS: the nearest one's district, e.g. 北京市东城区;
 *  - else an empty address.
 * A query without a point answers CODE_AMAP_CLIENT_INVALID_PARAMETER and no result.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final LatLonPoint point = query == null ? null : query.getPoint();
        final RegeocodeResult result = point == null ? null
                : new RegeocodeResult(new RegeocodeAddress(name(point, query.getRadius())));
        final int code = result == null ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER : AMapException.CODE_AMAP_SUCCESS;
        handler.post(() -> {
            OnGeocodeSearchListener l = listener;
            if (l != null) {
                l.onRegeocodeSearched(result, code);
            }
        });
    }

    private static String name(LatLonPoint point, float radius) {
        LocalPlaces.Place place = LocalPlaces.nearest(point.getLatitude(), point.getLongitude());
        if (place == null) {
            return "";
        }
        double distance = place.distanceTo(point.getLatitude(), point.getLongitude());
        if (distance <= radius) {
            return place.fullAddress();
        }
        return distance <= LocalPlaces.DISTRICT_RANGE_METERS ? place.region() : "";
    }
}
