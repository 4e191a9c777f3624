// Stand-in for the prize wheel library (com.cretin.www.wheelsruflibrary): a plain wheel of coloured
// slots with their texts and icons and a centre button. Tapping the button asks the listener
// (rotateBefore); startRotate(position) turns the wheel a few times until slot position (1-based)
// is at the top, then reports rotateEnd(position, text).
package com.cretin.www.wheelsruflibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;

import java.util.List;

/**
 * Lays an inner WheelView, which paints config.typeNum pie slots clockwise from the top out of the
 * shared Builder, under a centred button image that calls rotateBefore only while no turn runs.
 * startRotate sets the rotating flag and animates the wheel's rotation from 0 through five whole
 * turns to the angle that brings the chosen slot's centre to the top. For example, with 4 slots
 * and position 2 the target is 1800 + 225 = 2025°, shown as 225°, which moves that slot's centre
 * from 135° to the top. It reports rotating on each frame, then clears the flag and reports
 * rotateEnd with the slot's text, or "" when there is none.
 */
public class WheelSurfView extends FrameLayout {
    private final WheelView wheel;
    private final ImageView goImg;
    private Builder config = new Builder();
    private RotateListener rotateListener;
    private boolean rotating;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wheel = new WheelView(context);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        goImg = new ImageView(context);
        addView(goImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        goImg.setOnClickListener(v -> {
            if (!rotating && rotateListener != null) {
                rotateListener.rotateBefore(goImg);
            }
        });
    }

    /** The icons as the wheel draws them: each is turned with its slot while drawing. */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> bitmaps) {
        return bitmaps;
    }

    public void setConfig(Builder builder) {
        config = builder;
        if (builder.goImgRes != 0) {
            goImg.setImageResource(builder.goImgRes);
        }
        if (builder.huanImgRes != 0) {
            setBackgroundResource(builder.huanImgRes);
        }
        wheel.invalidate();
    }

    public void setRotateListener(RotateListener listener) {
        this.rotateListener = listener;
    }

    public void startRotate(int position) {
        int count = Math.max(1, config.typeNum);
        float slot = 360f / count;
        // slot i (1-based) is drawn from (i - 1) * slot; turning the wheel back by its centre
        // brings it under the pointer at the top
        float target = 360f * 5 + (360f - ((position - 1) * slot + slot / 2));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            wheel.setRotation((Float) a.getAnimatedValue() % 360f);
            if (rotateListener != null) {
                rotateListener.rotating(a);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotating = false;
                if (rotateListener != null) {
                    String des = config.deses != null && position >= 1 && position <= config.deses.length
                            ? config.deses[position - 1] : "";
                    rotateListener.rotateEnd(position, des);
                }
            }
        });
        rotating = true;
        animator.start();
    }

    private class WheelView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        WheelView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = config.typeNum;
            if (count <= 0) {
                return;
            }
            float size = Math.min(getWidth(), getHeight());
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = size / 2f;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float slot = 360f / count;
            paint.setTextSize(config.textSize > 0 ? config.textSize : 32);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                // slot i spans clockwise from the top
                float start = -90f + i * slot;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(config.colors != null && i < config.colors.length && config.colors[i] != null
                        ? config.colors[i] : (i % 2 == 0 ? 0xFFFFFFFF : 0xFFDDDDDD));
                canvas.drawArc(oval, start, slot, true, paint);
                canvas.save();
                canvas.rotate(i * slot + slot / 2, cx, cy);
                paint.setColor(config.textColor);
                if (config.deses != null && i < config.deses.length) {
                    canvas.drawText(config.deses[i], cx, cy - radius * 0.75f, paint);
                }
                if (config.icons != null && i < config.icons.size() && config.icons.get(i) != null) {
                    Bitmap icon = config.icons.get(i);
                    float iconSize = radius * 0.25f;
                    RectF dst = new RectF(cx - iconSize / 2, cy - radius * 0.65f, cx + iconSize / 2, cy - radius * 0.65f + iconSize);
                    canvas.drawBitmap(icon, null, dst, null);
                }
                canvas.restore();
            }
        }
    }

    /** The wheel's slots (colours, texts, icons by index) and looks. */
    public static class Builder {
        Integer[] colors;
        String[] deses;
        List<Bitmap> icons;
        int type;
        int typeNum;
        int textColor = 0xFF000000;
        int textSize;
        int goImgRes;
        int huanImgRes;

        public Builder setmColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setmDeses(String[] deses) {
            this.deses = deses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> icons) {
            this.icons = icons;
            return this;
        }

        public Builder setmType(int type) {
            this.type = type;
            return this;
        }

        public Builder setmTypeNum(int typeNum) {
            this.typeNum = typeNum;
            return this;
        }

        public Builder setmTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setmTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setmGoImgRes(int goImgRes) {
            this.goImgRes = goImgRes;
            return this;
        }

        public Builder setmHuanImgRes(int huanImgRes) {
            this.huanImgRes = huanImgRes;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
