/*
 * Stand-in for Tencent LiteAV's V2TXLivePlayerImpl (live stream player). The SDK cannot run here (DEPS.md):
 * this player connects to nothing and renders nothing. startPlay(url) with a non-empty url answers 0 and then
 * reports, on the main looper, video and audio status Loading and then Playing to the observer; stopPlay()
 * reports Stopped (reason LocalStopped) to the observer set at that moment. An empty url answers
 * V2TXLIVE_ERROR_INVALID_PARAMETER and reports nothing. Render settings and pausing or resuming
 * audio/video change nothing here.
 */
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.live2.V2TXLiveDef.V2TXLiveFillMode;
import com.tencent.live2.V2TXLiveDef.V2TXLivePlayStatus;
import com.tencent.live2.V2TXLiveDef.V2TXLiveRotation;
import com.tencent.live2.V2TXLiveDef.V2TXLiveStatusChangeReason;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver observer;
    private boolean playing;
    /** Raised by every start and stop, so status posted for an earlier start is dropped. */
    private int session;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public int setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderRotation(V2TXLiveRotation rotation) {
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderFillMode(V2TXLiveFillMode mode) {
        return V2TXLIVE_OK;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        return V2TXLIVE_OK;
    }

    @Override
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        final int mySession = ++session;
        playing = true;
        postStatus(mySession, V2TXLivePlayStatus.V2TXLivePlayStatusLoading,
                V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStarted);
        postStatus(mySession, V2TXLivePlayStatus.V2TXLivePlayStatusPlaying,
                V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonRemoteStarted);
        return V2TXLIVE_OK;
    }

    @Override
    public int stopPlay() {
        if (!playing) {
            return V2TXLIVE_OK;
        }
        playing = false;
        final int mySession = ++session;
        final V2TXLivePlayerObserver current = observer;
        if (current != null) {
            handler.post(() -> {
                if (mySession == session) {
                    current.onVideoPlayStatusUpdate(this, V2TXLivePlayStatus.V2TXLivePlayStatusStopped,
                            V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStopped, new Bundle());
                }
            });
        }
        return V2TXLIVE_OK;
    }

    @Override
    public int isPlaying() {
        return playing ? 1 : 0;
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
    public int pauseVideo() {
        return V2TXLIVE_OK;
    }

    @Override
    public int resumeVideo() {
        return V2TXLIVE_OK;
    }

    private void postStatus(final int mySession, final V2TXLivePlayStatus status,
            final V2TXLiveStatusChangeReason reason) {
        handler.post(() -> {
            V2TXLivePlayerObserver current = observer;
            if (mySession != session || current == null) {
                return;
            }
            current.onVideoPlayStatusUpdate(this, status, reason, new Bundle());
            current.onAudioPlayStatusUpdate(this, status, reason, new Bundle());
        });
    }
}
