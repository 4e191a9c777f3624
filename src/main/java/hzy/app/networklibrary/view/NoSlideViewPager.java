/*
 * Lets callers switch off page swiping and limit horizontal scrolling through two public flags.
 * While isDisallowSlide is set, which is the default, both touch hooks return false without
 * calling the superclass.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可控制是否禁止滑动
 */

public class NoSlideViewPager extends ViewPager {
    /** 是否禁止滑动 */
    public boolean isDisallowSlide = true;
    /** 是否能水平滑动 */
    public boolean isCanScrollHor = false;

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isDisallowSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (isCanScrollHor) {
            // With isCanScrollHor set, any positive direction reports false, so only directions of
            // 0 or less can report as scrollable.
            return direction <= 0 && super.canScrollHorizontally(direction);
        } else {
            return super.canScrollHorizontally(direction);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isDisallowSlide && super.onTouchEvent(ev);
    }
}
