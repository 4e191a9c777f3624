/*
 * Plays one audio track at a time through a single MediaPlayer and passes its events to an
 * optional MediaListener. playSound and playSoundLoop reset the player, then load, prepare and
 * start the source on a new background thread while holding the instance lock that release also
 * takes. Errors raised by the player reset it and go straight to the listener, while exceptions
 * thrown during loading reach the listener on the main thread. seekTo swaps the prepared callback,
 * and the next setOnPreparedListener or play call puts the plain one back. Callers set the
 * listener before playing and call release last; after that the player methods return early or
 * report 0 or false.
 */
package hzy.app.chatlibrary.record;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import hzy.app.networklibrary.base.App;
import hzy.app.networklibrary.util.FileUtils;
import hzy.app.networklibrary.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;

public class MediaManager {
    /**
     * The one player for this instance's life. release() sets it to null, and every player method
     * tests for that null, so a released instance cannot play again.
     */
    private MediaPlayer mMediaPlayer;

    public MediaManager(MediaPlayer.OnCompletionListener listener) {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Resetting returns the player to the idle state so the next playSound can set a
                // new source. Returning true marks the error as handled, so MediaPlayer does not
                // also call the completion listener for it.
                mMediaPlayer.reset();
                if (mediaListener != null) {
                    mediaListener.onError(mp, what, extra);
                }
                return true;
            }
        });

        // Completion is wired only here and cannot be changed later; a null argument leaves
        // completion unobserved.
        if (listener != null) {
            mMediaPlayer.setOnCompletionListener(listener);
        }
    }

    /**
     * The error listener and the seek wrapper read this field when they fire. The buffering and
     * prepared wrappers instead keep the argument they were installed with.
     */
    private MediaListener mediaListener;

    public void setOnPreparedListener(final MediaListener mediaListener) {
        this.mediaListener = mediaListener;
        // The listener is stored even after release, but the player callbacks are installed only
        // while a player exists. A null argument still installs wrappers, which then drop
        // buffering and prepared events.
        if (mMediaPlayer == null)
            return;

        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                LogUtil.INSTANCE.show("======percent=====" + percent, "mediaplayer");

                if (mediaListener != null) {
                    mediaListener.onBufferingUpdateListener(percent);
                }
            }
        });

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.INSTANCE.show("==onPrepared=========", "mediaplayer");

                if (mediaListener != null) {
                    mediaListener.onPrepared();
                }
            }
        });
    }

    // 播放声音
    public void playSound(final String filePath) {
        // Reinstalling the plain prepared callback first undoes any seek wrapper. prepare()
        // blocks, so the load runs on a new thread and not on the caller's.
        if (mMediaPlayer == null)
            return;
        // 新的播放去掉 seekTo 留下的跳转
        setOnPreparedListener(mediaListener);

        // 重置
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the same monitor as the synchronized release(), so a release cannot
                // interleave with reset, prepare and start. The inner null check catches a release
                // that took the lock first. Overlapping play calls are serialized, and the later
                // one resets the earlier track.
                synchronized (MediaManager.this) {
                try {
                    if (mMediaPlayer == null)
                        return;
                    mMediaPlayer.reset();
                    // 设置播放类型
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // When the helper reports the path as existing, the file is opened and passed
                    // by descriptor; a string starting with "file" is first parsed as a Uri and
                    // turned into a filesystem path. Any other string is parsed as a Uri and
                    // resolved with the application context.
                    if (FileUtils.isFileExists(filePath)) {
                        String realfilePath = filePath;
                        if (filePath.startsWith("file")) {
                            realfilePath = FileUtils.getRealFilePath(App.Companion.instance(), Uri.parse(filePath));
                        }
                        File file = new File(realfilePath);
                        FileInputStream fileInputStream = new FileInputStream(file);
                        mMediaPlayer.setDataSource(fileInputStream.getFD());
                    } else {
                        mMediaPlayer.setDataSource(App.Companion.instance(), Uri.parse(filePath));
                    }
                    mMediaPlayer.prepare();
                    // 开始播放
                    mMediaPlayer.start();
                } catch (Exception e) {
                    // Any failure in reset, data source, prepare or start ends here and is
                    // reported through notifyError, apart from the player's own error listener.
                    e.printStackTrace();
                    notifyError(mMediaPlayer);
                }
                }
            }
        }).start();
    }

    // 循环播放声音
    public void playSoundLoop(final String filePath) {
        // Loads the track exactly as playSound does; the only difference is the looping flag set
        // after prepare.
        if (mMediaPlayer == null)
            return;
        // 新的播放去掉 seekTo 留下的跳转
        setOnPreparedListener(mediaListener);

        // 重置
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (MediaManager.this) {
                try {
                    if (mMediaPlayer == null)
                        return;
                    mMediaPlayer.reset();
                    // 设置播放类型
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    if (FileUtils.isFileExists(filePath)) {
                        String realfilePath = filePath;
                        if (filePath.startsWith("file")) {
                            realfilePath = FileUtils.getRealFilePath(App.Companion.instance(), Uri.parse(filePath));
                        }
                        File file = new File(realfilePath);
                        FileInputStream fileInputStream = new FileInputStream(file);
                        mMediaPlayer.setDataSource(fileInputStream.getFD());
                    } else {
                        mMediaPlayer.setDataSource(App.Companion.instance(), Uri.parse(filePath));
                    }
                    mMediaPlayer.prepare();
                    // Looping is set once prepare has succeeded and before start, so the track
                    // keeps repeating until pause or release.
                    mMediaPlayer.setLooping(true);//循环播放
                    // 开始播放
                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(mMediaPlayer);
                }
                }
            }
        }).start();
    }

    private void notifyError(final MediaPlayer mp) {
        // Copying the listener means the null check and the posted call use the same object.
        // Posting to the main looper delivers the error on the UI thread even though the failure
        // came from the worker. The exception carries no player codes, so it is reported as
        // MEDIA_ERROR_UNKNOWN with extra 0.
        final MediaListener listener = mediaListener;
        if (listener == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        });
    }

    /**
     * onPrepared also fires after a prepare that a seek wrapper handled. onError has two sources:
     * the player's error listener and notifyError.
     */
    public interface MediaListener {
        void onPrepared();

        void onError(MediaPlayer mp, int what, int extra);

        void onBufferingUpdateListener(int percent);
    }

    // 跳转某点
    public void seekTo(final int seek) {
        if (mMediaPlayer == null)
            return;
        // The seek is also repeated on the next prepare in case the player was not yet prepared;
        // MediaListener.onPrepared still fires for it, and the next playSound puts the client's
        // listener back, so a later track does not seek to this position.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // 直接设置进度
                LogUtil.INSTANCE.show("============prepare====", "环信");
                mMediaPlayer.seekTo(seek);
                if (mediaListener != null) {
                    mediaListener.onPrepared();
                }
            }
        });
        // This immediate seek, in milliseconds, covers a player that is already prepared.
        mMediaPlayer.seekTo(seek);
        LogUtil.INSTANCE.show("=======nononono=====prepare====", "环信");

    }

    // 是否播放
    public boolean isPlaying() {
        if (mMediaPlayer == null)
            return false;
        return mMediaPlayer.isPlaying();
    }

    // 暂停
    public void pause() {
        if (mMediaPlayer == null)
            return;

        // The check means pause() is called only when the player is playing.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    // 继续播放
    private void resume() {
        if (mMediaPlayer == null)
            return;
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public int getDuration() {
        if (mMediaPlayer == null)
            return 0;
        return mMediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        if (mMediaPlayer == null)
            return 0;

        return mMediaPlayer.getCurrentPosition();
    }

    public synchronized void release() {
        if (mMediaPlayer == null)
            return;

        // Only a playing player is stopped before it is released.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
    }
}
