/*
 * Compound view that inflates a disc image and three note views and loads a circle-cropped image
 * into the disc. It runs a spinning-disc animation together with each note's own animation. start
 * and cancel share the isRunning flag, so the animations are started once and can start again
 * after cancel.
 */
package hzy.app.vodlibrary.musicanim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import hzy.app.vodlibrary.R;

/**
 * 短视频右下角的音乐唱片：头像在唱片里转动，三个音符沿曲线飘出
 */
public class MusicalNoteLayout extends FrameLayout {

    private final ImageView mImgDisc;
    private final Music[] mNotes;
    private ObjectAnimator mDiscAnimator;
    /**
     * Stops start from stacking a second disc animator. cancel clears the flag.
     */
    private boolean isRunning = false;

    public MusicalNoteLayout(Context context) {
        this(context, null);
    }

    public MusicalNoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vod_layout_musical_note, this);
        mImgDisc = findViewById(R.id.music_disc_img);
        mNotes = new Music[]{findViewById(R.id.music_note1), findViewById(R.id.music_note2), findViewById(R.id.music_note3)};
    }

    public void setImageUrl(String url) {
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(mImgDisc);
    }

    public void setImageUrl(int resId) {
        Glide.with(getContext()).load(resId).apply(RequestOptions.circleCropTransform()).into(mImgDisc);
    }

    /**开始转动和飘音符，已在转动时不重复开始*/
    public void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        // One full turn every 6000 ms, repeated without end, and linear interpolation keeps the
        // speed constant. Each start builds a new animator from 0 degrees.
        mDiscAnimator = ObjectAnimator.ofFloat(mImgDisc, "rotation", 0f, 360f);
        mDiscAnimator.setDuration(6000);
        mDiscAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mDiscAnimator.setInterpolator(new LinearInterpolator());
        mDiscAnimator.start();
        for (Music note : mNotes) {
            note.startAnimator();
        }
    }

    public void cancel() {
        isRunning = false;
        if (mDiscAnimator != null) {
            mDiscAnimator.cancel();
            mDiscAnimator = null;
        }
        // Notes are hidden with alpha 0 after their animators stop. The disc keeps whatever angle
        // it had when cancelled.
        for (Music note : mNotes) {
            note.cancelAnimator();
            note.setAlpha(0f);
        }
    }
}
