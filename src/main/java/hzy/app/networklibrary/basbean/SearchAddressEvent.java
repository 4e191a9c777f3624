/*
 * Event carrying one chosen place: a title, address, province, city and district, plus coordinates
 * and an eventType string. A second group of address* fields stands beside the first, with its own
 * getters. The two groups handle null differently: the first group's getters turn null into "",
 * while the address* getters return the field as stored, null included.
 */
package hzy.app.networklibrary.basbean;

/**
 * 选择的地址（聊天发送位置）
 */
public class SearchAddressEvent {
    private String eventType;
    private String title;
    private String address;
    private String province;
    private String city;
    private String district;
    /**
     * The coordinates are doubles that default to 0.0. An event whose latitude and longitude were
     * never set therefore reads as the point 0,0, not as missing.
     */
    private double latitude;
    private double longitude;

    public String getEventType() {
        return eventType == null ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    /**
     * addressName and the fields below are set separately from title and the fields above. Setting
     * one group does not fill the other.
     */
    private String addressName;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    private String addressProvince;

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    private String addressCity;

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    private String addressArea;

    public String getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    private String addressDesc;

    public String getAddressDesc() {
        return addressDesc;
    }

    public void setAddressDesc(String addressDesc) {
        this.addressDesc = addressDesc;
    }
}
