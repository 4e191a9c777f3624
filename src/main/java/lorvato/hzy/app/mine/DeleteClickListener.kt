/*
 * Handles a click on an item's delete text: it returns early when AppUtil.isFastClick() is true,
 * otherwise it opens the fragment's delete confirmation for this item and position.
 */
package lorvato.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 *  删除状态点击监听
 */
internal class DeleteClickListener(
    private val adapter: VodListAdapter,
    private val info: DataInfoBean, private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        adapter.fragment.deleteTipDialog(info, position)
    }
}
