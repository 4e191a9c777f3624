/*
 * Opens a location message: when the message carries addressInfo it goes to the adapter's listener
 * as clickItem code 2 with the ChatInfoBean; otherwise a centered toast shows the
 * chat_weizhi_weizhi string.
 */
package hzy.app.chatlibrary.chat

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

internal class ChatLocationClickListener(
    private val initData: ChatRecyclerDataCustomInitAdapter,
    private val info: ChatInfoBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // A message missing either chatInfoExtBean or addressInfo gets the toast, which needs
        // mContext to be an Activity.
        if (info.chatInfoExtBean != null && info.chatInfoExtBean!!.addressInfo != null) {
            val baseParams: BaseParams = BaseParams(2)
            baseParams.valueDataList.add(info)
            initData.listener.clickItem(baseParams)
        } else {
            (initData.mContext as Activity).showToastCenterText(
                initData.mContext.getString(R.string.chat_weizhi_weizhi)
            )
        }
    }

}
