/*
 * Holds a flat set of Gson-mapped fields, with a nested list of the same type for child entries
 * and an IPickerViewData hook so an instance can be shown as a picker row. Several fields accept
 * more than one JSON key through @SerializedName alternates. The only logic sits in getters: the
 * list getters and getSendUserInfo create and store an empty value on first read, and the text
 * getters turn null or empty into "" (or "-1" for min and max) and store it. getName falls back to
 * title and then content. Because these reads write back, a bean serialized after a getter call
 * carries those defaults instead of absent fields.
 */
package hzy.app.networklibrary.basbean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hzy.app.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * 商品类型实体类
 */
public class KindInfoBean extends BaseDataBean implements IPickerViewData {

    /**
     * Gson reads this list from "categoryList", "items" or "list" and writes it back under
     * "categoryList". If a payload holds more than one of these keys, the last one read wins. Each
     * element is a full KindInfoBean, so trees of any depth map onto the same class.
     */
    @SerializedName(alternate = {"items", "list"}, value = "categoryList")
    private ArrayList<KindInfoBean> items;
    /**
     * Plain int with no range check. A bean whose JSON lacks this key keeps 0, which is not among
     * the listed codes, so a comparison against any code sees no match.
     */
    private int type;//1 佣金  7选择新人还是离职   2 普通员工 3员工经理 4主管 8前金仓主管  9后金仓主管  10前厅销售  11销售经理   20可取款金仓专员
    //30可转账极分享   40不能取款金仓专员   50超级管理员  60纠纷工单   61普通工单 71 商户列表切换公司
    // 90 不需要取款金仓专员 91 不需要取款普通员工  99 不需要取款财务 100财务  101 离职员工经理  110 不需要审核金仓  500 自用
    private int urlType;
    private int parentId;//0是一级   1是二级
    private String parentName;
    private int categoryId;//分类id
    /**
     * Read from "categoryName" or "cateName". getCategoryName turns null or empty into "" and
     * stores it.
     */
    @SerializedName(alternate = "cateName", value = "categoryName")
    private String categoryName;//分类名称
    /**
     * Kept apart from categoryId, which carries the same note. Each is filled only from its own
     * JSON key, and nothing here copies one into the other.
     */
    private int id;//分类id
    private int option;//  1、解散工单  2、修改配置  10 纠纷工单
    /**
     * String field separate from id; no method converts between them.
     */
    private String idStr;
    /**
     * Read from "name" or "vipName". When this value is null or empty, getName does not return it
     * but falls back to title or content.
     */
    @SerializedName(alternate = "vipName", value = "name")
    private String name;//分类名称
    /**
     * Read from "url" or "imgUrl". Unlike the text getters, getUrl returns null when the key was
     * absent.
     */
    @SerializedName(alternate = "imgUrl", value = "url")
    private String url;//图片地址网络
    private String shareUrl;
    /**
     * Read from "price", "vipPrice" or "masonryPrice". When two of these keys appear in one
     * payload, the one read last overwrites the other.
     */
    @SerializedName(alternate = {"vipPrice", "masonryPrice"}, value = "price")
    private double price;//商品价格
    private double priceOld;//商品市场价 原价
    /**
     * None of price, priceOld or sellPrice is computed in this class. Each holds only what was
     * received or set, so the relation in the comment is kept by whoever supplies the values, not
     * here.
     */
    private double sellPrice;//商品销售价   商品价格=商品市场价-商品销售价
    private double drawDownPrice;//优惠的金额
    private int isDrawDown;//是否优惠


