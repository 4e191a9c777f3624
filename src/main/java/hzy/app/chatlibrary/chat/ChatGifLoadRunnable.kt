/*
 * Starts the GIF probe for one chat message by handing getIsGifWH a ChatGifCallback bound to this
 * runnable.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.image.getIsGifWH

internal class ChatGifLoadRunnable(
    val itemView: View,
    val initData: ChatRecyclerDataCustomInitAdapter,
    val info: ChatInfoBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : Runnable {

    override fun run() {
        // The callback keeps this runnable so that the size step can reach its item view, adapter
        // data and message.
        getIsGifWH((initData.mContext as Context), info.chatInfoExtBean!!.content, ChatGifCallback(this))
    }

}
