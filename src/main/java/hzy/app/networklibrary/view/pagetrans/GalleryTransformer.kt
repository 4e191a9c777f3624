/*
 * Shrinks pages by their distance from the centre down to 0.85: at position 0.5 the scale is 1 -
 * 0.5*0.15 = 0.925, and from 1 away onward it stays 0.85.
 */
package hzy.app.networklibrary.view.pagetrans

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.max

/**
 * 画廊效果：两侧的页面缩小
 */
class GalleryTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val scale = max(MIN_SCALE, 1 - abs(position) * (1 - MIN_SCALE))
        page.scaleX = scale
        page.scaleY = scale
    }

    companion object {
        private const val MIN_SCALE = 0.85f
    }
}
