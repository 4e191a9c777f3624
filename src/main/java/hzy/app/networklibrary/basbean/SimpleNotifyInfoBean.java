/*
 * Holds either one notification item or a summary of several: an unread count, text, timestamps,
 * type codes and nested DataInfoBean payloads. A list of the same class lets one instance wrap
 * many items. The getters for the object and list fields create and store an empty value when the
 * field is null, so callers can chain calls without null checks.
 */
package hzy.app.networklibrary.basbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SimpleNotifyInfoBean extends BaseDataBean {

    /**
     * During Gson deserialization, the JSON key notReadNum or either alternate name, num or
     * unReadNum, fills this field. Serialization writes it only under notReadNum.
     */
    @SerializedName(value = "notReadNum", alternate = {"num", "unReadNum"})
    private int notReadNum;
    /**
     * Holds items of this same class. getList creates an empty ArrayList when the field is null
     * and returns the stored list, so adding to the returned list changes this bean.
     */
    private ArrayList<SimpleNotifyInfoBean> list;
    private long time;
    private String title;
    private String content;
    private int type;
    private int imgResources;
    private DataInfoBean data;
    private long createTime;
    private int targetType;
    private int entityType;
    private DataInfoBean notice;

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    private String htmlContent;

    /**
     * getNotice and getData follow the same rule: a null field gets a new empty DataInfoBean
     * stored in it. The result is never null, edits to the returned object stay on this bean, and
     * once a getter has run there is no way to tell whether the value was ever supplied.
     */
    public DataInfoBean getNotice() {
        if(notice==null){
            notice=new DataInfoBean();
        }
        return notice;
    }

    public void setNotice(DataInfoBean notice) {
        this.notice = notice;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public ArrayList<SimpleNotifyInfoBean> getList() {
        if(list==null){
            list=new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<SimpleNotifyInfoBean> list) {
        this.list = list;
    }

    public DataInfoBean getData() {
        if(data==null){
            data=new DataInfoBean();
        }
        return data;
    }

    public void setData(DataInfoBean data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
