/*
 * Scrolls the list down automatically in small steps and controls whether the parent may intercept
 * its touches. startTimer creates a Timer whose background task posts each step to the UI thread,
 * scrolling 2 pixels per tick until the bottom is reached. At that point the task cancels the
 * shared timer, and cancelTimer stops it from outside. The interception flag is applied on each
 * down and move event and released on up and cancel.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import hzy.app.networklibrary.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 可定时自动向下滚动的 RecyclerView
 */

public class MyRecyclerView extends RecyclerView {

    /**
     * 自动向下滚动的间隔时间
     */
    private static final long TIME_AUTO_POLL_SCROLL = 8;
    /**
     * 自动滚动计时器
     */
    private Timer timer;
    /**
     * 是否禁止拦截事件滑动Touch
     */
    private boolean isDisallowInterceptTouchEvent;


    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否禁止拦截事件滑动Touch
     */
    public void setDisallowInterceptTouchEvent(boolean isDisallowInterceptTouchEvent)
    {
        this.isDisallowInterceptTouchEvent = isDisallowInterceptTouchEvent;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 判断是否在顶部
     */
    public boolean isSlideTop() {
        return !canScrollVertically(-1);
    }

    /**
     * 判断是否在底部
     */
    public boolean isSlideBot() {
        return !canScrollVertically(1);
    }

    /**
     * 未到底部时，开启自动向下滚动计时器
     */
    public void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer cannot be rescheduled, so any previous one is cancelled and a fresh
        // one created; when the list is already at the bottom the new timer gets no task.
        timer = new Timer();
        MyTimerTask myTimerTask = new MyTimerTask(this);
        if (!isSlideBot()) {
            timer.schedule(myTimerTask, TIME_AUTO_POLL_SCROLL, TIME_AUTO_POLL_SCROLL);
        }
    }


    private static class MyTimerTask extends TimerTask {
        /**
         * Holding the view weakly lets the timer thread keep running without keeping a detached
         * view in memory.
         */
        private WeakReference<MyRecyclerView> weakReference;

        private MyTimerTask(MyRecyclerView weakReference) {
            this.weakReference = new WeakReference<>(weakReference);
        }

        @Override
        public void run() {
            if (weakReference != null && weakReference.get() != null) {
                final MyRecyclerView recyclerView = weakReference.get();
                // Scrolling must run on the UI thread, so each tick is posted to the view rather
                // than done on the timer thread.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!recyclerView.isSlideBot()) {
                            recyclerView.scrollBy(0, 2);
                        } else {
                            if (recyclerView.timer != null) {
                                recyclerView.timer.cancel();
                            }
                        }
                    }
                });
            }

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        LogUtil.INSTANCE.show("MyRecyclerView onInterceptTouchEvent===e.rawX:${" + ev.getRawX() + "}====e.rawY:${" + ev.getRawY() + "}====${" +
                MotionEvent.actionToString(action) + "}", "recyclerView.addOnItemTouchListener");
        switch (action) {    //无论这是什么事件，我们都需要向父母询问自己的权利。我们告诉父母不要在这个事件上拦截我们！
            case MotionEvent.ACTION_DOWN: {
                // The flag decides whether parents are told to keep out of this gesture; up and
                // cancel always release the parent again.
                getParent().requestDisallowInterceptTouchEvent(isDisallowInterceptTouchEvent);
                break;
            }

            case MotionEvent.ACTION_UP: {          //对于ACTION_UP，我们将其回传给parent，以便在快速滚动时可以触发onTouch。
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                getParent().requestDisallowInterceptTouchEvent(isDisallowInterceptTouchEvent);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        // Returning the super result keeps this list's own interception unchanged.
        return super.onInterceptTouchEvent(ev);
    }

}
