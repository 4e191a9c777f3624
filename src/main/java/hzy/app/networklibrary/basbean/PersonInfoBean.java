/*
 * Holds a user profile as one wide set of fields, each with a getter and setter. The groups are
 * identity and counts, a lazily created wallet, a block of room state, and many profile, pricing
 * and verification fields. The early String getters and the later commented ones map null to an
 * empty string. getRoomId, getArea, getLocation, getRemarks, getCreateTime, getLetter and several
 * others return the raw field and can yield null. Several fields are typed PersonInfoBean or
 * GiftListInfoBean.GiftListBean, so level and decoration records reuse those classes. Unset
 * numbers read 0 and unset booleans read false.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 用户信息
 */
public class PersonInfoBean extends BaseDataBean {
    /**
     * id and userId are two separate ints. Nothing here copies one into the other, so a bean
     * filled under only one key reads 0 for the other.
     */
    private int id;
    private int userId;
    /**
     * username and nickname are separate strings, and neither getter falls back to the other. A
     * display name needs an explicit choice between them.
     */
    private String username;
    private String nickname;
    /**
     * getHeadIcon returns an empty string when unset, so a missing icon shows up as isEmpty()
     * rather than null.
     */
    private String headIcon;
    private String phone;
    /**
     * sex and age are plain ints with no constants here. An absent value reads 0, the same as a
     * real 0.
     */
    private int sex;
    private int age;
    /**
     * birthday is kept as text, and age is stored apart from it. Neither is computed from the
     * other.
     */
    private String birthday;
    private String sign;
    private String recodeCode;
    private String wxNo;
    private String province;
    private String city;
    private String district;
    /**
     * goldBalance and pointsBalance are doubles, 0.0 when unset. Sums of them carry binary
     * rounding: 0.1 + 0.2 evaluates to 0.30000000000000004.
     */
    private double goldBalance;
    private double pointsBalance;
    /**
     * isRealPersonAuth and isRealNameAuth are two independent int flags, both 0 when unset.
     */
    private int isRealPersonAuth;
    private int isRealNameAuth;
    private int vipStatus;
    private int relationType;
    /**
     * fansNum, careNum and friendNum are separate counts. careNum is a different field from
     * caresNum further down.
     */
    private int fansNum;
    private int careNum;
    private int friendNum;
    /**
     * Read through getWalletInfo, which replaces a null here with a new empty wallet.
     */
    private WalletInfoBean walletInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadIcon() {
        return headIcon == null ? "" : headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRecodeCode() {
        return recodeCode == null ? "" : recodeCode;
    }

    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }

