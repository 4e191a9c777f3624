/*
 * Stand-in for Tencent LiteAV's TXAudioEffectManager (background music of a TRTC voice room). No audio is
 * played here (DEPS.md): a started music is kept as playing (id → path) and its observer told it started.
 */
package com.tencent.liteav.audio;

public class TXAudioEffectManager {

    /** Progress callbacks of a playing music id. */
    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    /** A music to play: its id and file path or URL. */
    public static class AudioMusicParam {
        public int id;
        public String path;
        public boolean publish;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    /** The musics started and not stopped, by id. */
    public final java.util.Map<Integer, String> playing = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<Integer, TXMusicPlayObserver> observers = new java.util.concurrent.ConcurrentHashMap<>();

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) observers.remove(id);
        else observers.put(id, observer);
    }

    public boolean startPlayMusic(AudioMusicParam param) {
        playing.put(param.id, param.path);
        TXMusicPlayObserver observer = observers.get(param.id);
        // onStart arrives before startPlayMusic returns; unlike the SDK, onPlayProgress and
        // onComplete never come, so a music stays playing until stopped.
        if (observer != null) observer.onStart(param.id, 0);
        return true;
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
        playing.remove(id);
    }

    /** Ear monitoring of the live pusher's microphone: nothing is played here. */
    public void enableVoiceEarMonitor(boolean enable) {
    }
}
