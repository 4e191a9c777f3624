/*
 * Implements a hold-to-record voice button that drives a recorder object, a progress bar and a
 * status text. A long click sets isStartPrepare and asks the recorder to prepare. Its preparedDone
 * callback posts MSG_AUDIO_PREPARED to the handler, which sets isRecoreding and starts two
 * background threads that tick every 100 ms, adding time and progress and posting update messages.
 * Moving the finger switches between the recording and want-cancel states. Lifting it either
 * reports the finished file to AudioRecorderFinishListener or cancels it. Reaching maxTime seconds
 * finishes automatically, and resetState() returns every flag, counter and the UI to normal.
 */
package hzy.app.chatlibrary.record;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hzy.app.chatlibrary.R;
import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.view.BGAProgressBar;

import java.io.File;

public class AudioRecorderLayout extends LinearLayout implements View.OnLongClickListener, AudioManager.AudioStateLintsener {
    private static final int STATE_NORMAL = 1; // 默认状态
    private static final int STATE_RECORDING = 2; // 录音中...
    private static final int STATE_WANT_CANCAL = 3; // 取消录音
    /**
     * Starts as STATE_NORMAL. It changes only through changeState, except in the delayed restore
     * inside setVoiceDisEnable.
     */
    private int mCurrentState = 1; // 当前状态，默认为普通
    /**
     * Set once the recorder reports it is prepared. Both ticking threads loop while it is true, so
     * clearing it in resetState stops them after their current 100 ms sleep.
     */
    private boolean isRecoreding = false; // 判断是否已经在录音
    /**
     * Margin in touch pixels that a drag may go below the view's bottom edge before it counts as a
     * cancel. It also offsets the top threshold from the status text's height.
     */
    private static final int DISTANCE_Y_CANCEL = 10;
    private boolean isWantCancelState = false;
    /**
     * Set on ACTION_UP so the timer thread stops posting MSG_AUDIO_VOICE_UPDATE.
     * MSG_AUDIO_VOICE_TIME_UPDATE is still posted.
     */
    private boolean isStopUpdateVoice = false;
    /**
     * True only after a long click has started preparation. A press released before the long click
     * fires is reset without calling the recorder.
     */
    private boolean isStartPrepare = false;
    private static final int MSG_AUDIO_PREPARED = 1;
    private static final int MSG_AUDIO_VOICE_UPDATE = 2;
    private static final int MSG_DIALOG_DISMISS = 3;
    private static final int MSG_AUDIO_VOICE_TIME_UPDATE = 4;
    private static final int MSG_AUDIO_VOICE_PROGRESS_UPDATE = 5;
    private static final int AUDIO_VOICE_MAX = 7;
    /**
     * Minimum length in seconds; shorter recordings in the recording state are discarded as too
     * short.
     */
    private static final float AUDIO_RECORDER_TIME_MIN = 1;
    private Handler mHandler;
    /**
     * Elapsed seconds, advanced by 0.1 per 100 ms tick. The text truncates it, so 2.7 shows as 2″.
     */
    private float mRecordTime;
    /**
     * Elapsed milliseconds for the progress bar, whose maximum is maxTime * 1000. At 30 s it
     * reaches 30000 and the bar is full.
     */
    private int mProgress;
    private TextView message_action_text;
    private FrameLayout message_voice_layout;
    private BGAProgressBar progress_bar_view_voice;
    private ImageView voice_tip_image;
    /**
     * Recording limit in seconds. It also sizes the progress bar in initView during construction,
     * so changing it later leaves the bar's maximum unchanged.
     */
    private int maxTime = 30;
    private View mView;
    private AudioManager mAudioManager;

    public AudioRecorderLayout(Context context) {
        this(context, null);
    }

