/*
 * Lets callers switch off touch scrolling through a public flag, which starts as true. While it is
 * set, both touch hooks return false before the superclass runs, because of short-circuit
 * evaluation, so no drag scrolling happens.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 可控制是否禁止滑动 NestedScrollView
 */

public class NoSlideNestedScrollView extends NestedScrollView {

    public NoSlideNestedScrollView(Context context) {
        super(context);
    }

    public NoSlideNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**  是否禁止滑动 */
    public boolean isDisallowSlide = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isDisallowSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isDisallowSlide && super.onTouchEvent(ev);
    }
}
