/*
 * Lets the default AppBarLayout behavior handle each nested pre-scroll and scroll, then clamps the
 * bar's upward offset to a limit supplied by a callback. The clamp applies only when it has been
 * switched on with the boolean setter and a callback is set; otherwise the default behavior is
 * unchanged.
 */
package hzy.app.networklibrary.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout 的 Behavior：打开 isCalcMaxScrollH 时，AppBar 向上最多滑动 CalcMaxScrollH 算出的高度
 * （列表为空时头部不会整个滑出屏幕）
 */
public class TestBehavior extends AppBarLayout.Behavior {

    /**
     * Returns the positive number of pixels the bar may move up. It is called after every nested
     * scroll step.
     */
    public interface CalcMaxScrollH {
        int calculateMaxScrollH(CoordinatorLayout parent, AppBarLayout child);
    }

    private boolean isCalcMaxScrollH = false;
    private CalcMaxScrollH calcMaxScrollH;

    public TestBehavior() {
    }

    /**
     * CoordinatorLayout needs this constructor to create the behavior from a layout_behavior XML
     * attribute.
     */
    public TestBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCalcMaxScrollH(boolean isCalcMaxScrollH) {
        this.isCalcMaxScrollH = isCalcMaxScrollH;
    }

    public void setCalcMaxScrollH(CalcMaxScrollH calcMaxScrollH) {
        this.calcMaxScrollH = calcMaxScrollH;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // The default scroll runs first, and the clamp then pulls back any movement past the
        // limit.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        limitOffset(coordinatorLayout, child);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        limitOffset(coordinatorLayout, child);
    }

    private void limitOffset(CoordinatorLayout parent, AppBarLayout child) {
        if (!isCalcMaxScrollH || calcMaxScrollH == null) {
            return;
        }
        int maxScrollH = calcMaxScrollH.calculateMaxScrollH(parent, child);
        // The offset is negative when the bar is scrolled up. For example, with a limit of 300, an
        // offset of -450 becomes -300 and -200 is left alone.
        if (getTopAndBottomOffset() < -maxScrollH) {
            setTopAndBottomOffset(-maxScrollH);
        }
    }
}
