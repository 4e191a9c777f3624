/*
 * Lays out a wheel picker: the list is sized to show itemCount items, padded so the first and last
 * items can reach the centre, and a LinearSnapHelper settles the nearest item there. After each
 * layout and scroll step, scaleChildren shrinks and optionally fades every child by its distance
 * from the centre, using the item size stored by onMeasure. When scrolling stops, the snapped view
 * and its position go to the OnSelectedViewListener.
 */
package hzy.app.networklibrary.view.layoutmanage;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚轮式选择列表：一屏显示 itemCount 个条目，停止滑动时居中的条目为选中项；
 * 离中心越远缩得越小（scale 小于 1 时）、越透明（isAlpha 时）
 */
public class PickerLayoutManager extends LinearLayoutManager {

    public interface OnSelectedViewListener {
        void onSelectedView(View view, int position);
    }

    /**
     * Kept so onMeasure can set the list's padding and clipping.
     */
    private final RecyclerView mRecyclerView;
    private final LinearSnapHelper mLinearSnapHelper = new LinearSnapHelper();
    private final int mOrientation;
    private final int mItemCount;
    private final float mScale;
    private final boolean mIsAlpha;
    private int mItemViewWidth;
    private int mItemViewHeight;
    private OnSelectedViewListener mOnSelectedViewListener;

    public PickerLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout,
                               int itemCount, float scale, boolean isAlpha) {
        super(context, orientation, reverseLayout);
        this.mRecyclerView = recyclerView;
        this.mOrientation = orientation;
        this.mItemCount = itemCount;
        this.mScale = scale;
        this.mIsAlpha = isAlpha;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // attachToRecyclerView throws if a fling listener is already set, so it is cleared first.
        view.setOnFlingListener(null);
        mLinearSnapHelper.attachToRecyclerView(view);
    }

    /**
     * 按一屏 itemCount 个条目的大小测量列表，并在两端留白使首尾条目能滚到中间
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Every item is measured as the size of item 0; with no items or itemCount 0 the default
        // measuring runs and the stored sizes stay 0.
        if (state.getItemCount() != 0 && mItemCount != 0) {
            View view = recycler.getViewForPosition(0);
            measureChildWithMargins(view, widthSpec, heightSpec);
            mItemViewWidth = view.getMeasuredWidth();
            mItemViewHeight = view.getMeasuredHeight();
            recycler.recycleView(view);
            if (mOrientation == HORIZONTAL) {
                // With itemCount 5 and 200 px items, (5-1)/2*200 gives 400 px each side, so item 0
                // can reach the middle of the 1000 px list; the division rounds down for even
                // counts.
                int paddingHorizontal = (mItemCount - 1) / 2 * mItemViewWidth;
                // Clipping is off so items stay drawn while passing through the padding.
                mRecyclerView.setClipToPadding(false);
                mRecyclerView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                setMeasuredDimension(mItemViewWidth * mItemCount, mItemViewHeight);
            } else {
                int paddingVertical = (mItemCount - 1) / 2 * mItemViewHeight;
                mRecyclerView.setClipToPadding(false);
                mRecyclerView.setPadding(0, paddingVertical, 0, paddingVertical);
                setMeasuredDimension(mItemViewWidth, mItemViewHeight * mItemCount);
            }
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Pre-layout passes are not scaled.
        if (getItemCount() < 0 || state.isPreLayout()) {
            return;
        }
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        boolean horizontal = mOrientation == HORIZONTAL;
        float mid = horizontal ? getWidth() / 2.0f : getHeight() / 2.0f;
        float itemSize = horizontal ? mItemViewWidth : mItemViewHeight;
        // Zero sizes before a custom measure would divide by zero below, so scaling waits.
        if (itemSize <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childMid = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f;
            // Distance from the centre in item sizes, capped at 1: with mScale 0.6, an item half a
            // size off gets scale 1-0.4*0.5 = 0.8 and, with mIsAlpha, alpha 0.75; from one size
            // off onward, 0.6 and 0.5.
            float ratio = Math.min(1f, Math.abs(mid - childMid) / itemSize);
            float scale = 1f - (1f - mScale) * ratio;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (mIsAlpha) {
                child.setAlpha(1f - 0.5f * ratio);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnSelectedViewListener != null) {
            // The snap helper picks the child closest to the centre, which is the selected item.
            View snapView = mLinearSnapHelper.findSnapView(this);
            if (snapView != null) {
                mOnSelectedViewListener.onSelectedView(snapView, getPosition(snapView));
            }
        }
    }

    public void setOnSelectedViewListener(OnSelectedViewListener listener) {
        this.mOnSelectedViewListener = listener;
    }
}
