/*
 * Stand-in for Tencent LiteAV's V2TXLivePlayer (live stream player interface): the members the app's code
 * calls. The implementation here is com.tencent.live2.impl.V2TXLivePlayerImpl, which renders nothing.
 * Every call answers a code: 0 is success.
 */
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePlayer {
    int V2TXLIVE_OK = 0;
    int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;

    int setObserver(V2TXLivePlayerObserver observer);

    int setRenderView(TXCloudVideoView view);

    int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    int setCacheParams(float minTime, float maxTime);

    int startPlay(String url);

    int stopPlay();

    /** 1 while playing, 0 otherwise. */
    int isPlaying();

    int pauseAudio();

    int resumeAudio();

    int pauseVideo();

    int resumeVideo();
}
