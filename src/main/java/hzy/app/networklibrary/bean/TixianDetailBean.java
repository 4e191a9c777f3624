/*
 * Withdrawal record on BaseDataBean holding the requested amount, the tax and the amount received,
 * plus an id, an amount, an account, a name, a status and a String createTime. The account, name
 * and createTime getters return "" for null.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 提现详情
 */
public class TixianDetailBean extends BaseDataBean {
    private double withdrawMoney;//提现金额
    private double taxation;//扣除税费
    /**
     * realAmount holds only what was set; no code here derives it, so withdrawMoney 100 with
     * taxation 5 does not become 95 unless a caller sets that value.
     */
    private double realAmount;//实际到账

    public double getWithdrawMoney() {
        return withdrawMoney;
    }

    public void setWithdrawMoney(double withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }

    public double getTaxation() {
        return taxation;
    }

    public void setTaxation(double taxation) {
        this.taxation = taxation;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    private int id;
    private double amount;
    private String account;
    private String name;
    private int status;
    /**
     * Kept as a String rather than a millisecond long; AppUtilJava.getTimeLong can turn a
     * "yyyy-MM-dd HH:mm:ss" value into milliseconds.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
