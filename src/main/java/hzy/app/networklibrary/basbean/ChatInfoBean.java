/*
 * Holds one chat record, either a single message or a conversation summary, as mutable fields. It
 * carries sender and receiver ids, names and avatars, message content and int type codes, call
 * details such as connect and hang-up times and gold spent, and decoration items typed as
 * GiftListInfoBean.GiftListBean. Gson's SerializedName lets three decoration fields read from
 * either of two JSON keys. Five getters create an empty object when their field is null, so
 * callers can chain calls on them; every other getter returns the stored value, which is null or
 * zero when unset. No method depends on another, so setters and getters can be called in any
 * order.
 */
package hzy.app.networklibrary.basbean;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so each field starts at its Java default until set: 0 for int and
 * long, 0.0 for double, false for localPlay, and null for references. Field declarations are
 * spread between the accessors, and their order has no effect.
 */
public class ChatInfoBean extends BaseDataBean {

    /**
     * Three distinct int codes, 0, 1 and 2, for success, fail and loading. No setter in this class
     * checks a value against them, so any int can be stored.
     */
    public static final int MESSAGE_STATSU_SUCCESS = 0;
    public static final int MESSAGE_STATSU_FAIL = 1;
    public static final int MESSAGE_STATSU_LOADING = 2;

    /**
     * 相隔米数地址
     */
    private String receiveUserLocation;
    /**
     * 距离城市名称
     */
    private String receiveUserCity;

    /**
     * 中奖数字
     */
    private int num;

    /**
     * 房间座驾颜色
     */
    private GiftListInfoBean.GiftListBean propertyInfo;

    /**
     * 气泡信息
     */
    @SerializedName(alternate = "useInChatFrame", value = "bubbleInfo")
    private GiftListInfoBean.GiftListBean bubbleInfo;

    /**
     * 头像框信息
     */
    @SerializedName(alternate = "useInMicFrame", value = "avatarFrameInfo")
    private GiftListInfoBean.GiftListBean avatarFrameInfo;

    /**
     * 进场动画信息
     */
    private GiftListInfoBean.GiftListBean vfxInfo;

    /**
     * 坐骑信息
     */
    @SerializedName(alternate = "useInMount", value = "mountInfo")
    private GiftListInfoBean.GiftListBean mountInfo;

    /**
     * 会员专属信息
     */
    private GiftListInfoBean.GiftListBean memberOnlyInfo;

    /**
     * 通讯表id
     */
    private int communicateTelephoneId;

    /**
     * Plain accessor; returns null until a value is set.
     */
    public String getReceiveUserLocation() {
        return this.receiveUserLocation;
    }

    public void setReceiveUserLocation(String receiveUserLocation) {
        this.receiveUserLocation = receiveUserLocation;
    }

    public String getReceiveUserCity() {
        return this.receiveUserCity;
    }

