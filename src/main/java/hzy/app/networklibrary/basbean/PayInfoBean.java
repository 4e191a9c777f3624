/*
 * Holds payment parameters as strings: an order string, an order number and a group of signing
 * fields. Each of those getters turns null into an empty string, so copying them elsewhere yields
 * "" for anything missing. payInfo nests another PayInfoBean, so one type can describe both a
 * wrapper and its inner parameters. key is returned raw.
 */
package hzy.app.networklibrary.basbean;

/**
 * 支付参数（支付宝 orderStr / 微信参数）
 */
public class PayInfoBean extends BaseDataBean {
    private String orderStr;
    private String orderNo;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    /**
     * timestamp is stored as a String, not a number, and is passed through as text.
     */
    private String timestamp;
    private String sign;

    public String getOrderStr() {
        return orderStr == null ? "" : orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAppid() {
        return appid == null ? "" : appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid == null ? "" : partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid == null ? "" : prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageValue() {
        return packageValue == null ? "" : packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr == null ? "" : noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * getPayInfo returns null when no inner bean was set. getPayInfo().getSign() then throws, so
     * check the inner bean first.
     */
    private PayInfoBean payInfo;

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfoBean payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Unlike the signing fields above, getKey can return null.
     */
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
