/*
 * Collects the fields of many unrelated server responses into one mutable bean that Gson fills by
 * reflection, so chat rooms, comments, shop goods, invitations, wallet records and paged lists all
 * decode into DataInfoBean. Many fields list alternate JSON keys through SerializedName, so
 * responses that name the same value differently still land in one field. Nested objects reuse
 * DataInfoBean itself, PersonInfoBean, JPushBean, KindInfoBean or GiftListInfoBean.GiftListBean,
 * building a tree of these types. Many getters create and store an empty child or list the first
 * time they find null, so callers can chain reads and writes without null checks. A few other
 * getters substitute defaults such as "0" or "0.00", or borrow a value from a nested object.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 功能： 主要是在这里接收，具体分类在其它实体类接收
 */
public class DataInfoBean extends BaseDataBean {
    private String bindRecodeUserTime;//绑定邀请码时间

    /**
     * Returns an empty string in place of null but, unlike getId and the coordinate getters
     * further down, does not write that substitute back, so the field stays null and Gson still
     * leaves it out when this bean is serialized again.
     */
    public String getBindRecodeUserTime() {
        return bindRecodeUserTime == null ? "" : bindRecodeUserTime;
    }

    public void setBindRecodeUserTime(String bindRecodeUserTime) {
        this.bindRecodeUserTime = bindRecodeUserTime;
    }

    /**
     * Kept as a String even though numbers are derived from it: getId swaps null or empty for "0"
     * and stores it, and getUserId parses that result with Integer.parseInt whenever the userId
     * field is still zero.
     */
    private String id;
    private int num;
    /**
     * Gson reads this field from either the commentNum or the commentSumCount key. If one JSON
     * object carried both, the key read last would win because both bind to the same field.
     * Alternate names only apply when reading; writing always uses the value name, commentNum.
     */
    @SerializedName(value = "commentNum", alternate = "commentSumCount")
    private int commentNum;
    private String name;
    private int objectId;
    /**
     * Four JSON keys can fill this avatar value. It is also copied into the PersonInfoBean that
     * getUserInfo builds when the response carried no user object of its own, so it must be set
     * before the first getUserInfo call to appear there.
     */
    @SerializedName(value = "headIcon", alternate = {"userHeadIcon", "userHeadPortrait", "headPortrait"})
    private String headIcon;
    /**
     * These decoration objects have plain getters with no lazy creation, unlike gift and giftInfo
     * further down. getPropertyInfo, getBubbleInfo, getAvatarFrameInfo, getVfxInfo, getMountInfo
     * and getMemberOnlyInfo therefore return null whenever the matching key was absent, and
     * callers have to check for it.
     */
    private GiftListInfoBean.GiftListBean propertyInfo;//	属性表对象
    /**
     * Filled from either bubbleInfo or useInChatFrame, so both response shapes give the same
     * GiftListBean here.
     */
    @SerializedName(value = "bubbleInfo", alternate = "useInChatFrame")
    private GiftListInfoBean.GiftListBean bubbleInfo;//气泡相关对象
    /**
     * Filled from either avatarFrameInfo or useInMicFrame; the getter returns null when neither
     * key was present.
     */
    @SerializedName(value = "avatarFrameInfo", alternate = "useInMicFrame")
    private GiftListInfoBean.GiftListBean avatarFrameInfo;//头像框相关对象
    private GiftListInfoBean.GiftListBean vfxInfo;//特效相关对象
    /**
     * Filled from either mountInfo or useInMount; like the other decoration objects, no empty
     * default replaces a missing value.
     */
    @SerializedName(value = "mountInfo", alternate = "useInMount")
    private GiftListInfoBean.GiftListBean mountInfo;//坐骑相关对象
    private GiftListInfoBean.GiftListBean memberOnlyInfo;//会员特权相关对象
    private int isUseIn;//	是否在使用中0:未使用,1使用中
    private int goodsId;//	商品id
    private String goodsName;//	商品标题
    private double masonryPrice;//	砖石价格
    private String goodsImgUrl;//	静图地址
    private String goodsGifImgUrl;//	动图地址
    private int sales;//	销量
    /**
     * The keys greetingText and greeting both map to this field, and getGreetingText returns
     * whatever arrived, null included.
     */
    @SerializedName(value = "greetingText", alternate = "greeting")
    private String greetingText;//打招呼文字
    private int isFriend;//是否好友（0：未加好友，1：同意好友，2：等待对方验证，3：发起方登录时显示接收方已拒绝对方 4:添加自己为好友）
    private int isPresentUser;//当前用户是否收藏
    private int redPacketId;//红包ID
    private double totalContribution;//	总贡献金额
    private double totalContributionMatchmaker;//媒婆总贡献
    private double totalContributionSingle;//单身总贡献
    private double totalRevenueMatchmaker;//媒婆总收益
    private double totalRevenueSingle;//单身总收益
    private int giftNum;//	用户入围礼物数量(默认0)
    private double notInGroup;//	不能拉入群组
    private int childCount;

    //创建日期
    private String createTime;

    /**
     * Both wheat-serving records reuse the JPushBean type, and their getters replace a missing
     * record with a new empty JPushBean that is stored. After that, serializing this bean writes
     * an empty object rather than leaving the key out.
     */
    private JPushBean inviteWheatServingRecords;//上麦邀请信息
    private JPushBean applyWheatServingRecords;//上麦申请信息
    private int backpackId;//背包id
    private int sumNum;//合计数量
    private int isHideGiftGold;// 是否显示打赏信息0:显示禮物數量，1禁止顯示


    private String city;//用户所在城市名称
    /**
     * The keys sex and userSex both fill this int. A response with neither leaves it at 0, which
     * cannot be told apart from a real 0.
     */
    @SerializedName(value = "sex", alternate = "userSex")
    private int sex;
    private String ageGroup;

