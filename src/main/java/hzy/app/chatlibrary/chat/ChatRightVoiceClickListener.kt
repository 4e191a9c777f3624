/*
 * Plays or stops the voice clip of a right-side chat message through the adapter's MediaManager,
 * keeping the animated view in custom.mLastAnimViewRight so that tapping a playing row again stops
 * it.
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

internal class ChatRightVoiceClickListener(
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
        // If mediaManager is null, stopPlay is the only effect of the click.
        if (manager != null) {
            if (manager.isPlaying()) {
                manager.pause()

                // When this row's right voice view is the one last animated, the pause above plus
                // the reset ends playback and no new clip starts.
                if (itemView.findViewById<View>(R.id.voice_view_chat_right) == initData.custom.mLastAnimViewRight) {
                    initData.custom.resetAnimView()
                    return
                }
            }

            initData.custom.resetAnimView()

            itemView.findViewById<View>(R.id.voice_view_chat_right)
                .setBackgroundResource(R.drawable.anim_chat_voice_right)
            val animDrawable = itemView.findViewById<View>(R.id.voice_view_chat_right)
                .background as AnimationDrawable
            animDrawable.start()

            // The extension content is turned into a url by getProxyUrl before playing, so
            // chatInfoExtBean must be non-null here.
            manager.playSound(
                getProxyUrl(
                    initData.mContext, info.chatInfoExtBean!!.content,
                    false
                )
            )


            // The stored view and its tag let the next click compare against this row.
            initData.custom.mLastAnimViewRight = itemView.findViewById(R.id.voice_view_chat_right)

            initData.custom.mLastAnimViewRight?.tag = info.chatInfoExtBean!!.content
        }
    }

}