    /**
     * Kept as a string. getMin and getMax return "-1" for null or empty and store it, so callers
     * never receive null or an empty string from those getters.
     */
    private String min;//最小金额
    private String max;//最大金钱
    private int spanCount;//列表个数样式
    /**
     * A bean built without this key holds 0, which is neither listed state. The same holds for the
     * other 1/2 flags such as isSignIn, isExpired and isOpen.
     */
    private int isCollect;//是否收藏  2已经收藏  1未收藏
    private int collectNum;//收藏数量
    private int goodsNum;//商品数量
    private int amount;//商品数量
    private int slideshowId;
    private String description;//商品描述
    private String content;//商品详情内容
    private String title;//图文标题
    private String createTime;//创建时间
    private int isAdvert;//0不是  1是广告
    private double radio;//轮播比例
    private String code;//商品编号
    private int isSignIn;//是否已签到 1是 2否
    private ArrayList<PhotoListBean> photoList;//图片列表
    private String skipHtml;//跳转链接
    private String time;//发布时间
    private int skipType;//1自定义url地址  2商品 3商品分类   4优惠券  5自定义商品列表  6自定义商家列表  7自定义商品分类   8料包  9影院  10音乐
    private int skipId;//skipType对应 分类id
    private int sortType;//排序方式  1自定义排序  2销量正序  3销量倒序  4价格正序  5价格倒序
    private String blackUrl;//黑色小图标
    private int selectType;//保存进行选择多选还是单选 1是多选 2是单选
    private int enterpriseId;//选择  0-全部(只有商品分类有这个字段) 1-Android 2-IOS
    private double lon;//手机定位经纬度
    private double lat;//手机定位经纬度
    private int jumpType;//1社区2.商品   3榜单   4商城  5金仓大玩家   6新人补贴    7超佣金    8视达圈  9美眉
    private String jumpContent;//跳转内容
    private String icoUrl;//logo
    private ArrayList<DataInfoBean> goodsList;//商品信息实体类
    private int giveNum;//赠送的棒数
    private int goldNum;
    /**
     * Marked transient, so Gson skips it by default and Java serialization leaves it out too.
     * After either it is null, and only a set call in the running process fills it.
     */
    private transient Bitmap bitmap;
    private int masonryNum;
    private int days;//vip天数
    private int vipId;//vipId
    /**
     * Gson maps by field name, so the JSON key is "isOn" even though the accessors are isOn() and
     * setOn(). The same applies to isVod, isVideo and isClickSelectAll.
     */
    private boolean isOn;//通过开关赛选
    private String earnings;//收益归属 1为na，2-ios

    /**
     * Separate from the string min and max fields and returned raw, so an unset value reads 0.0
     * rather than the "-1" the string getters give.
     */
    private double minCreatePrice;//最小输入金额creatPrice
    private double maxCreatePrice;//最大输入金额creatPrice
    private int isExpired;//是否过期 1是 2不是
    private int isOpen;//是否启用 1是 2不是
    private int validDays;//有效天数
    private int vipType;//vip内容类型 1-VIP充值天数 2-VIP观看次数 3-VIP金币折扣 4-VIP内容 5-VIP领取红包限制
    private int textColor;//vip的颜色
    private int sendMsg;//是否需要发送socket消息  1 需要  2不需要


    private int userCount;//红包  详情  抢红包的用户数
    private int imgResources;
    private double num;
    private double videoMinutesGold;//1分钟赠送多少金币
    private double voiceMinutesGold;//1分钟赠送多少金币
    private int isLive;//视频聊天赠送  0账号可用 1账号不可用 2余额不足 3直播中

    private double inviteGold;//邀请有礼  可提现金币
    private int invitePersonNum;//邀请有礼  邀请人数
    private double inviteGiveGiftScale;//邀请有礼  赠送礼物分成比例
    private double inviteTopupScale;//邀请有礼  我的好友充值分成比例
    private String recodeCode;//邀请码

    /**
     * Read from "value" or "val". Returned raw, so it is null when neither key was present.
     */
    @SerializedName(alternate = "val", value = "value")
    private String value;// 状态名称：1正常（已收货）2申请退货 3已退货（退款成功）
    private String asc;//登录提示
    private String desc;//系统弹窗转换


    private boolean isVod;//是否是vod
    private int isContainVod;//是否包含vod 1是 2不是
    private int chatRoomId;//聊天室id
    /**
     * Null until set; getSendUserInfo replaces null with a new PersonInfoBean and stores it.
     */
    private PersonInfoBean sendUserInfo;//发送红包用户信息
    private String nameTitle;//名称标题
    private int redPacketType;// 1-聊天室红包  2-会员红包
    private int redPacketId;

    private int sumCount;//总数量
    private int residueCount;//剩余数量
    private double sumPrice;//总价格
    private double residuePrice;//剩余价格

    private int sumNum;// 不能简单提现余额
    private int isFirstVip;// 1-是首次充值VIP 2-不是
    private boolean isVideo;// 是否是视频

    private int imgResourcesLeft;// 圆圈颜色
    private int imgResourcesBg;// 底部颜色
    private boolean isClickSelectAll;// 是否点击了全选

    private int redPacketConfigId;// 红包配置id
    private int isAlreadyJoin;//1-已领取 2-没有领取

    /**
     * Nested KindInfoBean entries; null until set or first read through getVipConfigList.
     */
    private ArrayList<KindInfoBean> vipConfigList;

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public double getMinCreatePrice() {
        return minCreatePrice;
    }