    public String getWxNo() {
        return wxNo == null ? "" : wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district == null ? "" : district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(double goldBalance) {
        this.goldBalance = goldBalance;
    }

    public double getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(double pointsBalance) {
        this.pointsBalance = pointsBalance;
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

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getCareNum() {
        return careNum;
    }

    public void setCareNum(int careNum) {
        this.careNum = careNum;
    }

    public int getFriendNum() {
        return friendNum;
    }

    public void setFriendNum(int friendNum) {
        this.friendNum = friendNum;
    }

    public WalletInfoBean getWalletInfo() {
        // Creates and stores an empty WalletInfoBean on first read, so
        // getWalletInfo().getBalance() yields 0.0 instead of throwing. After setWalletInfo(null),
        // the next read creates a fresh one again.
        if (walletInfo == null) {
            walletInfo = new WalletInfoBean();
        }
        return walletInfo;
    }

    public void setWalletInfo(WalletInfoBean walletInfo) {
        this.walletInfo = walletInfo;
    }

    /**
     * Static nested holder of three doubles, balance, availableMmb and aidou, each 0.0 until set.
     * It declares no superclass or interface of its own.
     */
    public static class WalletInfoBean {
        private double balance;
        private double availableMmb;
        private double aidou;

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getAvailableMmb() {
            return availableMmb;
        }

        public void setAvailableMmb(double availableMmb) {
            this.availableMmb = availableMmb;
        }

        public double getAidou() {
            return aidou;
        }

        public void setAidou(double aidou) {
            this.aidou = aidou;
        }
    }

    // live rooms (zhibo): room role, mute/block state, fan-club and level info
    private PersonInfoBean userInfo;
    /**
     * isForbidden and roomShield are separate int flags, 0 when unset, with no values defined
     * here.
     */
    private int isForbidden;
    private int roomShield;
    /**
     * isAdmin and roomStanding sit side by side but are independent; neither is derived from the
     * other.
     */
    private int isAdmin;
    private int roomStanding;
    /**
     * isCare and isFollow are two different fields, and setting one leaves the other at 0.
     */
    private int isCare;
    private int stopNum;
    /**
     * isOnline is an int rather than a boolean, so it reads 0 when unset.
     */
    private int isOnline;
    private int isFollow;
    /**
     * isAnchor and level are plain ints. Each level-info object below is also a PersonInfoBean and
     * carries its own separate level field.
     */
    private int isAnchor;
    private int level;
    /**
     * vermicelliName is the only String in this block whose getter maps null to an empty string.
     */
    private String vermicelliName;
    /**
     * The five level-info fields reuse PersonInfoBean itself, so a level record is read through
     * the same getters, such as getLevel. Each is null until set, so
     * getCurrentPtLevelInfo().getLevel() throws on an unset record.
     */
    private PersonInfoBean vermicelliLevelInfo;
    private PersonInfoBean currentPtLevelInfo;
    private PersonInfoBean nextPtLevelInfo;
    private PersonInfoBean currentVermicelliLevelInfo;
    private PersonInfoBean nextVermicelliLevelInfo;
    /**
     * Two independent doubles, 0.0 when unset. Nothing here computes them from the current or next
     * level records.
     */
    private double upgradesPoorValue;
    private double upgradesPoorValueByPt;
    /**
     * sendTotalNum and intimacy are ints. intimacyValue further down is a separate double, so the
     * two never mirror each other.
     */
    private int sendTotalNum;
    private int intimacy;

    public PersonInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public int getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(int isForbidden) {
        this.isForbidden = isForbidden;
    }

    public int getRoomShield() {
        return roomShield;
    }

    public void setRoomShield(int roomShield) {
        this.roomShield = roomShield;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getRoomStanding() {
        return roomStanding;
    }

    public void setRoomStanding(int roomStanding) {
        this.roomStanding = roomStanding;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getStopNum() {
        return stopNum;
    }

    public void setStopNum(int stopNum) {
        this.stopNum = stopNum;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVermicelliName() {
        return vermicelliName == null ? "" : vermicelliName;
    }

    public void setVermicelliName(String vermicelliName) {
        this.vermicelliName = vermicelliName;
    }

    public PersonInfoBean getVermicelliLevelInfo() {
        return vermicelliLevelInfo;
    }

    public void setVermicelliLevelInfo(PersonInfoBean vermicelliLevelInfo) {
        this.vermicelliLevelInfo = vermicelliLevelInfo;
    }

    public PersonInfoBean getCurrentPtLevelInfo() {
        return currentPtLevelInfo;
    }

    public void setCurrentPtLevelInfo(PersonInfoBean currentPtLevelInfo) {
        this.currentPtLevelInfo = currentPtLevelInfo;
    }

    public PersonInfoBean getNextPtLevelInfo() {
        return nextPtLevelInfo;
    }

    public void setNextPtLevelInfo(PersonInfoBean nextPtLevelInfo) {
        this.nextPtLevelInfo = nextPtLevelInfo;
    }

    public PersonInfoBean getCurrentVermicelliLevelInfo() {
        return currentVermicelliLevelInfo;
    }

    public void setCurrentVermicelliLevelInfo(PersonInfoBean currentVermicelliLevelInfo) {
        this.currentVermicelliLevelInfo = currentVermicelliLevelInfo;
    }

    public PersonInfoBean getNextVermicelliLevelInfo() {
        return nextVermicelliLevelInfo;
    }

    public void setNextVermicelliLevelInfo(PersonInfoBean nextVermicelliLevelInfo) {
        this.nextVermicelliLevelInfo = nextVermicelliLevelInfo;
    }

    public double getUpgradesPoorValue() {
        return upgradesPoorValue;
    }

    public void setUpgradesPoorValue(double upgradesPoorValue) {
        this.upgradesPoorValue = upgradesPoorValue;
    }

    public double getUpgradesPoorValueByPt() {
        return upgradesPoorValueByPt;
    }

    public void setUpgradesPoorValueByPt(double upgradesPoorValueByPt) {
        this.upgradesPoorValueByPt = upgradesPoorValueByPt;
    }

    public int getSendTotalNum() {
        return sendTotalNum;
    }

    public void setSendTotalNum(int sendTotalNum) {
        this.sendTotalNum = sendTotalNum;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    /**
     * Holds a GiftListBean, whose getColorValue returns null when no color was set.
     */
    private GiftListInfoBean.GiftListBean useInColorNickName;

    public GiftListInfoBean.GiftListBean getUseInColorNickName() {
        return useInColorNickName;
    }

    public void setUseInColorNickName(GiftListInfoBean.GiftListBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    /**
     * Holds a DataInfoBean as stored, and the getter returns null until it is set.
     */
    private DataInfoBean subjoinParameter;

    public DataInfoBean getSubjoinParameter() {
        return subjoinParameter;
    }

    public void setSubjoinParameter(DataInfoBean subjoinParameter) {
        this.subjoinParameter = subjoinParameter;
    }

    private String currentIcoUrl;

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    /**
     * Another GiftListBean slot, independent of useInColorNickName. The two may hold different
     * records, or both may be null.
     */
    private GiftListInfoBean.GiftListBean avatarFrameInfo;

    public GiftListInfoBean.GiftListBean getAvatarFrameInfo() {
        return avatarFrameInfo;
    }

    public void setAvatarFrameInfo(GiftListInfoBean.GiftListBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    /**
     * Holds a JueweiInfoBean, returned as is and null until set.
     */
    private JueweiInfoBean userTitleNobility;

    public JueweiInfoBean getUserTitleNobility() {
        return userTitleNobility;
    }

    public void setUserTitleNobility(JueweiInfoBean userTitleNobility) {
        this.userTitleNobility = userTitleNobility;
    }

    /**
     * roomId is a String, unlike the int ids above, and getRoomId can return null.
     */
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private String area;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    private String backgroundUrl;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * charmValue, like contributionValue and earningsNum further down, is a double that reads 0.0
     * when unset.
     */
    private double charmValue;

    public double getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(double charmValue) {
        this.charmValue = charmValue;
    }

    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * chatBtnType and status are plain ints with no constants here, 0 when unset.
     */
    private int chatBtnType;

    public int getChatBtnType() {
        return chatBtnType;
    }

    public void setChatBtnType(int chatBtnType) {
        this.chatBtnType = chatBtnType;
    }

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * hisId is another int id, separate from id, userId and applyId.
     */
    private int hisId;

    public int getHisId() {
        return hisId;
    }

    public void setHisId(int hisId) {
        this.hisId = hisId;
    }

    /**
     * timeTotal is an int with no unit stated here, and it reads 0 when unset.
     */
    private int timeTotal;

    public int getTimeTotal() {
        return timeTotal;
    }

    public void setTimeTotal(int timeTotal) {
        this.timeTotal = timeTotal;
    }

    private int entryType;

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    private int communicateTelephoneId;

    public int getCommunicateTelephoneId() {
        return communicateTelephoneId;
    }

    public void setCommunicateTelephoneId(int communicateTelephoneId) {
        this.communicateTelephoneId = communicateTelephoneId;
    }

    /**
     * isFriend is a per-user flag, separate from the friendNum count above.
     */
    private int isFriend;

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * praiseNum holds a count while isPraise holds a flag. collectNum and isCollect follow the
     * same split.
     */
    private int praiseNum;

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    private int isShield;

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    /**
     * isPhoneAuth is separate from isRealPersonAuth and isRealNameAuth; each is its own int.
     */
    private int isPhoneAuth;

    public int getIsPhoneAuth() {
        return isPhoneAuth;
    }

    public void setIsPhoneAuth(int isPhoneAuth) {
        this.isPhoneAuth = isPhoneAuth;
    }

    private String certifyId;

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    /**
     * caresNum is distinct from careNum, and getCareNum never reads this field. Data filled under
     * one name leaves the other at 0.
     */
    private int caresNum;

    public int getCaresNum() {
        return caresNum;
    }

    public void setCaresNum(int caresNum) {
        this.caresNum = caresNum;
    }

    /**
     * personalSignature is separate from sign. getSign maps null to an empty string, while
     * getPersonalSignature returns the raw field.
     */
    private String personalSignature;

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    private String educationBackground;

    public String getEducationBackground() {
        return educationBackground;
    }

    public void setEducationBackground(String educationBackground) {
        this.educationBackground = educationBackground;
    }

    private String annualIncome;

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    private double earningsNum;

    public double getEarningsNum() {
        return earningsNum;
    }

    public void setEarningsNum(double earningsNum) {
        this.earningsNum = earningsNum;
    }

    /**
     * letter is nullable like Area's letter. MapPinyinComparator compares only Area objects, so it
     * does not sort these.
     */
    private String letter;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * num is a double here, while GiftListBean's num is an int.
     */
    private double num;

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    /**
     * isPassword and isCharge are int flags, 0 when unset.
     */
    private int isPassword;

    public int getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(int isPassword) {
        this.isPassword = isPassword;
    }

    private int isCharge;

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    private double contributionValue;

    public double getContributionValue() {
        return contributionValue;
    }

    public void setContributionValue(double contributionValue) {
        this.contributionValue = contributionValue;
    }

    /**
     * purchaseSituation and carPurchaseSituation are raw Strings whose getters can return null.
     */
    private String purchaseSituation;

    public String getPurchaseSituation() {
        return purchaseSituation;
    }

    public void setPurchaseSituation(String purchaseSituation) {
        this.purchaseSituation = purchaseSituation;
    }

    private String carPurchaseSituation;

    public String getCarPurchaseSituation() {
        return carPurchaseSituation;
    }

    public void setCarPurchaseSituation(String carPurchaseSituation) {
        this.carPurchaseSituation = carPurchaseSituation;
    }

    /**
     * getPhotoAlbum returns the stored list itself, or null when unset, so changes made through it
     * change this bean. morePhotoPath below works the same way and is a separate list.
     */
    private ArrayList<String> photoAlbum;

    public ArrayList<String> getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(ArrayList<String> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    private int isPraise;

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    private int isCollect;

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    private int collectNum;

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    /**
     * lat and lon read 0.0 when unset. Passed as a start point to the MapNaviUtils open methods, a
     * 0.0 makes them leave the origin out.
     */
    private double lat;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    private double lon;

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    private String remarks;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * getCreateTime returns the raw field, unlike NotifyListInfoBean.getCreateTime, which maps
     * null to an empty string.
     */
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * vipType is a separate int from vipStatus, and neither is derived from the other.
     */
    private int vipType;

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    private ArrayList<String> morePhotoPath;

    public ArrayList<String> getMorePhotoPath() {
        return morePhotoPath;
    }

    public void setMorePhotoPath(ArrayList<String> morePhotoPath) {
        this.morePhotoPath = morePhotoPath;
    }

    private int applyId;//申请id

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    /**
     * The card field getters all map null to an empty string, so a missing image or number reads
     * as "" rather than null.
     */
    private String cardBack;//身份证国徽面

    public String getCardBack() {
        return cardBack == null ? "" : cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    private String cardFront;//身份证人像面

    public String getCardFront() {
        return cardFront == null ? "" : cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    private String cardHand;//手持身份证

    public String getCardHand() {
        return cardHand == null ? "" : cardHand;
    }

    public void setCardHand(String cardHand) {
        this.cardHand = cardHand;
    }

    private String cardName;//身份证姓名

    public String getCardName() {
        return cardName == null ? "" : cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    private String cardNo;//身份证号

    public String getCardNo() {
        return cardNo == null ? "" : cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    private String constellation;//星座

    public String getConstellation() {
        return constellation == null ? "" : constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * height is stored as text, so comparing values as strings goes character by character and
     * "90" sorts after "175". Numeric ordering needs parsing first. weight below is text in the
     * same way.
     */
    private String height;//身高

    public String getHeight() {
        return height == null ? "" : height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * isEnableVideo and isEnableVoice are independent int flags, 0 when unset.
     */
    private int isEnableVideo;//是否接听视频

    public int getIsEnableVideo() {
        return isEnableVideo;
    }

    public void setIsEnableVideo(int isEnableVideo) {
        this.isEnableVideo = isEnableVideo;
    }

    private int isEnableVoice;//是否接听语音

    public int getIsEnableVoice() {
        return isEnableVoice;
    }

    public void setIsEnableVoice(int isEnableVoice) {
        this.isEnableVoice = isEnableVoice;
    }

    private int isPrivate;//是否私密 0公开 1私密

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * Kept as a raw String and never parsed here, and an unset value reads as an empty string.
     * selfIntroduction below works the same way.
     */
    private String label;//标签json

    public String getLabel() {
        return label == null ? "" : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String selfIntroduction;//自我介绍json

    public String getSelfIntroduction() {
        return selfIntroduction == null ? "" : selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    /**
     * The three pricing fields are doubles that read 0.0 when unset. Nothing here multiplies them
     * by a count or a duration.
     */
    private double sendMsgGoldPrice;//私信每条金币

    public double getSendMsgGoldPrice() {
        return sendMsgGoldPrice;
    }

    public void setSendMsgGoldPrice(double sendMsgGoldPrice) {
        this.sendMsgGoldPrice = sendMsgGoldPrice;
    }

    private double videoMinutesGold;//视频每分钟金币

    public double getVideoMinutesGold() {
        return videoMinutesGold;
    }

    public void setVideoMinutesGold(double videoMinutesGold) {
        this.videoMinutesGold = videoMinutesGold;
    }

    private double voiceMinutesGold;//语音每分钟金币

    public double getVoiceMinutesGold() {
        return voiceMinutesGold;
    }

    public void setVoiceMinutesGold(double voiceMinutesGold) {
        this.voiceMinutesGold = voiceMinutesGold;
    }

    private String weight;//体重

    public String getWeight() {
        return weight == null ? "" : weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    private String voiceSignature;//语音签名

    public String getVoiceSignature() {
        return voiceSignature == null ? "" : voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    /**
     * Primitive boolean, false when unset; its getter is isView, not getView.
     */
    private boolean view;//完善信息提示已看过

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    private int isTop;//置顶

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * intimacyValue is a double kept apart from the int intimacy above.
     */
    private double intimacyValue;//亲密度

    public double getIntimacyValue() {
        return intimacyValue;
    }

    public void setIntimacyValue(double intimacyValue) {
        this.intimacyValue = intimacyValue;
    }

    /**
     * groupMember is a primitive boolean read through isGroupMember, false when unset.
     */
    private boolean groupMember;//已在群内

    public boolean isGroupMember() {
        return groupMember;
    }

    public void setGroupMember(boolean groupMember) {
        this.groupMember = groupMember;
    }

    /**
     * viewTime is text, mapped to an empty string when null and never parsed here.
     */
    private String viewTime;//看过我的时间

    public String getViewTime() {
        return viewTime == null ? "" : viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    /**
     * masonryBalance is another double balance alongside goldBalance and pointsBalance, 0.0 when
     * unset.
     */
    private double masonryBalance;//钻石余额

    public double getMasonryBalance() {
        return masonryBalance;
    }

    public void setMasonryBalance(double masonryBalance) {
        this.masonryBalance = masonryBalance;
    }
}
