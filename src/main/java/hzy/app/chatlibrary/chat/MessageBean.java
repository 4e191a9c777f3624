/*
 * Holds one chat message or conversation entry as a mutable bean: sender and conversation
 * identifiers, text, voice, image, video, location and gift content, unread count, pin flag and
 * item layout sizes. Most accessors read and write a field directly, but a few add rules. Nested
 * beans are created on first read, so their getters never return null. An empty user id reads as
 * "0", the last message is decoded on every read, and the video thumbnail falls back to the video
 * path. ChatComparator orders instances by lastTime, and MessageExtBean carries extra string
 * fields attached to a message.
 */
package hzy.app.chatlibrary.chat;

import android.text.TextUtils;

import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.GiftListInfoBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;
import hzy.app.networklibrary.basbean.SearchAddressEvent;
import hzy.app.networklibrary.util.StringUtil;

public class MessageBean extends BaseDataBean {

    /**
     * Read through getUserId, which replaces a null or empty value with "0" and stores it, so
     * reading the id can change this field.
     */
    private String userId;
    private int fromType;
    private String msgId;
    private String fromId;
    private boolean isAcked;
    private boolean isAte;
    private boolean isLooked;
    private int msgType;
    /**
     * Kept apart from MessageExtBean's own isHideMsg; nothing in this class copies one into the
     * other.
     */
    private int isHideMsg;
    /**
     * Created on demand by getMessageExtBean; it is null only until the first read or after
     * setMessageExtBean(null).
     */
    private MessageExtBean messageExtBean;

    /**
     * Latitude, longitude and address are stored as given; no range check is made, and nothing
     * ties them to addressEvent.
     */
    private double latitude;                            //纬度
    private double longitude;                           //经度
    private String address;                             //地址

    private String fromName;
    private String fromHeadIcon;

    /**
     * Starts as an empty string rather than null, so getLastMessage passes "" to the decoder
     * unless null is set explicitly.
     */
    private String lastMessage = "";                    //最后一条消息
    /**
     * The only key ChatComparator uses: larger values sort later, and equal values compare as 0.
     */
    private long lastTime;

    private boolean isTop;                              //聊天界面是否置顶 true:置顶
    private int unReadNum;

    private String nickName;
    private String headIcon;

    private String nickNameAlias;                       //别名

    private String conversationId;
    private String conversationChatType;                //当前ID是单聊聊还是群聊
    private int vipStatus;

    private int voiceSeconds;                           //语音(秒)
    private String voicePath;                           //语音本地路径
    private int isReadedVoice;                          //语音已读状态   0未读
    private String remoteVoicePath;                     //语音远程地址

    private String imagePath;                           //图片

    private String vodPath;                             //视频本地路径
    private String vodThumbPath;                        //视频缩略图
    private String remoteVodPath;                       //视频远程路径
    private int vodSeconds;

    /**
     * userInfo and personInfoBean are two independent PersonInfoBean fields, each lazily created
     * by its own getter; filling one does not fill the other.
     */
    private PersonInfoBean userInfo;

    private int imgResources;                           //显示的图片资源ID

    private PersonInfoBean personInfoBean;

    private DataInfoBean dataInfoBean;

    private SearchAddressEvent addressEvent;

    private boolean isClickRetry;                       //是否正在重试
    private int itemWidth;                              //ItemView的宽
    private int itemHeight;                             //ItemView的高
    private int widthImg;                               //图片的宽
    private int heightImg;                              //图片的高

    private GiftListInfoBean.GiftListBean giftInfoBean;

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Returns the stored bean, first creating and storing an empty MessageExtBean if none is set,
     * so callers can chain into it without a null check. getUserInfo, getPersonInfoBean,
     * getDataInfoBean and getGiftInfoBean follow the same pattern.
     */
    public MessageExtBean getMessageExtBean() {
        if (messageExtBean == null) {
            messageExtBean = new MessageExtBean();
        }
        return messageExtBean;
    }