    public AudioRecorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = LayoutInflater.from(context).inflate(R.layout.layout_voice, this);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        File dir;
        // Uses an AudioRecorder subfolder of the directory from StorageUtils and creates it if
        // absent. Otherwise it falls back to a FAMILY/AudioRecorder path on external storage,
        // which is not created here.
        if ((dir = StorageUtils.getFilesDirectory(context)) != null) {
            dir = new File(dir, "AudioRecorder");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            File rootDir = Environment.getExternalStorageDirectory();
            dir = new File(rootDir.getAbsolutePath() + "/FAMILY/AudioRecorder");
        }
        // With no import of android.media.AudioManager, this type resolves to the package's own
        // AudioManager. This view registers as its state listener.
        mAudioManager = new AudioManager(dir.getAbsolutePath());
        mAudioManager.setOnAudioStateLintsener(this);
        setOnLongClickListener(this);
        // Bound to the looper of the thread that constructs the view, so ticks posted from the
        // background threads are handled there and may update views.
        mHandler = new Handler() {
            @SuppressWarnings("deprecation")
            @Override
            public void handleMessage(Message msg) {
                // While the layout is disabled during the too-short notice, every message is
                // dropped, including timer ticks.
                if (!message_voice_layout.isEnabled()) {
                    return;
                }
                switch (msg.what) {
                    case MSG_AUDIO_PREPARED:
                        isRecoreding = true;
                        new Thread(mUpdateVoiceRunnable).start();
                        new Thread(mUpdateVoiceProgressRunnable).start();
                        break;
                    // Nothing is done for this message; the time update refreshes the text
                    // instead.
                    case MSG_AUDIO_VOICE_UPDATE:

                        break;
                    case MSG_DIALOG_DISMISS:
                        resetState();
                        break;
                    case MSG_AUDIO_VOICE_TIME_UPDATE:
                        if (mCurrentState == STATE_RECORDING) { // 录音过程
                            if (mRecordTime > 0) {
                                message_action_text.setText(getResources().getString(R.string.str_recording) + (int) mRecordTime + "″");
                            } else {
                                message_action_text.setText(getResources().getString(R.string.str_recorder_normal));
                            }
                        } else if (mCurrentState == STATE_WANT_CANCAL) {
                            message_action_text.setText(getResources().getString(R.string.str_recorder_cancel) + (int) mRecordTime + "″");
                        } else {
                            message_action_text.setText(getResources().getString(R.string.str_recorder_normal));
                            setProgress(0);
                        }
                        // At the limit, for example 30 s, the recording is released and reported
                        // with its length and path. The state is then reset, which also stops both
                        // threads.
                        if (mRecordTime >= maxTime) { // 如果超过录音最大时间
                            mAudioManager.release();
                            if (mAudioRecorderFinishListener != null)
                                mAudioRecorderFinishListener.onFinishRecorder(mRecordTime, mAudioManager.getCurrentFilePath());
                            resetState();
                        }
                        break;
                    case MSG_AUDIO_VOICE_PROGRESS_UPDATE:
                        setProgress(mProgress);
                        break;
                }
            }
        };
        mUpdateVoiceRunnable = new Runnable() {
            @Override
            public void run() {
                while (isRecoreding) {
                    try {
                        Thread.sleep(100);
                        // Keeps advancing after the finger lifts until isRecoreding is cleared.
                        mRecordTime += 0.1f;
                        if (!isWantCancelState && !isStopUpdateVoice) {
                            mHandler.sendEmptyMessage(MSG_AUDIO_VOICE_UPDATE);
                        }
                        mHandler.sendEmptyMessage(MSG_AUDIO_VOICE_TIME_UPDATE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mUpdateVoiceProgressRunnable = new Runnable() {
            @Override
            public void run() {
                while (isRecoreding) {
                    try {
                        Thread.sleep(100);
                        mProgress += 100;
                        mHandler.sendEmptyMessage(MSG_AUDIO_VOICE_PROGRESS_UPDATE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private void initView() {
        message_action_text = (TextView) mView.findViewById(R.id.message_action_text);
        message_voice_layout = (FrameLayout) mView.findViewById(R.id.message_voice_layout);
        progress_bar_view_voice = (BGAProgressBar) mView.findViewById(R.id.progress_bar_view_voice);
        progress_bar_view_voice.setMax(maxTime * 1000);
        voice_tip_image = (ImageView) mView.findViewById(R.id.voice_tip_image);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled layout means the too-short notice is showing, so touches fall through to
        // default handling without changing state.
        if (!message_voice_layout.isEnabled()) {
            return super.onTouchEvent(event);
        }
        LogUtil.INSTANCE.show("============" + MotionEvent.actionToString(event.getAction()), "record");
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the UI state changes here; the recorder is started from the long click.
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                // Cancel tracking begins once recording is running; moves during preparation are
                // ignored.
                if (isRecoreding) {
                    isWantCancelState = isWantCancel(x, y);
                    if (isWantCancelState) {
                        changeState(STATE_WANT_CANCAL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isStopUpdateVoice = true;
                // No long click happened, so the recorder is not called.
                if (!isStartPrepare) {
                    resetState();
                    return super.onTouchEvent(event);
                }
                // Too short means either preparation never completed, or less than one second was
                // recorded outside the cancel zone. The recorder is cancelled and the notice is
                // shown for 500 ms.
                if (!isRecoreding || (mRecordTime < AUDIO_RECORDER_TIME_MIN && mCurrentState == STATE_RECORDING)) { // 时间太短
                    setVoiceDisEnable();
                    mAudioManager.cancel();
                    resetState();
                    return super.onTouchEvent(event);
                }

                // Release comes before the path is handed to the listener. The cancel zone and any
                // other state discard the file.
                if (mCurrentState == STATE_RECORDING) {
                    mAudioManager.release();
                    if (mAudioRecorderFinishListener != null)
                        mAudioRecorderFinishListener.onFinishRecorder(mRecordTime, mAudioManager.getCurrentFilePath());
                } else if (mCurrentState == STATE_WANT_CANCAL) {
                    mAudioManager.cancel();
                } else {
                    mAudioManager.cancel();
                }
                resetState();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancels only if a long click requested preparation.
                if (isStartPrepare) {
                    mAudioManager.cancel();
                }
                resetState();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Clearing isRecoreding first makes the setProgress(0) below stick and ends both ticking
     * threads. changeState then refreshes the UI unless the layout is disabled.
     */
    private void resetState() {
        isRecoreding = false;
        isStartPrepare = false;
        isWantCancelState = false;
        isStopUpdateVoice = false;
        mRecordTime = 0;
        mProgress = 0;
        setProgress(0);
        changeState(STATE_NORMAL);
    }

    private boolean isWantCancel(int x, int y) {
        // Example: in a 300 px wide view, x = -5 or x = 310 cancels. Vertically, a drag cancels
        // once it goes more than DISTANCE_Y_CANCEL below the view, or above the status text's
        // height minus that margin.
        if (x < 0 || x > getWidth() || y < message_action_text.getHeight() - DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    public void setProgress(int progress) {
        progress_bar_view_voice.setProgress(progress);
        // Any value passed while not recording is overridden with zero, so progress messages
        // arriving after a reset cannot move the bar.
        if (!isRecoreding) {
            progress_bar_view_voice.setProgress(0);
        }
    }

    public void setVoiceSelect(boolean isSelect) {
        // Returns without changes while the too-short notice is showing. The delayed runnable in
        // setVoiceDisEnable re-enables the layout before calling this.
        if (!message_voice_layout.isEnabled()) {
            return;
        }
        voice_tip_image.setVisibility(VISIBLE);
        message_action_text.setVisibility(VISIBLE);
        progress_bar_view_voice.setVisibility(VISIBLE);
        message_action_text.setEnabled(true);
        message_voice_layout.setEnabled(true);

        // Selected means the want-cancel state, shown by a red bar and a selected icon and text.
        // Otherwise the main colour is used.
        if (isSelect) {
            progress_bar_view_voice.setReachedColor(R.color.red_f0);
        } else {
            progress_bar_view_voice.setReachedColor(R.color.main_color);
        }
        voice_tip_image.setSelected(isSelect);
        message_action_text.setSelected(isSelect);
        switch (mCurrentState) {
            case STATE_NORMAL:
                message_action_text.setText(getResources().getString(R.string.str_recorder_normal));
                setProgress(0);
                break;
            case STATE_RECORDING:
                if (mRecordTime > 0) {
                    message_action_text.setText(getResources().getString(R.string.str_recording) + (int) mRecordTime + "″");
                } else {
                    message_action_text.setText(getResources().getString(R.string.str_recorder_normal));
                }
                break;
            case STATE_WANT_CANCAL:
                message_action_text.setText(getResources().getString(R.string.str_recorder_cancel) + (int) mRecordTime + "″");
                break;
        }
    }


    /**
     * Disables the layout for 500 ms, which makes the handler, touch handling and setVoiceSelect
     * ignore input. resetState, called right after this, therefore cannot refresh the UI, so the
     * runnable restores it.
     */
    private void setVoiceDisEnable() {
        voice_tip_image.setVisibility(VISIBLE);
        voice_tip_image.setSelected(false);

        progress_bar_view_voice.setVisibility(INVISIBLE);
        setProgress(0);

        message_action_text.setVisibility(VISIBLE);
        message_action_text.setText(getResources().getString(R.string.str_recorder_too_short));
        message_action_text.setEnabled(false);
        message_voice_layout.setEnabled(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                message_action_text.setEnabled(true);
                message_voice_layout.setEnabled(true);
                // Set directly because changeState would skip the refresh when the state is
                // already normal.
                mCurrentState = STATE_NORMAL;
                setVoiceSelect(false);
            }
        }, 500);
    }

    private void changeState(int state) {
        // Repeated moves within the same zone therefore do not redraw the UI.
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
        switch (state) {
            case STATE_NORMAL:
                setVoiceSelect(false);
                break;
            case STATE_RECORDING:
                setVoiceSelect(false);
                break;
            case STATE_WANT_CANCAL:
                setVoiceSelect(true);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        isStartPrepare = true;
        mAudioManager.prepareAudio();
        return false;
    }

    private Runnable mUpdateVoiceRunnable;
    private Runnable mUpdateVoiceProgressRunnable;

    @Override
    public void preparedDone() {
        // Posting through the handler makes setting isRecoreding and starting the threads happen
        // on the handler's looper, whichever thread the recorder calls back from.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    /**
     * Receives the length in seconds and the file path after release. It is not called for
     * cancelled or too-short recordings.
     */
    public interface AudioRecorderFinishListener {
        void onFinishRecorder(float recorderTime, String audioPath);
    }

    private AudioRecorderFinishListener mAudioRecorderFinishListener;

    public void setAudioRecorderFinishListener(AudioRecorderFinishListener audioRecorderFinishListener) {
        mAudioRecorderFinishListener = audioRecorderFinishListener;
    }

}
