/*
 * Handles a tap on a chat item: a tap that AppUtil.isFastClick flags is dropped, otherwise the
 * bound ChatInfoBean is wrapped in a BaseParams built with 6 and passed to the adapter listener's
 * clickItem.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ChatInitViewClickListener8 internal constructor(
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
        // This is the same value that ChatInitViewClickListener7 sends, so the receiver sees the
        // two taps alike.
        val params = BaseParams(6)
        params.valueDataList.add(info)
        owner.listener.clickItem(params)
    }
}