    /**
     * Accepts null; the next getMessageExtBean call then replaces it with a fresh empty bean, so
     * earlier ext data is lost.
     */
    public void setMessageExtBean(MessageExtBean messageExtBean) {
        this.messageExtBean = messageExtBean;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getWidthImg() {
        return widthImg;
    }

    public void setWidthImg(int widthImg) {
        this.widthImg = widthImg;
    }

    public int getHeightImg() {
        return heightImg;
    }

    public void setHeightImg(int heightImg) {
        this.heightImg = heightImg;
    }

    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public PersonInfoBean getPersonInfoBean() {
        if (personInfoBean == null) {
            personInfoBean = new PersonInfoBean();
        }
        return personInfoBean;
    }

    public void setPersonInfoBean(PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }

    public DataInfoBean getDataInfoBean() {
        if (dataInfoBean == null) {
            dataInfoBean = new DataInfoBean();
        }
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }

    public boolean isAte() {
        return isAte;
    }

    public void setAte(boolean ate) {
        isAte = ate;
    }

    public boolean isLooked() {
        return isLooked;
    }

    public void setLooked(boolean looked) {
        isLooked = looked;
    }

    public int getIsHideMsg() {
        return isHideMsg;
    }

    public void setIsHideMsg(int isHideMsg) {
        this.isHideMsg = isHideMsg;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromHeadIcon() {
        return fromHeadIcon;
    }

    public void setFromHeadIcon(String fromHeadIcon) {
        this.fromHeadIcon = fromHeadIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. For example, a bean never given a user
     * id returns "0" and keeps "0" afterwards.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The stored text is never altered; each read returns StringUtil.INSTANCE.decode applied to
     * it, so a value passed to setLastMessage may read back changed.
     */
    public String getLastMessage() {
        return StringUtil.INSTANCE.decode(lastMessage);
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getConversationChatType() {
        return conversationChatType;
    }

    public void setConversationChatType(String conversationChatType) {
        this.conversationChatType = conversationChatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public int getVoiceSeconds() {
        return voiceSeconds;
    }

    public void setVoiceSeconds(int voiceSeconds) {
        this.voiceSeconds = voiceSeconds;
    }

    /**
     * Returns the raw int flag rather than a boolean, so callers compare it with 0 to detect an
     * unread voice message.
     */
    public int isReadedVoice() {
        return isReadedVoice;
    }

    public void setReadedVoice(int readedVoice) {
        isReadedVoice = readedVoice;
    }

    public String getRemoteVoicePath() {
        return remoteVoicePath;
    }

    public void setRemoteVoicePath(String remoteVoicePath) {
        this.remoteVoicePath = remoteVoicePath;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVodPath() {
        return vodPath;
    }

    public void setVodPath(String vodPath) {
        this.vodPath = vodPath;
    }

    /**
     * Falls back to vodPath when no thumbnail is set (null or empty). A video with only vodPath =
     * "a.mp4" reports "a.mp4" as its thumbnail, and the result can still be null or empty if
     * vodPath is.
     */
    public String getVodThumbPath() {
        if (TextUtils.isEmpty(vodThumbPath)) {
            return vodPath;
        }
        return vodThumbPath;
    }

    public void setVodThumbPath(String vodThumbPath) {
        this.vodThumbPath = vodThumbPath;
    }

    public int getVodSeconds() {
        return vodSeconds;
    }

    public void setVodSeconds(int vodSeconds) {
        this.vodSeconds = vodSeconds;
    }

    public boolean isClickRetry() {
        return isClickRetry;
    }

    public void setClickRetry(boolean clickRetry) {
        isClickRetry = clickRetry;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getNickNameAlias() {
        return nickNameAlias;
    }

    public void setNickNameAlias(String nickNameAlias) {
        this.nickNameAlias = nickNameAlias;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setAcked(boolean acked) {
        isAcked = acked;
    }

    public String getRemoteVodPath() {
        return remoteVodPath;
    }

    public void setRemoteVodPath(String remoteVodPath) {
        this.remoteVodPath = remoteVodPath;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    /**
     * Unlike the nested beans above, addressEvent is not created lazily; this getter returns null
     * until it is set.
     */
    public SearchAddressEvent getAddressEvent() {
        return addressEvent;
    }

    public void setAddressEvent(SearchAddressEvent addressEvent) {
        this.addressEvent = addressEvent;
    }

    /**
     * Lazily creates the nested gift bean like the other nested getters; after
     * setGiftInfoBean(null), the next read builds a new empty one.
     */
    public GiftListInfoBean.GiftListBean getGiftInfoBean() {
        if(giftInfoBean == null){
            giftInfoBean = new GiftListInfoBean.GiftListBean();
        }
        return giftInfoBean;
    }

    public void setGiftInfoBean(GiftListInfoBean.GiftListBean giftInfoBean) {
        this.giftInfoBean = giftInfoBean;
    }
}
