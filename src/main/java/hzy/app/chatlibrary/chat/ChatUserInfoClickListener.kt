/*
 * Hides the complete-info tip of a chat row once it is tapped: the message's user info is marked
 * as viewed, setHideZhenrenTipMsg is called with the context, and the visibility of
 * wanshan_info_layout is refreshed.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.setHideZhenrenTipMsg

internal class ChatUserInfoClickListener(
    private val itemView: View,
    private val initData: ChatRecyclerDataCustomInitAdapter,
    private val info: ChatInfoBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        //点击以后,直接隐藏完善信息提示
        info.userInfo!!.setView(true)
        setHideZhenrenTipMsg(initData.mContext as Context, 1)

        // Visibility is read back from isView, GONE when viewed and VISIBLE otherwise; userInfo
        // must be non-null.
        itemView.findViewById<LinearLayout>(R.id.wanshan_info_layout)
            .setVisibility(if (info.userInfo!!.isView()) View.GONE else View.VISIBLE)
    }

}
