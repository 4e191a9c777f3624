/*
 * Shows a notice row whose text scrolls, and shows or hides that row based on a DataInfoBean's
 * description. setViewText looks the row up by id on every call.
 */
package lorvato.hzy.app.common.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.MarqueeText

import lorvato.hzy.app.R

/**
 *effect: 公告滚动的layout
 */
class LayoutSwitchChild constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

    private lateinit var view: View

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        // Because a root is passed, the layout is attached to this FrameLayout and inflate returns
        // that same root, so view is the child itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.common_layout_switch_layout, this)
        view.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setViewText(info: DataInfoBean?) {

        if (info != null) {

            val switchText = view.findViewById<MarqueeText>(R.id.switch_text_top)
            switchText.text = info.description

            val switchTopLayout = view.findViewById<LinearLayout>(R.id.switch_top_layout)
            // A null or empty description, such as "", gives GONE, so the row takes no space.
            switchTopLayout.visibility = if (!TextUtils.isEmpty(info.description)) View.VISIBLE else View.GONE

        } else {
            // Null info hides the row but leaves the earlier text in place.
            val switchTopLayout = view.findViewById<LinearLayout>(R.id.switch_top_layout)
            switchTopLayout.visibility = View.GONE

        }
    }

}
