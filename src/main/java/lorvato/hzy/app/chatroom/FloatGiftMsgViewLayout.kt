package lorvato.hzy.app.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

/**
 * Each getter runs findViewById on every call, so callers that update often should hold the result
 * instead of calling again.
 */
class FloatGiftMsgViewLayout constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        init(context)
    }

    /**
     * view
     */
    private lateinit var view: View

    /**
     * 初始化
     */
    private fun init(mContext: Context) {
        // Inflating with this as root attaches the layout to this FrameLayout, so view is the
        // FrameLayout itself and every getter below searches this view's own children.
        view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_gift_msg_view, this)
        // Full width, height from content; this replaces any params the parent set until the view
        // is added to a parent again.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 获取头像
     */
    val floatImageView: CircleImageView
        get() = view.findViewById(R.id.float_view_msg)

    /**
     * 获取name
     */
    // Declared as TextView but looked up as TextViewApp, so the id must point at a TextViewApp
    // or the cast fails at runtime.
    val floatNameText: TextView
        get() = view.findViewById<TextViewApp>(R.id.name_text_float_msg)

    /**
     * 获取爵位图标
     */
    val floatJueweiImage: ImageView
        get() = view.findViewById(R.id.juewei_tip_img_float)

    /**
     * 获取内容
     */
    val floatContentText: TextView
        get() = view.findViewById<TextViewApp>(R.id.content_text_float_msg)


    /**
     * 获取 头像框
     */
    // The avatar frame is an SVGA view so an animated frame can play over the round avatar.
    val floatTxkImageView: SVGAImageView
        get() = view.findViewById(R.id.float_view_msg_txk)

    /**
     * 底部背景
     */
    val floatLayout: FrameLayout
        get() = view.findViewById(R.id.float_view_msg_layout)

    /**
     * 获取礼物图片
     */
    val giftFloatImage: ImageView
        get() = view.findViewById(R.id.gift_img_float_msg)


    /**
     * 获取礼物数量
     */
    val giftNumFloatText: TextView
        get() = view.findViewById<TextViewApp>(R.id.gift_num_text_float_msg)


}
