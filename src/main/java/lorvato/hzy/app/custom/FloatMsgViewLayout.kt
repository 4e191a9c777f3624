/*
 * Inflates a chat message card into this frame and hands out its circular image, three texts and
 * inner frame through getters, which callers read after construction to fill the card.
 */
package lorvato.hzy.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

/**
 * 功能描述 : 悬浮消息
 */
class FloatMsgViewLayout(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private lateinit var view:View

    init {
        init(context)
    }


    private fun init(mContext:Context) {
        // With a non-null root, inflate attaches the layout's views to this frame and returns this
        // frame, so view is this layout itself and the next line sets its own params to full width
        // and content height.
        view = LayoutInflater.from(mContext).inflate(R.layout.custom_chat_item_float_msg_view, this)

        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    /**
     * Each getter runs findViewById on every read instead of caching; the hard cast throws if the
     * id is missing or its view has another type.
     */
    public val floatImageView:CircleImageView
    get()
    {
       return view.findViewById(R.id.float_view_msg) as CircleImageView
    }

    public val floatNameText:TextView
    get()
    {
        return view.findViewById(R.id.name_text_float_msg) as TextViewApp
    }

    public val floatContentText:TextView
    get()
    {
        return view.findViewById(R.id.content_text_float_msg) as TextViewApp
    }

    public val floatHuifuText:TextView
    get()
    {
        return view.findViewById(R.id.huifu_text_float_msg) as TextViewApp
    }

    public val floatLayout:FrameLayout
    get()
    {
        return view.findViewById(R.id.float_view_msg_layout) as FrameLayout
    }


}
