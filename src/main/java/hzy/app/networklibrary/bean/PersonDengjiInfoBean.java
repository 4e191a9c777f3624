/*
 * Holds one record made of ids, a raw int status and type, several text and image fields, four
 * long time values, a double proportion and a nested gradeConfigInfo of the same type. Every
 * member is a plain field with a getter and setter. No method validates, converts or derives a
 * value, so what is set is exactly what is read back.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class PersonDengjiInfoBean extends BaseDataBean {

    /**
     * The String fields start as null and are stored as given, with no trimming or format check.
     * Readers must allow for null or empty values.
     */
    private String icoUrl;
    private String name;
    /**
     * The id fields are primitive ints, so an unset id reads as 0 and cannot be told apart from a
     * real 0 here.
     */
    private int id;
    private int type;
    private int userId;
    /**
     * status and type are raw ints with no constants or range checks in this class, so any int
     * round-trips unchanged.
     */
    private int status;
    private String guildName;
    private String businessLicense;
    private String companyCns;
    private String anchorCns;
    /**
     * The One and Two image fields pair by name with platformOneMsg and platformTwoMsg below.
     * Nothing in the code enforces that a message and its image are set together.
     */
    private String platformOneImg;
    private String platformTwoImg;
    /**
     * khyhName and khyhZh are kept as separate strings, and neither is checked against the other.
     */
    private String khyhName;
    private String khyhZh;
    /**
     * anchorSfzZm and anchorSfzFm are independent strings, so either may be set while the other
     * stays null.
     */
    private String anchorSfzZm;
    private String anchorSfzFm;
    private String auditMsg;
    /**
     * The four long time fields default to 0 when unset, so a 0 reading means either unset or an
     * actual 0. The class sets no unit or order between them, e.g. it does not check that endTime
     * is after applicationTime.
     */
    private long applicationTime;
    private long updateTime;
    private long auditTime;
    private long endTime;
    /**
     * Stored as a double, so a decimal such as 0.1 is held only as the nearest binary value. Round
     * explicitly when formatting it or multiplying it into amounts.
     */
    private double proportion;
    private String applicationGrounds;

    private String platformOneMsg;
    private String platformTwoMsg;

    private String applicationInstructions;
    /**
     * Self-typed nested bean that stays null until set. Unlike the lazily filled lists in
     * CityInfoBean, its getter does not create an instance. Nothing prevents it from pointing back
     * to this same object, so a recursive walk over it must guard against cycles.
     */
    private PersonDengjiInfoBean gradeConfigInfo;



    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApplicationGrounds() {
        return applicationGrounds;
    }

    public void setApplicationGrounds(String applicationGrounds) {
        this.applicationGrounds = applicationGrounds;
    }

    public long getApplicationTime() {
        return applicationTime;
    }

    public void setApplicationTime(long applicationTime) {
        this.applicationTime = applicationTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPlatformOneMsg() {
        return platformOneMsg;
    }

    public void setPlatformOneMsg(String platformOneMsg) {
        this.platformOneMsg = platformOneMsg;
    }

    public String getPlatformOneImg() {
        return platformOneImg;
    }

    public void setPlatformOneImg(String platformOneImg) {
        this.platformOneImg = platformOneImg;
    }

    public String getPlatformTwoMsg() {
        return platformTwoMsg;
    }

    public void setPlatformTwoMsg(String platformTwoMsg) {
        this.platformTwoMsg = platformTwoMsg;
    }

    public String getPlatformTwoImg() {
        return platformTwoImg;
    }

    public void setPlatformTwoImg(String platformTwoImg) {
        this.platformTwoImg = platformTwoImg;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getCompanyCns() {
        return companyCns;
    }

    public void setCompanyCns(String companyCns) {
        this.companyCns = companyCns;
    }

    public String getAnchorCns() {
        return anchorCns;
    }

    public void setAnchorCns(String anchorCns) {
        this.anchorCns = anchorCns;
    }

    public String getKhyhName() {
        return khyhName;
    }

    public void setKhyhName(String khyhName) {
        this.khyhName = khyhName;
    }

    public String getKhyhZh() {
        return khyhZh;
    }

    public void setKhyhZh(String khyhZh) {
        this.khyhZh = khyhZh;
    }

    public String getAnchorSfzZm() {
        return anchorSfzZm;
    }

    public void setAnchorSfzZm(String anchorSfzZm) {
        this.anchorSfzZm = anchorSfzZm;
    }

    public String getAnchorSfzFm() {
        return anchorSfzFm;
    }

    public void setAnchorSfzFm(String anchorSfzFm) {
        this.anchorSfzFm = anchorSfzFm;
    }

    public String getAuditMsg() {
        return auditMsg;
    }

    public void setAuditMsg(String auditMsg) {
        this.auditMsg = auditMsg;
    }

    public long getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(long auditTime) {
        this.auditTime = auditTime;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public String getApplicationInstructions() {
        return applicationInstructions;
    }

    public void setApplicationInstructions(String applicationInstructions) {
        this.applicationInstructions = applicationInstructions;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through the returned bean show up
     * in this one.
     */
    public PersonDengjiInfoBean getGradeConfigInfo() {
        return gradeConfigInfo;
    }

    /**
     * Stores the given reference as is; later changes the caller makes to that object are visible
     * here.
     */
    public void setGradeConfigInfo(PersonDengjiInfoBean gradeConfigInfo) {
        this.gradeConfigInfo = gradeConfigInfo;
    }
}
