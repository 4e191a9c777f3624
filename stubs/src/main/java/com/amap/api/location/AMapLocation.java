/*
 * Stand-in for AMap's AMapLocation: one fix reported by the stand-in AMapLocationClient (see there for where
 * the position comes from). errorCode 0 is a fix; otherwise errorInfo says why there is none.
 */
package com.amap.api.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one fix as plain fields that callers can only read; the client fills them through the
 * package-private constructor, failure() or setAddress().
 */
public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType = LOCATION_TYPE_GPS;
    private double latitude;
    private double longitude;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String adCode = "";
    private String poiName = "";
    private String aoiName = "";
    private String address = "";
    private String description = "";

    AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    static AMapLocation failure(String errorInfo) {
        AMapLocation location = new AMapLocation(0, 0);
        location.errorCode = ERROR_CODE_FAILURE_LOCATION;
        location.errorInfo = errorInfo;
        location.locationType = 0;
        return location;
    }

    void setAddress(String province, String city, String district, String street, String adCode, String poiName) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.adCode = adCode;
        this.poiName = poiName;
        this.aoiName = poiName;
        // In this stub the address is joined from the parts, rather than coming from AMap's
        // service; when city equals province, the city is left out, so it is not written twice.
        this.address = province + (city.equals(province) ? "" : city) + district + street + poiName;
        this.description = poiName.isEmpty() ? "" : "在" + poiName + "附近";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    /** The fix as a JSON text. */
    public String toStr() {
        try {
            return new JSONObject()
                    .put("errorCode", errorCode).put("errorInfo", errorInfo).put("locationType", locationType)
                    .put("latitude", latitude).put("longitude", longitude)
                    .put("province", province).put("city", city).put("district", district).put("street", street)
                    .put("adCode", adCode).put("poiName", poiName).put("aoiName", aoiName)
                    .put("address", address).put("description", description)
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
