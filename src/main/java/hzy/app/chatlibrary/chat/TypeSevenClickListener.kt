/*
 * Sends the tapped message to the owner adapter's listener in a BaseParams with code 7. Rapid
 * repeat taps are skipped first.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class TypeSevenClickListener(
    private val owner: ChatRecyclerDataCustomInitAdapter,
    private val info: ChatInfoBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // If AppUtil.isFastClick flags this tap as too soon after the last, no BaseParams is
        // created or sent.
        if (AppUtil.isFastClick()) {
            return
        }
        val baseParams = BaseParams(7)
        baseParams.valueDataList.add(info)
        owner.listener.clickItem(baseParams)
    }
}
