/*
 * Opens a photo message in the single-photo viewer, starting from the chat row's photo_chat image.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.clickSinglePhoto

internal class ChatPhotoClickListener(
    private val itemView: View,
    private val initData: ChatRecyclerDataCustomInitAdapter,
    private val info: ChatInfoBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Fast repeat clicks are ignored.
        if (AppUtil.isFastClick()) {
            return
        }


        val mContext = initData.mContext

        // clickSinglePhoto receives the row's photo_chat view together with info.content, not the
        // extension content that the other listeners read.
        val photo: ImageView = itemView.findViewById<ImageView>(R.id.photo_chat)

        clickSinglePhoto(mContext, photo, info.content)


    }

}
