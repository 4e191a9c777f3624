/*
 * When called, tells the observer's fragment adapter, if one is set, that all data changed.
 */
package lorvato.hzy.app.faxian

import hzy.app.networklibrary.util.ExecutorObj

class DongtaiListFragmentDeleteCallback(private val observer: DongtaiListFragmentDeleteObserver) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        observer.fragment.mAdapter?.notifyDataSetChanged()
    }

}
