/*
 * Holds a local video's file path, thumbnail path and duration as plain settable fields; both
 * string getters return "" for a null value, so callers never see null.
 */
package hzy.app.networklibrary.basbean;

/**
 * 本地视频信息
 */
public class VideoEventBean {
    private String path;
    private String thumbPath;
    private int duration;

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath == null ? "" : thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
