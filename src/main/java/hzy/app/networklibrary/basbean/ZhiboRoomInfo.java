/*
 * Holds the data of one live room as a flat mutable bean: identifiers, URL strings, counters, pay
 * and access flags, PK pairing values and per-message fields such as gift name and send time. Most
 * accessors only read or write their field. The exceptions are the getters for object and list
 * fields, which create and store an empty instance when the field is null, and getId, which turns
 * a null or empty id into an empty string. Fields of this same class let one instance nest other
 * room records, and each nested level is allocated only when its getter runs.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Extends BaseDataBean, so whatever that class declares is inherited alongside the fields below;
 * nothing in this class calls super.
 */
public class ZhiboRoomInfo extends BaseDataBean {

    /**
     * Read through getId, which rewrites null or empty to an empty string and stores it back. The
     * field itself can therefore be null until the first getId call, but callers of getId never
     * see null.
     */
    private String id;
    private String roomTitle;
    private String roomDesc;
    private String chatroomId;
    private String pushUrl;
    private String pullUrl;
    private String pullRtmpUrl;
    private String videoUrl;
    /**
     * status and zhiboStatus are separate ints with independent setters, and nothing in this class
     * ties either of them to the STATUS_ constants declared below.
     */
    private int status;
    private int categoryType;
    private long createTime;
    private int userId;
    private String frontImg;
    private int audienceNum;
    private int likeNum;
    private String categoryName;
    /**
     * commentList and praiseList stay null until they are assigned or until their getter creates
     * an empty ArrayList in them.
     */
    private ArrayList<DataInfoBean> commentList;
    private ArrayList<PersonInfoBean> praiseList;
    /**
     * Unlike the other object fields, this one has no lazy default, so getVermicelliLevelInfo
     * returns null until setVermicelliLevelInfo assigns a value.
     */
    private PersonInfoBean vermicelliLevelInfo;
    private PersonInfoBean userInfo;
    private int zhiboStatus;
    private PersonInfoBean.WalletInfoBean wallet;
    /**
     * infoLiveRoom, roomInfo, targetRoomInfo and liveRoomPkInfo are of this same class. Creating
     * one instance never recurses, because a nested instance is built only when its getter finds
     * the field null.
     */
    private ZhiboRoomInfo infoLiveRoom;
    /**
     * Like the other is-prefixed fields, this is kept as an int rather than a boolean, and this
     * class gives its values no meaning.
     */
    private int isCare;

    private ArrayList<String> photoList;
    private int imgHeight;
    private int imgWidth;
    /**
     * chargePrice is a double, so sums or comparisons of prices carry floating-point rounding.
     */
    private double chargePrice;
    private int isCharge;
    private int isPassword;
    private String password;

    private String vermicelliName;

    private int isVipConfig;

    private int isVipView;

    private int vipType;

    /**
     * Starts at -1 rather than Java's default 0, so getSoundStatus can tell "never set" apart from
     * an explicit 0. That distinction only holds while no caller itself assigns -1.
     */
    private int soundStatus=-1;


    private long startTime;
    private long endTime;

    /**
     * pkStatus, pkNum and pkId are independent ints; only the caller decides whether pkStatus is
     * compared with the STATUS_PK_ constants.
     */
    private int pkStatus;
    private String targetRoomId;
    private int targetUserId;
    private String victoryRoomId;

    /**
     * Both totals are doubles, so comparing them, for example to pick a larger one, is subject to
     * floating-point rounding when the values are close.
     */
    private double roomTotalMmb;
    private double targetRoomTotalMmb;

    private ZhiboRoomInfo roomInfo;
    private ZhiboRoomInfo targetRoomInfo;
    private ZhiboRoomInfo liveRoomPkInfo;
    private int pkNum;
    private int pkId;

    /**
     * PK status codes run from 1 to 3. STATUS_PK_JIESHU and STATUS_PK_JIESHU2 are distinct values,
     * so a check against one does not match the other.
     */
    public final static int STATUS_PK_ZHONG=1;
    public final static int STATUS_PK_JIESHU=2;
    public final static int STATUS_PK_JIESHU2=3;

    /**
     * Load status codes 1 to 5 reuse numbers already taken by the PK codes, since 1, 2 and 3
     * appear in both groups. An int alone therefore does not say which group it belongs to. As
     * static final ints these are inlined into callers, so changing a value requires recompiling
     * them.
     */
    public final static int STATUS_LOADING = 1;
    public final static int STATUS_LOAD_FAIL = 2;
    public final static int STATUS_LOAD_SUCCESS = 3;
    public final static int STATUS_LOAD_END_LIVE = 4;
    public final static int STATUS_LOAD_STOP_LIVE = 5;
    private String reason;
    private int verifyStatus;
    private int isAdmin;
    /**
     * stopNum, like verifyStatus and isAdmin, is a plain int that starts at 0 and has no check on
     * its range.
     */
    private int stopNum;

    public int getIsVipConfig() {
        return isVipConfig;
    }

