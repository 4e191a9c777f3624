package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import lorvato.hzy.app.R
import lorvato.hzy.app.websocket.WebSocketChatRoomEvent
import lorvato.hzy.app.websocket.WebSocketChatRoomUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboRoomListFragmentCustom : BaseFragment() {
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null

    private var mWebSocketUtil: WebSocketChatRoomUtil? = null
    val webSocketUtil get() = mWebSocketUtil

    var xinyuandanInfo: DataInfoBean? = null

    var zhiboRoomId = ""

    private val mListComment = ArrayList<JPushBean>()
    private val mListPerson = ArrayList<PersonInfoBean>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) { // WebSocket监听的事件
        val webSocketBean = AppUtil.getWebSocketBean(event.message)

        val data = webSocketBean?.data
        if (data != null) {
            // Accepts a message for this room, or for the PK room linked to this room. The
            // isNullOrEmpty guard stops an empty pkRoomId from matching while zhiboRoomId is still
            // its initial empty value.
            if (data.roomId == zhiboRoomId || (!data.pkRoomId.isNullOrEmpty() && data.pkRoomId == zhiboRoomId)) {
                LogUtil.show(
                    "WebSocketEvent zhiboActivityCustom  推送data.type:" + data.pushType + "   data.content:" + data.content + "   data.title:" + data.title,
                    "WebSocketUtil"
                )
                // pushType 3 carries chat traffic. Any other pushType only triggers a refresh,
                // except 101 (also appended to comments) and 102 (may eject the current user).
                if (data.pushType == 3) {
                    // type 0 is appended as a plain comment with no ext parsing. Any other type
                    // has its content parsed for a chat ext bean first.
                    if (data.type == 0) {
                        mListComment.add(data)
                        notifyCommentData()
                    } else {
                        val chatInfoExtBean = AppUtil.getChatExtBean(data.content)

                        if (chatInfoExtBean != null) {
                            var isNeedCommentAdd = false
                            // The branches are checked in order. msgType 3, 4 and -18 are decided
                            // before any gift check, so they never set isNeedCommentAdd even when
                            // they carry no named gift.
                            when {
                                chatInfoExtBean.msgType == 3 -> {
                                    // 进人直播间
                                    data.chatInfoExtBean = chatInfoExtBean
                                    loadJinruRoomAnim(data)
                                }
                                chatInfoExtBean.msgType == 4 -> {
                                }
                                chatInfoExtBean.msgType == -18 -> {
                                    data.chatInfoExtBean = chatInfoExtBean
                                    val layoutBot = mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot)
                                    // Both tip layouts visible routes the tip to top, and only top
                                    // visible routes it to bottom. Any other state, including only
                                    // bottom visible, also routes it to top.
                                    if (layoutBot.visibility == View.VISIBLE && mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_top).visibility == View.VISIBLE) {
                                        loadLiwuTopRoomAnim(data)
                                    } else if (mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_top).visibility == View.VISIBLE) {
                                        loadLiwuBotRoomAnim(data)
                                    } else {
                                        loadLiwuTopRoomAnim(data)
                                    }
                                }
                                // A message with no gift, or a gift with an empty name, is treated
                                // as an ordinary comment rather than a gift tip.
                                chatInfoExtBean.giftInfoBean == null || chatInfoExtBean.giftInfoBean.name.isNullOrEmpty() -> {
                                    isNeedCommentAdd = true
                                }
                                else -> {
                                    // 送礼  有动画礼物
                                    data.chatInfoExtBean = chatInfoExtBean
                                    val layoutBot = mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot)
                                    if (layoutBot.visibility == View.VISIBLE && mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_top).visibility == View.VISIBLE) {
                                        loadLiwuTopRoomAnim(data)
                                    } else if (mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_top).visibility == View.VISIBLE) {
                                        loadLiwuBotRoomAnim(data)
                                    } else {
                                        loadLiwuTopRoomAnim(data)
                                    }
                                }
                            }

                            // Every msgType except 0 triggers a refresh. -11 and -13 call
                            // requestData(false), and every other non-zero type calls
                            // requestData(true). The meaning of that flag is defined in
                            // requestData.
                            when (chatInfoExtBean.msgType) {
                                -11 -> {
                                    requestData(false)
                                }
                                -13 -> {
                                    requestData(false)
                                }
                                0 -> {
                                }
                                else -> {
                                    requestData(true)
                                }
                            }

                            // These negative msgTypes never reach the comment list, even when
                            // isNeedCommentAdd is set. -15 is the type this fragment itself sends
                            // on leaving.
                            when (chatInfoExtBean.msgType) {
                                -14, -16, -15, -17, -10, -11, -13, -12 -> {
                                }
                                else -> {
                                    if (isNeedCommentAdd) {
                                        mListComment.add(data)
                                        notifyCommentData()
                                    }
                                }
                            }

                            // The gift animation is independent of the tip routing above. It runs
                            // only for msgType 2 with a non-null gift, and a msgType 2 gift with a
                            // name also gets a tip.
                            if (chatInfoExtBean.msgType == 2 && chatInfoExtBean.giftInfoBean != null) {
                                loadGiftAnimation(chatInfoExtBean.giftInfoBean)
                            }
                        } else {
                            mListComment.add(data)
                            notifyCommentData()
                        }
                    }
                } else if (data.pushType == 4) {
                    requestData(true)
                } else if (data.pushType == 11) {
                    requestData(false)
                } else if (data.pushType == 21) {
                    requestData(false)
                } else if (data.pushType == 101) {
                    mListComment.add(data)
                    notifyCommentData()

                    requestData(true)
                } else if (data.pushType == 102) {
                    requestData(true)

                    // Every client in the room refreshes. Only the client whose user id matches
                    // the sender details ends the live view, closes the socket and finishes the
                    // activity.
                    if (data.sendUserDetails.userId == getUserId(mContext)) {
                        mContext.showToastCenterText("你已被踢出直播间")
                        EventBusUtil.post(ZhiboActivityCustom.EndLiveInfoEvent())
                        // The flag is set before closing the socket, the same order used
                        // everywhere a chat-room connection is closed in this file.
                        setCloseWebSocketChatRoomFromMainAct(mContext, true)
                        mWebSocketUtil?.closeConnect()
                        mContext.finish()
                    }
                } else {
                    requestData(true)
                }
            }
        }
    }

    private fun requestTuichuZhibo() {
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.dianzanTuichuZhibo(zhiboRoomId, getUserId(mContext), 0), mContext, this, object : HttpObserver<String>(mContext, false) {
            override fun next(t: BaseResponse<String>) {
                // The leave message is sent only after the server accepts the exit, and the socket
                // closes right after that send. On error the socket is still closed, but no leave
                // message is sent.
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, null, 1)

                requestSendMsgChatRoom("离开直播间", -15)

                setCloseWebSocketChatRoomFromMainAct(mContext, true)
                mWebSocketUtil?.closeConnect()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, errorInfo, null, 1)

                setCloseWebSocketChatRoomFromMainAct(mContext, true)
                mWebSocketUtil?.closeConnect()
            }
        }, false)
    }

    fun startWebSocketService(lastZhiboId: String) {
        // Connects only for a logged-in user with a non-zero id. Otherwise any existing chat-room
        // connection is closed.
        if (StringUtil.getIsLoginOnly() && StringUtil.getUserId() != 0) {
            setCloseWebSocketChatRoomFromMainAct(mContext, false)
            // Reuses the current connection only when it is open and belongs to the same user and
            // the same room. Any mismatch drops it and reconnects.
            if (mWebSocketUtil != null && mWebSocketUtil!!.client != null && !mWebSocketUtil?.client!!.isClosed && mWebSocketUtil!!.lastUserId == StringUtil.getUserId() &&
                mWebSocketUtil!!.lastZhiboId == lastZhiboId) {
                LogUtil.show("心跳包检测WebSocket连接状态：已连接  " + HttpClient.getWebSocketChatRoomUrl(zhiboRoomId), "WebSocketChatRoomUtil")
                return
            }
            try {
                // The old connection is closed before getInstance and startWebSocket are called.
                // Exceptions are only logged, which can leave mWebSocketUtil pointing at an
                // instance that failed to start.
                mWebSocketUtil?.closeConnect()
                mWebSocketUtil = WebSocketChatRoomUtil.getInstance()
                mWebSocketUtil?.startWebSocket(lastZhiboId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            setCloseWebSocketChatRoomFromMainAct(mContext, true)
            mWebSocketUtil?.closeConnect()
        }
    }

    override fun initData() {
        showEmptyLoading()

        MinganciUtil.refreshMinganci(mContext)

        requestData(false, false)
    }

    override fun retry() {
        showEmptyLoading()

        requestData(false, false)
    }

    /**
     * Set while a like request is in flight and cleared on both success and error.
     */
    var isRequestingLike = false
    private fun requestDianzanZhibo(count: Int = 1, info: ZhiboRoomInfo? = null) {
        isRequestingLike = true
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.dianzanTuichuZhibo(zhiboRoomId, getUserId(mContext), 1, count), mContext, this,
            object : HttpObserver<String>(mContext, isNeedSuccessAndData = false) {
                override fun next(t: BaseResponse<String>) {
                    isRequestingLike = false

                    // When info is null, the null-safe chain makes this assignment a no-op. The
                    // increment is always 1, whatever count was sent.
                    info?.likeNumInt = info?.likeNumInt?.plus(1) ?: 0
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, errorInfo, null, 1)
                    isRequestingLike = false
                }
            })
    }

    private fun requestGuanzhongList() {
        // Only the first page of 3 viewers is shown, and the number label shows the server total.
        // For example, 1200 viewers shows 3 avatars plus the formatted total.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.zhiboGuanzhongList(0, zhiboRoomId, 0, null, 3), mContext, this, object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                t.data?.let {
                    mListPerson.clear()
                    // Each response fully replaces the viewer list, so late or repeated pushes
                    // never duplicate entries.
                    mListPerson.addAll(it.list)
                    mAdapterPerson?.notifyDataSetChanged()
                    mView.findViewById<TextViewApp>(R.id.person_num_text).text = AppUtil.getFormatNumber(it.total)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, errorInfo, null, 1)
            }
        })
    }

    fun requestPkPersonList(roomId: String, pkId: Int, isLeft: Boolean) {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.zhiboPKPersonList(0, roomId, pkId, 5), mContext, this, object : HttpObserver<BasePageInfoBean<PKPersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<PKPersonInfoBean>>) {
                // The head layout is refreshed on both success and error, so the PK side never
                // waits on a failed request.
                changeHeadSmallLayout2(isLeft)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, errorInfo, null, 1)

                changeHeadSmallLayout2(isLeft)
            }
        })
    }

    private fun requestZhiboPKInfo(pkId: Int) {
        // A non-positive pkId means no PK is running. No request is made unless the right-hand PK
        // video layout is visible.
        if (pkId <= 0) {
            return
        }
        if (mView.findViewById<FrameLayout>(R.id.video_view_layout_right_layout).visibility != View.VISIBLE) {
            return
        }

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.zhiboPKInfo(pkId), mContext, this, object : HttpObserver<PKInfoBean>(mContext) {
            override fun next(t: BaseResponse<PKInfoBean>) {
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, errorInfo, null, 1)
            }
        })
    }

    private fun requestXinyuandanInfo(userId: Int) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.xinyuandanInfo(userId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // Stored even when null, so xinyuandanInfo always reflects the latest response.
                xinyuandanInfo = t.data

                // The section is hidden when there is no data or the wish list is empty. Only the
                // first wish is displayed.
                if (t.data == null || t.data?.wishList.isNullOrEmpty()) {
                    mView.findViewById<LinearLayout>(R.id.zhibo_xinyuandan_layout).visibility = View.GONE
                    return
                }

                val infoBean = t.data!!.wishList[0]
                mView.findViewById<LinearLayout>(R.id.zhibo_xinyuandan_layout).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.xinyuandan_image).visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.xinyuan_info_layout).visibility = View.VISIBLE

                mView.findViewById<ImageView>(R.id.xinyuandan_image).setImageURL(infoBean.gift.url)

                mView.findViewById<TextViewApp>(R.id.xinyuandan_name).text = infoBean.gift.name
                mView.findViewById<TextViewApp>(R.id.xinyuandan_num_current).text = infoBean.receiveNum.toString()
                // Shown as received over required, for example "2" and "/10".
                mView.findViewById<TextViewApp>(R.id.xinyuandan_num_total).text = "/${infoBean.num}"
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, errorInfo, null, 1)
            }
        })
    }

}
