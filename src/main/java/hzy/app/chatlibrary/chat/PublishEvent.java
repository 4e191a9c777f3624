/*
 * Carries one event as plain mutable fields with getters and setters. The three String fields
 * start as empty strings, so a new event never returns null from them. A setter can still store
 * null, and the getters then return it unchanged.
 */
package hzy.app.chatlibrary.chat;

/**
 * 发布/聊天页之间的事件：type 6 为@某人，eventType 为发起页的 hashCode。
 */
public class PublishEvent {
    private String eventType = "";
    private int type;
    private String ateName = "";
    private int ateId;
    private String ateValue = "";

    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getAteName() { return ateName; }
    public void setAteName(String ateName) { this.ateName = ateName; }
    public int getAteId() { return ateId; }
    public void setAteId(int ateId) { this.ateId = ateId; }
    public String getAteValue() { return ateValue; }
    public void setAteValue(String ateValue) { this.ateValue = ateValue; }
}
