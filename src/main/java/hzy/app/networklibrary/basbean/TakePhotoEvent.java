/*
 * Carries the path of a taken photo; getPath returns "" instead of null.
 */
package hzy.app.networklibrary.basbean;

/**
 * 拍照完成：path 图片路径
 */
public class TakePhotoEvent {
    private String path;

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
