/*
 * Plays or stops the voice clip of a left-side chat message through the adapter's MediaManager,
 * storing the animated view in custom.mLastAnimViewLeft so a second tap on a playing row stops it.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.getProxyUrl

internal class ChatLeftVoiceClickListener(
    private val itemView: View,
    private val initData: ChatRecyclerDataCustomInitAdapter,
    private val info: ChatInfoBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        //打开新的语音的时候,关闭旧的语音动画
        initData.custom.stopPlay()

        val manager: MediaManager? = initData.mediaManager
        // With no MediaManager the click does nothing beyond stopPlay.
        if (manager != null) {
            if (manager.isPlaying()) {
                manager.pause()
                // Tapping the row whose clip is already playing only pauses it and clears the
                // animation, so the tap acts as a stop toggle.
                if (itemView.findViewById<View>(R.id.voice_view_chat_left) == initData.custom.mLastAnimViewLeft) {
                    initData.custom.resetAnimView()
                    return
                }
            }

            initData.custom.resetAnimView()

            itemView.findViewById<View>(R.id.voice_view_chat_left)
                .setBackgroundResource(R.drawable.anim_chat_voice_left)
            val animDrawable = itemView.findViewById<View>(R.id.voice_view_chat_left)
                .background as AnimationDrawable
            animDrawable.start()

            // The clip url taken from the extension content goes through getProxyUrl before
            // playing; chatInfoExtBean must be non-null.
            manager.playSound(
                getProxyUrl(
                    initData.mContext, info.chatInfoExtBean!!.content,
                    false
                )
            )

            // Recording this view is what lets the next tap recognise a stop request.
            initData.custom.mLastAnimViewLeft = itemView.findViewById(R.id.voice_view_chat_left)

            initData.custom.mLastAnimViewLeft?.tag = info.chatInfoExtBean!!.content
        }
    }

}
