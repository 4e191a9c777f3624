// Stand-in for the picture selector library (cn.luck.picture.lib, not served by Maven Central):
// which kind of media the picker offers.
package cn.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
