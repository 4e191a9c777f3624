/*
 * Carries extra per-message data as plain strings and ints: names and head icons for both sides,
 * string forms of user, data, person and gift info, a hide flag, a request type and two account
 * numbers. Every accessor reads or writes its field directly with no defaults, so unset values
 * read as null or 0. MessageBean holds one of these, created on its first read.
 */
package hzy.app.chatlibrary.chat;

public class MessageExtBean {

    private String userName;
    private String userHeadIcon;

    private String toUserName;
    private String toUserHeadIcon;

    /**
     * These are held as strings, while MessageBean keeps typed PersonInfoBean, DataInfoBean and
     * GiftListBean fields; this class does no conversion between the two forms.
     */
    private String userInfo;
    private String dataInfo;
    private String giftInfo;

    private String personInfo;

    /**
     * Independent of MessageBean's isHideMsg; setting one does not change the other.
     */
    private int isHideMsg;                  //是否隐藏消息(名片或位置) 0不隐藏 1隐藏
    /**
     * Separate from MessageBean.msgType; the two values are not kept in sync by either class.
     */
    private int msgType;                    //1会话请求 2视频 语音
    private String wxNo;                    //微信号
    private String hisWxNo;                 //对方微信号

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getHisWxNo() {
        return hisWxNo;
    }

    public void setHisWxNo(String hisWxNo) {
        this.hisWxNo = hisWxNo;
    }

    public String getWxNo() {
        return wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(String personInfo) {
        this.personInfo = personInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadIcon() {
        return userHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.userHeadIcon = userHeadIcon;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserHeadIcon() {
        return toUserHeadIcon;
    }

    public void setToUserHeadIcon(String toUserHeadIcon) {
        this.toUserHeadIcon = toUserHeadIcon;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public int getIsHideMsg() {
        return isHideMsg;
    }

    public void setIsHideMsg(int isHideMsg) {
        this.isHideMsg = isHideMsg;
    }

    public String getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(String giftInfo) {
        this.giftInfo = giftInfo;
    }
}