    public void setReceiveUserCity(String receiveUserCity) {
        this.receiveUserCity = receiveUserCity;
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public GiftListInfoBean.GiftListBean getPropertyInfo() {
        return this.propertyInfo;
    }

    public void setPropertyInfo(GiftListInfoBean.GiftListBean propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    /**
     * When Gson reads JSON, the key "bubbleInfo" or the key "useInChatFrame" fills this field, and
     * Gson writes it back out only under "bubbleInfo". If a payload carries both keys, whichever
     * Gson reads last wins.
     */
    public GiftListInfoBean.GiftListBean getBubbleInfo() {
        return this.bubbleInfo;
    }

    public void setBubbleInfo(GiftListInfoBean.GiftListBean bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    /**
     * Gson fills this field from either "avatarFrameInfo" or "useInMicFrame", and writes it only
     * as "avatarFrameInfo".
     */
    public GiftListInfoBean.GiftListBean getAvatarFrameInfo() {
        return this.avatarFrameInfo;
    }

    public void setAvatarFrameInfo(GiftListInfoBean.GiftListBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    /**
     * Unlike bubbleInfo, avatarFrameInfo and mountInfo, this field has no SerializedName, so Gson
     * maps only the key matching the field name. The getter returns null when it is unset.
     */
    public GiftListInfoBean.GiftListBean getVfxInfo() {
        return this.vfxInfo;
    }

    public void setVfxInfo(GiftListInfoBean.GiftListBean vfxInfo) {
        this.vfxInfo = vfxInfo;
    }

    /**
     * Gson fills this field from either "mountInfo" or "useInMount", and writes it as "mountInfo".
     */
    public GiftListInfoBean.GiftListBean getMountInfo() {
        return this.mountInfo;
    }

    public void setMountInfo(GiftListInfoBean.GiftListBean mountInfo) {
        this.mountInfo = mountInfo;
    }

    public GiftListInfoBean.GiftListBean getMemberOnlyInfo() {
        return this.memberOnlyInfo;
    }

    public void setMemberOnlyInfo(GiftListInfoBean.GiftListBean memberOnlyInfo) {
        this.memberOnlyInfo = memberOnlyInfo;
    }

    /**
     * 发起信息人id
     */
    private int initiateUserId;

    /**
     * Returns 0 when the field was never set. That is indistinguishable from a real id of 0.
     */
    public int getInitiateUserId() {
        return this.initiateUserId;
    }

    public void setInitiateUserId(int initiateUserId) {
        this.initiateUserId = initiateUserId;
    }

    /**
     * This value is independent of ChatInfoExtBean's field of the same name. Setting one never
     * updates the other, so code that reads either must set the one it reads.
     */
    public int getCommunicateTelephoneId() {
        return this.communicateTelephoneId;
    }

    public void setCommunicateTelephoneId(int communicateTelephoneId) {
        this.communicateTelephoneId = communicateTelephoneId;
    }

    /**
     * 私聊接通时间
     */
    private String connectTime;

    /**
     * 挂断人id
     */
    private int hangUpUserId;

    /**
     * The time is kept as an unparsed String. Its format is whatever the caller or payload
     * supplied, and nothing here validates it.
     */
    public String getConnectTime() {
        return this.connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    /**
     * Returns 0 when no hang-up user was recorded.
     */
    public int getHangUpUserId() {
        return this.hangUpUserId;
    }

    public void setHangUpUserId(int hangUpUserId) {
        this.hangUpUserId = hangUpUserId;
    }

    /**
     * 聊天类型
     */
    private int type;

    /**
     * 聊天状态
     */
    private int status;

    /**
     * 图片资源id
     */
    private int imgResources;

    /**
     * 挂断时间
     */
    private String hangUpTime;

    /**
     * 消耗金币
     */
    private double consumptionGold;

    /**
     * 使用颜色昵称
     */
    private GiftListInfoBean.GiftListBean useInColorNickName;

    /**
     * 用户爵位
     */
    private JueweiInfoBean userTitleNobility;

    /**
     * type, status, msgType and messageStatus are four separate ints. No code here links them, so
     * changing one leaves the others as they were.
     */
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHangUpTime() {
        return this.hangUpTime;
    }

    public void setHangUpTime(String hangUpTime) {
        this.hangUpTime = hangUpTime;
    }

    /**
     * A double, so amounts such as 0.1 are not held exactly, and sums of them can drift by tiny
     * fractions.
     */
    public double getConsumptionGold() {
        return this.consumptionGold;
    }

    public void setConsumptionGold(double consumptionGold) {
        this.consumptionGold = consumptionGold;
    }

    public GiftListInfoBean.GiftListBean getUseInColorNickName() {
        return this.useInColorNickName;
    }

    public void setUseInColorNickName(GiftListInfoBean.GiftListBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    public JueweiInfoBean getUserTitleNobility() {
        return this.userTitleNobility;
    }

    public void setUserTitleNobility(JueweiInfoBean userTitleNobility) {
        this.userTitleNobility = userTitleNobility;
    }

    /**
     * 当前图标地址
     */
    private String currentIcoUrl;

    public String getCurrentIcoUrl() {
        return this.currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    /**
     * 用户信息
     */
    private PersonInfoBean toUserInfo;

    /**
     * If toUserInfo is null, this creates an empty PersonInfoBean, stores it in the field and
     * returns it. The result is never null, and later calls return that same instance. A call on
     * an empty bean therefore changes its state: toUserInfo stops being null, and a Gson write
     * would then include an empty object where the null field would have been left out.
     */
    public PersonInfoBean getToUserInfo() {
        if (this.toUserInfo == null) {
            this.toUserInfo = new PersonInfoBean();
        }
        return this.toUserInfo;
    }

    /**
     * Passing null is allowed; the next getToUserInfo call replaces it with a new empty object.
     */
    public void setToUserInfo(PersonInfoBean toUserInfo) {
        this.toUserInfo = toUserInfo;
    }


    /**
     * openGift
     */
    private GiftListInfoBean.GiftListBean openGift;

    /**
     * Unlike giftInfo, this getter does no lazy creation and returns null when openGift is unset.
     */
    public GiftListInfoBean.GiftListBean getOpenGift() {
        return this.openGift;
    }

    public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
        this.openGift = openGift;
    }


    /**
     * 礼物信息
     */
    private GiftListInfoBean.GiftListBean giftInfo;

    /**
     * Creates and stores an empty GiftListBean when giftInfo is null, so the result is never null.
     * ChatInfoExtBean.getGiftInfo, by contrast, returns null when unset.
     */
    public GiftListInfoBean.GiftListBean getGiftInfo() {
        if (giftInfo == null) {
            giftInfo = new GiftListInfoBean.GiftListBean();
        }
        return this.giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }


    /**
     * 收信息人id
     */
    private int toUserId;

    public int getToUserId() {
        return this.toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * 房间在线人数
     */
    private int onlineUserCount;

    public int getOnlineUserCount() {
        return this.onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    /**
     * 送信人信息
     */
    private PersonInfoBean sendUserInfo;

    /**
     * Lazily creates an empty PersonInfoBean, like getToUserInfo. The object is not kept in step
     * with sendUserId, sendUserNickname or sendUserHeadIcon, which are separate fields.
     */
    public PersonInfoBean getSendUserInfo() {
        if (this.sendUserInfo == null) {
            this.sendUserInfo = new PersonInfoBean();
        }
        return sendUserInfo;
    }

    public void setSendUserInfo(PersonInfoBean sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    /**
     * 下发接口用户id
     */
    private int deliveryUserId;

    public int getDeliveryUserId() {
        return deliveryUserId;
    }

    public void setDeliveryUserId(int deliveryUserId) {
        this.deliveryUserId = deliveryUserId;
    }

    /**
     * 提醒
     */
    private int isNotify;

    /**
     * Stored as an int rather than a boolean; 0 when unset.
     */
    public int getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(int isNotify) {
        this.isNotify = isNotify;
    }

    /**
     * An int, not a reference, so 0 is returned when nothing was set.
     */
    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    /**
     * 消息状态
     */
    private int messageStatus;

    /**
     * Read and written as a plain int. The constants at the top of the class are not enforced
     * here.
     */
    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    /**
     * 用户信息
     * userInfo
     */
    private PersonInfoBean userInfo;

    /**
     * Lazily creates and stores an empty PersonInfoBean, so the result is never null. userInfoBean
     * further down has the same type but is a separate field with no lazy creation.
     */
    public PersonInfoBean getUserInfo() {
        if (this.userInfo == null) {
            this.userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * searchVipStatus
     */
    private int searchVipStatus;

    /**
     * Returns 0 when unset.
     */
    public int getSearchVipStatus() {
        return this.searchVipStatus;
    }

    public void setSearchVipStatus(int searchVipStatus) {
        this.searchVipStatus = searchVipStatus;
    }

    /**
     * 真人认证
     */
    private int isRealPersonAuth;

    /**
     * isRealPersonAuth, isRealNameAuth and isPhoneAuth are independent int flags, each defaulting
     * to 0.
     */
    public int getIsRealPersonAuth() {
        return this.isRealPersonAuth;
    }

    public void setIsRealPersonAuth(int isRealPersonAuth) {
        this.isRealPersonAuth = isRealPersonAuth;
    }

    /**
     * isFamily
     */
    private int isFamily;

    /**
     * An int flag held apart from familyId; nothing here requires the two to agree.
     */
    public int getIsFamily() {
        return this.isFamily;
    }

    public void setIsFamily(int isFamily) {
        this.isFamily = isFamily;
    }

    /**
     * familyId
     */
    private int familyId;

    public int getFamilyId() {
        return this.familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    /**
     * familyName
     */
    private String familyName;

    public String getFamilyName() {
        return this.familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * familyHeadIcon
     */
    private String familyHeadIcon;

    public String getFamilyHeadIcon() {
        return this.familyHeadIcon;
    }

    public void setFamilyHeadIcon(String familyHeadIcon) {
        this.familyHeadIcon = familyHeadIcon;
    }

    /**
     * familySendMsgUserNicknameNew
     */
    private String familySendMsgUserNicknameNew;

    public String getFamilySendMsgUserNicknameNew() {
        return this.familySendMsgUserNicknameNew;
    }

    public void setFamilySendMsgUserNicknameNew(String familySendMsgUserNicknameNew) {
        this.familySendMsgUserNicknameNew = familySendMsgUserNicknameNew;
    }

    /**
     * 实名认证
     */
    private int isRealNameAuth;

    public int getIsRealNameAuth() {
        return this.isRealNameAuth;
    }

    public void setIsRealNameAuth(int isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    /**
     * 手机认证
     */
    private int isPhoneAuth;

    public int getIsPhoneAuth() {
        return this.isPhoneAuth;
    }

    public void setIsPhoneAuth(int isPhoneAuth) {
        this.isPhoneAuth = isPhoneAuth;
    }

    /**
     * authenticationIdentityInfo
     */
    private PersonInfoBean authenticationIdentityInfo;

    /**
     * Same lazy pattern as getUserInfo: a null field is replaced by a stored empty PersonInfoBean
     * before it is returned.
     */
    public PersonInfoBean getAuthenticationIdentityInfo() {
        if (this.authenticationIdentityInfo == null) {
            this.authenticationIdentityInfo = new PersonInfoBean();
        }
        return this.authenticationIdentityInfo;
    }

    public void setAuthenticationIdentityInfo(PersonInfoBean authenticationIdentityInfo) {
        this.authenticationIdentityInfo = authenticationIdentityInfo;
    }

    /**
     * 用于图片消息 宽
     */
    private int widthImg;

    /**
     * widthImg and heightImg are separate from itemWidth and itemHeight and from the bitWidth and
     * bitHeight pairs below. None is derived from another.
     */
    public int getWidthImg() {
        return widthImg;
    }

    public void setWidthImg(int widthImg) {
        this.widthImg = widthImg;
    }

    /**
     * 用于图片消息 高
     */
    private int heightImg;

    public int getHeightImg() {
        return heightImg;
    }

    public void setHeightImg(int heightImg) {
        this.heightImg = heightImg;
    }

    /**
     * 列表项 宽
     */
    private int itemWidth;

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * 列表项 高
     */
    private int itemHeight;

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * 1接收，2发送
     */
    private int fromType;

    /**
     * The field comment gives 1 for receive and 2 for send. An unset field returns 0, which is
     * neither.
     */
    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * 消息拓展
     */
    private ChatInfoExtBean chatInfoExtBean;

    /**
     * Returns null when unset. There is no lazy creation here, so callers must check before
     * dereferencing.
     */
    public ChatInfoExtBean getChatInfoExtBean() {
        return chatInfoExtBean;
    }

    public void setChatInfoExtBean(ChatInfoExtBean chatInfoExtBean) {
        this.chatInfoExtBean = chatInfoExtBean;
    }

    /**
     * 发送时间
     */
    private String sendTime;

    /**
     * 信息id
     */
    private int id;

    /**
     * 发信人id
     */
    private int sendUserId;

    /**
     * 发信人昵称
     */
    private String sendUserNickname;

    /**
     * 发信人头像
     */
    private String sendUserHeadIcon;

    /**
     * 消息内容
     */
    private String content;

    /**
     * 是否已读 0：未读，1，已读
     */
    private int isRead;

    /**
     * 消息类型 0：文字，1，图片，2：语音，3：视频，4：礼物，5 位置 ，6 名片，7 微信，8，红包，9 分享直播间
     */
    private int msgType;

    /**
     * 私信id
     */
    private int privateLetterId;

    /**
     * 收信人id
     */
    private int receiveUserId;

    /**
     * 收信人昵称
     */
    private String receiveUserNickname;

    /**
     * 收信人头像
     */
    private String receiveUserHeadIcon;

    /**
     * 未读信息数量
     */
    private int unreadCount;

    /**
     * 最新消息内容
     */
    private String contentNew;
    /**
     * msgTypeNew and sendTimeNew sit beside contentNew as fields separate from msgType, sendTime
     * and content. Setting one group leaves the other unchanged.
     */
    private int msgTypeNew;
    private String sendTimeNew;


    public String getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserNickname() {
        return sendUserNickname;
    }

    public void setSendUserNickname(String sendUserNickname) {
        this.sendUserNickname = sendUserNickname;
    }

    public String getSendUserHeadIcon() {
        return sendUserHeadIcon;
    }

    public void setSendUserHeadIcon(String sendUserHeadIcon) {
        this.sendUserHeadIcon = sendUserHeadIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * The field comment lists codes 0 to 9, but this getter and its setter accept and return any
     * int.
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getPrivateLetterId() {
        return privateLetterId;
    }

    public void setPrivateLetterId(int privateLetterId) {
        this.privateLetterId = privateLetterId;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getReceiveUserNickname() {
        return receiveUserNickname;
    }

    public void setReceiveUserNickname(String receiveUserNickname) {
        this.receiveUserNickname = receiveUserNickname;
    }

    public String getReceiveUserHeadIcon() {
        return receiveUserHeadIcon;
    }

    public void setReceiveUserHeadIcon(String receiveUserHeadIcon) {
        this.receiveUserHeadIcon = receiveUserHeadIcon;
    }

    /**
     * Returns whatever was stored; nothing here increments it or keeps it from going negative.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContentNew() {
        return contentNew;
    }

    public void setContentNew(String contentNew) {
        this.contentNew = contentNew;
    }

    public int getMsgTypeNew() {
        return msgTypeNew;
    }

    public void setMsgTypeNew(int msgTypeNew) {
        this.msgTypeNew = msgTypeNew;
    }

    public String getSendTimeNew() {
        return sendTimeNew;
    }

    public void setSendTimeNew(String sendTimeNew) {
        this.sendTimeNew = sendTimeNew;
    }

    /**
     * bitWidth and bitHeight are a pair, and bitWidth2 and bitHeight2 below are a second pair. All
     * four default to 0.
     */
    private int bitWidth;

    public int getBitWidth() {
        return bitWidth;
    }

    public void setBitWidth(int bitWidth) {
        this.bitWidth = bitWidth;
    }

    private int bitHeight;

    public int getBitHeight() {
        return bitHeight;
    }

    public void setBitHeight(int bitHeight) {
        this.bitHeight = bitHeight;
    }

    private int bitWidth2;

    public int getBitWidth2() {
        return bitWidth2;
    }

    public void setBitWidth2(int bitWidth2) {
        this.bitWidth2 = bitWidth2;
    }

    private int bitHeight2;

    public int getBitHeight2() {
        return bitHeight2;
    }

    public void setBitHeight2(int bitHeight2) {
        this.bitHeight2 = bitHeight2;
    }

    /**
     * Kept as a long, like mImgProgress, so values above the int range fit. The accessor names use
     * the capitalised form getMImgMax and setMImgMax.
     */
    private long mImgMax;

    public long getMImgMax() {
        return mImgMax;
    }

    public void setMImgMax(long mImgMax) {
        this.mImgMax = mImgMax;
    }

    private long mImgProgress;

    public long getMImgProgress() {
        return mImgProgress;
    }

    public void setMImgProgress(long mImgProgress) {
        this.mImgProgress = mImgProgress;
    }

    private int viewRes;

    public int getViewRes() {
        return viewRes;
    }

    public void setViewRes(int viewRes) {
        this.viewRes = viewRes;
    }

    /**
     * The getter is named getLocalPlay rather than isLocalPlay. It returns false until set to
     * true.
     */
    private boolean localPlay;

    public boolean getLocalPlay() {
        return localPlay;
    }

    public void setLocalPlay(boolean localPlay) {
        this.localPlay = localPlay;
    }

    /**
     * A separate field from userInfo; getUserInfoBean returns null when unset.
     */
    private PersonInfoBean userInfoBean;

    public PersonInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(PersonInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    /**
     * A String identifier that defaults to null. Nothing in this class derives it from the user
     * ids above.
     */
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
