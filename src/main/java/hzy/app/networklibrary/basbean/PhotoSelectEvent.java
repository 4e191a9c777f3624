/*
 * Carries the result of a photo pick as a plain event: the picked photo path, a request code and
 * an eventType string. The string getters turn null into an empty string, so callers can compare
 * them without checking for null.
 */
package hzy.app.networklibrary.basbean;

/**
 * 选择图片完成（eventType 区分发出的界面）
 */
public class PhotoSelectEvent {
    private String eventType;
    private int requestCode;
    private String photo;

    public String getEventType() {
        return eventType == null ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getPhoto() {
        return photo == null ? "" : photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
