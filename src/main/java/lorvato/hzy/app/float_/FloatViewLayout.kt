/*
 * Builds a floating view by inflating float_item_float_view directly into this FrameLayout. Its
 * child views are exposed through read-only properties, and each property runs findViewById on
 * every access instead of caching the result.
 */
package lorvato.hzy.app.float_

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class FloatViewLayout : FrameLayout {

    private lateinit var view: View

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        init(context)
    }


    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.float_item_float_view, this)
        // With this layout as root, inflate attaches the children and returns this layout itself.
        // These WRAP_CONTENT params therefore apply to the FrameLayout.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    val floatImageView: CircleImageView
        get() = view.findViewById(R.id.float_view)

    /**
     * Looked up as TextViewApp but exposed as a plain TextView.
     */
    val nameTextView: TextView
        get() = view.findViewById<TextViewApp>(R.id.name_text_float)

    val closeImage: ImageView
        get() = view.findViewById(R.id.close_img_float)


    val animView1: View
        get() = view.findViewById(R.id.float_anim_view)

    val animView2: View
        get() = view.findViewById(R.id.float_anim_view2)

    val animView3: View
        get() = view.findViewById(R.id.float_anim_view3)

    val animView4Bg: View
        get() = view.findViewById(R.id.float_anim_view4)

}
