// Stand-in for the SVGA animation player (com.opensource.svgaplayer): an ImageView that shows
// nothing of its own. A started animation with a finite loop count finishes at once (the callback
// gets onFinished on the main thread); loops <= 0 plays "forever" until stopAnimation().
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::finish;
    private int loops;
    private boolean animating;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        mainHandler.removeCallbacks(finish);
        animating = true;
        // A finite loop count finishes on the next main-loop turn, not after playing as in the
        // library.
        if (loops > 0) {
            mainHandler.post(finish);
        }
    }

    private void finish() {
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        mainHandler.removeCallbacks(finish);
        animating = false;
        if (clear) {
            clear();
        }
    }

    public void clear() {
        if (getDrawable() instanceof SVGADrawable) {
            setImageDrawable(null);
        }
    }
}
