/*
 * Has the same shape as PaySuccessEvent: an int entry type and a string event type with plain
 * accessors, defaulting to 0 and null.
 */
package hzy.app.networklibrary.basbean;

public class PublishSuccessEvent {
    private int entryType;
    private String eventType;

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
