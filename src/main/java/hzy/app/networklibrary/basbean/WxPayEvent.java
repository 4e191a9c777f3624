/*
 * Carries a payment result through plain setters and getters for errCode, extData and an int type;
 * getExtData maps a null extData to "", so comparing it against a screen marker needs no null
 * check.
 */
package hzy.app.networklibrary.basbean;

/**
 * 微信支付结果：errCode 0 成功，extData 为发起支付界面的标记
 */
public class WxPayEvent {
    private int errCode;
    private String extData;
    private int type;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getExtData() {
        return extData == null ? "" : extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
