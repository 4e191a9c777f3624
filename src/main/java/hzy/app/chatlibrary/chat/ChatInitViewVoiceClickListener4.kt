/*
 * Starts or stops a chat item's voice clip on tap and keeps one frame animation in step with
 * playback. All items share owner.mediaManager and owner.custom.mLastAnimViewUser. A tap on the
 * bubble that is playing pauses it, and a tap on any other bubble resets the old animation and
 * then plays its own clip.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.getProxyUrl

/**
 * 语音点击事件
 */
internal class ChatInitViewVoiceClickListener4 internal constructor(
    private val itemView: View,
    private val voiceUrl: String?,
    private val owner: ChatRecyclerDataCustomInitAdapter,
    private val info: ChatInfoBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        //防止重复点击
        if (AppUtil.isFastClick()) {
            return
        }
        // Every accepted tap calls stopPlay first; when mediaManager is null, nothing after this
        // runs.
        owner.custom.stopPlay()
        owner.mediaManager?.let {
            if (it.isPlaying) {
                it.pause()
                // The views are compared by reference, so only a second tap on the playing bubble
                // pauses and returns without restarting.
                if (itemView.findViewById<View>(R.id.voice_view_chat_user) == owner.custom.mLastAnimViewUser) {
                    owner.custom.resetAnimView()
                    return
                }
            }
            owner.custom.resetAnimView()
            itemView.findViewById<View>(R.id.voice_view_chat_user)
                .setBackgroundResource(R.drawable.anim_chat_voice_yuyin_user)
            // The cast relies on anim_chat_voice_yuyin_user inflating to an AnimationDrawable; any
            // other drawable throws ClassCastException.
            val frameAnim =
                itemView.findViewById<View>(R.id.voice_view_chat_user).background as AnimationDrawable
            frameAnim.start()
            it.playSound(getProxyUrl(owner.mContext, voiceUrl, false))
            // Saved so that the next tap can recognise this bubble as the playing one; its tag
            // keeps the url.
            owner.custom.mLastAnimViewUser =
                itemView.findViewById<View>(R.id.voice_view_chat_user)
            owner.custom.mLastAnimViewUser?.tag = voiceUrl
        }
    }
}
