/*
 * Factory functions for the view animations of a like heart. Each one builds a rotate, scale,
 * alpha or translate animation with the given duration and start delay. Each sets fillAfter so the
 * end state remains once the animation finishes, and the caller combines them in an AnimationSet.
 */
package lorvato.hzy.app.video

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

/**
 * 点赞爱心动画：旋转、缩放、透明、位移，供 AnimationSet 组合
 */
object AnimUtils {

    /**旋转到固定角度（绕中心）*/
    fun rotateAnim(duration: Long, startOffset: Long, degrees: Float): Animation {
        // The start and end angles are equal, so the view is held tilted at a fixed angle instead
        // of spinning.
        val anim = RotateAnimation(degrees, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = duration
        anim.startOffset = startOffset
        anim.fillAfter = true
        return anim
    }

    /**从 from 倍缩放到 to 倍（绕中心）*/
    fun scaleAnim(duration: Long, from: Float, to: Float, startOffset: Long): Animation {
        val anim = ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = duration
        anim.startOffset = startOffset
        anim.fillAfter = true
        return anim
    }

    /**透明度变化*/
    fun alphaAnim(from: Float, to: Float, duration: Long, startOffset: Long): Animation {
        val anim = AlphaAnimation(from, to)
        anim.duration = duration
        anim.startOffset = startOffset
        anim.fillAfter = true
        return anim
    }

    /**位移（像素）*/
    fun translationAnim(duration: Long, fromX: Float, toX: Float, fromY: Float, toY: Float, startOffset: Long): Animation {
        // Uses absolute pixel deltas measured from the view's own position.
        val anim = TranslateAnimation(fromX, toX, fromY, toY)
        anim.duration = duration
        anim.startOffset = startOffset
        anim.fillAfter = true
        return anim
    }
}
