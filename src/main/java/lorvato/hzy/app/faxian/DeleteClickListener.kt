/*
 * Handles a tap on a feed item's delete control, ignoring rapid repeat taps, by asking the list
 * fragment to show its delete confirmation for that item.
 */
package lorvato.hzy.app.faxian

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class DeleteClickListener(private val adapter:DongtaiAdapter, private val position:Int, private val info:DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        //删除
        adapter.fragment.deleteTipDialog(info,position)
    }
}
