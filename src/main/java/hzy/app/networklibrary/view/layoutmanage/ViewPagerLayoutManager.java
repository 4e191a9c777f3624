/*
 * Makes a LinearLayoutManager move one page per swipe with a PagerSnapHelper and reports page
 * events to an OnViewPagerListener. A child attach listener reports onInitComplete when a child
 * attaches as the only one, onPageSelected for pages attached while scrolling, and onPageRelease
 * for pages leaving. onScrollStateChanged forwards each state and reports the settled page again
 * when one page fills the list. mDrift, set by each scroll step, carries the last direction to
 * these callbacks.
 */
package hzy.app.networklibrary.view.layoutmanage;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 一次滑动一整页的列表（短视频、直播间、图集），页面变化通过 OnViewPagerListener 回调
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    //位移，用来判断移动方向
    private int mDrift;
    //是否可以纵向滑动
    private boolean isCanScrollVertical = true;
    //滑动过程中页面一贴上就回调选中，false 时只在滑动停止后回调
    private boolean isAllowScrollSelect = true;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Skips attaching the snap helper and child listener again when the same RecyclerView
        // comes back.
        if (mRecyclerView != view) {
            mRecyclerView = view;
            // The snap helper throws if a fling listener already exists, so it is cleared first.
            view.setOnFlingListener(null);
            mPagerSnapHelper.attachToRecyclerView(view);
            view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mOnViewPagerListener != null) {
            mOnViewPagerListener.onScrollStateChanged(state);
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View viewIdle = mPagerSnapHelper.findSnapView(this);
            if (viewIdle == null) {
                return;
            }
            int positionIdle = getPosition(viewIdle);
            // Reports only when a single child is laid out, so not while a neighbour is still
            // partly visible; isBottom marks the last adapter position.
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                mOnViewPagerListener.onPageSelected(positionIdle, positionIdle == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Sign matters: positive moves toward later items, negative toward earlier ones.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical swiping can be locked at runtime through setIsCanScrollVertical.
        return isCanScrollVertical && super.canScrollVertically();
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    public void setIsCanScrollVertical(boolean isCanScrollVertical) {
        this.isCanScrollVertical = isCanScrollVertical;
    }

    public boolean getCanScrollVerticalBoolean() {
        return isCanScrollVertical;
    }

    public void setAllowScrollSelect(boolean isAllowScrollSelect) {
        this.isAllowScrollSelect = isAllowScrollSelect;
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            if (mOnViewPagerListener == null) {
                return;
            }
            if (getChildCount() == 1) {
                mOnViewPagerListener.onInitComplete();
            }
            // mDrift is 0 before the first scroll step, so pages from the initial layout are not
            // selected here; with isAllowScrollSelect off, selection comes only from
            // onScrollStateChanged.
            if (isAllowScrollSelect && mDrift != 0) {
                int position = getPosition(view);
                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (mOnViewPagerListener == null) {
                return;
            }
            // isNext is true when the last step was forward or zero.
            mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
        }
    };
}
