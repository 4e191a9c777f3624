/*
 * Stand-in for Tencent LiteAV's V2TXLivePusherImpl (camera/microphone capture and RTMP push). The SDK cannot
 * run here (DEPS.md): nothing is captured or sent. startPush(url) with a non-empty url answers 0 and marks the
 * pusher as pushing until stopPush(); an empty url answers V2TXLIVE_ERROR_INVALID_PARAMETER.
 */
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePusherImpl implements V2TXLivePusher {
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private boolean pushing;

    public V2TXLivePusherImpl(Context context) {
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        return V2TXLIVE_OK;
    }

    @Override
    public int startCamera(boolean frontCamera) {
        return V2TXLIVE_OK;
    }

    @Override
    public int stopCamera() {
        return V2TXLIVE_OK;
    }

    @Override
    public int startMicrophone() {
        return V2TXLIVE_OK;
    }

    @Override
    public int stopMicrophone() {
        return V2TXLIVE_OK;
    }

    @Override
    public int startPush(String url) {
        if (url == null || url.isEmpty()) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        pushing = true;
        return V2TXLIVE_OK;
    }

    @Override
    public int stopPush() {
        pushing = false;
        return V2TXLIVE_OK;
    }

    @Override
    public int isPushing() {
        return pushing ? 1 : 0;
    }

    @Override
    public int pauseAudio() {
        return V2TXLIVE_OK;
    }

    @Override
    public int resumeAudio() {
        return V2TXLIVE_OK;
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    @Override
    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }
}
