package lorvato.hzy.app.chatroom

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseFragment
import lorvato.hzy.app.R

class ChatRoomFragment : BaseFragment() {
    private var objectId = 0 //对象id
    private var entryType = 0


    companion object {
        /**
         * entryType values passed through newInstance: 0 when opened from another page, 1 when a
         * host has just created the room.
         */
        const val ENTRY_TYPE_CHAT_ROOM = 0 //从其它页面进入-房间信息
        const val REFRESH_ITEM_VOICE_ANIM = "voiceAnim" //语音列表播放动画
        const val ENTRY_TYPE_CHAT_ROOM_ZHUBO_CREATE = 1 //主播创建-房间信息
        fun newInstance(objectId: Int, entryType: Int): ChatRoomFragment {
            val fragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)//对象id
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The current field value, 0, is the fallback when an argument is absent.
            entryType = it.getInt("entryType", entryType)
            objectId = it.getInt("objectId", objectId) //对象id
        }

    }

    override fun initView(mView: View) {
    }

    override fun initData() {
    }

}
