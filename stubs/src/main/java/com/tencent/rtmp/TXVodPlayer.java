/*
 * Stand-in for Tencent LiteAV's TXVodPlayer (short-video player). The SDK cannot run here (DEPS.md), so this
 * player decodes and renders nothing. It keeps the play state and sends the events the app's code listens for,
 * always on the main looper:
 *  - startVodPlay(url): PLAY_EVT_VOD_PLAY_PREPARED, then (with auto play, the default) PLAY_EVT_PLAY_BEGIN;
 *  - resume() of a prepared or paused player: PLAY_EVT_PLAY_BEGIN;
 *  - while playing, PLAY_EVT_PLAY_PROGRESS every second (EVT_PLAY_PROGRESS_MS / EVT_PLAY_DURATION_MS) over a
 *    nominal length of NOMINAL_DURATION_MS, then PLAY_EVT_PLAY_END (or from the start again with setLoop(true)).
 * An empty url is refused with -1 and sends nothing. The view, mute and render settings change nothing here.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    /** Nothing is decoded, so every video is given this length. */
    public static final int NOMINAL_DURATION_MS = 15000;
    private static final int PROGRESS_TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean loop;

    private String url;
    private boolean prepared;
    private boolean playing;
    private int positionMs;
    /** Raised by every start and stop, so events posted for an earlier start are dropped. */
    private int session;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            positionMs = Math.min(positionMs + PROGRESS_TICK_MS, NOMINAL_DURATION_MS);
            sendProgress();
            if (positionMs < NOMINAL_DURATION_MS) {
                handler.postDelayed(this, PROGRESS_TICK_MS);
            } else if (loop) {
                positionMs = 0;
                handler.postDelayed(this, PROGRESS_TICK_MS);
            } else {
                playing = false;
                send(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int startVodPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        stopPlay(true);
        url = playUrl;
        final int mySession = session;
        handler.post(() -> {
            if (mySession != session) {
                return;
            }
            prepared = true;
            send(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
            if (autoPlay && mySession == session) {
                begin();
            }
        });
        return 0;
    }

    public void resume() {
        if (url == null || playing) {
            return;
        }
        final int mySession = session;
        handler.post(() -> {
            if (mySession == session && !playing) {
                begin();
            }
        });
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(progressTick);
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        playing = false;
        prepared = false;
        url = null;
        positionMs = 0;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void seek(float seconds) {
        seek((int) seconds);
    }

    public void seek(int seconds) {
        positionMs = Math.max(0, Math.min(seconds * 1000, NOMINAL_DURATION_MS));
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getCurrentPlaybackTime() {
        return positionMs / 1000f;
    }

    public float getDuration() {
        return url == null ? 0f : NOMINAL_DURATION_MS / 1000f;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    private void begin() {
        if (!prepared) {
            return;
        }
        playing = true;
        if (positionMs >= NOMINAL_DURATION_MS) {
            positionMs = 0;
        }
        send(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        handler.removeCallbacks(progressTick);
        handler.postDelayed(progressTick, PROGRESS_TICK_MS);
    }

    private void sendProgress() {
        Bundle bundle = new Bundle();
        bundle.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, positionMs);
        bundle.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, NOMINAL_DURATION_MS);
        send(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, bundle);
    }

    private void send(int event, Bundle bundle) {
        ITXVodPlayListener l = listener;
        if (l != null) {
            l.onPlayEvent(this, event, bundle);
        }
    }
}
