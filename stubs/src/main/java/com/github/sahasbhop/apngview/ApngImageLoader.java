// Stand-in for the APNG view library (com.github.sahasbhop.apngview, not served by Maven Central):
// an APNG file is also a plain PNG, so this shows its still default image; it does not animate.
// Sources: "assets://" paths, "file://" or plain file paths.
package com.github.sahasbhop.apngview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;

public class ApngImageLoader {
    private static final String ASSETS = "assets://";
    private static final String FILE = "file://";
    private static ApngImageLoader instance;

    public static synchronized ApngImageLoader getInstance() {
        if (instance == null) {
            instance = new ApngImageLoader();
        }
        return instance;
    }

    /**
     * Shows the still default image only; the library plays the animation as config says.
     */
    public void displayApng(String uri, ImageView imageView, ApngConfig config) {
        if (uri == null || imageView == null) {
            return;
        }
        try (InputStream in = uri.startsWith(ASSETS)
                ? imageView.getContext().getAssets().open(uri.substring(ASSETS.length()))
                : new FileInputStream(uri.startsWith(FILE) ? uri.substring(FILE.length()) : uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** How often to play (0 = endlessly) and whether to start at once; a still image ignores both. */
    public static class ApngConfig {
        public final int numPlays;
        public final boolean autoPlay;

        public ApngConfig(int numPlays, boolean autoPlay) {
            this.numPlays = numPlays;
            this.autoPlay = autoPlay;
        }
    }
}
