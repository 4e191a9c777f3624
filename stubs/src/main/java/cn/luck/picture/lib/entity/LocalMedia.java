// Stand-in for the picture selector library (cn.luck.picture.lib): one picked file. The stand-in
// picker neither crops nor compresses, so path is the file to use.
package cn.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    /**
     * Always false here: this stub never crops, unlike the library.
     */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return path;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return path;
    }
}
