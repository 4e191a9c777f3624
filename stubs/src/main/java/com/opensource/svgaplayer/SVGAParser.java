// Stand-in for the SVGA animation player (com.opensource.svgaplayer): parses nothing. Each decode
// completes on the main thread with an empty SVGAVideoEntity, so the callers' chains go on.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        complete(callback);
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        complete(callback);
    }

    /**
     * Never calls onError, unlike the library when decoding fails.
     */
    private void complete(ParseCompletion callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onComplete(new SVGAVideoEntity()));
        }
    }
}
