/*
 * Decides whether touches that reach the toolbar stop there. The base touch handling always runs,
 * but the event is reported as consumed only when the flag is set, which keeps touches from
 * passing to views behind it.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

/**
 * 拦截后面点击事件
 */

public class MyToolbar extends Toolbar {
    /**
     * 是否能触摸
     */
    private boolean isTouchEnable = false;

    public MyToolbar(Context context) {
        super(context);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        return isTouchEnable;
    }

    /**
     * 设置是否拦截触摸
     */
    public void setTouchEnable(boolean touchEnable) {
        isTouchEnable = touchEnable;
    }
}
