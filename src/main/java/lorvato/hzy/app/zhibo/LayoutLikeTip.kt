/*
 * Small overlay view that inflates the like-tip layout into itself. It hands out its image child
 * and its text child so callers can fill them in.
 */
package lorvato.hzy.app.zhibo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class LayoutLikeTip (context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private lateinit var view : View

    init {
        init(context)
    }

    private fun init(mContext: Context){
        // Inflating with this as the root attaches the layout's children to this frame and returns
        // the frame itself, so view is this layout. Its params are then set to wrap content.
        view = LayoutInflater.from(mContext).inflate(R.layout.zhibo_item_like_tip_layout, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun getLikeImage() : ImageView{
        return view.findViewById(R.id.like_tip_img_lianji)
    }
    fun getLianjiText() : TextView{
        return view.findViewById<TextViewApp>(R.id.lianji_tip_text)
    }
}
