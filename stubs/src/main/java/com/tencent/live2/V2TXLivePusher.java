/*
 * Stand-in for Tencent LiteAV's V2TXLivePusher (live stream pusher interface): the members the anchor's
 * screen (zhibo/ZhiboActivityCustom) calls. The implementation here is com.tencent.live2.impl.V2TXLivePusherImpl,
 * which captures and sends nothing. Every call answers a code: 0 is success.
 */
package com.tencent.live2;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePusher {
    int V2TXLIVE_OK = 0;
    int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;

    int setRenderView(TXCloudVideoView view);

    int startCamera(boolean frontCamera);

    int stopCamera();

    int startMicrophone();

    int stopMicrophone();

    int startPush(String url);

    int stopPush();

    /** 1 while pushing, 0 otherwise. */
    int isPushing();

    int pauseAudio();

    int resumeAudio();

    TXBeautyManager getBeautyManager();

    TXAudioEffectManager getAudioEffectManager();
}
