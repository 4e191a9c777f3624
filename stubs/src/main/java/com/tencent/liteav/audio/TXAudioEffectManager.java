/*
 * Stand-in for Tencent LiteAV's TXAudioEffectManager (background music of a TRTC voice room). No audio is
 * played here (DEPS.md), so the music controls the app calls do nothing.
 */
package com.tencent.liteav.audio;

public class TXAudioEffectManager {

    /** Progress callbacks of a playing music id. */
    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public void setMusicPlayoutVolume(int id, int volume) {
    }

    public void setMusicPublishVolume(int id, int volume) {
    }

    public void seekMusicToPosInMS(int id, int pts) {
    }

    public void pausePlayMusic(int id) {
    }

    public void resumePlayMusic(int id) {
    }

    public void stopPlayMusic(int id) {
    }
}
