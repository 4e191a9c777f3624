/*
 * Drives one voice room page. It loads the room by objectId, shows the host-only controls, and
 * sends user actions as API requests built on roomBody. It also reacts to EventBus events: a
 * selected music track replaces the one playing through ChatRoomInstance, and websocket pushes for
 * this room are appended as lines to msg_layout or trigger a reload, a notice change or finishing
 * the activity. roomUserId and roomInfo are filled by requestRoomInfo and read by the gift,
 * notice, minimize and user-card actions, so those actions see 0 and null until the first load
 * succeeds.
 */
package lorvato.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import hzy.app.networklibrary.util.image.setImageURLRound
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import lorvato.hzy.app.R
import lorvato.hzy.app.MusicPlayObserver
import com.tencent.liteav.audio.TXAudioEffectManager
import lorvato.hzy.app.custom.SendGiftDialogFragment
import lorvato.hzy.app.float_.FloatUtil
import lorvato.hzy.app.websocket.WebSocketEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomFragment : BaseFragment() {
    private var objectId = 0 //对象id
    private var entryType = 0


    companion object {
        const val ENTRY_TYPE_CHAT_ROOM = 0 //从其它页面进入-房间信息
        const val REFRESH_ITEM_VOICE_ANIM = "voiceAnim" //语音列表播放动画
        const val ENTRY_TYPE_CHAT_ROOM_ZHUBO_CREATE = 1 //主播创建-房间信息
        /**
         * Both values go into the arguments bundle and are read back in onCreate, so they survive
         * fragment recreation.
         */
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
            // A missing key falls back to the field's current value of 0.
            entryType = it.getInt("entryType", entryType)
            objectId = it.getInt("objectId", objectId) //对象id
        }

    }

    /**
     * Changes only after the server accepts a request, so it starts false and the first tap on
     * shangmai_text always calls shenqingShangmai.
     */
    private var isShangmai = false //自己是否在麦上

    // The root layout is built the first time the page is visible, as the other lazy pages do.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the page is not visible yet, the root is built later by setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<View>(R.id.shangmai_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The click asks for the opposite of the confirmed state. A failed request leaves both
            // the flag and the label unchanged.
            requestShangmaiXiamai(!isShangmai)
        }
        mView.findViewById<View>(R.id.send_msg_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The text is trimmed here, and requestSendMsg rejects what is left if it is empty.
            requestSendMsg(mView.findViewById<EditText>(R.id.msg_edit).text.toString().trim())
        }
        mView.findViewById<View>(R.id.tuichu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            FloatUtil.requestTuichuRoom(mContext, objectId)
            // finish is called as soon as requestTuichuRoom returns, without waiting on any result
            // of it.
            mContext.finish()
        }
        mView.findViewById<View>(R.id.hongbao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            HongbaoDialogFragment.newInstance(objectId).show(childFragmentManager, HongbaoDialogFragment::class.java.name)
        }
        //送礼物：给麦上的人（没人在麦上时给房主）
        mView.findViewById<View>(R.id.liwu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Passes the fields as they are at click time, which are 0 and null before the room
            // info has loaded.
            SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM, objectId, roomUserId, roomInfo)
                    .show(childFragmentManager, SendGiftDialogFragment::class.java.name)
        }
        //房主：房间设置
        mView.findViewById<View>(R.id.shezhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UpdateChatRoomActivity.newInstance(mContext, objectId)
        }
        //背景音乐
        mView.findViewById<View>(R.id.yinyue_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatRoomMusicListDialogFragment.newInstance().show(childFragmentManager, ChatRoomMusicListDialogFragment::class.java.name)
        }
        mView.findViewById<View>(R.id.guanbi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestGuanbiRoom()
        }
        //最小化：离开房间页，悬浮窗显示房间
        mView.findViewById<View>(R.id.zuixiaohua_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Does nothing until room info has loaded. The loaded details are wrapped in a new
            // DataInfoBean as chatRoomDetails for FloatUtil before the page closes.
            val info = roomInfo ?: return@setOnClickListener
            FloatUtil.setChatRoomInfo(DataInfoBean().apply { chatRoomDetails = info })
            mContext.finish()
        }
        //房主编辑公告
        mView.findViewById<TextView>(R.id.gonggao_text_room).setOnClickListener {
            // Only the host can edit. Before loading, roomUserId is 0, so the dialog opens only if
            // getUserId also returns 0.
            if (AppUtil.isFastClick() || roomUserId != mContext.getUserId()) return@setOnClickListener
            // The dialog starts with the notice currently shown, and its confirm callback sends
            // the edited text.
            val dialog = GonggaoDialogFragment.newInstance(mView.findViewById<TextView>(R.id.gonggao_text_room).text.toString())
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    requestUpdateGonggao(content)
                }
            }
            dialog.show(childFragmentManager, GonggaoDialogFragment::class.java.name)
        }
    }

    private var roomUserId = 0 //房主id
    private var roomInfo: DataInfoBean? = null

    //关闭房间（房主）
    private fun requestGuanbiRoom() {
        // The page closes only on success, and the response body is not read. On failure the page
        // stays and shows the error.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().guanbiRoom(roomBody()), mContext, this, object : HttpObserver<JPushBean>(mContext, false) {
            override fun next(t: BaseResponse<JPushBean>) {
                mContext.finish()
            }

            override fun error(errorInfo: String) {
                mContext.showToast(errorInfo)
            }
        }, false)
    }

    //更改房间公告
    private fun requestUpdateGonggao(content: String) {
        // The label is set to the text that was sent, not to anything in the response, and only
        // after success.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().updateRoomGonggao(roomBody().apply { noticeText = content }), mContext, this, object : HttpObserver<JPushBean>(mContext, false) {
            override fun next(t: BaseResponse<JPushBean>) {
                mView.findViewById<TextView>(R.id.gonggao_text_room).text = content
            }

            override fun error(errorInfo: String) {
                mContext.showToast(errorInfo)
            }
        }, false)
    }

    //抢红包
    private fun requestLingquHongbao(redPacketId: Int) {
        // The id is sent as a string, and the server's msg is shown whether or not the claim
        // succeeded.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().lingquHongbaoChatRoom(roomBody().apply { this.redPacketId = redPacketId.toString() }), mContext, this, object : HttpObserver<JPushBean>(mContext, false) {
            override fun next(t: BaseResponse<JPushBean>) {
                mContext.showToast(t.msg)
            }

            override fun error(errorInfo: String) {
                mContext.showToast(errorInfo)
            }
        }, false)
    }

    override fun initData() {
        requestRoomInfo()
    }

    //进入房间：获取房间信息
    private fun requestRoomInfo() {
        // Called on entry and again on updates and mic changes; each success overwrites roomUserId
        // and roomInfo.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().roomInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null)
                // A response without data keeps the previous room state and views unchanged.
                val info = t.data ?: return
                roomUserId = info.userId
                roomInfo = info
                // Both host controls are shown only when the room's userId matches the current
                // user; shezhi_text copies guanbi_text's visibility.
                mView.findViewById<View>(R.id.guanbi_text).visibility = if (info.userId == mContext.getUserId()) View.VISIBLE else View.GONE
                mView.findViewById<View>(R.id.shezhi_text).visibility = mView.findViewById<View>(R.id.guanbi_text).visibility
                // A null or empty backgroundUrl falls back to the bundled yyf_bg drawable.
                if (info.backgroundUrl.isNullOrEmpty()) mView.findViewById<ImageView>(R.id.chat_room_bg).setImageURLRound(R.drawable.yyf_bg, 0, true, 0, 0, 0)
                else mView.findViewById<ImageView>(R.id.chat_room_bg).setImageURLRound(info.backgroundUrl, 0, true, 0, 0, 0)
                mView.findViewById<TextView>(R.id.title_text_room).text = info.name
                mView.findViewById<TextView>(R.id.gonggao_text_room).text = info.noticeText
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null)
            }
        })
    }

    /**
     * A new body is built for each call, so the fields that callers add through apply never leak
     * into other requests.
     */
    private fun roomBody() = BaseRequestBody.ChatRoomInfo().apply { chatRoomId = objectId.toString() }

    //上麦/下麦
    private fun requestShangmaiXiamai(shangmai: Boolean) {
        val api = BaseRequestUtil.getHttpApi()
        // The target state picks the endpoint: true asks to go on the mic, false leaves it.
        val call = if (shangmai) api.shenqingShangmai(roomBody()) else api.xiamai(roomBody())
        BaseRequestUtil.requestApiEntity(call, mContext, this, object : HttpObserver<JPushBean>(mContext, false) {
            override fun next(t: BaseResponse<JPushBean>) {
                isShangmai = shangmai
                mView.findViewById<TextView>(R.id.shangmai_text).text = if (shangmai) "下麦" else "上麦"
            }

            override fun error(errorInfo: String) {
                mContext.showToast(errorInfo)
            }
        }, false)
    }

    //发送房间消息
    private fun requestSendMsg(content: String) {
        // Whitespace-only input, already trimmed to "", gets the toast and sends nothing.
        if (content.isEmpty()) {
            mContext.showToast("请输入内容")
            return
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatRoomMsg(roomBody().apply {
            this.content = content
            // The message is tagged with the ordinary room-message type code, sent as a string.
            this.status = WebSocketEvent.WEB_SOCKET_TYPE_PUTONGXIAOXI_ROOM.toString()
        }), mContext, this, object : HttpObserver<JPushBean>(mContext, false) {
            override fun next(t: BaseResponse<JPushBean>) {
                // Only the input is cleared on success; this method adds no line to msg_layout.
                mView.findViewById<EditText>(R.id.msg_edit).setText("")
            }

            override fun error(errorInfo: String) {
                mContext.showToast(errorInfo)
            }
        }, false)
    }

    //音乐列表选中的音乐：换成它播放
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomMusicListFragment.SelectMusicInfoEvent) {
        // An event without info is ignored, and the current track keeps playing.
        val info = event.info ?: return
        val manager = ChatRoomInstance.getTRTCCloud().audioEffectManager
        // A currentMusicId of 0 means nothing is playing, so there is nothing to stop.
        if (ChatRoomInstance.currentMusicId != 0) manager.stopPlayMusic(ChatRoomInstance.currentMusicId)
        ChatRoomInstance.currentMusicId = info.musicId
        ChatRoomInstance.currentMusicInfo = info
        // The observer is attached before playback starts, so it is in place from the first
        // callback.
        manager.setMusicObserver(info.musicId, MusicPlayObserver())
        // publish = true makes TRTC send the music to the room's remote users as well as playing
        // it locally.
        manager.startPlayMusic(TXAudioEffectManager.AudioMusicParam(info.musicId, info.musicUrl).apply { publish = true })
    }

    //私信websocket推送的房间消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Unparseable messages or messages without data are dropped.
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        // Only room-chat pushes for this room pass. The ids are compared as strings, so objectId
        // 12 matches only "12".
        if (data.pushType != WebSocketEvent.WEB_SOCKET_TYPE_CHATROOM_XIAOXI || data.chatRoomId != objectId.toString()) return
        if (data.type == WebSocketEvent.WEB_SOCKET_TYPE_PUTONGXIAOXI_ROOM || data.type == WebSocketEvent.WEB_SOCKET_TYPE_SHANGMAI_ROOM
                || data.type == WebSocketEvent.WEB_SOCKET_TYPE_XIAMAI_ROOM || data.type == WebSocketEvent.WEB_SOCKET_TYPE_LIKAI_ROOM
                || data.type == WebSocketEvent.WEB_SOCKET_TYPE_JIARU_ROOM || data.type == WebSocketEvent.WEB_SOCKET_TYPE_LIWUXIAOXI_ROOM
                || data.type == WebSocketEvent.WEB_SOCKET_TYPE_JINYAN_ROOM || data.type == WebSocketEvent.WEB_SOCKET_TYPE_JIECHUJINYAN_ROOM
                || data.type == WebSocketEvent.WEB_SOCKET_TYPE_SHEZHI_GUANLIYUAN_ROOM || data.type == WebSocketEvent.WEB_SOCKET_TYPE_QUXIAO_GUANLIYUAN_ROOM
                || data.type == WebSocketEvent.WEB_SOCKET_TYPE_TICHUFANGJIAN_ROOM) {
            //被踢出房间
            if (data.type == WebSocketEvent.WEB_SOCKET_TYPE_TICHUFANGJIAN_ROOM && data.objectId == mContext.getUserId()) {
                mContext.showToast("您已被踢出房间")
                mContext.finish()
                return
            }
            //麦位变了：重新取房间信息（送礼物的麦上人）
            if (data.type == WebSocketEvent.WEB_SOCKET_TYPE_SHANGMAI_ROOM || data.type == WebSocketEvent.WEB_SOCKET_TYPE_XIAMAI_ROOM) requestRoomInfo()
            val text = TextView(mContext)
            // A missing nickname or content becomes empty text; for example, a null nickname with
            // content "hi" shows "：hi".
            text.text = data.sendUserDetails?.nickname.orEmpty() + "：" + data.content.orEmpty()
            //点击消息：发送人的资料卡
            val userId = data.sendUserDetails?.userId ?: 0
            text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The first argument is 1 when the current user is the host, else 0. roomUserId
                // and roomInfo are read when the line is clicked, not when the message arrived.
                ChatRoomUserInfoDialogFragment.newInstance(if (roomUserId == mContext.getUserId()) 1 else 0, 0, 0, userId, objectId, roomUserId, roomInfo)
                        .show(childFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
            }
            mView.findViewById<LinearLayout>(R.id.msg_layout).addView(text)
        } else if (data.type == WebSocketEvent.WEB_SOCKET_TYPE_HONGBAOXIAOXI_ROOM || data.type == WebSocketEvent.WEB_SOCKET_TYPE_LINQUHONGBAO_ROOM) {
            val text = TextView(mContext)
            text.text = data.sendUserDetails?.nickname.orEmpty() + "：" + data.content.orEmpty()
            if (data.type == WebSocketEvent.WEB_SOCKET_TYPE_HONGBAOXIAOXI_ROOM) {
                val redPacketId = data.objectId
                text.setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    requestLingquHongbao(redPacketId)
                }
            }
            mView.findViewById<LinearLayout>(R.id.msg_layout).addView(text)
        } else if (data.type == WebSocketEvent.WEB_SOCKET_TYPE_LIAOTIANSHI_JIESHU_ROOM) {
            mContext.showToast("房间已关闭")
            mContext.finish()
        } else if (data.type == WebSocketEvent.WEB_SOCKET_TYPE_UPDATE_ROOM) {
            requestRoomInfo()
        } else if (data.type == WebSocketEvent.WEB_SOCKET_TYPE_GONGGAOXIAOXI_ROOM) {
            // The pushed content replaces the notice directly. Any type not matched above is
            // ignored.
            mView.findViewById<TextView>(R.id.gonggao_text_room).text = data.content
        }
    }

}
