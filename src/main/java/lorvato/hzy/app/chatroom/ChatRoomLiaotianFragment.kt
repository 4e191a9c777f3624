/*
 * Voice-room chat list page with no behaviour of its own yet. It inflates
 * chatroom_fragment_liaotian, reports root_layout as its empty-state view and leaves initView and
 * initData empty; ChatRoomLiaotianShijieFragment extends it unchanged.
 */
package lorvato.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseFragment
import lorvato.hzy.app.R

/**
 * 语音房-聊天列表（ChatRoomLiaotianTabFragment 的页面）
 */
open class ChatRoomLiaotianFragment : BaseFragment() {

    companion object {
        fun newInstance(): ChatRoomLiaotianFragment {
            return ChatRoomLiaotianFragment()
        }
    }

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_liaotian
    }

    override fun initView(mView: View) {
    }

    override fun initData() {
    }
}
