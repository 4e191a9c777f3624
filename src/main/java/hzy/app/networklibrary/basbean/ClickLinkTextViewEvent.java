/*
 * Holds one link click: a source tag, the target's int id and its text. The getters map a null
 * eventType or content to an empty string. An event built with the no-argument constructor
 * therefore reads "", 0 and "". The fields stay mutable through the setters.
 */
package hzy.app.networklibrary.basbean;

/**
 * 点击文本中的链接（用户、话题）；eventType 为发出列表的标记
 */
public class ClickLinkTextViewEvent {
    private String eventType;
    private int objectId;
    private String content;

    public ClickLinkTextViewEvent() {
    }

    public ClickLinkTextViewEvent(String eventType, int objectId, String content) {
        this.eventType = eventType;
        this.objectId = objectId;
        this.content = content;
    }

    public String getEventType() {
        return eventType == null ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