    public void setIsVipConfig(int isVipConfig) {
        this.isVipConfig = isVipConfig;
    }

    public int getIsVipView() {
        return isVipView;
    }

    public void setIsVipView(int isVipView) {
        this.isVipView = isVipView;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVermicelliName() {
        return vermicelliName;
    }

    public void setVermicelliName(String vermicelliName) {
        this.vermicelliName = vermicelliName;
    }

    public int getSoundStatus() {
        return soundStatus;
    }

    public void setSoundStatus(int soundStatus) {
        this.soundStatus = soundStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public String getTargetRoomId() {
        return targetRoomId;
    }

    public void setTargetRoomId(String targetRoomId) {
        this.targetRoomId = targetRoomId;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getVictoryRoomId() {
        return victoryRoomId;
    }

    public void setVictoryRoomId(String victoryRoomId) {
        this.victoryRoomId = victoryRoomId;
    }

    public double getRoomTotalMmb() {
        return roomTotalMmb;
    }

    public void setRoomTotalMmb(double roomTotalMmb) {
        this.roomTotalMmb = roomTotalMmb;
    }

    public double getTargetRoomTotalMmb() {
        return targetRoomTotalMmb;
    }

    public void setTargetRoomTotalMmb(double targetRoomTotalMmb) {
        this.targetRoomTotalMmb = targetRoomTotalMmb;
    }

    /**
     * Lazily creates and keeps an empty ZhiboRoomInfo, so a chain such as getRoomInfo().getId()
     * yields an empty string instead of throwing when no nested room was supplied. The returned
     * object is the stored one, so setting fields on it changes this bean as well.
     */
    public ZhiboRoomInfo getRoomInfo() {
        if (roomInfo == null) {
            roomInfo = new ZhiboRoomInfo();
        }
        return roomInfo;
    }

    public void setRoomInfo(ZhiboRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Uses the same lazy default as getRoomInfo; calling it only to test whether a target room
     * exists already fills the field with a placeholder.
     */
    public ZhiboRoomInfo getTargetRoomInfo() {
        if (targetRoomInfo == null) {
            targetRoomInfo = new ZhiboRoomInfo();
        }
        return targetRoomInfo;
    }

    public void setTargetRoomInfo(ZhiboRoomInfo targetRoomInfo) {
        this.targetRoomInfo = targetRoomInfo;
    }

    /**
     * Uses the same lazy default as getRoomInfo. Every placeholder it creates is itself a full
     * ZhiboRoomInfo, whose own nested getters can create further placeholders.
     */
    public ZhiboRoomInfo getLiveRoomPkInfo() {
        if (liveRoomPkInfo == null) {
            liveRoomPkInfo = new ZhiboRoomInfo();
        }
        return liveRoomPkInfo;
    }

    public void setLiveRoomPkInfo(ZhiboRoomInfo liveRoomPkInfo) {
        this.liveRoomPkInfo = liveRoomPkInfo;
    }

    public int getPkNum() {
        return pkNum;
    }

    public void setPkNum(int pkNum) {
        this.pkNum = pkNum;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getStopNum() {
        return stopNum;
    }

    public void setStopNum(int stopNum) {
        this.stopNum = stopNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared below its accessors; Java allows instance fields anywhere in the class body, and
     * this one has no initializer whose order could matter.
     */
    private int type; //0:弹幕,1：红包,2：宝箱,3：礼物，4：连击礼物,5关注

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private String roomId;

    public int getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(int isForbidden) {
        this.isForbidden = isForbidden;
    }

    /**
     * isForbidden, like isShield below, is an int with no meaning assigned here; setters accept
     * any value.
     */
    private int isForbidden;

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    private String headIcon;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String nickName;

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    private int isShield;

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * A long that this class neither converts nor checks; its unit is set by whoever fills it.
     */
    private long sendTime;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    private String giftName;

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * A count with no lower bound check here, so a negative value passes through unchanged.
     */
    private int giftNum;

    public int getFansGroupUNum() {
        return fansGroupUNum;
    }

    public void setFansGroupUNum(int fansGroupUNum) {
        this.fansGroupUNum = fansGroupUNum;
    }

    public int getIsFansGroup() {
        return isFansGroup;
    }

    public void setIsFansGroup(int isFansGroup) {
        this.isFansGroup = isFansGroup;
    }

    private int fansGroupUNum;

    private int isFansGroup;

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    private int popularity;

    public int getRoomFans() {
        return roomFans;
    }

    public void setRoomFans(int roomFans) {
        this.roomFans = roomFans;
    }

    public int getRoomCare() {
        return roomCare;
    }

    public void setRoomCare(int roomCare) {
        this.roomCare = roomCare;
    }

    private int roomFans;

    private int roomCare;

    /**
     * Returns a stored PersonInfoBean, creating an empty one when the field is null. Unlike
     * getUserInfo, it copies nothing from this room into the new instance.
     */
    public PersonInfoBean getRoomUser() {
        if (roomUser == null) {
            roomUser = new PersonInfoBean();
        }
        return roomUser;
    }

    public void setRoomUser(PersonInfoBean roomUser) {
        this.roomUser = roomUser;
    }

    private PersonInfoBean roomUser;


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private long time;

    public int getCareNum() {
        return careNum;
    }

    public void setCareNum(int careNum) {
        this.careNum = careNum;
    }

    public int getLookNum() {
        return lookNum;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
    }

    public int getNewFansNum() {
        return newFansNum;
    }

    public void setNewFansNum(int newFansNum) {
        this.newFansNum = newFansNum;
    }

    public double getMmb() {
        return mmb;
    }

    public void setMmb(double mmb) {
        this.mmb = mmb;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    /**
     * isPay is an int flag read and written without validation.
     */
    private int isPay;


    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    private int fansNum;//粉丝数

    private int careNum;//关注数

    private int lookNum;//观众数

    private int newFansNum;//新增粉丝数

    /**
     * The earnings amount is held as a double, so display or arithmetic code must handle
     * fractional values and floating-point rounding.
     */
    private double mmb;//收益芒果币


    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(int isPassword) {
        this.isPassword = isPassword;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public double getChargePrice() {
        return chargePrice;
    }

    public void setChargePrice(double chargePrice) {
        this.chargePrice = chargePrice;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    /**
     * Returns the stored list, creating an empty ArrayList when the field is null, so calling
     * getPhotoList().add on a fresh bean adds to this bean's own list.
     */
    public ArrayList<String> getPhotoList() {
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        return photoList;
    }

    public void setPhotoList(ArrayList<String> photoList) {
        this.photoList = photoList;
    }


    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    /**
     * Uses the same lazy default as getRoomInfo: a missing nested room becomes an empty instance
     * stored on this bean.
     */
    public ZhiboRoomInfo getInfoLiveRoom() {
        if (infoLiveRoom == null) {
            infoLiveRoom = new ZhiboRoomInfo();
        }
        return infoLiveRoom;
    }

    public void setInfoLiveRoom(ZhiboRoomInfo infoLiveRoom) {
        this.infoLiveRoom = infoLiveRoom;
    }

    /**
     * Creates and stores an empty PersonInfoBean.WalletInfoBean when none was set, so wallet reads
     * never see null.
     */
    public PersonInfoBean.WalletInfoBean getWallet() {
        if (wallet == null) {
            wallet = new PersonInfoBean.WalletInfoBean();
        }
        return wallet;
    }

    public void setWallet(PersonInfoBean.WalletInfoBean wallet) {
        this.wallet = wallet;
    }

    public int getZhiboStatus() {
        return zhiboStatus;
    }

    public void setZhiboStatus(int zhiboStatus) {
        this.zhiboStatus = zhiboStatus;
    }

    /**
     * Creates userInfo on first use and copies the current userId into it. For example, after
     * setUserId(42), the first getUserInfo returns a bean whose userId is 42. A later setUserId(7)
     * does not update that bean, which still holds 42. If getUserInfo runs before any setUserId,
     * the copy is 0.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
            userInfo.setUserId(userId);
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public PersonInfoBean getVermicelliLevelInfo() {
        return vermicelliLevelInfo;
    }

    public void setVermicelliLevelInfo(PersonInfoBean vermicelliLevelInfo) {
        this.vermicelliLevelInfo = vermicelliLevelInfo;
    }

    /**
     * Returns the stored comment list, creating an empty ArrayList on first use when it is null;
     * changes to the returned list change this bean.
     */
    public ArrayList<DataInfoBean> getCommentList() {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        return commentList;
    }

    public void setCommentList(ArrayList<DataInfoBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * Returns the stored praise list, creating an empty ArrayList on first use when it is null;
     * changes to the returned list change this bean.
     */
    public ArrayList<PersonInfoBean> getPraiseList() {
        if (praiseList == null) {
            praiseList = new ArrayList<>();
        }
        return praiseList;
    }

    public void setPraiseList(ArrayList<PersonInfoBean> praiseList) {
        this.praiseList = praiseList;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string. For example, after
     * setId(null), this returns "" and the field now holds "" until setId runs again. A string of
     * spaces is not empty and is returned unchanged.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public String getPullRtmpUrl() {
        return pullRtmpUrl;
    }

    public void setPullRtmpUrl(String pullRtmpUrl) {
        this.pullRtmpUrl = pullRtmpUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * getUserInfo copies this value only at the moment it creates userInfo, so changing userId
     * afterwards leaves the nested PersonInfoBean with the old id.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFrontImg() {
        return frontImg;
    }

    public void setFrontImg(String frontImg) {
        this.frontImg = frontImg;
    }

    /**
     * audienceNum is a separate field from lookNum, and the two are never synchronized by this
     * class.
     */
    public int getAudienceNum() {
        return audienceNum;
    }

    public void setAudienceNum(int audienceNum) {
        this.audienceNum = audienceNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
