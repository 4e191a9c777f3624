/*
 * Holds one picked photo or video entry: a path for each kind, flags for whether the entry is a
 * video or the add slot, a duration and an in-memory bitmap. The path getters never return null,
 * so callers can read them without a null check.
 */
package hzy.app.networklibrary.basbean;

import android.graphics.Bitmap;

/**
 * 选择的图片、视频
 */
public class PhotoListBean extends BaseDataBean {
    private String photoPath;
    private String videoPath;
    private boolean isAdd;
    private boolean isVideo;
    /**
     * transient keeps the bitmap out of default Java serialization, so it lives only as long as
     * this object stays in memory.
     */
    private transient Bitmap bitmap;

    public String getPhotoPath() {
        return photoPath == null ? "" : photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getVideoPath() {
        return videoPath == null ? "" : videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
