/*
 * Provides a floating call window as a FrameLayout that inflates its layout into itself at
 * construction. It exposes the inner views through read-only properties: a voice layout, an
 * avatar, name labels, a video container and remote and local video views. Each property performs
 * a fresh findViewById on every access instead of caching the view. Callers should therefore fetch
 * once and reuse where access is frequent.
 */
package lorvato.hzy.app.chatcall

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.rtmp.ui.TXCloudVideoView

import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class FloatCallViewLayout(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // With a non-null root, inflate attaches the layout to this FrameLayout and returns the
        // root itself, so view is this layout rather than the inflated child.
        view = LayoutInflater.from(mContext).inflate(
            R.layout.chat_call_float_item_call_view,
            this
        )
        // 设置宽高布局
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 获取浮动窗口播放语音的布局
     */
    val floatViewLayoutYuyin: View get() {
        return view.findViewById<LinearLayout>(R.id.view_layout_yuyin)
    }

    /**
     * 获取浮动窗口头像视图
     */
    val floatImageView: CircleImageView get() {
        return view.findViewById(R.id.float_view)
    }

    /**
     * 获取浮动窗口名字的视图
     */
    val nameTextView: TextView get() {
        // Looked up as TextViewApp but exposed only as TextView.
        return view.findViewById<TextViewApp>(R.id.name_text_float)
    }

    /**
     * 获取浮动窗口播放录播的布局
     */
    val floatViewLayoutVod: View get() {
        return view.findViewById<FrameLayout>(R.id.video_view_layout_vod)
    }

    /**
     * 获取浮动窗口画面视图(远程视频)
     */
    val floatVideoViewVod: TXCloudVideoView get() {
        // Remote video surface; floatVideoViewVodLocal below holds the local one inside the same
        // layout.
        return view.findViewById(R.id.video_view_vod)
    }

    /**
     * 获取浮动窗口画面视图(本地视频)
     */
    val floatVideoViewVodLocal: TXCloudVideoView get() {
        return view.findViewById(R.id.video_view_local)
    }

    /**
     * 获取浮动窗口名字的视图(录播用户名字)
     */
    val nameTextViewVod: TextView get() {
        return view.findViewById<TextViewApp>(R.id.name_text_float_vod)
    }
}
