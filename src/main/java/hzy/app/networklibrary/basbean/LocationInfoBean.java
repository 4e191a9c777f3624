/*
 * Holds a located place as five text parts and a latitude/longitude pair. The String getters turn
 * null into an empty string, and the two doubles read 0.0 when unset.
 */
package hzy.app.networklibrary.basbean;

/**
 * 定位信息
 */
public class LocationInfoBean extends BaseDataBean {
    private String province;
    private String city;
    private String district;
    private String address;
    private String poiName;
    /**
     * An unset 0.0 coordinate passed as a start point to the MapNaviUtils open methods makes them
     * omit the origin, because they test each coordinate against 0.0.
     */
    private double latitude;
    private double longitude;

    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district == null ? "" : district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName == null ? "" : poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