    public void setMinCreatePrice(double minCreatePrice) {
        this.minCreatePrice = minCreatePrice;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public ArrayList<KindInfoBean> getVipConfigList() {
        // Creates and stores an empty list on first read, so the result is never null and items
        // added to it stay in this bean.
        if (vipConfigList == null) {
            vipConfigList = new ArrayList<>();
        }
        return vipConfigList;
    }

    public void setVipConfigList(ArrayList<KindInfoBean> vipConfigList) {
        this.vipConfigList = vipConfigList;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public double getMaxCreatePrice() {
        return maxCreatePrice;
    }

    public void setMaxCreatePrice(double maxCreatePrice) {
        this.maxCreatePrice = maxCreatePrice;
    }

    public int getSumNum() {
        return sumNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    public int getInvitePersonNum() {
        return invitePersonNum;
    }

    public void setInvitePersonNum(int invitePersonNum) {
        this.invitePersonNum = invitePersonNum;
    }

    public String getTitle() {
        // Null or empty becomes "" and is stored, so this never returns null and a later
        // serialization writes "" for the title.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        // Same normalisation as getTitle. getName relies on this to end its fallback chain with a
        // non-null value.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    /**
     * The gold field is declared near the end of the class; declaration order affects neither Java
     * access nor Gson mapping.
     */
    public double getGold() {
        return gold;
    }

    public void setGold(double gold) {
        this.gold = gold;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getVideoMinutesGold() {
        return videoMinutesGold;
    }

    public void setVideoMinutesGold(double videoMinutesGold) {
        this.videoMinutesGold = videoMinutesGold;
    }

    public double getVoiceMinutesGold() {
        return voiceMinutesGold;
    }

    public void setVoiceMinutesGold(double voiceMinutesGold) {
        this.voiceMinutesGold = voiceMinutesGold;
    }

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    public int getResidueCount() {
        return residueCount;
    }

    public void setResidueCount(int residueCount) {
        this.residueCount = residueCount;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public double getResiduePrice() {
        return residuePrice;
    }

    public void setResiduePrice(double residuePrice) {
        this.residuePrice = residuePrice;
    }

    public int getIsDrawDown() {
        return isDrawDown;
    }

    public void setIsDrawDown(int isDrawDown) {
        this.isDrawDown = isDrawDown;
    }

    public double getDrawDownPrice() {
        return drawDownPrice;
    }

    public void setDrawDownPrice(double drawDownPrice) {
        this.drawDownPrice = drawDownPrice;
    }

    public int getIsCanDrawDown() {
        return isCanDrawDown;
    }

    public void setIsCanDrawDown(int isCanDrawDown) {
        this.isCanDrawDown = isCanDrawDown;
    }

    /**
     * Declared between accessors; Gson still maps it by its field name isCanDrawDown.
     */
    private int isCanDrawDown;//是否可以提现 1可以提现多少金币和砖石
    public PersonInfoBean getSendUserInfo() {
        // The first read stores a new PersonInfoBean, so callers can chain into it without a null
        // check. That empty sender is then part of this bean.
        if (sendUserInfo == null) {
            sendUserInfo = new PersonInfoBean();
        }
        return sendUserInfo;
    }

    public void setSendUserInfo(PersonInfoBean sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    public int getRedPacketConfigId() {
        return redPacketConfigId;
    }

    public void setRedPacketConfigId(int redPacketConfigId) {
        this.redPacketConfigId = redPacketConfigId;
    }

    public int getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(int redPacketType) {
        this.redPacketType = redPacketType;
    }

    public int getSlideshowId() {
        return slideshowId;
    }

    public void setSlideshowId(int slideshowId) {
        this.slideshowId = slideshowId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getJumpContent() {
        return jumpContent;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public ArrayList<DataInfoBean> getGoodsList() {
        // Same lazy-create rule as the other list getters: the stored list itself is returned, so
        // changes to it change this bean.
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        return goodsList;
    }

    public void setGoodsList(ArrayList<DataInfoBean> goodsList) {
        this.goodsList = goodsList;
    }

    public int getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(int giveNum) {
        this.giveNum = giveNum;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getMasonryNum() {
        return masonryNum;
    }

    public void setMasonryNum(int masonryNum) {
        this.masonryNum = masonryNum;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(int sendMsg) {
        this.sendMsg = sendMsg;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public double getMmb() {
        return mmb;
    }

    public void setMmb(double mmb) {
        this.mmb = mmb;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public int getSkipId() {
        return skipId;
    }

    public void setSkipId(int skipId) {
        this.skipId = skipId;
    }

    public String getBlackUrl() {
        return blackUrl;
    }

    public void setBlackUrl(String blackUrl) {
        this.blackUrl = blackUrl;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public int getImgResourcesBg() {
        return imgResourcesBg;
    }

    public void setImgResourcesBg(int imgResourcesBg) {
        this.imgResourcesBg = imgResourcesBg;
    }

    public boolean isClickSelectAll() {
        return isClickSelectAll;
    }

    public void setClickSelectAll(boolean clickSelectAll) {
        isClickSelectAll = clickSelectAll;
    }

    public String getAsc() {
        return asc;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    public double getInviteGiveGiftScale() {
        return inviteGiveGiftScale;
    }

    public void setInviteGiveGiftScale(double inviteGiveGiftScale) {
        this.inviteGiveGiftScale = inviteGiveGiftScale;
    }

    public double getInviteGold() {
        return inviteGold;
    }

    public void setInviteGold(double inviteGold) {
        this.inviteGold = inviteGold;
    }

    public double getInviteTopupScale() {
        return inviteTopupScale;
    }

    public void setInviteTopupScale(double inviteTopupScale) {
        this.inviteTopupScale = inviteTopupScale;
    }

    public String getRecodeCode() {
        return recodeCode;
    }

    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getCategoryName() {
        // Null or empty becomes "" and is stored. A value that arrived under the alternate key
        // "cateName" is normalised the same way.
        if (TextUtils.isEmpty(categoryName)) {
            categoryName = "";
        }
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getIsFirstVip() {
        return isFirstVip;
    }

    public void setIsFirstVip(int isFirstVip) {
        this.isFirstVip = isFirstVip;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isVod() {
        return isVod;
    }

    public void setVod(boolean vod) {
        isVod = vod;
    }

    public int getIsContainVod() {
        return isContainVod;
    }

    public void setIsContainVod(int isContainVod) {
        this.isContainVod = isContainVod;
    }

    public double getPriceOld() {
        return priceOld;
    }

    public void setPriceOld(double priceOld) {
        this.priceOld = priceOld;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getMin() {
        // Null or empty becomes "-1" and is stored. For example, a payload without "min" makes
        // getMin return "-1" on every call, and the field keeps "-1" afterwards.
        if (TextUtils.isEmpty(min)) {
            min = "-1";
        }
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        // Mirrors getMin: an absent or empty max reads as "-1".
        if (TextUtils.isEmpty(max)) {
            max = "-1";
        }
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        // Null is turned into "" and stored before the fallback, so after any call the name field
        // is never null.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        // When name is empty the title is used, and when the title is also empty the content is
        // returned. Example: with name null, title null and content "abc", the call stores "" in
        // name and title and returns "abc". Neither fallback is written into name, so the fallback
        // runs again on each call.
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(getTitle())) {
                return getContent();
            } else {
                return getTitle();
            }
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSkipHtml() {
        return skipHtml;
    }

    public void setSkipHtml(String skipHtml) {
        this.skipHtml = skipHtml;
    }

    public int getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(int isAdvert) {
        this.isAdvert = isAdvert;
    }

    public ArrayList<KindInfoBean> getItems() {
        // Lazily created like the other lists. Because Gson fills this field from three possible
        // keys, an empty result means no key supplied a non-empty list.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(ArrayList<KindInfoBean> items) {
        this.items = items;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsAlreadyJoin() {
        return isAlreadyJoin;
    }

    public void setIsAlreadyJoin(int isAlreadyJoin) {
        this.isAlreadyJoin = isAlreadyJoin;
    }

    public int getImgResourcesLeft() {
        return imgResourcesLeft;
    }

    public void setImgResourcesLeft(int imgResourcesLeft) {
        this.imgResourcesLeft = imgResourcesLeft;
    }

    public String getNameTitle() {
        // Null or empty becomes "" and is stored, so this never returns null.
        if (TextUtils.isEmpty(nameTitle)) {
            nameTitle = "";
        }
        return nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getRadio() {
        return radio;
    }

    public void setRadio(double radio) {
        this.radio = radio;
    }

    public ArrayList<PhotoListBean> getPhotoList() {
        // Creates and stores an empty list on first read. The returned list is the bean's own, so
        // edits to it persist.
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        return photoList;
    }

    public void setPhotoList(ArrayList<PhotoListBean> photoList) {
        this.photoList = photoList;
    }

    /**
     * These fields are declared after the accessors that use them. Java allows this and Gson maps
     * them by name, so moving them changes nothing.
     */
    private int position;
    private double mmb;
    /**
     * Returned raw by getExpiredTime, unlike the text getters that default to "".
     */
    private String expiredTime;      //vip有效期
    private double gold;
    private int goodsId;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Picker rows show getName, which falls back to title and then content, so the text is never
     * null. A bean with all three empty shows an empty row.
     */
    @Override
    public String getPickerViewText() {
        return getName();
    }

    /**
     * Stored and returned raw with no normalisation, so getLetter can return null.
     */
    private String letter;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Declared late like letter and isUse. It is a plain int with no default logic, so it reads 0
     * until set.
     */
    private int selectValue;

    public int getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(int selectValue) {
        this.selectValue = selectValue;
    }

    private int isUse;

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }
}
