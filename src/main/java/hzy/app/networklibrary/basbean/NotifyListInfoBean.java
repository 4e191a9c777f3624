/*
 * Holds one notification: an int id, a read flag and a type, plus null-safe title, content and
 * createTime strings. createTime is text and is never parsed here. isRead and type read 0 when
 * unset, and no values for them are defined here.
 */
package hzy.app.networklibrary.basbean;

/**
 * 通知消息
 */
public class NotifyListInfoBean extends BaseDataBean {
    private int id;
    private String title;
    private String content;
    private String createTime;
    private int isRead;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
