/*
 * Runs hold-to-talk recording through an AudioManager that writes into an AudioRecorder folder
 * under the app files directory. ACTION_DOWN starts a take. preparedDone, called from inside
 * prepareAudio, marks the take live and records the start time. ACTION_MOVE toggles cancel mode,
 * and ACTION_UP either keeps and reports the file or deletes it.
 */
package hzy.app.chatlibrary.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;

/**
 * 按住说话按钮：按下开始录音，上滑松开取消，松开发送（不足1秒不发送）。
 */
public class AudioRecorderButton extends AppCompatTextView implements AudioManager.AudioStateLintsener {
    /**
     * Distance in pixels above the view's top edge. getY is relative to the view, so y=-60 enters
     * cancel mode and y=-40 does not.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    private final AudioManager mAudioManager;
    private boolean isRecording;
    private boolean isWantCancel;
    private long mStartTime;
    private AudioRecorderFinishListener mAudioRecorderFinishListener;

    public interface AudioRecorderFinishListener {
        void onFinishRecorder(float audioSeconds, String audioFilePath);
    }

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        File dir = StorageUtils.getFilesDirectory(context);
        mAudioManager = new AudioManager(new File(dir, "AudioRecorder").getAbsolutePath());
        // Registered at construction, so preparedDone runs synchronously within prepareAudio on
        // ACTION_DOWN.
        mAudioManager.setOnAudioStateLintsener(this);
        setText("按住 说话");
    }

    public void setAudioRecorderFinishListener(AudioRecorderFinishListener listener) {
        mAudioRecorderFinishListener = listener;
    }

    @Override
    public void preparedDone() {
        // Only this callback sets isRecording. A failed prepareAudio leaves it false, and the take
        // is discarded when the finger lifts.
        isRecording = true;
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isWantCancel = false;
                setText("松开 结束");
                mAudioManager.prepareAudio();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    isWantCancel = event.getY() < -DISTANCE_Y_CANCEL;
                    setText(isWantCancel ? "松开手指，取消发送" : "松开 结束");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, 1500 ms after preparedDone gives 1.5 and the take is kept. 800 ms
                // gives 0.8, and the seconds < 1 test cancels it.
                float seconds = (System.currentTimeMillis() - mStartTime) / 1000f;
                if (!isRecording || isWantCancel || seconds < 1 || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mAudioManager.cancel();
                } else {
                    // release finishes the file before the listener receives its path and length.
                    mAudioManager.release();
                    if (mAudioRecorderFinishListener != null) {
                        mAudioRecorderFinishListener.onFinishRecorder(seconds, mAudioManager.getCurrentFilePath());
                    }
                }
                isRecording = false;
                setText("按住 说话");
                break;
        }
        // Returning true claims the gesture from DOWN, so MOVE and UP keep arriving here.
        return true;
    }
}
