/*
 * Makes smoothScrollToPosition end with the target item aligned to the list's start edge, at a
 * fixed pace per pixel.
 */
package hzy.app.networklibrary.view.layoutmanage;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * smoothScrollToPosition 时把目标条目滚到列表顶部（字母索引、定位到某条）
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    //每像素滑动时间（毫秒）
    private static final float MILLISECONDS_PER_INCH = 50f;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target's leading edge with the list's start whichever
                // way the list travels.
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi, 50/480 is about 0.104, so 1000 px take about
                // 104 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        // RecyclerView runs this scroller, stopping one already in progress.
        startSmoothScroll(smoothScroller);
    }
}
