/*
 * Turns a click on a file message into clickItem code 3 on the adapter's listener, sending a new
 * DataInfoBean whose photo and url are both the message's extension content.
 */
package hzy.app.chatlibrary.chat

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ChatFileClickListener(
    private val initData: ChatRecyclerDataCustomInitAdapter,
    private val info: ChatInfoBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {


    override fun onClick(v: View?) {

        // chatInfoExtBean must be non-null, because the !! throws otherwise; a fast click, or null
        // or empty content, sends nothing.
        if (AppUtil.isFastClick() || info.chatInfoExtBean!!.content == null || info.chatInfoExtBean!!.content.length == 0) {
            return
        }
        val data: DataInfoBean = DataInfoBean()
        data.photo = info.chatInfoExtBean!!.content
        data.url = info.chatInfoExtBean!!.content


        val params: BaseParams = BaseParams(3)
        params.valueDataList.add(data)

        initData.listener.clickItem(params)
    }

}
