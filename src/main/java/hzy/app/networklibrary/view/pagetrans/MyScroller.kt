/*
 * Scroller that ignores the duration it is given and always uses scrollDuration ms, 800 by
 * default, with a decelerating curve; acttchToViewPager installs it in a ViewPager.
 */
package hzy.app.networklibrary.view.pagetrans

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * 放慢 ViewPager 的翻页速度（轮播用）
 */
class MyScroller(context: Context, private val scrollDuration: Int = 800) : Scroller(context, DecelerateInterpolator()) {

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    /**
     * 替换 ViewPager 内部的 Scroller
     */
    fun acttchToViewPager(viewPager: ViewPager) {
        try {
            // Replaces the pager's private mScroller by reflection; on any failure the stack trace
            // is printed and the pager keeps its own scroller.
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(viewPager, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
