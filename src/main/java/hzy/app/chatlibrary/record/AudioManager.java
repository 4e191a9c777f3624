/*
 * Records microphone audio to a new AMR-NB file for each take and remembers its path. prepareAudio
 * sets up and starts a MediaRecorder and then calls preparedDone. release stops and frees the
 * recorder, and cancel also deletes the file. isPrepared lets release call stop only after start
 * succeeded.
 */
package hzy.app.chatlibrary.record;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音类：在 dir 下录一个 amr 文件，准备好后回调 preparedDone。
 */
public class AudioManager {
    private final String mDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private AudioStateLintsener mListener;

    public interface AudioStateLintsener {
        void preparedDone();
    }

    public AudioManager(String dir) {
        mDir = dir;
    }

    public void setOnAudioStateLintsener(AudioStateLintsener listener) {
        mListener = listener;
    }

    public void prepareAudio() {
        try {
            // Cleared first, so a failure anywhere below leaves it false and release skips stop().
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            // MediaRecorder needs the audio source before the output format and the format before
            // the encoder. prepare and start come last.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            // Reached only after start() returned, so a failed setup never calls preparedDone.
            if (mListener != null) {
                mListener.preparedDone();
            }
        } catch (Exception e) {
            // Exceptions are only printed. The caller sees the failure only as a missing
            // preparedDone call. The path may already be set, so cancel can still delete a partial
            // file.
            e.printStackTrace();
        }
    }

    public void release() {
        if (mMediaRecorder != null) {
            try {
                if (isPrepared) {
                    // stop() throws a RuntimeException when no valid audio has been recorded yet,
                    // for example right after start. Catching it lets release() still run.
                    mMediaRecorder.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            // Nulling the recorder makes later release or cancel calls skip the recorder entirely.
            mMediaRecorder = null;
        }
        isPrepared = false;
    }

    public void cancel() {
        release();
        // The recorder is released before the delete, so the file is closed first. Clearing the
        // path makes getCurrentFilePath return null afterwards.
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    /**
     * The path survives release, so a finished take can be handed on. It is null before the first
     * prepareAudio and after cancel.
     */
    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
