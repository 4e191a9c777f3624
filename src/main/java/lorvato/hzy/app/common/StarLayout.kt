/*
 * Shows a read-only star rating beside a text label. The constructor inflates the item layout into
 * this frame and turns off touch on the Star, so it only displays a value. Each showScore call
 * sets the star mark from the score and fills the label with either the score formatted by
 * AppUtil.formatPrice or caller-given text.
 */
package lorvato.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class StarLayout @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(mContext, attributeSet) {

    private lateinit var view: View

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.common_item_star_layout, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<Star>(R.id.star).setAllowTouch(false)
    }

    fun showScore(score: Double) {
        findViewById<Star>(R.id.star).setMark(score.toFloat())
        findViewById<TextViewApp>(R.id.star_num_text).text = AppUtil.formatPrice(score)
    }

    /**
     * Same star mark as the one-argument form, but the label shows the given text instead of the
     * formatted number.
     */
    fun showScore(score: Double, text: String) {
        findViewById<Star>(R.id.star).setMark(score.toFloat())
        findViewById<TextViewApp>(R.id.star_num_text).text = text
    }
}
