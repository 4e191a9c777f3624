/*
 * Draws a draggable red bubble made of three parts: a fixed circle that shrinks as the drag point
 * moves away, a filled Bezier neck joining the two, and a drag circle with an optional bitmap on
 * top. Callers place both points with initPoint, feed touch positions through updateDragPoint,
 * then call handleActionUp on release. The same radius formula decides whether the neck is drawn
 * on each frame. It also decides, on release, whether the bubble springs back and then calls
 * restore, or is reported dismissed along with the drag position.
 */
package lorvato.hzy.app.mine.bubble;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 拖拽消息气泡：固定点的小圆随拖动距离变小，拖动点画出小气泡的图像，两者之间用贝塞尔曲线相连；
 * 超过最大距离后连线断开，松手时断开则消失（dismiss），未断开则回弹（restore）。
 */
public class MessageBubbleView extends View {

    /**
     * Release callback: restore fires after the spring-back animation ends, while dismiss fires at
     * once with a copy of the drag point.
     */
    public interface MessageBubbleListener {
        void restore();

        void dismiss(PointF dragCenterPoint);
    }

    private final PointF mFixationPoint = new PointF();
    private final PointF mDragPoint = new PointF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mBezierPath = new Path();
    private float mFixationRadiusMax;
    private float mFixationRadiusMin;
    private float mDragRadius;
    private float mFixationRadius;
    private Bitmap mDragBitmap;
    private MessageBubbleListener mListener;

    public MessageBubbleView(Context context) {
        this(context, null);
    }

    public MessageBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radii are given in dp and converted to pixels. At density 3 the fixed circle ranges from
        // 21 px down to 9 px, and the drag circle is 30 px.
        float density = context.getResources().getDisplayMetrics().density;
        mFixationRadiusMax = 7 * density;
        mFixationRadiusMin = 3 * density;
        mDragRadius = 10 * density;
        mPaint.setColor(Color.RED);
        mPaint.setDither(true);
    }

    public void setMessBubbleListener(MessageBubbleListener listener) {
        mListener = listener;
    }

    public void initPoint(float x, float y) {
        mFixationPoint.set(x, y);
        mDragPoint.set(x, y);
        // Resets to the full radius. onDraw recomputes it from the distance on every frame anyway.
        mFixationRadius = mFixationRadiusMax;
        invalidate();
    }

    public void setDragBitmap(Bitmap bitmap) {
        mDragBitmap = bitmap;
        invalidate();
    }

    public void updateDragPoint(float x, float y) {
        mDragPoint.set(x, y);
        invalidate();
    }

    private float distance() {
        return (float) Math.hypot(mDragPoint.x - mFixationPoint.x, mDragPoint.y - mFixationPoint.y);
    }

    /** 连线未断开时的固定点半径，断开时返回小于最小半径的值 */
    private float fixationRadius() {
        // The radius shrinks by one unit for every 14 units of drag distance. The neck breaks when
        // it falls to the minimum, at a distance of 14 × (7 − 3) = 56 dp, which is 168 px at
        // density 3.
        return mFixationRadiusMax - distance() / 14f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stored in the field because bezierPath reads mFixationRadius for its anchor points.
        mFixationRadius = fixationRadius();
        if (mFixationRadius > mFixationRadiusMin) {
            canvas.drawCircle(mFixationPoint.x, mFixationPoint.y, mFixationRadius, mPaint);
            canvas.drawPath(bezierPath(), mPaint);
        }
        // The drag circle is drawn in every case, so once the neck breaks only it and the bitmap
        // remain.
        canvas.drawCircle(mDragPoint.x, mDragPoint.y, mDragRadius, mPaint);
        if (mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, mDragPoint.x - mDragBitmap.getWidth() / 2f,
                    mDragPoint.y - mDragBitmap.getHeight() / 2f, null);
        }
    }

    private Path bezierPath() {
        float dx = mDragPoint.x - mFixationPoint.x;
        float dy = mDragPoint.y - mFixationPoint.y;
        // (sin, −cos) is the unit normal to the fixed-to-drag direction, so each circle's two
        // anchor points sit on opposite sides across the line. For example, dragging straight
        // right (angle 0) puts p0 above the fixed centre and p3 below it, each one radius away.
        double angle = Math.atan2(dy, dx);
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);
        PointF p0 = new PointF(mFixationPoint.x + mFixationRadius * sin, mFixationPoint.y - mFixationRadius * cos);
        PointF p1 = new PointF(mDragPoint.x + mDragRadius * sin, mDragPoint.y - mDragRadius * cos);
        PointF p2 = new PointF(mDragPoint.x - mDragRadius * sin, mDragPoint.y + mDragRadius * cos);
        PointF p3 = new PointF(mFixationPoint.x - mFixationRadius * sin, mFixationPoint.y + mFixationRadius * cos);
        float cx = (mFixationPoint.x + mDragPoint.x) / 2f;
        float cy = (mFixationPoint.y + mDragPoint.y) / 2f;
        mBezierPath.reset();
        mBezierPath.moveTo(p0.x, p0.y);
        // Both curved sides use the midpoint as their control point, which pinches the neck in the
        // middle. The Path object is reset and reused on every frame.
        mBezierPath.quadTo(cx, cy, p1.x, p1.y);
        mBezierPath.lineTo(p2.x, p2.y);
        mBezierPath.quadTo(cx, cy, p3.x, p3.y);
        mBezierPath.close();
        return mBezierPath;
    }

    public void handleActionUp() {
        // Same threshold as onDraw, recomputed from the current drag point.
        if (fixationRadius() > mFixationRadiusMin) {
            // 未断开：回弹到固定点后恢复小气泡
            final PointF start = new PointF(mDragPoint.x, mDragPoint.y);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(250);
            // Overshoot tension 3 carries the bubble past the fixed point before it settles,
            // within 250 ms.
            animator.setInterpolator(new OvershootInterpolator(3f));
            animator.addUpdateListener(a -> {
                float f = (float) a.getAnimatedValue();
                updateDragPoint(start.x + (mFixationPoint.x - start.x) * f, start.y + (mFixationPoint.y - start.y) * f);
            });
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (mListener != null) mListener.restore();
                }
            });
            animator.start();
        } else if (mListener != null) {
            // Passes a copy so that later changes to mDragPoint do not alter the point the
            // listener received.
            mListener.dismiss(new PointF(mDragPoint.x, mDragPoint.y));
        }
    }
}
