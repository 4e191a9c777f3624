// Stand-in for the SVGA animation player (com.opensource.svgaplayer): playback events of an
// SVGAImageView.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
