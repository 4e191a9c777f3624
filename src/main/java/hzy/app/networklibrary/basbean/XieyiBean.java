/*
 * Agreement entry built on BaseDataBean with an int type, a title and a content body; both text
 * getters return "" when the field is null, so the values can be shown as they are.
 */
package hzy.app.networklibrary.basbean;

/**
 * 协议内容
 */
public class XieyiBean extends BaseDataBean {
    private int type;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
}
