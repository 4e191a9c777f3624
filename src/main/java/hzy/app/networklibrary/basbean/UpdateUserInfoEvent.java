package hzy.app.networklibrary.basbean;

/**
 * 用户资料已修改，需要刷新
 */
public class UpdateUserInfoEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String eventType;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
