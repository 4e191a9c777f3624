/*
 * Sends a click on a chat row to the adapter's listener as clickItem code 11, with the row's
 * ChatInfoBean as the only value.
 */
package hzy.app.chatlibrary.chat

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ChatAction11ClickListener(
    private val initData: ChatRecyclerDataCustomInitAdapter,
    private val info: ChatInfoBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicks that AppUtil.isFastClick flags are dropped before anything is sent.
        if (AppUtil.isFastClick()) {
            return
        }
        val baseParams: BaseParams = BaseParams(11)
        baseParams.valueDataList.add(info)
        initData.listener.clickItem(baseParams)
    }

}