    private int rotation;//圖片的旋轉角度
    private double contribution;
    /**
     * Starts at -1 so that a response without this key can be told apart from the real values 0
     * and 1. Gson builds DataInfoBean through its implicit no-argument constructor, which runs
     * this initializer before any JSON value is applied.
     */
    private int contributionNotSatisfied = -1;//0-满足，1-不满足
    private double goldNum;
    private String userLocation;//0:未开启位置,1:已开启定位
    private int chatBtnType;//聊天按钮 1我要联系；2我要相亲 3审核中的我要相亲
    /**
     * Has a plain getter, so getUserTitleNobility returns null when the key is absent, unlike most
     * nested objects in this class.
     */
    private JueweiInfoBean userTitleNobility;
    private String infoFront;
    private String specialEffectsUrl;
    private String specialEffectsGifUrl;
    private int isSpecialEffects;//是否有爵位特效 0：无（默认） 1：有
    /**
     * Filled from the roomId key or the rommId spelling. It stays a String, separate from the int
     * chatRoomId field, and neither one is derived from the other.
     */
    @SerializedName(value = "roomId", alternate = "rommId")
    private String roomId;
    /**
     * This list and the two PersonInfoBean lists below are returned by getters that store an empty
     * ArrayList when the key is absent. Adding to the returned list therefore changes this bean,
     * and later calls see the additions.
     */
    private ArrayList<PersonInfoBean> microphoneUserList;//麦位相关
    /**
     * A nested DataInfoBean of the same class. Gson only descends into it when the JSON has this
     * key, so self-typed fields never recurse at decode time, and each lazy getter creates just
     * one extra level per call.
     */
    private DataInfoBean chatRoomUserCurrentRecordsInfo;//用户当前聊天室权限信息表对象
    private DataInfoBean chatRoomDetails; //聊天室详情
    private int chatRoomId;
    private DataInfoBean notice;//聊天室公告详情
    private String avatarUrl;
    private ArrayList<PersonInfoBean> currentMaiweiPersonList;//当前聊天室麦位（除房主）
    private ArrayList<PersonInfoBean> onlineUserList;//当前线上用户列表（除房主、麦位）
    private String backgroundUrl;
    private int residueMicrophoneCount;//剩余麦位数量
    private int sumMicrophoneCount;//总麦位数量
    private String startTime;//开启聊天室时间
    private int maxPeopleNum;//最大人数
    private int peopleNum;
    /**
     * Read through getHouseUserInfo, which replaces null with a stored empty PersonInfoBean.
     */
    private PersonInfoBean houseUserInfo;//聊天室房主
    private String groupNumber;//群组编号
    private int realPeople; //是否真实人
    private int isFollowHouse;//是否关注该房间
    private int familyId;//家族id
    private int isShield;//是否屏蔽
    private double presentMasonryPrice;
    private int hasSingleInfo;//是否有单身信息
    private int hasIssueInvitation;//是否发布邀请函
    private int hasHeadIcon;//是否有用户头像
    private int progress;//红包进度
    private int maxProgress;//红包最大进度
    private int isShowMoreFriend;
    private int isPhoneAuth;//手机认证
    private int isRealNameAuth;//实名认证
    private int isRealPersonAuth;//人脸识别
    private double bindCount;//绑定数量
    private double earningsCount;//收益数量
    private String thirdId;//第三方Id
    private double totalTopUpGoldNum;//总充值金币
    private String time;
    private int status;//提现状态
    private int isWheatServing;//是否可以上麦
    private int isEmcee;//是否是主播
    private int isKickOut;//是否被管理员或者房主踢掉
    /**
     * Gson fills this from replyUserInfo or superiorUserCommonInfo; both shapes describe the user
     * being replied to.
     */
    @SerializedName(value = "replyUserInfo", alternate = "superiorUserCommonInfo")
    private PersonInfoBean replyUserInfo;//	指定回复的用户信息
    private String replyUserComment;
    private  long createTimeLong;//创建日期（long类型）
    private  long updateTimeLong;//更新日期（long类型）
    /**
     * Has no SerializedName and a plain getter, so only the exact key useInColorNickName fills it
     * and a missing key leaves it null.
     */
    private  GiftListInfoBean.GiftListBean  useInColorNickName;//昵称变色

    /**
     * Creates and stores an empty PersonInfoBean on first access when neither key was present. The
     * caller always gets an object, and later calls return that same instance, so values set on it
     * stay with this bean.
     */
    public PersonInfoBean getReplyUserInfo() {
        if (replyUserInfo == null) replyUserInfo = new PersonInfoBean();
        return replyUserInfo;
    }

