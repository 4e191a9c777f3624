// Stand-in for the SVGA animation player (com.opensource.svgaplayer, not served by Maven Central):
// a parsed animation. Nothing is parsed here, so it holds no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public SVGAVideoEntity() {
    }
}
