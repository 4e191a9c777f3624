/*
 * Runs after the post-delete delay and rebinds every row, so each item's click listeners pick up
 * its new position.
 */
package lorvato.hzy.app.mine

import hzy.app.networklibrary.util.ExecutorObj

/**
 *  删除延迟监听
 */
internal class DeleteDelayCallback(private val observer: DeleteDataObserver) : ExecutorObj.DelayCallBack {

    override fun callBack() {
        observer.fragment.mAdapter?.notifyDataSetChanged()
    }
}
