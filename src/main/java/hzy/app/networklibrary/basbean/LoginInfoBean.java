/*
 * Holds a login result: a token, profile-state flags, a PersonInfoBean and a few direct user
 * fields. getToken maps null to an empty string. getPhone returns the raw field, and getUserInfo
 * returns null until set.
 */
package hzy.app.networklibrary.basbean;

/**
 * 登录返回信息
 */
public class LoginInfoBean extends BaseDataBean {
    private String token;
    private int hasBaseInfo;
    private int hasSetPassword;
    private PersonInfoBean userInfo;

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getHasBaseInfo() {
        return hasBaseInfo;
    }

    public void setHasBaseInfo(int hasBaseInfo) {
        this.hasBaseInfo = hasBaseInfo;
    }

    public int getHasSetPassword() {
        return hasSetPassword;
    }

    public void setHasSetPassword(int hasSetPassword) {
        this.hasSetPassword = hasSetPassword;
    }

    public PersonInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * This userId is separate from userInfo's own userId, and nothing keeps the two equal.
     */
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    private int isPerfectInfo;

    public int getIsPerfectInfo() {
        return isPerfectInfo;
    }

    public void setIsPerfectInfo(int isPerfectInfo) {
        this.isPerfectInfo = isPerfectInfo;
    }

    /**
     * Reads the same hasBaseInfo field as getHasBaseInfo, so both names always return the same
     * value.
     */
    public int getIsHasBaseInfo() {
        return hasBaseInfo;
    }
}
