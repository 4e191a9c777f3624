/*
 * Bank card record on BaseDataBean with an id, a name, a card number, a bank name and a certifyId;
 * the name, card number and bank name getters return "" for null.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 银行卡信息
 */
public class CardInfoBean extends BaseDataBean {
    private int id;
    private String name;
    private String cardNo;
    private String bankName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo == null ? "" : cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName == null ? "" : bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    private String certifyId;

    /**
     * Unlike the other string getters, this returns the stored value unchanged, so it can be null.
     */
    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }
}
