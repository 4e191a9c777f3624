/*
 * Carries the fields of one push message, covering room ids, push and entity types, target ids, a
 * list of user ids, a nested ChatInfoBean detail record and text content. Six Drawable fields are
 * transient, so Java serialization and Gson's default settings skip them; they exist only in
 * memory on the object they were set on. Three getters replace a null or empty value with a
 * default and store it: the sender details, the id list and the detail record get new empty
 * objects, and the target id gets the string "0". The other getters return the stored value as is.
 */
package hzy.app.networklibrary.basbean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * No constructor is declared, so fields start at Java defaults until set or read through a
 * defaulting getter.
 */
public class JPushBean extends BaseDataBean {

    /**
     * 粉丝图标
     */
    private transient Drawable fensiDrawable;

    /**
     * The Drawable fields are transient, so they come back null after a serialize and deserialize
     * round trip and must be set again.
     */
    public Drawable getFensiDrawable() {
        return fensiDrawable;
    }

    public void setFensiDrawable(Drawable fensiDrawable) {
        this.fensiDrawable = fensiDrawable;
    }

    private transient Drawable dengjiDrawable;

    public Drawable getDengjiDrawable() {
        return dengjiDrawable;
    }

    public void setDengjiDrawable(Drawable dengjiDrawable) {
        this.dengjiDrawable = dengjiDrawable;
    }

    private transient Drawable zhuboDrawable;

    public Drawable getZhuboDrawable() {
        return zhuboDrawable;
    }

    public void setZhuboDrawable(Drawable zhuboDrawable) {
        this.zhuboDrawable = zhuboDrawable;
    }

    private transient Drawable guanliyuanDrawable;

    public Drawable getGuanliyuanDrawable() {
        return guanliyuanDrawable;
    }

    public void setGuanliyuanDrawable(Drawable guanliyuanDrawable) {
        this.guanliyuanDrawable = guanliyuanDrawable;
    }

    private transient Drawable fensituanDrawable;

    public Drawable getFensituanDrawable() {
        return fensituanDrawable;
    }

    public void setFensituanDrawable(Drawable fensituanDrawable) {
        this.fensituanDrawable = fensituanDrawable;
    }

    private transient Drawable vipDrawable;

    public Drawable getVipDrawable() {
        return vipDrawable;
    }

    public void setVipDrawable(Drawable vipDrawable) {
        this.vipDrawable = vipDrawable;
    }

    /**
     * 房间id
     */
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * pkRoomId is a separate String from roomId and chatRoomId; none is derived from another.
     */
    private String pkRoomId;

    public String getPkRoomId() {
        return pkRoomId;
    }

    public void setPkRoomId(String pkRoomId) {
        this.pkRoomId = pkRoomId;
    }

    /**
     * 提示
     */
    private int isZhiboWarnTip;

    public int getIsZhiboWarnTip() {
        return this.isZhiboWarnTip;
    }

    public void setIsZhiboWarnTip(int isZhiboWarnTip) {
        this.isZhiboWarnTip = isZhiboWarnTip;
    }

    /**
     * openGift
     */
    private GiftListInfoBean.GiftListBean openGift;

    public GiftListInfoBean.GiftListBean getOpenGift() {
        return this.openGift;
    }

    public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
        this.openGift = openGift;
    }

    /**
     * 用户信息ateUserInfo
     */
    private PersonInfoBean ateUserInfo;

    /**
     * Returns null when unset; no lazy creation here.
     */
    public PersonInfoBean getAteUserInfo() {
        return this.ateUserInfo;
    }

    public void setAteUserInfo(PersonInfoBean ateUserInfo) {
        this.ateUserInfo = ateUserInfo;
    }

    private String chatRoomId;

    public String getChatRoomId() {
        return this.chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    private int type;

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * chatInfoExtBean
     */
    private ChatInfoExtBean chatInfoExtBean;

    public ChatInfoExtBean getChatInfoExtBean() {
        return this.chatInfoExtBean;
    }

    public void setChatInfoExtBean(ChatInfoExtBean chatInfoExtBean) {
        this.chatInfoExtBean = chatInfoExtBean;
    }

    private PersonInfoBean sendUserDetails;

    /**
     * Lazily creates and stores an empty PersonInfoBean, so the result is never null and repeated
     * calls return the same instance.
     */
    public PersonInfoBean getSendUserDetails() {
        if (this.sendUserDetails == null) {
            this.sendUserDetails = new PersonInfoBean();
        }
        return this.sendUserDetails;
    }

    public void setSendUserDetails(PersonInfoBean sendUserDetails) {
        this.sendUserDetails = sendUserDetails;
    }

    /**
     * 推送类型
     */
    private int pushType;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    /**
     * 用户id数组
     */
    private ArrayList<Integer> list;

    /**
     * Creates and stores an empty ArrayList when the field is null. The returned list is the
     * stored one, so adding ids through it changes this bean.
     */
    public ArrayList<Integer> getList() {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }

        return this.list;
    }

    public void setList(ArrayList<Integer> list) {
        this.list = list;
    }

    /**
     * 信息详情details
     */
    private ChatInfoBean details;

    /**
     * A null field is replaced by a stored empty ChatInfoBean. That bean's own defaulting getters
     * then let a chain such as getDetails().getSendUserInfo() run without a null check.
     */
    public ChatInfoBean getDetails() {
        if (this.details == null) {
            this.details = new ChatInfoBean();
        }

        return details;
    }

    public void setDetails(ChatInfoBean details) {
        this.details = details;
    }

    /**
     * 用户id
     */
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 实体类型
     */
    private int entityType;

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }


    /**
     * 实体id
     */
    private int entityId;

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    /**
     * id
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 私信是否已读
     */
    private int notRead;

    /**
     * An int, so 0 is returned when unset.
     */
    public int getNotRead() {
        return notRead;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    /**
     * 对象id，为空时返回"0"
     */
    private String targetId;

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty. In either case the
     * field is overwritten with "0" before being returned; for example, a null field returns "0",
     * while "15" is returned unchanged. The getter never returns null, and the replacement
     * persists.
     */
    public String getTargetId() {
        if (TextUtils.isEmpty(this.targetId)) {
            this.targetId = "0";
        }
        return this.targetId;
    }

    /**
     * Setting null or an empty string is allowed; the next getTargetId call turns it into "0".
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * 对象id
     */
    private int objectId;

    /**
     * objectId is an int while targetId is a String; the two are not linked.
     */
    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    /**
     * 内容标题
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
