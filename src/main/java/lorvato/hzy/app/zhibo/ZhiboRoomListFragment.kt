/*
 * Declares a deprecated fragment that only supplies its layout and its root FrameLayout; its data
 * and view setup do nothing.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseFragment

import lorvato.hzy.app.R

@Deprecated(message = "废弃")
class ZhiboRoomListFragment : BaseFragment() {

    override fun getEmptyLayout(): View? = mView.findViewById<FrameLayout>(R.id.root_layout)
    override fun getLayoutId(): Int = R.layout.main_fragment_zhibo_room_list

    override fun initData() {

    }

    override fun initView(mView: View) {

    }
}