    public void setReplyUserInfo(PersonInfoBean replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public String getReplyUserComment() {
        return replyUserComment;
    }

    public void setReplyUserComment(String replyUserComment) {
        this.replyUserComment = replyUserComment;
    }

    public int getIsEmcee() {
        return isEmcee;
    }

    public void setIsEmcee(int isEmcee) {
        this.isEmcee = isEmcee;
    }

    public int getIsWheatServing() {
        return isWheatServing;
    }

    public void setIsWheatServing(int isWheatServing) {
        this.isWheatServing = isWheatServing;
    }

    /**
     * Backed by isBannedToPost, which is declared near the end of the class without a
     * SerializedName, so only that exact key fills it.
     */
    public int getIsBannedToPost() {
        return isBannedToPost;
    }

    public void setIsBannedToPost(int isBannedToPost) {
        this.isBannedToPost = isBannedToPost;
    }

    public int getIsKickOut() {
        return isKickOut;
    }

    public void setIsKickOut(int isKickOut) {
        this.isKickOut = isKickOut;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    private int isJoin;//是否已加群（0：未进人群，1：已进群，2：群已停用）

    /**
     * The assignment inside the conditional stores the new empty DataInfoBean in the field before
     * returning it. Every field of that child is at its default: for example, its getId returns
     * "0" and its getChatRoomDetails creates yet another empty level.
     */
    public DataInfoBean getChatRoomDetails() {
        return chatRoomDetails == null ? chatRoomDetails = new DataInfoBean() : chatRoomDetails;
    }

    /**
     * Passing null is accepted; the next getChatRoomDetails call then stores and returns a fresh
     * empty bean in place of the earlier one.
     */
    public void setChatRoomDetails(DataInfoBean chatRoomDetails) {
        this.chatRoomDetails = chatRoomDetails;
    }

    /**
     * Returns a stored empty PersonInfoBean when the response had no houseUserInfo key, so reads
     * such as a nickname come back null rather than failing.
     */
    public PersonInfoBean getHouseUserInfo() {
        return houseUserInfo == null ? houseUserInfo = new PersonInfoBean() : houseUserInfo;
    }

    public void setHouseUserInfo(PersonInfoBean houseUserInfo) {
        this.houseUserInfo = houseUserInfo;
    }

    /**
     * Once this has created the empty list, the field is no longer null, and serializing this bean
     * writes an empty array for microphoneUserList.
     */
    public ArrayList<PersonInfoBean> getMicrophoneUserList() {
        return microphoneUserList == null ? microphoneUserList = new ArrayList<>() : microphoneUserList;
    }

    public void setMicrophoneUserList(ArrayList<PersonInfoBean> microphoneUserList) {
        this.microphoneUserList = microphoneUserList;
    }

    /**
     * Same lazy pattern as getMicrophoneUserList, with its own separate list; filling one list
     * never affects the other.
     */
    public ArrayList<PersonInfoBean> getCurrentMaiweiPersonList() {
        return currentMaiweiPersonList == null ? currentMaiweiPersonList = new ArrayList<>() : currentMaiweiPersonList;
    }

    public void setCurrentMaiweiPersonList(ArrayList<PersonInfoBean> currentMaiweiPersonList) {
        this.currentMaiweiPersonList = currentMaiweiPersonList;
    }

    public ArrayList<PersonInfoBean> getOnlineUserList() {
        return onlineUserList == null ? onlineUserList = new ArrayList<>() : onlineUserList;
    }

    public void setOnlineUserList(ArrayList<PersonInfoBean> onlineUserList) {
        this.onlineUserList = onlineUserList;
    }

    /**
     * Replaces a missing invite record with a new JPushBean and keeps it, so every later call
     * returns that same object.
     */
    public JPushBean getInviteWheatServingRecords() {
        return inviteWheatServingRecords == null ? inviteWheatServingRecords = new JPushBean() : inviteWheatServingRecords;
    }

    public void setInviteWheatServingRecords(JPushBean inviteWheatServingRecords) {
        this.inviteWheatServingRecords = inviteWheatServingRecords;
    }

    public JPushBean getApplyWheatServingRecords() {
        return applyWheatServingRecords == null ? applyWheatServingRecords = new JPushBean() : applyWheatServingRecords;
    }

    public void setApplyWheatServingRecords(JPushBean applyWheatServingRecords) {
        this.applyWheatServingRecords = applyWheatServingRecords;
    }

    /**
     * Returns the nested permissions record, creating an empty DataInfoBean when absent; its int
     * fields such as wheatServingType then read 0.
     */
    public DataInfoBean getChatRoomUserCurrentRecordsInfo() {
        return chatRoomUserCurrentRecordsInfo == null ? chatRoomUserCurrentRecordsInfo = new DataInfoBean() : chatRoomUserCurrentRecordsInfo;
    }

    public void setChatRoomUserCurrentRecordsInfo(DataInfoBean chatRoomUserCurrentRecordsInfo) {
        this.chatRoomUserCurrentRecordsInfo = chatRoomUserCurrentRecordsInfo;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getGreetingText() {
        return greetingText;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }

    /**
     * Declared apart from the notice object, so the notice text can come either as this flat
     * string or inside getNotice, and nothing here copies one into the other.
     */
    private String noticeText;

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    private int chatRoomType;//	聊天室类型id 0:聊天类,1:主播类
    private String chatRoomTypeName;//聊天室类型名称
    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public String getChatRoomTypeName() {
        return chatRoomTypeName;
    }

    public void setChatRoomTypeName(String chatRoomTypeName) {
        this.chatRoomTypeName = chatRoomTypeName;
    }

    public int getResidueMicrophoneCount() {
        return residueMicrophoneCount;
    }

    public void setResidueMicrophoneCount(int residueMicrophoneCount) {
        this.residueMicrophoneCount = residueMicrophoneCount;
    }

    public int getSumMicrophoneCount() {
        return sumMicrophoneCount;
    }

    public void setSumMicrophoneCount(int sumMicrophoneCount) {
        this.sumMicrophoneCount = sumMicrophoneCount;
    }

    public int getIsFollowHouse() {
        return isFollowHouse;
    }

    public void setIsFollowHouse(int isFollowHouse) {
        this.isFollowHouse = isFollowHouse;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getMaxPeopleNum() {
        return maxPeopleNum;
    }

    public void setMaxPeopleNum(int maxPeopleNum) {
        this.maxPeopleNum = maxPeopleNum;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    private String familyName;

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }


    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    /**
     * Declared after its accessors; Java allows that because fields are resolved for the whole
     * class regardless of order.
     */
    private int onlineUserCount;

    public int getWheatServingType() {
        return wheatServingType;
    }

    public void setWheatServingType(int wheatServingType) {
        this.wheatServingType = wheatServingType;
    }

    private int wheatServingType;//聊天室权限（1:房主，2:管理员，3:普通用户，4:游客）
    private int isBlanking;//是否禁言, 0：未禁言，1：账号永久禁言，2：账号临时禁言（过期时间为临时禁言时间）

    public int getIsBlanking() {
        return isBlanking;
    }

    public void setIsBlanking(int isBlanking) {
        this.isBlanking = isBlanking;
    }

    public int getBackpackId() {
        return backpackId;
    }

    public void setBackpackId(int backpackId) {
        this.backpackId = backpackId;
    }

    public int getSumNum() {
        return sumNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    public int getIsUseIn() {
        return isUseIn;
    }

    public void setIsUseIn(int isUseIn) {
        this.isUseIn = isUseIn;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getMasonryPrice() {
        return masonryPrice;
    }

    public void setMasonryPrice(double masonryPrice) {
        this.masonryPrice = masonryPrice;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public String getGoodsGifImgUrl() {
        return goodsGifImgUrl;
    }

    public void setGoodsGifImgUrl(String goodsGifImgUrl) {
        this.goodsGifImgUrl = goodsGifImgUrl;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsPresentUser() {
        return isPresentUser;
    }

    public void setIsPresentUser(int isPresentUser) {
        this.isPresentUser = isPresentUser;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getToDayReceiveStatus() {
        return toDayReceiveStatus;
    }

    public void setToDayReceiveStatus(int toDayReceiveStatus) {
        this.toDayReceiveStatus = toDayReceiveStatus;
    }

    public int getSysConfigInviteNumberCondition() {
        return sysConfigInviteNumberCondition;
    }

    public void setSysConfigInviteNumberCondition(int sysConfigInviteNumberCondition) {
        this.sysConfigInviteNumberCondition = sysConfigInviteNumberCondition;
    }

    public double getSysConfigInviteNumberGetSolicitIntegral() {
        return sysConfigInviteNumberGetSolicitIntegral;
    }

    public void setSysConfigInviteNumberGetSolicitIntegral(double sysConfigInviteNumberGetSolicitIntegral) {
        this.sysConfigInviteNumberGetSolicitIntegral = sysConfigInviteNumberGetSolicitIntegral;
    }

    public int getToDayPromotionCount() {
        return toDayPromotionCount;
    }

    public void setToDayPromotionCount(int toDayPromotionCount) {
        this.toDayPromotionCount = toDayPromotionCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getShowFuheTip() {
        return showFuheTip;
    }

    public void setShowFuheTip(int showFuheTip) {
        this.showFuheTip = showFuheTip;
    }

    public int getShowLastPageTip() {
        return showLastPageTip;
    }

    public void setShowLastPageTip(int showLastPageTip) {
        this.showLastPageTip = showLastPageTip;
    }

    /**
     * These counters and flags are plain primitives with no SerializedName, so each fills only
     * from its exact field name and defaults to 0 when missing.
     */
    private int pageView;
    private int toDayReceiveStatus;//默认0，1今日已领取
    private int sysConfigInviteNumberCondition;//	系统设置每日邀请达到几人才可以领取
    private double sysConfigInviteNumberGetSolicitIntegral;//邀请人数达到时获得的积分奖励
    private int toDayPromotionCount;//今日推广人数
    private int pendingCount;//	待审人数
    private int showFuheTip;//是否显示【自荐自助完成】选项   0:不显示,1显示
    private int showLastPageTip;//推广加载到最后一页展示的tip
    private int isEnhance;//官方聊天室状态1是0否
    private int inviteId;//邀请码ID
    /**
     * The type argument lets Gson decode the entries of the page as DataInfoBean again, because it
     * reads the generic type from this field's declaration.
     */
    private BasePageInfoBean<DataInfoBean> pageInfo;//普通分页对象

    /**
     * Creates the empty notice bean on first use, so reading a notice field on a room without a
     * notice gives null or 0 rather than failing.
     */
    public DataInfoBean getNotice() {
        return notice == null ? notice = new DataInfoBean() : notice;
    }

    public void setNotice(DataInfoBean notice) {
        this.notice = notice;
    }

    public int getIsEnhance() {
        return isEnhance;
    }

    public void setIsEnhance(int isEnhance) {
        this.isEnhance = isEnhance;
    }

    public int getInviteId() {
        return inviteId;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    /**
     * Returns a stored empty BasePageInfoBean when the response had no pageInfo, so list code can
     * read it without a null check; its setter sits further down, after getTotalTopUpGoldNum.
     */
    public BasePageInfoBean<DataInfoBean> getPageInfo() {
        return pageInfo==null?pageInfo=new BasePageInfoBean<>():pageInfo;
    }

    public double getBindCount() {
        return bindCount;
    }

    public void setBindCount(double bindCount) {
        this.bindCount = bindCount;
    }

    public double getEarningsCount() {
        return earningsCount;
    }

    public void setEarningsCount(double earningsCount) {
        this.earningsCount = earningsCount;
    }

    public double getTotalRevenueMatchmaker() {
        return totalRevenueMatchmaker;
    }

    public void setTotalRevenueMatchmaker(double totalRevenueMatchmaker) {
        this.totalRevenueMatchmaker = totalRevenueMatchmaker;
    }

    public double getTotalContributionMatchmaker() {
        return totalContributionMatchmaker;
    }

    public void setTotalContributionMatchmaker(double totalContributionMatchmaker) {
        this.totalContributionMatchmaker = totalContributionMatchmaker;
    }

    public double getTotalRevenueSingle() {
        return totalRevenueSingle;
    }

    public void setTotalRevenueSingle(double totalRevenueSingle) {
        this.totalRevenueSingle = totalRevenueSingle;
    }

    public double getTotalContributionSingle() {
        return totalContributionSingle;
    }

    public void setTotalContributionSingle(double totalContributionSingle) {
        this.totalContributionSingle = totalContributionSingle;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public double getTotalTopUpGoldNum() {
        return totalTopUpGoldNum;
    }

    public void setTotalTopUpGoldNum(double totalTopUpGoldNum) {
        this.totalTopUpGoldNum = totalTopUpGoldNum;
    }

    public void setPageInfo(BasePageInfoBean<DataInfoBean> pageInfo) {
        this.pageInfo = pageInfo;
    }

    public double getTotalContribution() {
        return totalContribution;
    }

    public void setTotalContribution(double totalContribution) {
        this.totalContribution = totalContribution;
    }

    public double getNotInGroup() {
        return notInGroup;
    }

    public void setNotInGroup(double notInGroup) {
        this.notInGroup = notInGroup;
    }

    public double getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(double totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getContributionNotSatisfied() {
        return contributionNotSatisfied;
    }

    public void setContributionNotSatisfied(int contributionNotSatisfied) {
        this.contributionNotSatisfied = contributionNotSatisfied;
    }

    public double getContribution() {
        return contribution;
    }

    public void setContribution(double contribution) {
        this.contribution = contribution;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getChatBtnType() {
        return chatBtnType;
    }

    public void setChatBtnType(int chatBtnType) {
        this.chatBtnType = chatBtnType;
    }

    public GiftListInfoBean.GiftListBean getPropertyInfo() {
        return propertyInfo;
    }

    public void setPropertyInfo(GiftListInfoBean.GiftListBean propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    public GiftListInfoBean.GiftListBean getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(GiftListInfoBean.GiftListBean bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    public GiftListInfoBean.GiftListBean getAvatarFrameInfo() {
        return avatarFrameInfo;
    }

    public void setAvatarFrameInfo(GiftListInfoBean.GiftListBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    public GiftListInfoBean.GiftListBean getVfxInfo() {
        return vfxInfo;
    }

    public void setVfxInfo(GiftListInfoBean.GiftListBean vfxInfo) {
        this.vfxInfo = vfxInfo;
    }

    public GiftListInfoBean.GiftListBean getMountInfo() {
        return mountInfo;
    }

    public void setMountInfo(GiftListInfoBean.GiftListBean mountInfo) {
        this.mountInfo = mountInfo;
    }

    public GiftListInfoBean.GiftListBean getMemberOnlyInfo() {
        return memberOnlyInfo;
    }

    public void setMemberOnlyInfo(GiftListInfoBean.GiftListBean memberOnlyInfo) {
        this.memberOnlyInfo = memberOnlyInfo;
    }

    /**
     * The field accepts both the mdownloadInfo and downloadInfo keys; this getter stores an empty
     * DataInfoBean when neither arrived.
     */
    public DataInfoBean getMdownloadInfo() {
        return mdownloadInfo == null ? mdownloadInfo = new DataInfoBean() : mdownloadInfo;
    }

    public void setMdownloadInfo(DataInfoBean mdownloadInfo) {
        this.mdownloadInfo = mdownloadInfo;
    }

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public int getSolicitationId() {
        return solicitationId;
    }

    public void setSolicitationId(int solicitationId) {
        this.solicitationId = solicitationId;
    }

    /**
     * Lazily creates the investment object; the related historyInvestment, investmentDtoList and
     * investmentInfo getters below each keep their own separate default, so filling one never
     * fills the others.
     */
    public DataInfoBean getInvestmentDto() {
        return investmentDto == null ? investmentDto = new DataInfoBean() : investmentDto;
    }

    public void setInvestmentDto(DataInfoBean investmentDto) {
        this.investmentDto = investmentDto;
    }

    /**
     * Returns a stored, mutable empty list when the key was absent; adding entries to it changes
     * this bean.
     */
    public ArrayList<DataInfoBean> getHistoryInvestment() {
        return historyInvestment == null ? historyInvestment = new ArrayList<>() : historyInvestment;
    }

    public void setHistoryInvestment(ArrayList<DataInfoBean> historyInvestment) {
        this.historyInvestment = historyInvestment;
    }

    /**
     * Gives a stored empty BasePageInfoBean of DataInfoBean when the key was missing, following
     * the same pattern as getPageInfo but kept in a separate field.
     */
    public BasePageInfoBean<DataInfoBean> getInvestmentDtoList() {
        return investmentDtoList == null ? investmentDtoList = new BasePageInfoBean<>() : investmentDtoList;
    }

    public void setInvestmentDtoList(BasePageInfoBean<DataInfoBean> investmentDtoList) {
        this.investmentDtoList = investmentDtoList;
    }

    public DataInfoBean getSolicitationInfo() {
        return solicitationInfo == null ? solicitationInfo = new DataInfoBean() : solicitationInfo;
    }

    public void setSolicitationInfo(DataInfoBean solicitationInfo) {
        this.solicitationInfo = solicitationInfo;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Unlike the decoration getters above, gift and giftInfo fall back to a new empty
     * GiftListBean. Calling its constructor without an outer instance compiles only because
     * GiftListInfoBean.GiftListBean is a static nested class.
     */
    public GiftListInfoBean.GiftListBean getGift() {
        return gift == null ? gift = new GiftListInfoBean.GiftListBean() : gift;
    }

    public void setGift(GiftListInfoBean.GiftListBean gift) {
        this.gift = gift;
    }

    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return giftInfo == null ? giftInfo = new GiftListInfoBean.GiftListBean() : giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    /**
     * Stores an empty page object when the key is missing, kept apart from giftInfo and gift.
     */
    public BasePageInfoBean<DataInfoBean> getGiftInfoList() {
        return giftInfoList == null ? giftInfoList = new BasePageInfoBean<>() : giftInfoList;
    }

    public void setGiftInfoList(BasePageInfoBean<DataInfoBean> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    /**
     * The generic list field has no SerializedName, so only the key list fills it; when it is
     * absent, an empty list is stored and returned.
     */
    public ArrayList<DataInfoBean> getList() {
        return list == null ? list = new ArrayList<>() : list;
    }

    public void setList(ArrayList<DataInfoBean> list) {
        this.list = list;
    }

    public int getIsHideGiftGold() {
        return isHideGiftGold;
    }

    public void setIsHideGiftGold(int isHideGiftGold) {
        this.isHideGiftGold = isHideGiftGold;
    }

    /**
     * The field is filled from issueInvitation or issueInvitationInfo; this getter stores an empty
     * DataInfoBean when both are absent.
     */
    public DataInfoBean getIssueInvitation() {
        return issueInvitation == null ? issueInvitation = new DataInfoBean() : issueInvitation;
    }

    public void setIssueInvitation(DataInfoBean issueInvitation) {
        this.issueInvitation = issueInvitation;
    }

    public int getIsShowTopicGuide() {
        return isShowTopicGuide;
    }

    public void setIsShowTopicGuide(int isShowTopicGuide) {
        this.isShowTopicGuide = isShowTopicGuide;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public int getJoinGroup() {
        return joinGroup;
    }

    public void setJoinGroup(int joinGroup) {
        this.joinGroup = joinGroup;
    }

    public int getHasMatchInfo() {
        return hasMatchInfo;
    }

    public void setHasMatchInfo(int hasMatchInfo) {
        this.hasMatchInfo = hasMatchInfo;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getHasMoreInfo() {
        return hasMoreInfo;
    }

    public void setHasMoreInfo(int hasMoreInfo) {
        this.hasMoreInfo = hasMoreInfo;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public double getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(double coinNum) {
        this.coinNum = coinNum;
    }

    public String getAppointmentAddr() {
        return appointmentAddr;
    }

    public void setAppointmentAddr(String appointmentAddr) {
        this.appointmentAddr = appointmentAddr;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(int isPassword) {
        this.isPassword = isPassword;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    /**
     * beginnerTask is a boolean, so Gson expects a JSON true or false for this key rather than the
     * 0 and 1 ints used by the other flags here.
     */
    public boolean isBeginnerTask() {
        return beginnerTask;
    }

    public void setBeginnerTask(boolean beginnerTask) {
        this.beginnerTask = beginnerTask;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }


    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getExplainUrl() {
        return explainUrl;
    }

    public void setExplainUrl(String explainUrl) {
        this.explainUrl = explainUrl;
    }

    public String getInfoFront() {
        return infoFront;
    }

    public GiftListInfoBean.GiftListBean getUseInColorNickName() {
        return useInColorNickName;
    }

    public void setUseInColorNickName(GiftListInfoBean.GiftListBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    public JueweiInfoBean getUserTitleNobility() {
        return userTitleNobility;
    }

    public void setUserTitleNobility(JueweiInfoBean userTitleNobility) {
        this.userTitleNobility = userTitleNobility;
    }

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    public void setInfoFront(String infoFront) {
        this.infoFront = infoFront;
    }

    /**
     * The field accepts singleInfo or singleInfoDto; the getter stores an empty PersonInfoBean
     * when neither key arrived.
     */
    public PersonInfoBean getSingleInfo() {
        return singleInfo == null ? singleInfo = new PersonInfoBean() : singleInfo;
    }

    public void setSingleInfo(PersonInfoBean singleInfo) {
        this.singleInfo = singleInfo;
    }

    public int getHasSingleInfo() {
        return hasSingleInfo;
    }

    public void setHasSingleInfo(int hasSingleInfo) {
        this.hasSingleInfo = hasSingleInfo;
    }

    public int getHasIssueInvitation() {
        return hasIssueInvitation;
    }

    public void setHasIssueInvitation(int hasIssueInvitation) {
        this.hasIssueInvitation = hasIssueInvitation;
    }

    public int getHasHeadIcon() {
        return hasHeadIcon;
    }

    public void setHasHeadIcon(int hasHeadIcon) {
        this.hasHeadIcon = hasHeadIcon;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public DataInfoBean getInvestmentInfo() {
        return investmentInfo == null ? investmentInfo = new DataInfoBean() : investmentInfo;
    }

    public void setInvestmentInfo(DataInfoBean investmentInfo) {
        this.investmentInfo = investmentInfo;
    }

    /**
     * The camel-cased name cateGoryNames is the JSON key as it stands; the getter stores an empty
     * list of strings when the key is absent.
     */
    public ArrayList<String> getCateGoryNames() {
        return cateGoryNames == null ? cateGoryNames = new ArrayList<>() : cateGoryNames;
    }

    public void setCateGoryNames(ArrayList<String> cateGoryNames) {
        this.cateGoryNames = cateGoryNames;
    }

    /**
     * Writes "0.00" into the field when it is null or empty, so the result is never null or empty:
     * a response with userLongitude "" returns "0.00", and the field keeps that value for later
     * reads and for serialization.
     */
    public String getUserLongitude() {
        if (TextUtils.isEmpty(userLongitude)) userLongitude = "0.00";
        return userLongitude;
    }

    public void setUserLongitude(String userLongitude) {
        this.userLongitude = userLongitude;
    }

    /**
     * Same default as getUserLongitude, applied to userLatitude independently, so one coordinate
     * can be real while the other falls back to "0.00".
     */
    public String getUserLatitude() {
        if (TextUtils.isEmpty(userLatitude)) userLatitude = "0.00";
        return userLatitude;
    }

    public void setUserLatitude(String userLatitude) {
        this.userLatitude = userLatitude;
    }

    public String getUserProvince() {
        return userProvince;
    }

    public void setUserProvince(String userProvince) {
        this.userProvince = userProvince;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserArea() {
        return userArea;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }

    public double getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(double integralNum) {
        this.integralNum = integralNum;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public double getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(double waitTime) {
        this.waitTime = waitTime;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    /**
     * The field accepts matchmakerInfo, matchMakerInfo or matchMaker; the getter falls back to a
     * stored empty PersonInfoBean.
     */
    public PersonInfoBean getMatchmakerInfo() {
        return matchmakerInfo == null ? matchmakerInfo = new PersonInfoBean() : matchmakerInfo;
    }

    public void setMatchmakerInfo(PersonInfoBean matchmakerInfo) {
        this.matchmakerInfo = matchmakerInfo;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getBitRateIndex() {
        return bitRateIndex;
    }

    public void setBitRateIndex(int bitRateIndex) {
        this.bitRateIndex = bitRateIndex;
    }

    public int getIsShowMoreFriend() {
        return isShowMoreFriend;
    }

    public void setIsShowMoreFriend(int isShowMoreFriend) {
        this.isShowMoreFriend = isShowMoreFriend;
    }

    /**
     * Lazily creates a nested comment bean whose own lazy getters work the same way, so a chain
     * such as getComment().getUserInfo() never meets null.
     */
    public DataInfoBean getComment() {
        return comment == null ? comment = new DataInfoBean() : comment;
    }

    public void setComment(DataInfoBean comment) {
        this.comment = comment;
    }

    /**
     * Stores an empty DataInfoBean for the at record when the key is missing; this is separate
     * from the atInfo list of users.
     */
    public DataInfoBean getAt() {
        return at == null ? at = new DataInfoBean() : at;
    }

    public void setAt(DataInfoBean at) {
        this.at = at;
    }

    public int getIsCenterCrop() {
        return isCenterCrop;
    }

    public void setIsCenterCrop(int isCenterCrop) {
        this.isCenterCrop = isCenterCrop;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public double getPresentMasonryPrice() {
        return presentMasonryPrice;
    }

    public void setPresentMasonryPrice(double presentMasonryPrice) {
        this.presentMasonryPrice = presentMasonryPrice;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either becomes "0" and is stored back into
     * id; an id that arrived as "25" is returned unchanged.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) id = "0";
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public double getWithdrawPoints() {
        return withdrawPoints;
    }

    public void setWithdrawPoints(double withdrawPoints) {
        this.withdrawPoints = withdrawPoints;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getFatherObjectId() {
        return fatherObjectId;
    }

    public void setFatherObjectId(int fatherObjectId) {
        this.fatherObjectId = fatherObjectId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    /**
     * Returns the category object, creating an empty KindInfoBean when absent; categoryId,
     * categoryIds and categoryName are separate fields that this does not fill.
     */
    public KindInfoBean getCategory() {
        return category == null ? category = new KindInfoBean() : category;
    }

    public void setCategory(KindInfoBean category) {
        this.category = category;
    }

    /**
     * Same defaulting as getId: null or "" becomes "0" and is stored, so the returned target id is
     * never empty.
     */
    public String getTargetId() {
        if (TextUtils.isEmpty(targetId)) targetId = "0";
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getIsRealPersonAuth() {
        return isRealPersonAuth;
    }

    public void setIsRealPersonAuth(int isRealPersonAuth) {
        this.isRealPersonAuth = isRealPersonAuth;
    }

    public int getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public void setIsRealNameAuth(int isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    public int getIsPhoneAuth() {
        return isPhoneAuth;
    }

    public void setIsPhoneAuth(int isPhoneAuth) {
        this.isPhoneAuth = isPhoneAuth;
    }

    /**
     * Falls back to the id string only when userId is zero. With userId absent and id "25" it
     * stores and returns 25; with id absent, getId gives "0", so 0 is returned and the fallback
     * runs again on the next call. A non-numeric id such as "abc" makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getUserId() {
        if (userId == 0) userId = Integer.parseInt(getId());
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getReceiveGiftSumCount() {
        return receiveGiftSumCount;
    }

    public void setReceiveGiftSumCount(int receiveGiftSumCount) {
        this.receiveGiftSumCount = receiveGiftSumCount;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getProgressMusic() {
        return progressMusic;
    }

    public void setProgressMusic(int progressMusic) {
        this.progressMusic = progressMusic;
    }

    public int getMaxProgressMusic() {
        return maxProgressMusic;
    }

    public void setMaxProgressMusic(int maxProgressMusic) {
        this.maxProgressMusic = maxProgressMusic;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGreyContent() {
        return greyContent;
    }

    public void setGreyContent(String greyContent) {
        this.greyContent = greyContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMasonryBillId() {
        return masonryBillId;
    }

    public void setMasonryBillId(int masonryBillId) {
        this.masonryBillId = masonryBillId;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getBillTypeName() {
        return billTypeName;
    }

    public void setBillTypeName(String billTypeName) {
        this.billTypeName = billTypeName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * When url is null or empty, copies the url field of informationInfo, creating an empty
     * informationInfo first if none was decoded. It reads the nested field directly rather than
     * calling its getUrl, so the fallback goes only one level deep and cannot loop. Whatever the
     * nested value is, null included, is stored and returned.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(url)) url = getInformationInfo().url;
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Mirrors getUrl for photo: an empty photo takes the photo field of informationInfo, which may
     * itself be null. Either call can leave behind an empty informationInfo as a side effect.
     */
    public String getPhoto() {
        if (TextUtils.isEmpty(photo)) photo = getInformationInfo().photo;
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Has no SerializedName, so Gson maps this field to the key isExpand by field name, and
     * setExpand writes the same field.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getNoData() {
        return noData;
    }

    public void setNoData(int noData) {
        this.noData = noData;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getForwardType() {
        return forwardType;
    }

    public void setForwardType(int forwardType) {
        this.forwardType = forwardType;
    }

    public int getForwardId() {
        return forwardId;
    }

    public void setForwardId(int forwardId) {
        this.forwardId = forwardId;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * Stores an empty list of PersonInfoBean when the key is absent; giveUserCount is a separate
     * int and is not derived from this list's size.
     */
    public ArrayList<PersonInfoBean> getGiveUserInfoList() {
        return giveUserInfoList == null ? giveUserInfoList = new ArrayList<>() : giveUserInfoList;
    }

    public void setGiveUserInfoList(ArrayList<PersonInfoBean> giveUserInfoList) {
        this.giveUserInfoList = giveUserInfoList;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Stores an empty list when wishList is missing; the entries are DataInfoBean again, decoded
     * through the list's generic type.
     */
    public ArrayList<DataInfoBean> getWishList() {
        return wishList == null ? wishList = new ArrayList<>() : wishList;
    }

    public void setWishList(ArrayList<DataInfoBean> wishList) {
        this.wishList = wishList;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public int getGiveUserCount() {
        return giveUserCount;
    }

    public void setGiveUserCount(int giveUserCount) {
        this.giveUserCount = giveUserCount;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsPopularize() {
        return isPopularize;
    }

    public void setIsPopularize(int isPopularize) {
        this.isPopularize = isPopularize;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public int getTitleNobilityId() {
        return titleNobilityId;
    }

    public void setTitleNobilityId(int titleNobilityId) {
        this.titleNobilityId = titleNobilityId;
    }

    public String getTitleNobilityName() {
        return titleNobilityName;
    }

    public void setTitleNobilityName(String titleNobilityName) {
        this.titleNobilityName = titleNobilityName;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getIsSpecialEffects() {
        return isSpecialEffects;
    }

    public void setIsSpecialEffects(int isSpecialEffects) {
        this.isSpecialEffects = isSpecialEffects;
    }

    public String getSpecialEffectsUrl() {
        return specialEffectsUrl;
    }

    public void setSpecialEffectsUrl(String specialEffectsUrl) {
        this.specialEffectsUrl = specialEffectsUrl;
    }

    public String getSpecialEffectsGifUrl() {
        return specialEffectsGifUrl;
    }

    public void setSpecialEffectsGifUrl(String specialEffectsGifUrl) {
        this.specialEffectsGifUrl = specialEffectsGifUrl;
    }

    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    public int getIsHasMore() {
        return isHasMore;
    }

    public void setIsHasMore(int isHasMore) {
        this.isHasMore = isHasMore;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdateTimeLong() {
        return updateTimeLong;
    }

    public void setUpdateTimeLong(long updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public double getPointsPrice() {
        return pointsPrice;
    }

    public void setPointsPrice(double pointsPrice) {
        this.pointsPrice = pointsPrice;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public int getUnfriendedId() {
        return unfriendedId;
    }

    public void setUnfriendedId(int unfriendedId) {
        this.unfriendedId = unfriendedId;
    }

    /**
     * Writes "0.00" into lon when it is null or empty, whether it came from the lon or the
     * longitude key.
     */
    public String getLon() {
        if (TextUtils.isEmpty(lon)) lon = "0.00";
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Same default for lat, filled from lat or latitude; the two coordinates are checked
     * separately.
     */
    public String getLat() {
        if (TextUtils.isEmpty(lat)) lat = "0.00";
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPopularizeLogo() {
        return popularizeLogo;
    }

    public void setPopularizeLogo(String popularizeLogo) {
        this.popularizeLogo = popularizeLogo;
    }

    public String getPopularizeName() {
        return popularizeName;
    }

    public void setPopularizeName(String popularizeName) {
        this.popularizeName = popularizeName;
    }

    public String getPopularizeUrl() {
        return popularizeUrl;
    }

    public void setPopularizeUrl(String popularizeUrl) {
        this.popularizeUrl = popularizeUrl;
    }

    public int getPopularizeId() {
        return popularizeId;
    }

    public void setPopularizeId(int popularizeId) {
        this.popularizeId = popularizeId;
    }

    public int getObjectUserId() {
        return objectUserId;
    }

    public void setObjectUserId(int objectUserId) {
        this.objectUserId = objectUserId;
    }

    public int getVideoUserId() {
        return videoUserId;
    }

    public void setVideoUserId(int videoUserId) {
        this.videoUserId = videoUserId;
    }

    public int getIsOne() {
        return isOne;
    }

    public void setIsOne(int isOne) {
        this.isOne = isOne;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getInformationId() {
        return informationId;
    }

    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }

    /**
     * isLoading is an ordinary non-transient field, so Gson both reads it from a key named
     * isLoading and writes it when this bean is serialized.
     */
    public boolean isLoading() {
        return isLoading;
    }

    public int getRealPeople() {
        return realPeople;
    }

    public void setRealPeople(int realPeople) {
        this.realPeople = realPeople;
    }

    public int getIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public int getIsClickPause() {
        return isClickPause;
    }

    public void setIsClickPause(int isClickPause) {
        this.isClickPause = isClickPause;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public long getOfflineTimeLong() {
        return offlineTimeLong;
    }

    public void setOfflineTimeLong(long offlineTimeLong) {
        this.offlineTimeLong = offlineTimeLong;
    }

    public long getAppointmentTimeLong() {
        return appointmentTimeLong;
    }

    public void setAppointmentTimeLong(long appointmentTimeLong) {
        this.appointmentTimeLong = appointmentTimeLong;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getOnePointsEqRmb() {
        return onePointsEqRmb;
    }

    public void setOnePointsEqRmb(double onePointsEqRmb) {
        this.onePointsEqRmb = onePointsEqRmb;
    }

    public double getMinWithdrawPoints() {
        return minWithdrawPoints;
    }

    public void setMinWithdrawPoints(double minWithdrawPoints) {
        this.minWithdrawPoints = minWithdrawPoints;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a PersonInfoBean from the flat nickname, headIcon and userId fields only when no
     * userInfo, user or userCommonInfo object was decoded. It copies the userId field directly
     * rather than calling getUserId, so no id fallback applies and a missing userId stays 0. The
     * copy is made once and stored; later calls to setNickname or setHeadIcon do not reach it.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
            userInfo.setNickname(nickname);
            userInfo.setHeadIcon(headIcon);
            userInfo.setUserId(userId);
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the receiver's user object, creating an empty PersonInfoBean when the key is absent.
     */
    public PersonInfoBean getInformationUserInfo() {
        return informationUserInfo == null ? informationUserInfo = new PersonInfoBean() : informationUserInfo;
    }

    public void setInformationUserInfo(PersonInfoBean informationUserInfo) {
        this.informationUserInfo = informationUserInfo;
    }

    /**
     * Stores an empty DataInfoBean when no related comment object arrived, so its fields read as
     * defaults.
     */
    public DataInfoBean getVideoCommentInfo() {
        return videoCommentInfo == null ? videoCommentInfo = new DataInfoBean() : videoCommentInfo;
    }

    public void setVideoCommentInfo(DataInfoBean videoCommentInfo) {
        this.videoCommentInfo = videoCommentInfo;
    }

    /**
     * Used by getUrl and getPhoto as their fallback source, so calling either of them may create
     * this empty child as a side effect even when nothing else reads it.
     */
    public DataInfoBean getInformationInfo() {
        return informationInfo == null ? informationInfo = new DataInfoBean() : informationInfo;
    }

    public void setInformationInfo(DataInfoBean informationInfo) {
        this.informationInfo = informationInfo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The field is filled from commentList or childList; the getter stores an empty list of
     * DataInfoBean when both are missing.
     */
    public ArrayList<DataInfoBean> getCommentList() {
        return commentList == null ? commentList = new ArrayList<>() : commentList;
    }

    public void setCommentList(ArrayList<DataInfoBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * The field is filled from atInfo or atList; an absent key yields a stored empty list.
     */
    public ArrayList<PersonInfoBean> getAtInfo() {
        return atInfo == null ? atInfo = new ArrayList<>() : atInfo;
    }

    public void setAtInfo(ArrayList<PersonInfoBean> atInfo) {
        this.atInfo = atInfo;
    }

    /**
     * Returns the stored photo URL list, creating an empty one on first access; it is separate
     * from the single photo field and its fallback.
     */
    public ArrayList<String> getPhotoList() {
        return photoList == null ? photoList = new ArrayList<>() : photoList;
    }

    public void setPhotoList(ArrayList<String> photoList) {
        this.photoList = photoList;
    }

    /**
     * The field is filled from categoryList or goodsCateGoryList; the getter stores an empty list
     * when neither arrived.
     */
    public ArrayList<KindInfoBean> getCategoryList() {
        return categoryList == null ? categoryList = new ArrayList<>() : categoryList;
    }

    public void setCategoryList(ArrayList<KindInfoBean> categoryList) {
        this.categoryList = categoryList;
    }

    public int getCommentLoadingType() {
        return commentLoadingType;
    }

    public void setCommentLoadingType(int commentLoadingType) {
        this.commentLoadingType = commentLoadingType;
    }

    /**
     * The field is filled from praiseList or praiseUserList; the getter falls back to a stored
     * empty list.
     */
    public ArrayList<PersonInfoBean> getPraiseList() {
        return praiseList == null ? praiseList = new ArrayList<>() : praiseList;
    }

    public void setPraiseList(ArrayList<PersonInfoBean> praiseList) {
        this.praiseList = praiseList;
    }

    public int getUpdHeadCount() {
        return updHeadCount;
    }

    public void setUpdHeadCount(int updHeadCount) {
        this.updHeadCount = updHeadCount;
    }

    /**
     * Stores an empty list of DataInfoBean for topics when the key is absent; topicId and
     * topicName are single-value fields outside this list.
     */
    public ArrayList<DataInfoBean> getTopicList() {
        return topicList == null ? topicList = new ArrayList<>() : topicList;
    }

    public void setTopicList(ArrayList<DataInfoBean> topicList) {
        this.topicList = topicList;
    }

    public int getNotRead() {
        return notRead;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    /**
     * Three JSON keys feed this int. A missing key leaves it at 0, which is exactly the value that
     * makes getUserId parse id instead.
     */
    @SerializedName(value = "userId", alternate = {"uid", "commentUserId"})
    private int userId;//	用户ID
    private int infoId;
    /**
     * Read through getSingleInfo, which never returns null.
     */
    @SerializedName(value = "singleInfo", alternate = "singleInfoDto")
    private PersonInfoBean singleInfo;//	单身信息对象
    private DataInfoBean solicitationInfo;//	邀请函信息对象
    private ArrayList<DataInfoBean> historyInvestment;//	当前用户历史投资列表
    private DataInfoBean investmentDto;//	投资对象
    private BasePageInfoBean<DataInfoBean> giftInfoList;
    private GiftListInfoBean.GiftListBean giftInfo;
    private GiftListInfoBean.GiftListBean gift;
    private DataInfoBean investmentInfo;//	投资信息
    private int grade;//	等级
    private String location;//	地址信息
    private int postCount;
    private ArrayList<DataInfoBean> list;
    @SerializedName(value = "issueInvitation", alternate = "issueInvitationInfo")
    private DataInfoBean issueInvitation;

    /**
     * The keys isPraise and isGiveLike both fill this flag.
     */
    @SerializedName(value = "isPraise", alternate = "isGiveLike")
    private int isPraise;//是否点赞 0否 1是
    /**
     * The keys isCare and isAttention both fill this flag.
     */
    @SerializedName(value = "isCare", alternate = "isAttention")
    private int isCare;//是否关注 1关注 0未关注
    private int isPrivate;//是否私密 0公开 1私密
    private int userAge;//	用户年龄
    private int isPopularize;//是否是平台推广/默认0
    private int isAuthor;//是否是作者 0不是 1是
    private String icoUrl;//	用户等級图标Urls
    private int titleNobilityId;//	用户爵位Id
    private String titleNobilityName;//	爵位名称
    private int isAdmin;//是否管理员  0不是 1是

    private int gradeCount;//	等级

    /**
     * The -1 initializer marks that the key was absent, since the constructor runs before Gson
     * applies JSON values; a response carrying 0 or 1 replaces it.
     */
    private int isHasMore = -1;//是否有更多数据 0 无  1 有
    /**
     * Filled from replyUserId or superiorCommentUserId; it stays 0 when absent and is not taken
     * from replyUserInfo.
     */
    @SerializedName(value = "replyUserId", alternate = "superiorCommentUserId")
    private int replyUserId;//	上级评论的用户ID
    private String title;//	标题
    private String content;//	内容
    private String greyContent;//	内容(灰色)
    private int masonryBillId;//	砖石账单ID
    private int billType;//	交易类型
    private String billTypeName;//	交易类型名称
    private double amount;//	交易金额
    private PersonInfoBean informationUserInfo;//	信息接收方信息
    private DataInfoBean videoCommentInfo;//	对应评论对象
    /**
     * Four keys can supply this nested object. It is also the source that getUrl and getPhoto read
     * when their own fields are empty.
     */
    @SerializedName(value = "informationInfo", alternate = {"information", "objectInfo", "informationDto"})
    private DataInfoBean informationInfo;//	信息发布方对象详情
    /**
     * Filled from url or videoUrl; an empty value triggers the informationInfo fallback in getUrl.
     */
    @SerializedName(value = "url", alternate = "videoUrl")
    private String url;//	视频地址
    private int imgResources;
    /**
     * Filled from photo, videoFront or pictureUrl; an empty value triggers the informationInfo
     * fallback in getPhoto.
     */
    @SerializedName(value = "photo", alternate = {"videoFront", "pictureUrl"})
    private String photo;
    private int type;
    private int isVideo;//是否视频
    private int videoUserId;//作者ID
    private int videoNum;
    private int musicId;
    private String musicName;
    private double serviceCharge;//手续费
    private double actualAmount;//实际支付
    private double withdrawPoints;//申请提现的积分
    private String author;//	作者名称
    /**
     * When none of its three keys arrived, getUserInfo builds this object from the flat nickname,
     * headIcon and userId fields on first access.
     */
    @SerializedName(value = "userInfo", alternate = {"user", "userCommonInfo"})
    private PersonInfoBean userInfo;//	用户信息
    @SerializedName(value = "lat", alternate = "latitude")
    private String lat;//	当前纬度
    @SerializedName(value = "lon", alternate = "longitude")
    private String lon;//	当前经度
    private double sellPrice;
    private double price;
    private String reason;//	审核原因(通过或拒绝)
    private int unfriendedId;
    private long offlineTimeLong;//	下线时间long
    private long appointmentTimeLong;//	预约时间long
    private int collectNum;
    private int pageNum;
    private double money;
    private String description;
    private double onePointsEqRmb;
    private double minWithdrawPoints;
    private String phone;
    private String province;//	省份
    private String county;//	区
    private double waitTime;

    private int objectType;//评论类型
    /**
     * The keys fatherObjectId and fatherCommentId both fill this int.
     */
    @SerializedName(value = "fatherObjectId", alternate = "fatherCommentId")
    private int fatherObjectId;//	父级评论ID
    private int commentId;//	评论ID
    private int entityId;//	载体ID
    private int categoryId;//	分类ID
    private String categoryIds;//所有分类id
    /**
     * Gson fills this list from either categoryList or goodsCateGoryList.
     */
    @SerializedName(value = "categoryList", alternate = "goodsCateGoryList")
    private ArrayList<KindInfoBean> categoryList;//	所有分类对象
    private KindInfoBean category;//	分类对象
    private int entityType;//	载体Type
    private int progressMusic;
    private int maxProgressMusic;
    private int tagId;//	标签ID
    private int receiveGiftSumCount;
    private String tagName;//	标签名称
    private String address;
    /**
     * Filled from categoryName or the cateGoryName spelling; this is separate from the
     * cateGoryNames list.
     */
    @SerializedName(value = "categoryName", alternate = "cateGoryName")
    private String categoryName;//	所属分类名称
    private int isHot;//	是否热门
    private int isComplete;//	是否完成任务
    private String topicId;//	话题ID
    private String topicName;//	话题名称
    /**
     * commentList and childList both fill this list, so nested replies decode into the same field
     * as top-level comments.
     */
    @SerializedName(value = "commentList", alternate = "childList")
    private ArrayList<DataInfoBean> commentList;//	评论集合
    /**
     * Filled from mdownloadInfo or downloadInfo.
     */
    @SerializedName(value = "mdownloadInfo", alternate = "downloadInfo")
    private DataInfoBean mdownloadInfo;
    /**
     * Filled from atInfo or atList.
     */
    @SerializedName(value = "atInfo", alternate = "atList")
    private ArrayList<PersonInfoBean> atInfo;//	@用户列表
    private DataInfoBean at;//	用户@记录
    private DataInfoBean comment;//	 评论信息
    private int isOne;
    /*
     * 添加或移除标记
     * 1:添加
     * 2:移除
     * */
    private int relation = -1;

    private int commentLoadingType;
    private String result;
    private boolean isExpand;//是否展开
    /**
     * Filled from praiseList or praiseUserList.
     */
    @SerializedName(value = "praiseList", alternate = "praiseUserList")
    private ArrayList<PersonInfoBean> praiseList;//点赞列表

    private int isCollect;//是否收藏

    private int noData;

    private int updHeadCount;

    private String htmlContent;
    private String localCity;


    private int unReadNum;
    private ArrayList<DataInfoBean> topicList;

    private int validDays;//有效期 按照天数
    private String expiredTime;
    private int isExpired;

    private int isClickPause;//手动暂停和恢复
    private int itemType;

    private boolean beginnerTask;
    private int isPassword;//是否有二级密码0:无,1有
    private int isCharge;//是否是付费会员 0：否（默认） 1：是
    private double coinNum;
    private String appointmentAddr;//预约地点

    private double totalIncome;//总获取收益
    private double totalRevenue;//总收益
    private double pointsPrice;

    private int objectUserId;

    private boolean isLoading;

    private int isVirtual;//是否是虚拟人0:不是,1是

    private int isBannedToPost;
    private int bitRateIndex;
    private ArrayList<String> cateGoryNames;
    private String currentIcoUrl;
    private String delayTime;
    private double distance;
    private double duration;
    private String explainUrl;
    private int forwardId;
    private int forwardNum;
    private int forwardType;
    private int giveUserCount;
    private ArrayList<PersonInfoBean> giveUserInfoList;
    private int hasMatchInfo;
    private int hasMoreInfo;
    private int heat;
    private int imgHeight;
    private int imgWidth;
    private int informationId;
    /**
     * Filled from integralNum or integral, decoded as a double.
     */
    @SerializedName(value = "integralNum", alternate = "integral")
    private double integralNum;
    private BasePageInfoBean<DataInfoBean> investmentDtoList;
    private int isDel;
    private int isShowTopicGuide;
    private int isTop;
    private int joinGroup;
    /**
     * Three spellings of the key fill this object.
     */
    @SerializedName(value = "matchmakerInfo", alternate = {"matchMakerInfo", "matchMaker"})
    private PersonInfoBean matchmakerInfo;
    private String musicUrl;
    /**
     * The keys nickname, nickName and userNickName all fill this field. It is copied into the
     * object built by getUserInfo only on the first call that finds userInfo null.
     */
    @SerializedName(value = "nickname", alternate = {"nickName", "userNickName"})
    private String nickname;
    private int notRead;
    private ArrayList<String> photoList;
    private double points;
    private int popularizeId;
    private String popularizeLogo;
    private String popularizeName;
    private String popularizeUrl;
    private String position;
    private int postId;
    /**
     * The keys praiseNum, praiseCount and giveLikeSumCount all fill this count.
     */
    @SerializedName(value = "praiseNum", alternate = {"praiseCount", "giveLikeSumCount"})
    private int praiseNum;
    private int receiveNum;
    private String singer;
    private int solicitationId;
    private String targetId;
    private String userArea;
    private String userCity;
    private String userLatitude;
    private String userLongitude;
    private String userProvince;
    private String username;
    private int videoCount;
    private int viewNum;
    private ArrayList<DataInfoBean> wishList;
    /**
     * Starts at -1 so that a missing key can be told apart from an explicit 0 or 1; this works
     * only because Gson builds the bean through its no-argument constructor.
     */
    private int isCenterCrop = -1;

    /**
     * Read by isHouse and written by setIsHouse; with no SerializedName, the JSON key is isHouse.
     */
    private boolean isHouse;

    public boolean isHouse() {
        return isHouse;
    }

    public void setIsHouse(boolean isHouse) {
        this.isHouse = isHouse;
    }

    private int likeNum;

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Read by isLike and written by setLike; Gson binds it to the key isLike by field name.
     */
    private boolean isLike;

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    private int createrId;

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    private String replyName;

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    /**
     * Read by isShowChildList and written by setIsShowChildList, under the JSON key
     * isShowChildList.
     */
    private boolean isShowChildList;

    public boolean isShowChildList() {
        return isShowChildList;
    }

    public void setIsShowChildList(boolean isShowChildList) {
        this.isShowChildList = isShowChildList;
    }

    private int hisId;

    public int getHisId() {
        return hisId;
    }

    public void setHisId(int hisId) {
        this.hisId = hisId;
    }

    private String keyWord;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * The getter is named isIsLastPage because the field already starts with is; Gson ignores
     * accessor names and uses the field name isLastPage as the key.
     */
    private boolean isLastPage;

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
}
