/*
 * Holds the extra payload attached to a chat message: address, gift, red packet, transfer, live
 * room, short video, nested chat record and plain text or account fields. Each getter returns the
 * stored value directly, with no lazy creation, so an unset reference reads as null and an unset
 * int as 0. ChatInfoBean holds one of these through its chatInfoExtBean field, and this class
 * holds a ChatInfoBean through chatInfo, so the two types can nest to any depth.
 */
package hzy.app.networklibrary.basbean;

/**
 * Unlike ChatInfoBean and JPushBean, this class does not extend BaseDataBean.
 */
public class ChatInfoExtBean {

    /**
     * 地址信息
     */
    private SearchAddressEvent addressInfo;

    public SearchAddressEvent getAddressInfo() {
        return this.addressInfo;
    }

    public void setAddressInfo(SearchAddressEvent addressInfo) {
        this.addressInfo = addressInfo;
    }

    /**
     * 礼物信息
     */
    private GiftListInfoBean.GiftListBean giftInfo;

    /**
     * Returns null when unset, unlike ChatInfoBean.getGiftInfo, which creates an empty object.
     */
    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return this.giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    /**
     * A second gift field of the same type as giftInfo. The two are never copied into each other.
     */
    private GiftListInfoBean.GiftListBean giftInfoBean;

    public GiftListInfoBean.GiftListBean getGiftInfoBean() {
        return this.giftInfoBean;
    }

    public void setGiftInfoBean(GiftListInfoBean.GiftListBean giftInfoBean) {
        this.giftInfoBean = giftInfoBean;
    }

    /**
     * 内容
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 消息类型
     */
    private int msgType;

    /**
     * Returns 0 when unset; nothing here ties this code to ChatInfoBean's msgType.
     */
    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    private String wxNo;

    public String getWxNo() {
        return this.wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    private String hisWxNo;

    public String getHisWxNo() {
        return this.hisWxNo;
    }

    public void setHisWxNo(String hisWxNo) {
        this.hisWxNo = hisWxNo;
    }

    /**
     * An int count, defaulting to 0.
     */
    private int seconds;

    public int getSeconds() {
        return this.seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /**
     * Independent of ChatInfoBean.communicateTelephoneId, so each must be set on its own.
     */
    private int communicateTelephoneId;

    public int getCommunicateTelephoneId() {
        return this.communicateTelephoneId;
    }

    public void setCommunicateTelephoneId(int communicateTelephoneId) {
        this.communicateTelephoneId = communicateTelephoneId;
    }

    /**
     * 红包对象
     */
    private RedPacketInfo redPacketInfo;

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    /**
     * redPacketInfo and transferInfo share the RedPacketInfo type but are separate fields. Setting
     * one does not touch the other.
     */
    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    /**
     * 转账对象
     */
    private RedPacketInfo transferInfo;

    public RedPacketInfo getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(RedPacketInfo transferInfo) {
        this.transferInfo = transferInfo;
    }

    /**
     * 聊天对象
     */
    private ChatInfoBean chatInfo;

    /**
     * Returns null when unset. A ChatInfoBean stored here can carry its own ChatInfoExtBean, so
     * walking the chain needs a null check at each level.
     */
    public ChatInfoBean getChatInfo() {
        return this.chatInfo;
    }

    public void setChatInfo(ChatInfoBean chatInfo) {
        this.chatInfo = chatInfo;
    }

    /**
     * 直播间信息
     */
    private ZhiboRoomInfo zhiboInfo;

    public ZhiboRoomInfo getZhiboInfo() {
        return zhiboInfo;
    }

    public void setZhiboInfo(ZhiboRoomInfo zhiboInfo) {
        this.zhiboInfo = zhiboInfo;
    }

    /**
     * 宝箱信息
     */
    private GiftListInfoBean.GiftListBean baoxiangInfo;

    public GiftListInfoBean.GiftListBean getBaoxiangInfo() {
        return this.baoxiangInfo;
    }

    public void setBaoxiangInfo(GiftListInfoBean.GiftListBean baoxiangInfo) {
        this.baoxiangInfo = baoxiangInfo;
    }



    /**
     * 短视频信息
     */
    private DataInfoBean vodInfo;

    public DataInfoBean getVodInfo() {
        return this.vodInfo;
    }

    public void setVodInfo(DataInfoBean vodInfo) {
        this.vodInfo = vodInfo;
    }




    /**
     * ateUserInfo
     */
    private PersonInfoBean ateUserInfo;

    public PersonInfoBean getAteUserInfo() {
        return this.ateUserInfo;
    }

    public void setAteUserInfo(PersonInfoBean ateUserInfo) {
        this.ateUserInfo = ateUserInfo;
    }
}
