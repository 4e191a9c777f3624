/*
 * Stand-in for Tencent LiteAV's TXLiveConstants: the event codes, bundle keys and render modes the app's
 * short-video player code uses. The stand-in TXVodPlayer sends these events; nothing else does here.
 */
package com.tencent.rtmp;

public class TXLiveConstants {
    // Player events (ITXVodPlayListener.onPlayEvent)
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    /**
     * Never sent here, unlike the SDK with rotated video.
     */
    public static final int PLAY_EVT_CHANGE_ROTATION = 2011;
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;

    // Event bundle keys
    public static final String EVT_PARAM1 = "EVT_PARAM1";
    public static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";
    public static final String EVT_PLAY_DURATION_MS = "EVT_PLAY_DURATION_MS";

    // Render modes (TXVodPlayer.setRenderMode)
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;
}
