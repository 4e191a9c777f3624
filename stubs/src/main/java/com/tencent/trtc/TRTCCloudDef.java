/*
 * Stand-in for Tencent TRTC's TRTCCloudDef: the constants and parameter types the app's voice-room and call
 * code (chatroom/ChatRoomInstance, chatcall/ChatCallInstance) names. Read by the stand-in TRTCCloud.
 */
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;

    public static final int TRTC_AUDIO_QUALITY_SPEECH = 1;

    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;
    public static final int TRTC_VIDEO_MIRROR_TYPE_AUTO = 0;

    /** Room to enter: a numeric roomId or a string strRoomId, and the user's id, signature and role. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String strRoomId;
        public int role = TRTCRoleAnchor;
    }

    public static class TRTCRenderParams {
        public int fillMode;
        public int mirrorType;
    }

    /** Carried by onUserVoiceVolume; the stand-in does not report volumes. */
    public static class TRTCVolumeInfo {
    }

    /** Carried by onNetworkQuality; the stand-in does not report quality. */
    public static class TRTCQuality {
    }

    /** Carried by the speed test callbacks; the stand-in runs no speed test. */
    public static class TRTCSpeedTestResult {
    }
}
