/*
 * Stand-in for AMap's AMapLocationClient (device location, which AMap cannot provide here, DEPS.md).
 *
 * Setting: the Java system property "amap.stub.location" gives the position.
 *   - "latitude,longitude", e.g. "31.240380,121.490620": a fix at that point;
 *   - "error": no fix (errorCode ERROR_CODE_FAILURE_LOCATION);
 *   - unset: a fix at DEFAULT_LATITUDE,DEFAULT_LONGITUDE (天安门广场, Beijing).
 * The address of a fix comes from the stand-in's place list (LocalPlaces, amap_stub_places.txt): province,
 * city, district and adCode of the nearest place within LocalPlaces.DISTRICT_RANGE_METERS, and its street and
 * name as well when it is within NEAR_PLACE_METERS; further away the address stays empty.
 *
 * startLocation reports a fix to the listener on the main looper at once and then every option interval
 * (milliseconds) until stopLocation; the property is read again for every fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;

public class AMapLocationClient {
    public static final String SETTING_LOCATION = "amap.stub.location";
    public static final double DEFAULT_LATITUDE = 39.903740;
    public static final double DEFAULT_LONGITUDE = 116.397827;
    public static final double NEAR_PLACE_METERS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationListener l = listener;
            if (l != null) {
                l.onLocationChanged(currentFix());
            }
            if (started && option.getInterval() > 0) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    /**
     * The context is ignored here; AMap uses it to reach the device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    static AMapLocation currentFix() {
        String setting = System.getProperty(SETTING_LOCATION, "").trim();
        double lat = DEFAULT_LATITUDE;
        double lng = DEFAULT_LONGITUDE;
        if (setting.equalsIgnoreCase("error")) {
            return AMapLocation.failure("定位失败（" + SETTING_LOCATION + "=error）");
        }
        if (!setting.isEmpty()) {
            String[] parts = setting.split(",");
            try {
                lat = Double.parseDouble(parts[0].trim());
                lng = Double.parseDouble(parts[1].trim());
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                return AMapLocation.failure("定位失败（" + SETTING_LOCATION + "=" + setting + " 不是“纬度,经度”）");
            }
        }
        AMapLocation fix = new AMapLocation(lat, lng);
        LocalPlaces.Place place = LocalPlaces.nearest(lat, lng);
        if (place != null && place.distanceTo(lat, lng) <= LocalPlaces.DISTRICT_RANGE_METERS) {
            boolean near = place.distanceTo(lat, lng) <= NEAR_PLACE_METERS;
            fix.setAddress(place.province, place.city, place.district, near ? place.address : "", place.adCode,
                    near ? place.title : "");
        }
        return fix;
    }
}
