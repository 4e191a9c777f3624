/*
 * Switches only between LayoutSwitchChild views. setViewText writes data into the hidden child and
 * then flips to it, while setCurrentView rewrites the shown child without flipping.
 */
package lorvato.hzy.app.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ViewSwitcher

import hzy.app.networklibrary.basbean.DataInfoBean

/**
 *effect: 得到data数据，修改内容，添加数据
 */
class LayoutSwitchParent constructor(mContext: Context, attributeSet: AttributeSet? = null) : ViewSwitcher(mContext, attributeSet) {

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {

        // Any other view type throws here, including one declared in XML.
        if (!(child is LayoutSwitchChild) ) {
                throw IllegalArgumentException("LayoutSwitchParent children must be instances of LayoutSwitchChild")

        }

        super.addView(child, index, params)
    }

    fun setViewText(info: DataInfoBean?) {

        // This is the child not on screen, so with two children successive calls alternate between
        // them.
        val nextView =  getNextView()


        (nextView as? LayoutSwitchChild)?.also {
            it.setViewText(info)
            showNext()
        }
    }

    fun setCurrentView(info: DataInfoBean?) {

        val nextView =  getCurrentView()


        (nextView as? LayoutSwitchChild)?.also {
            it.setViewText(info)
        }
    }

    override fun getAccessibilityClassName(): CharSequence {
        // Reports this class's name to accessibility services instead of ViewSwitcher's.
        return LayoutSwitchParent::class.java.name
    }
}
