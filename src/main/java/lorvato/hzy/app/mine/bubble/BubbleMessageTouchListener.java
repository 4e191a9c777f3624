/*
 * Lets the user drag a small badge view off its place and either snap it back or pop it. A down
 * event inside the badge clears the host layout, adds a MessageBubbleView seeded with the badge's
 * center and a bitmap snapshot of it, and hides the badge. Move events update the drag point, and
 * up or cancel hands the decision to the bubble. The bubble then calls back restore or dismiss.
 * Dismiss shows a frame animation at the drop point, then removes it and notifies the disappear
 * listener once the frame durations have elapsed.
 */
package lorvato.hzy.app.mine.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lorvato.hzy.app.R;

public class BubbleMessageTouchListener implements View.OnTouchListener, MessageBubbleView.MessageBubbleListener {

    private View mStaticView;
    private WindowManager.LayoutParams mParams;
    private Context mContext;
    private MessageBubbleView mMessageBubbleView;
    /**
     * Subtracted from screen Y values so that points match the host layout's coordinates.
     */
    private int parentTopDistance;
    /**
     * Host layout; it is emptied each time a drag starts and again on dismiss.
     */
    private ViewGroup parentGroupView;
    private boolean isTouchView; //手指是否按在小气泡上
    private FrameLayout mBombFrame;
    private ImageView mBombImage;
    private BubbleDisappearListener mDisappearListener;

    // 大气泡拖出后的布局，小气泡视图，布局顶部的偏移量。
    public BubbleMessageTouchListener(ViewGroup superView, View v, int top, Context context, BubbleDisappearListener disappearListener) {
        mStaticView = v;
        this.parentTopDistance = top;
        this.parentGroupView = superView;
        mMessageBubbleView = new MessageBubbleView(context);
        mMessageBubbleView.setMessBubbleListener(this);

        //大气泡和爆炸动画加入布局时使用的布局参数
        mParams = new WindowManager.LayoutParams();
        // The same params object is reused when adding both the drag bubble and the burst frame.
        mParams.format = PixelFormat.TRANSPARENT;

        mContext = context;
        // Burst container holding a single wrap-content image, which dismiss positions with setX
        // and setY.
        mBombFrame = new FrameLayout(mContext);
        mBombImage = new ImageView(mContext);
        mBombImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBombFrame.addView(mBombImage);

        mDisappearListener = disappearListener;
    }

    /**
     * Hit test in screen coordinates, matching getRawX and getRawY, with inclusive edges and
     * measured size; a null view never matches. A view at (100,200) sized 40x40 accepts x from 100
     * to 140.
     */
    private boolean isTouchPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }

        int[] buttonLocation = new int[2];
        view.getLocationOnScreen(buttonLocation);

        int buttonLeft = buttonLocation[0];
        int buttonTop = buttonLocation[1];
        int buttonRight = buttonLeft + view.getMeasuredWidth();
        int buttonBottom = buttonTop + view.getMeasuredHeight();

        if (y >= buttonTop && y <= buttonBottom && x >= buttonLeft && x <= buttonRight) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set only on down, this flag gates the move and up handling and the return value,
                // so gestures starting outside the badge are not consumed.
                isTouchView = isTouchPointInView(mStaticView, motionEvent.getRawX(), motionEvent.getRawY());
                if (isTouchView) {
                    //禁止父布局拦截事件
                    if (mStaticView.getParent() != null)
                        mStaticView.getParent().requestDisallowInterceptTouchEvent(true);
                    //移除所有视图
                    parentGroupView.removeAllViews();
                    //将大气泡放入限定布局
                    parentGroupView.addView(mMessageBubbleView, mParams);
                    //获取小气泡的位置信息
                    int[] location = new int[2];
                    mStaticView.getLocationOnScreen(location);
                    //获取小气泡的视图，
                    Bitmap bitmap = getBitmapByView(mStaticView);
                    // 两个气泡重叠显示。
                    mMessageBubbleView.initPoint(location[0] + mStaticView.getWidth() / 2, location[1] + mStaticView.getWidth() / 2 - parentTopDistance);
                    // 随着手指移动的大气泡
                    mMessageBubbleView.setDragBitmap(bitmap);
                    // 将小气泡隐藏
                    mStaticView.setVisibility(View.INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouchView) {
                    // Raw Y is shifted by the layout's top so the bubble draws under the finger.
                    mMessageBubbleView.updateDragPoint(motionEvent.getRawX(), motionEvent.getRawY() - parentTopDistance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isTouchView) {
                    //手指离开时，交给大气泡处理
                    if (mStaticView.getParent() != null)
                        mStaticView.getParent().requestDisallowInterceptTouchEvent(false);
                    // The bubble chooses between the restore and dismiss callbacks below.
                    mMessageBubbleView.handleActionUp();
                }
                break;
            default:
                break;
        }
        // Returning false outside the badge leaves the event to other handlers.
        return isTouchView;
    }

    private Bitmap getBitmapByView(View v) {
        //必须设置刷新视图才能获取bitmap
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    @Override
    public void restore() {
        // 恢复后移除大气泡，显示小气泡
        parentGroupView.removeView(mMessageBubbleView);
        mStaticView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss(PointF dragCenterPoint) {
        //移除大气泡，显示爆炸动画
        parentGroupView.removeAllViews();
        parentGroupView.addView(mBombFrame, mParams);
        mBombImage.setBackgroundResource(R.drawable.anim_bubble_pop);
        AnimationDrawable anim = (AnimationDrawable) mBombImage.getBackground();
        // Centers the animation on the drop point: a drop at (200,300) with a 60x60 drawable
        // places it at (170,270).
        mBombImage.setX(dragCenterPoint.x - anim.getIntrinsicWidth() / 2);
        mBombImage.setY(dragCenterPoint.y - anim.getIntrinsicHeight() / 2);
        anim.start();
        // 动画播放完后移除爆炸布局并通知监听
        mBombImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                parentGroupView.removeView(mBombFrame);
                if (mDisappearListener != null)
                    mDisappearListener.dismiss(mStaticView);
            }
        }, getAnimationDrawableTime(anim));
    }

    /**
     * Sums every frame's duration; five 50 ms frames give 250, and zero frames give 0, so the
     * removal runs without delay.
     */
    private long getAnimationDrawableTime(AnimationDrawable animationDrawable) {
        long iDuration = 0;
        int count = animationDrawable.getNumberOfFrames();
        for (int i = 0; i < count; i++) {
            iDuration += animationDrawable.getDuration(i);
        }
        return iDuration;
    }

    /**
     * Notified with the badge view after the burst animation ends.
     */
    public interface BubbleDisappearListener {
        void dismiss(View view);
    }
}
