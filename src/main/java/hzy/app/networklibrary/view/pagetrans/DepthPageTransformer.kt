/*
 * Gives ViewPager a depth swipe: the current page moves normally while the next one, held in
 * place, fades in and grows from scale 0.75.
 */
package hzy.app.networklibrary.view.pagetrans

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * 翻页时后一页由远及近淡入
 */
class DepthPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        when {
            // Pages more than one page away are hidden.
            position < -1 || position > 1 -> page.alpha = 0f
            position <= 0 -> {
                page.alpha = 1f
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
            else -> {
                page.alpha = 1 - position
                // Cancels the pager's own shift; at position 0.5 the page is half transparent at
                // scale 0.875.
                page.translationX = page.width * -position
                val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position))
                page.scaleX = scale
                page.scaleY = scale
            }
        }
    }

    companion object {
        private const val MIN_SCALE = 0.75f
    }
}
