/*
 * A view that draws one bitmap travelling along a curve while it pulses in scale and opacity, on
 * an endless three-second loop. startAnimator builds the animator and posts a delayed handler
 * message, and handling that message starts it. Each update stores a 0–1 progress in val and
 * invalidates. onDraw then rebuilds the path from the view's size and places the bitmap at that
 * fraction of the path's length. cancelAnimator drops a pending start and cancels the animator,
 * whose cancel callback clears the path. The handler and both listeners hold the view only through
 * weak references.
 */
package hzy.app.vodlibrary.musicanim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import hzy.app.networklibrary.util.LogUtil;
import hzy.app.vodlibrary.R;

import java.lang.ref.WeakReference;

public class Music extends View {
    private Bitmap bitmap;
    private Paint paint;

    private Path path;
    private PathMeasure pathMeasure;
    /**
     * Length of the measured curve, cached by initPath for onDraw.
     */
    private float length;
    /**
     * Fraction of the path reached, 0 to 1, written by the update listener and read in onDraw.
     */
    private float val;
    /**
     * Scratch arrays filled by getPosTan; drawing reads only pos.
     */
    private float[] pos;
    private float[] tan;
    private MusicHandler musicHandler;
    private ValueAnimator valueAnimator;
    private int resourceId;
    /**
     * Milliseconds between startAnimator and the animator actually starting, taken from the
     * delay_time attribute.
     */
    private int delayTime;

    public Music(Context context) {
        this(context, null);
    }

    public Music(Context context, AttributeSet attrs) {
        super(context, attrs);
        resourceId = R.drawable.note1;
        delayTime = 0;
        // The defaults set above stay in effect when an attribute is absent: the note1 drawable
        // and no delay.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Music);
        if (typedArray != null) {
            resourceId = typedArray.getResourceId(R.styleable.Music_musicimg, R.drawable.note1);
            delayTime = typedArray.getInteger(R.styleable.Music_delay_time, 0);
            typedArray.recycle();
        }
        // Runs after the attributes are read because it decodes the bitmap from resourceId.
        init();
    }

    public ValueAnimator startAnimator() {
        // The view stays invisible until the delayed start. Clearing the path makes the next draw
        // rebuild it from the current size.
        setAlpha(0f);
        path = null;
        pathMeasure = null;
        invalidate();
        // Goes linearly from 0 to 2 over 3000 ms and repeats forever. The update listener grows
        // the bitmap in during the first half and fades it out during the second.
        valueAnimator = ValueAnimator.ofFloat(0.0f, 2f);
        valueAnimator.setDuration(3000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new MusicAnimUpdateListener(this));
        valueAnimator.addListener(new MusicAnimListener(this));
        if (musicHandler != null) {
            // The start is deferred to handleMessage after delayTime ms. handleMessage
            // dereferences valueAnimator, which is assigned above.
            musicHandler.sendEmptyMessageDelayed(0, delayTime);
        }
        return valueAnimator;
    }

    public void cancelAnimator() {
        // Removing the pending message keeps an animator that has not started yet from being
        // started after the cancel.
        if (musicHandler != null) {
            musicHandler.removeMessages(0);
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }


    private static class MusicAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private WeakReference<Music> weakReference;

        MusicAnimUpdateListener(Music music) {
            weakReference = new WeakReference<>(music);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (weakReference != null && weakReference.get() != null) {
                final Music music = weakReference.get();

                final float val = (float) valueAnimator.getAnimatedValue();
                // Halving maps the 0–2 value onto a 0–1 path fraction; for example, 1.5 places the
                // bitmap at 75% of the path length.
                music.val = val / 2;

                // Above 1, opacity falls as 2 - val while the scale keeps growing, so at 1.5 alpha
                // is 0.5 and scale is 1.5. At or below 1, alpha and scale both equal val.
                if (val > 1) {
                    music.setAlpha(Math.abs(val - 2));
                    music.setScaleX(Math.abs(val));
                    music.setScaleY(Math.abs(val));
                } else {
                    music.setAlpha(val);
                    music.setScaleX(val);
                    music.setScaleY(val);
                }

                music.invalidate();
            }
        }
    }

    private static class MusicAnimListener implements Animator.AnimatorListener {
        private WeakReference<Music> weakReference;

        MusicAnimListener(Music music) {
            weakReference = new WeakReference<>(music);
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationStart(Animator animator, boolean b) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator, boolean b) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {
            if (weakReference != null && weakReference.get() != null) {
                final Music music = weakReference.get();
                LogUtil.INSTANCE.show("===onAnimationCancel====", "viewanim");
                // With the path cleared, the next onDraw builds it again from scratch.
                music.path = null;
                music.pathMeasure = null;
                music.invalidate();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    private static class MusicHandler extends Handler {
        private WeakReference<Music> weakReference;

        MusicHandler(Music music) {
            weakReference = new WeakReference<>(music);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference != null && weakReference.get() != null) {
                final Music music = weakReference.get();
                music.valueAnimator.start();
            }
        }
    }

    private void init() {
        // Created without a Looper argument, so it binds to the looper of the thread that
        // constructs the view.
        musicHandler = new MusicHandler(this);
        bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        initPath();

    }

    private void initPath() {
        if (path == null) {
            pos = new float[2];
            tan = new float[2];
            path = new Path();
        }

        // The curve starts at the right edge, one sixth of the width above the bottom. It bends
        // toward the bottom-left corner and ends a quarter of the width in along the top. With
        // width 120 and height 400 it runs from (120, 380) through control point (0, 400) to (30,
        // 0).
        path.moveTo(getWidth(), getHeight() - getWidth() / 6);
        path.quadTo(0, getHeight(), getWidth() / 4, 0);

        if (pathMeasure == null) {
            pathMeasure = new PathMeasure(path, false);
        } else {
            pathMeasure.setPath(path, false);
        }

        length = pathMeasure.getLength();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


    }

    private int measureWidth(int measureSpec) {
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == MeasureSpec.AT_MOST) {
            // With only an upper bound, the view takes its suggested minimum size instead of the
            // available space.
            return getSuggestedMinimumWidth();
        } else {
            return size;
        }

    }

    private int measureHeight(int measureSpec) {
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == MeasureSpec.AT_MOST) {
            return getSuggestedMinimumHeight();
        } else {
            return size;
        }
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initPath();

        // pos receives the point at fraction val of the path's length. The bitmap's top-left
        // corner, not its centre, is drawn at that point.
        pathMeasure.getPosTan(length * val, pos, tan);
        canvas.drawBitmap(bitmap, pos[0], pos[1], paint);


    }

}
