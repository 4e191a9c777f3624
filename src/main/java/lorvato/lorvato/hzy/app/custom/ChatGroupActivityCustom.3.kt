package lorvato.hzy.app.custom

import android.media.MediaPlayer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import java.lang.ref.WeakReference
import java.util.ArrayList
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.MaxHeightLinearLayout
import lorvato.hzy.app.mine.UpdateUserInfoActivity
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.video.VideoPlayFragmentActivity

/**
 * Group chat screen. It lays out the input bar, the emoji, quick phrase and action panel, voice
 * recording and the message list, and watches keyboard height to place the panel.
 */
class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    var mFragment: EmojiFragment? = null

    private var conversationId = ""
    private var city = ""

    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null

    private val mListChangyongyu = ArrayList<KindInfoBean>()

    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    val mList = ArrayList<ChatInfoBean>()
    var mAdapter:ChatRecyclerAdapterCustom? = null
    private var chatRecyclerData: ChatRecyclerDataCustom? =null

    private var manager: MediaManager? = null

    /**
     * 录音播放完成回调
     */
    private class CompletionListener(activity: ChatGroupActivityCustom) :
        MediaPlayer.OnCompletionListener {
        /**
         * Holds the activity weakly so a player that outlives the screen does not keep it in
         * memory; if the activity is gone, completion is ignored.
         */
        private val weakReference: WeakReference<ChatGroupActivityCustom> = WeakReference(activity)
        override fun onCompletion(mp: MediaPlayer) {
            // Runs when playback reaches its end, so the activity's playing state is reset without
            // the user tapping again.
            weakReference.get()?.stopPlay()
        }
    }


    /**
     * 发送私信按钮宽度
     */
    private var widthText = 0

    override fun initView() {

        //移除小悬浮窗
        FloatMsgUtil.chatInfo = null
        // The small floating message view is cleared and stopped on entry, so it does not show
        // over the conversation it points to.
        FloatMsgUtil.stopFloatView()

        // Keeps a city set before this point; the stored city is looked up only when none is set
        // yet.
        if (city.isEmpty()) {
            city = getCity(mContext)
        }

        val recyView = findViewById<RecyclerView>(R.id.recycler_view_changyongyu_top)
        mAdapterChangyongyu = initMainChangyongyuRecyclerAdapter(recyView, mListChangyongyu)
        //设置常用语
        mListChangyongyu.clear()
        // Quick phrases shown above the input. The loop below reads exactly indexes 0 to 2, so
        // changing this array's length means changing the loop bound as well.
        val stringArr = arrayOf("你好\uD83C\uDF39", "很高兴认识你", "交个朋友吧")
        for (k in 0..2) {
            val bean = KindInfoBean()
            bean.name = stringArr[k]
            mListChangyongyu.add(bean)
        }
        // One full refresh after the list is rebuilt, because the list is cleared and refilled at
        // once.
        mAdapterChangyongyu?.notifyDataSetChanged()


        // Must be created before the chat adapter is set up below, because the same manager is
        // passed into initData; built later, the adapter would receive null.
        manager = MediaManager(CompletionListener(this))

        viewSetLayoutParamsMarginLinear(
            findViewById<View>(R.id.view_temp),
            0, AppUtil.getStatusHeight(mContext), 0, 0
        )
        // Light status bar text over a transparent bar. The view_temp margin set above stands in
        // for the status bar height, since the window does not fit system windows.
        immersionBar()?.let {
            it.statusBarDarkFont(false)
                .keyboardEnable(false, 50)
                .fitsSystemWindows(false).transparentStatusBar()
                .init()
        }

        // The window is told not to resize or pan for the soft keyboard. The keyboard height is
        // instead reported through KeyboardHeightProvider and onKeyboardHeightChanged, so the
        // input bar can be placed by hand.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Sets the starting height of the emoji and action panel before any keyboard height has
        // been measured.
        setHeightEmojiInit()

        // Started only after the soft input mode is set, so the measured heights come from a
        // window that does not move with the keyboard.
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()

        //添加
        findViewById<ImageButton>(R.id.add_img).setOnClickListener(ChatGroupActivityCustomInitView1(
            this
        ))


        //切换表情键盘
        findViewById<ImageButton>(R.id.jianpan_emoji_img).setOnClickListener(ChatGroupActivityCustomInitView2(
            this
        ))

        //切换语音键盘
        findViewById<ImageButton>(R.id.yuyin_img).setOnClickListener(ChatGroupActivityCustomInitView3(
            this
        ))
        //录音
        findViewById<AudioRecorderButton>(R.id.voice_text)
            .setAudioRecorderFinishListener(object : AudioRecorderButton.AudioRecorderFinishListener {
                override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                    // The length is cut toward zero, so a 2.9 second recording is sent as 2
                    // seconds and anything under one second as 0.
                    val seconds = audioSeconds.toInt()
                    LogUtil.show(
                        "===============录音完成====" + audioSeconds + "========" + seconds + "=======" + audioFilePath,
                        "record"
                    )
                    // With no file path there is nothing to upload, so the recording is dropped
                    // without a message.
                    audioFilePath?.let {
                        requestSendVoice(it, seconds)
                    }
                }

            })

        // Both branches hide the quick phrase block and the contact tip and show the comment bar.
        // They differ only in the action row, which stays visible only when the chat is neither
        // isKefu nor isKefuSelf.
        if (!isKefu() && !isKefuSelf()) {
            findViewById<MaxHeightLinearLayout>(R.id.changyongyu_parent_layout).visibility = View.GONE
            findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pinglun_text_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.action_info_layout).visibility = View.VISIBLE
        } else {
            findViewById<MaxHeightLinearLayout>(R.id.changyongyu_parent_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.action_info_layout).visibility = View.GONE
            findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pinglun_text_layout).visibility = View.VISIBLE
        }

        //联系客服
        findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text).setOnClickListener(ChatGroupActivityCustomInitView5(
            this
        ))
        //人工客服
        findViewById<TextViewApp>(R.id.rengongkefu_tip_text).visibility =
            if (isKefu()) View.VISIBLE else View.GONE
        //更多
        findViewById<ImageView>(R.id.more_img).visibility = if (isKefu()) View.GONE else View.VISIBLE
        // Hides the keyboard and resets the panel buttons before the settings screen opens, so the
        // input bar is in its closed state when the user comes back.
        findViewById<ImageView>(R.id.more_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                AppUtil.hideInput(this@ChatGroupActivityCustom)
                if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
                    findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                    findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                    findViewById<ImageButton>(R.id.add_img).isSelected = false
                    val editText: CharSequence? = findViewById<MsgEditText>(R.id.chat_edit).text
                    // The same label rule is used everywhere: "常用语" when the input is empty and
                    // "发送" when it holds text. The separate send button is shown only when there
                    // is text.
                    findViewById<TextViewApp>(R.id.changyuyu_text).text =
                        if (editText.isNullOrEmpty()) "常用语" else "发送"
                    findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.fasong_text).visibility = if (editText.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                ChatGroupSettingActivityCustom.newInstance(mContext, conversationId)
            }
        })

        val dataCustom = ChatRecyclerDataCustom()
        chatRecyclerData = dataCustom
        mAdapter = dataCustom.initData(
            mContext,
            findViewById<HeaderRecyclerView>(R.id.recycler_view),
            mList,
            conversationId, object : ChatRecyclerDataCustom.ChatDataListener {
                override fun clickItem(params: BaseParams) {
                    // The request types follow the codes sent by ChatRecyclerDataCustom. Each
                    // branch first checks that the payload's first item has the expected type, so
                    // an empty or mismatched payload does nothing.
                    when (params.requestType) {
                        1 -> {//打开个人主页
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                                UserInfoActivity.newInstance(
                                    mContext,
                                    (params.valueDataList[0] as ChatInfoBean).sendUserId
                                )
                            }
                        }
                        2 -> {//位置
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                                val mChatInfo = (params.valueDataList[0] as ChatInfoBean)
                                ShowMapAddressActivity.newInstance(
                                    mContext,
                                    mChatInfo.chatInfoExtBean.addressInfo.latitude,
                                    mChatInfo.chatInfoExtBean.addressInfo.longitude,
                                    mChatInfo.chatInfoExtBean.addressInfo
                                )
                            }
                        }
                        3 -> {//播放视频
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is DataInfoBean) {
                                val dataInfo = (params.valueDataList[0] as DataInfoBean)
                                val listInfo = ArrayList<Any>()
                                listInfo.add(dataInfo)

                                val requestParamsEvent =
                                    VideoPlayFragmentActivity.VodRequestParamsEvent()
                                requestParamsEvent.listInfo = listInfo
                                // The video is marked as local, and its list holds just this one
                                // item. Passing -1 asks for no particular start position in the
                                // list.
                                requestParamsEvent.isLocalVod = true

                                VideoPlayFragmentActivity.newInstance(
                                    mContext,
                                    -1,
                                    requestParamsEvent
                                )
                            }

                        }
                        4 -> {//重发
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                                requestRetrySendChat(params.valueDataList[0] as ChatInfoBean)
                            }
                        }
                        6 -> {//领取红包
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                                val chatInfo = (params.valueDataList[0] as ChatInfoBean)
                                // A red packet whose status is not 0 counts as already handled.
                                // Its status is refreshed and the result dialog opens in mode 0
                                // without asking the server to claim it again.
                                if (chatInfo.chatInfoExtBean != null && chatInfo.chatInfoExtBean.redPacketInfo != null) {
                                    if (chatInfo.chatInfoExtBean.redPacketInfo.status != 0) {
                                        requestUpdateHongbaoStatus(chatInfo.chatInfoExtBean.redPacketInfo, chatInfo)
                                        openHongbaoJinbiDialog2(
                                            10.0,
                                            0
                                        )
                                        return
                                    }
                                    // If the current user already shows as the receiver, the
                                    // packet is not claimed again; only its status is refreshed.
                                    if (chatInfo.chatInfoExtBean.redPacketInfo.receiveRecordInfo != null &&
                                            chatInfo.chatInfoExtBean.redPacketInfo.receiveRecordInfo.userId == getUserId(mContext)
                                    ) {
                                        requestUpdateHongbaoStatus(chatInfo.chatInfoExtBean.redPacketInfo, chatInfo)
                                        openHongbaoJinbiDialog2(
                                            10.0,
                                            0
                                        )
                                        return
                                    }
                                    // The claim request is sent only when the status is 0 and the
                                    // current user has no receive record.
                                    requestGetHongbao(
                                        chatInfo.chatInfoExtBean.redPacketInfo,
                                        chatInfo
                                    )
                                }
                            }
                        }
                        7 -> {//拆红包
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                                val chatInfo = (params.valueDataList[0] as ChatInfoBean)
                                if (chatInfo.chatInfoExtBean != null && chatInfo.chatInfoExtBean.redPacketInfo != null) {
                                    if (chatInfo.chatInfoExtBean.redPacketInfo.status != 0) {
                                        requestUpdateHongbaoStatus(chatInfo.chatInfoExtBean.redPacketInfo, chatInfo)
                                        openHongbaoJinbiDialog2(
                                            10.0,
                                            1
                                        )
                                        return
                                    }
                                    // Opening a packet the current user has not received shows the
                                    // dialog in mode 3 and sends no status update.
                                    if (chatInfo.chatInfoExtBean.redPacketInfo.receiveRecordInfo == null ||
                                            chatInfo.chatInfoExtBean.redPacketInfo.receiveRecordInfo.userId != getUserId(mContext)
                                    ) {
                                        openHongbaoJinbiDialog2(
                                            10.0,
                                            3
                                        )
                                        return
                                    }
                                    // Only the user who received the packet reaches this point,
                                    // where its status is refreshed and the dialog opens in mode
                                    // 1.
                                    requestUpdateHongbaoStatus(chatInfo.chatInfoExtBean.redPacketInfo, chatInfo)
                                    openHongbaoJinbiDialog2(
                                        10.0,
                                        1
                                    )
                                }
                            }
                        }
                        10->{//修改资料
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                                UpdateUserInfoActivity.newInstance(mContext)
                            }
                        }
                    }
                }
            }, manager, true
        )

        // Both pull to refresh and load more are handled by the one requestChatList(false) call
        // below.
        ViewUtil.initSrlRecycler(
            findViewById<CustomSmartRefreshLayout>(R.id.srl),
            findViewById<HeaderRecyclerView>(R.id.recycler_view),
            true,
            false
        )
        //刷新
        findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestChatList(false)
        }
        //加载更多
        findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            requestChatList(false)
        }

        //发送私信
        findViewById<TextViewApp>(R.id.fasong_sixin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                // Sending is blocked until isNeedRenzheng passes. An empty input shows a tip
                // instead of sending an empty message.
                if (isNeedRenzheng()) return

                if (findViewById<MsgEditText>(R.id.chat_edit).text.toString().isNullOrEmpty()) {
                    this@ChatGroupActivityCustom.showToast(getString(R.string.chat_fasong_tip_text))
                    return
                }
                requestSendText(findViewById<MsgEditText>(R.id.chat_edit).text.toString())
            }
        })

        findViewById<MsgEditText>(R.id.chat_edit).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Focus is cleared from the whole window before the keyboard is requested,
                        // so the edit field takes focus again and the keyboard opens even after a
                        // panel was shown.
                        mContext.window.decorView.clearFocus()
                        EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
                    }
                }
                // Returns false so the edit field still handles the touch itself, placing the
                // cursor and selecting text.
                return false
            }

        })
        //常用语
        findViewById<LinearLayout>(R.id.changyongyu_tip_layuot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<ImageButton>(R.id.yuyin_img).isSelected = false;
                findViewById<ImageButton>(R.id.add_img).isSelected = false;
                findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.GONE
                findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.VISIBLE
                // The panel height is set before the panel is shown, so it opens at the right size
                // and does not jump.
                setHeightEmoji();
                findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE;
                AppUtil.hideInput(this@ChatGroupActivityCustom);
                mFragment?.setChangyongyuLayoutVisible()
            }
        })

        findViewById<TextViewApp>(R.id.changyuyu_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The button's action depends on its current label: "常用语" opens the quick phrase
                // panel, while any other label sends the typed text.
                if (findViewById<TextViewApp>(R.id.changyuyu_text).text.toString() == "常用语") {
                    findViewById<ImageButton>(R.id.yuyin_img).isSelected = false;
                    findViewById<ImageButton>(R.id.add_img).isSelected = false;
                    findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.GONE
                    findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.VISIBLE
                    setHeightEmoji();
                    findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE;
                    AppUtil.hideInput(this@ChatGroupActivityCustom);
                    mFragment?.setChangyongyuLayoutVisible()
                } else {
                    //发送
                    if (AppUtil.isFastClick()) return
                    if (isNeedRenzheng()) return
                    if (findViewById<MsgEditText>(R.id.chat_edit).text.toString().isNullOrEmpty()) {
                        this@ChatGroupActivityCustom.showToast(getString(R.string.chat_fasong_tip_text))
                        return
                    }
                    requestSendText(findViewById<MsgEditText>(R.id.chat_edit).text.toString())
                }
            }
        })

        //发送
        findViewById<TextViewApp>(R.id.fasong_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                if (isNeedRenzheng()) return
                if (findViewById<MsgEditText>(R.id.chat_edit).text.toString().isNullOrEmpty()) {
                    this@ChatGroupActivityCustom.showToast(
                        getString(R.string.chat_fasong_tip_text)
                    )
                    return
                }
                requestSendText(findViewById<MsgEditText>(R.id.chat_edit).text.toString())
            }
        })

        //添加常用语
        findViewById<ImageView>(R.id.changyongyu_tip_img).setOnClickListener(ChatGroupActivityCustomInitView15(this))

        // Starting state of the input bar: no send buttons and the quick phrase label showing, to
        // match the empty input.
        findViewById<TextViewApp>(R.id.fasong_sixin).visibility = View.GONE
        findViewById<TextViewApp>(R.id.fasong_text).visibility = View.GONE
        findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
        findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.changyuyu_text).text = "常用语"

        viewSetLayoutParamsMarginFrame(findViewById<LinearLayout>(R.id.chat_edit_layout), 0, 0, 0, 0)

        // Measuring with 0, 0 (unspecified) gives the button's natural width even while it is
        // GONE. The width is kept in widthText.
        findViewById<TextViewApp>(R.id.fasong_sixin).measure(0, 0)
        widthText = findViewById<TextViewApp>(R.id.fasong_sixin).measuredWidth;
        LogUtil.show("widthText：$widthText", "widthText")
        //发送按钮
        findViewById<MsgEditText>(R.id.chat_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                LogUtil.show("afterTextChanged正则匹配  chat_edit.text：${findViewById<MsgEditText>(R.id.chat_edit).text}")

                // Updates the label and the send button as text is added or removed. At 500 or
                // more characters a tip appears on every further change.
                s?.let {
                    findViewById<TextViewApp>(R.id.changyuyu_text).text = if (s.isEmpty()) "常用语" else "发送"
                    findViewById<TextViewApp>(R.id.fasong_text).visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                    if (s.isNotEmpty()) {
                        findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
                    }
                    if (s.length >= 500) {
                        this@ChatGroupActivityCustom.showToast("最多输入500字")
                        return
                    }
                }
            }

        })

        //图片选择
        findViewById<ImageButton>(R.id.tupian_select_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                initBothSelector()
            }
        })
        //红包
        findViewById<ImageButton>(R.id.jinbi_select_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            FahongbaoActivity.newInstance(
                mContext,
                conversationId,
                mContext.hashCode().toString()
            )
        }
        //更多
        findViewById<ImageButton>(R.id.gengduo_select_img).setOnClickListener(ChatGroupActivityCustomInitView19)
        //视频
        findViewById<ImageButton>(R.id.shipin_select_img).setOnClickListener(ChatGroupActivityCustomInitView20)
        //发送礼物
        findViewById<ImageButton>(R.id.liwu_select_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            sendGiftDialog()
        }

        // The panel's content depends on whether the chat is isKefu or isKefuSelf, so this flag
        // has to be known before the fragment is created.
        mFragment = EmojiFragment.newInstance(isKefu() || isKefuSelf())
        mFragment?.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                // Inserts the emoji at the cursor and keeps the cursor after it. Reading
                // selectionStart again after the insert gives the moved position.
                findViewById<MsgEditText>(R.id.chat_edit).editableText.insert(findViewById<MsgEditText>(R.id.chat_edit).selectionStart, emoji)
                findViewById<MsgEditText>(R.id.chat_edit).setSelection(findViewById<MsgEditText>(R.id.chat_edit).selectionStart)
            }

            override fun emojiDelete() {
                val up =
                    KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                val down =
                    KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                // Deletion is imitated with a key up and key down of the delete key, so the edit
                // field's own handling removes a whole emoji, not half of a surrogate pair.
                findViewById<MsgEditText>(R.id.chat_edit).onKeyUp(KeyEvent.KEYCODE_DEL, up)
                findViewById<MsgEditText>(R.id.chat_edit).onKeyDown(KeyEvent.KEYCODE_DEL, down)
            }

            override fun clickItem(type: Int) {
                if (type == EmojiFragment.TYPE_TUPIAN) {
                    //图片
                    if (isNeedRenzheng()) return
                    initBothSelector()
                } else if (type == EmojiFragment.TYPE_PAIZHAO) {
                    //拍照
                    if (isNeedRenzheng()) return
                    VodCameraActivity.newInstance(mContext)
                } else if (type == EmojiFragment.TYPE_JIAOHUANWX) {
                    //交换微信
                } else if (type == EmojiFragment.TYPE_BANGWO_YUETA) {
                    //邀约
                } else if (type == EmojiFragment.TYPE_BIAODA_HAOGAN) {
                    //好感

                } else if (type == EmojiFragment.TYPE_WEIZHI) {
                    //定位
                    if (isNeedRenzheng()) return
                    val searchCity =
                        if (city.isEmpty()) {
                            // When no city is stored and the saved city is "全国", the search falls
                            // back to "北京市", so the address search always has one city to work
                            // with.
                            if (getCity(mContext) == "全国") "北京市" else getCity(
                                mContext
                            )
                        } else {
                            city
                        }
                    SearchAddressActivity.newInstance(
                        mContext,
                        searchCity,
                        mContext.hashCode().toString()
                    )
                } else if (type == EmojiFragment.TYPE_CHANGYONGYU_XIUGAI) {
                    //修改常用语
                } else if (type == EmojiFragment.TYPE_CHANGYONGYU_TIANJIA) {
                    //添加常用语
                }
            }

            override fun clickChangyongyu(info: KindInfoBean) {
                if (isNeedRenzheng()) return
                requestSendText(info.name)
            }

        })
        // Committed at once so mFragment is attached before initData runs. State loss is allowed
        // because this runs during setup.
        supportFragmentManager.beginTransaction()
            .add(R.id.flAction, mFragment!!, EmojiFragment::class.java.name)
            .commitNowAllowingStateLoss()

        // Any drag on the message list ends a running refresh or load, hides the keyboard and
        // panel, and puts the input bar back in its resting state.
        findViewById<HeaderRecyclerView>(R.id.recycler_view).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_MOVE) {
                    findViewById<CustomSmartRefreshLayout>(R.id.srl).finishRefresh()
                    findViewById<CustomSmartRefreshLayout>(R.id.srl).finishLoadMore()
                    AppUtil.hideInput(this@ChatGroupActivityCustom)
                    findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                    findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                    findViewById<ImageButton>(R.id.add_img).isSelected = false
                    val editText: CharSequence? = findViewById<MsgEditText>(R.id.chat_edit).text
                    findViewById<TextViewApp>(R.id.changyuyu_text).text =
                        if (editText.isNullOrEmpty()) "常用语" else "发送"
                    findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.fasong_text).visibility = if (editText.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                // Returns false so the list still scrolls normally.
                return false
            }

        })

        // Runs last, after the adapter, listeners and panel exist, so the data it loads has views
        // to fill.
        initData()

    }

}
