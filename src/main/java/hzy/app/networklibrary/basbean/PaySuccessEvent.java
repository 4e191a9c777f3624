/*
 * Carries an int entry type and a string event type through plain accessors, which default to 0
 * and null until set.
 */
package hzy.app.networklibrary.basbean;

public class PaySuccessEvent {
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
