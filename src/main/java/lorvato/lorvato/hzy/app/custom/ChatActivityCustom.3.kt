package lorvato.hzy.app.custom

import android.media.MediaPlayer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider

import java.lang.ref.WeakReference
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_chat.*

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    var conversationId: String = ""
    /**
     * 存放消息的集合
     */
    val mList = ArrayList<ChatInfoBean>()

    /**
     * recycler适配器
     */
    var mAdapter: ChatRecyclerAdapterCustom? = null

    /**
     * 聊天记录处理类
     */
    private var chatRecyclerData: ChatRecyclerDataCustom? = null

    /**
     * 监听软键盘高度变化
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    /**
     * 发送按钮测量出的宽度
     */
    var widthText: Int = 0

    private var city = ""

    /**
     * 常用语列表适配器
     */
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * 常用语列表数据
     */
    private val mListChangyongyu = ArrayList<KindInfoBean>()
    var mFragment: hzy.app.chatlibrary.chat.EmojiFragment? = null

    /**
     * 播放录音管理类
     */
    private var manager: MediaManager? = null

    /**
     * 录音播放完成时停止播放，弱引用持有页面
     */
    private class CompletionListener(activity: ChatActivityCustom) : MediaPlayer.OnCompletionListener {
        /**
         * Holding the page only weakly lets the activity be collected while the MediaManager still
         * keeps this listener; after that, completion does nothing.
         */
        private val weakReference = WeakReference(activity)

        /**
         * Called when a recording finishes playing, and stops playback only if the page still
         * exists.
         */
        override fun onCompletion(mp: MediaPlayer?) {
            weakReference.get()?.stopPlay()
        }
    }

    override fun initView() {
        // Clears the current chat info and stops the floating message view while this page is
        // open.
        FloatMsgUtil.setChatInfo(null)
        FloatMsgUtil.stopFloatView()
        // The city is cached once; the location button falls back to a fresh lookup if it is still
        // empty.
        if (city.isEmpty()) {
            city = getCity(mContext)
        }
        //常用语顶部的列表
        mAdapterChangyongyu =
            initMainChangyongyuRecyclerAdapter(recycler_view_changyongyu_top, mListChangyongyu)
        // The list is cleared first so the three fixed phrases are added only once.
        mListChangyongyu.clear()
        val tip = arrayOf("你好🌹", "很高兴认识你", "交个朋友吧")
        for (i in tip.indices) {
            val bean = KindInfoBean()
            bean.name = tip[i]
            mListChangyongyu.add(bean)
        }
        mAdapterChangyongyu?.notifyDataSetChanged()
        // Created before chatRecyclerData.initData, which is handed this same manager so list
        // items play through it.
        manager = MediaManager(CompletionListener(this))
        view_temp.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        immersionBar()?.statusBarDarkFont(false)?.keyboardEnable(false, 50)
            ?.fitsSystemWindows(false)?.transparentStatusBar()?.init()
        // With ADJUST_NOTHING the window does not resize for the soft keyboard;
        // KeyboardHeightProvider below reports the keyboard height to this observer instead.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setHeightEmojiInit()
        // Must start after setSoftInputMode, since with ADJUST_NOTHING this provider is the only
        // source of keyboard height for the panel.
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()
        add_img.setOnClickListener(AddImgClickListener(this))
        jianpan_emoji_img.setOnClickListener(JianpanEmojiClickListener(this))
        yuyin_img.setOnClickListener(YuyinClickListener(this))
        voice_text.setAudioRecorderFinishListener(object :
            AudioRecorderButton.AudioRecorderFinishListener {
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                LogUtil.show("===============录音完成====${audioSeconds}========${audioSeconds.toInt()}=======${audioFilePath}", "record")
                audioFilePath?.let {
                    // The length is truncated toward zero, so a 2.9 second recording is sent as 2
                    // seconds; a null path sends nothing.
                    requestSendVoice(it, audioSeconds.toInt())
                }
            }
        })
        // Service chats hide the avatars and the heart tip; both branches hide the phrase bar,
        // info layout and contact tip and show the comment layout.
        if (isKefu() || isKefuSelf()) {
            changyongyu_parent_layout.visibility = View.GONE
            xindong_tip_text.visibility = View.GONE
            xindong_tip_img.visibility = View.GONE
            header_icon.visibility = View.GONE
            header_icon_right.visibility = View.GONE
            action_info_layout.visibility = View.GONE
            lianxi_kefu_tip_text.visibility = View.GONE
            pinglun_text_layout.visibility = View.VISIBLE
        } else {
            changyongyu_parent_layout.visibility = View.GONE
            lianxi_kefu_tip_text.visibility = View.GONE
            xindong_tip_text.visibility = View.GONE
            xindong_tip_img.visibility = View.VISIBLE
            header_icon.visibility = View.VISIBLE
            header_icon_right.visibility = View.VISIBLE
            action_info_layout.visibility = View.GONE
            pinglun_text_layout.visibility = View.VISIBLE
        }
        lianxi_kefu_tip_text.setOnClickListener(LianxiKefuClickListener(this))
        rengongkefu_tip_text.visibility = View.GONE
        more_img.visibility = if (isKefu()) View.GONE else View.VISIBLE
        more_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(this@ChatActivityCustom)
                // When the bottom panel is not visible it is set to GONE and the key and add icons
                // are unselected before the settings page opens.
                if (flAction.visibility != View.VISIBLE) {
                    flAction.visibility = View.GONE
                    jianpan_emoji_img.isSelected = false
                    add_img.isSelected = false
                }
                ChatSettingActivityCustom.newInstance(mContext, conversationId)
            }
        })
        chatRecyclerData = ChatRecyclerDataCustom()
        mAdapter = chatRecyclerData?.initData(
            mContext,
            recycler_view,
            mList,
            conversationId,
            ChatDataListenerCustom(this@ChatActivityCustom),
            manager
        )
        ViewUtil.initSrlRecycler(srl, recycler_view, true, false)
        //刷新和加载更多都请求聊天列表
        srl.setOnRefreshListener {
            requestChatList(false)
        }
        srl.setOnLoadMoreListener {
            requestChatList(false)
        }
        chat_edit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Clearing focus on touch down before showing the keyboard lets an open bottom
                // panel and the keyboard switch cleanly; returning false keeps normal cursor
                // handling.
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    mContext.window?.decorView?.clearFocus()
                    EditTextUtil.showSoft(mContext, chat_edit)
                }
                return false
            }
        })
        changyongyu_tip_layuot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                yuyin_img.isSelected = false
                add_img.isSelected = false
                changyuyu_text.visibility = View.GONE
                changyongyu_tip_img.visibility = View.VISIBLE
                // The panel height is set before the panel is shown so the phrase list opens at
                // the right size.
                setHeightEmoji()
                flAction.visibility = View.VISIBLE
                AppUtil.hideInput(this@ChatActivityCustom)
                mFragment?.setChangyongyuLayoutVisible()
            }
        })
        changyuyu_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The same view acts as two buttons: while its text is "常用语" it opens the phrase
                // panel, otherwise it sends the edit text like fasong_text.
                if (changyuyu_text.text.toString() == "常用语") {
                    yuyin_img.isSelected = false
                    add_img.isSelected = false
                    changyuyu_text.visibility = View.GONE
                    changyongyu_tip_img.visibility = View.VISIBLE
                    setHeightEmoji()
                    flAction.visibility = View.VISIBLE
                    AppUtil.hideInput(this@ChatActivityCustom)
                    mFragment?.setChangyongyuLayoutVisible()
                } else {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    if (isNeedRenzheng()) {
                        return
                    }
                    if (TextUtils.isEmpty(chat_edit.text.toString())) {
                        showToast(getString(R.string.chat_fasong_tip_text))
                        return
                    }
                    requestSendText(chat_edit.text.toString())
                }
            }
        })
        fasong_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (isNeedRenzheng()) {
                    return
                }
                if (TextUtils.isEmpty(chat_edit.text.toString())) {
                    showToast(getString(R.string.chat_fasong_tip_text))
                    return
                }
                requestSendText(chat_edit.text.toString())
            }
        })
        changyongyu_tip_img.setOnClickListener(ChangyongyuTipImgClickListener(this))
        // The initial state shows the phrase button and hides the send button until text is
        // entered.
        fasong_text.visibility = View.GONE
        changyongyu_tip_img.visibility = View.GONE
        changyuyu_text.visibility = View.VISIBLE
        changyuyu_text.text = "常用语"
        // Measuring with unspecified specs (0, 0) gives the button's natural width even though it
        // is GONE, so the width is known before it is first shown.
        fasong_text.measure(0, 0)
        widthText = fasong_text.measuredWidth
        LogUtil.show("widthText：${widthText}", "widthText")
        chat_edit.addTextChangedListener(ChatEditTextWatcher(this))
        tupian_select_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                initBothSelector()
            }
        })
        jinbi_select_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The page hash code is passed as a string tag, the same way as for the address
                // search.
                FahongbaoActivity.newInstance(
                    mContext,
                    conversationId,
                    mContext.hashCode().toString()
                )
            }
        })
        gengduo_select_img.setOnClickListener(GengduoSelectClickListener)
        shipin_select_img.setOnClickListener(ShipinSelectClickListener(this))
        // When opened to send a gift, the dialog is posted so it opens after the first layout.
        if (isFromSongliwu()) {
            liwu_select_img.post {
                sendGiftDialog()
            }
        } else {
            isFromWenziliao()
        }
        liwu_select_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                sendGiftDialog()
            }
        })
        // The flag decides the fragment's service-chat mode and must match the layout chosen
        // above.
        mFragment =
            hzy.app.chatlibrary.chat.EmojiFragment.newInstance(isKefu() || isKefuSelf())
        mFragment?.setOnEmojiClick(object : hzy.app.chatlibrary.chat.EmojiFragment.OnEmojiClick {
            override fun clickChangyongyu(info: KindInfoBean) {
                //点击了常用语：info常用语数据
                if (isNeedRenzheng()) {
                    return
                }
                requestSendText(info.name)
            }

            override fun emojiClick(emoji: String) {
                //在光标处插入表情
                chat_edit?.editableText?.insert(chat_edit?.selectionStart!!, emoji)
                chat_edit?.setSelection(chat_edit?.selectionStart!!)
            }

            override fun emojiDelete() {
                //删除表情
                val key = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                val keyDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                // The up event is sent before the down event.
                chat_edit?.onKeyUp(KeyEvent.KEYCODE_DEL, key)
                chat_edit?.onKeyDown(KeyEvent.KEYCODE_DEL, keyDown)
            }

            override fun clickItem(type: Int) {//底部按钮被点击
                if (type == hzy.app.chatlibrary.chat.EmojiFragment.TYPE_TUPIAN) {
                    if (isNeedRenzheng()) {
                        return
                    }
                    initBothSelector()
                } else if (type == hzy.app.chatlibrary.chat.EmojiFragment.TYPE_PAIZHAO) {
                    if (isNeedRenzheng()) {
                        return
                    }
                    //拍照
                    VodCameraActivity.newInstance(mContext)
                } else if (type == hzy.app.chatlibrary.chat.EmojiFragment.TYPE_JIAOHUANWX) {//交换微信
                } else if (type == hzy.app.chatlibrary.chat.EmojiFragment.TYPE_BANGWO_YUETA) {//帮我约她
                } else if (type == hzy.app.chatlibrary.chat.EmojiFragment.TYPE_BIAODA_HAOGAN) {//表达好感
                } else if (type == hzy.app.chatlibrary.chat.EmojiFragment.TYPE_WEIZHI) {//位置
                    if (isNeedRenzheng()) {
                        return
                    }
                    SearchAddressActivity.newInstance(
                        mContext,
                        if (city.isEmpty()) {
                            // With no cached city, "全国" is not passed to the address search and
                            // "北京市" is used in its place; getCity runs a second time for any other
                            // value.
                            if (getCity(mContext) == "全国") {
                                "北京市"
                            } else {
                                getCity(mContext)
                            }
                        } else {
                            city
                        }, mContext.hashCode().toString()
                    )
                } else if (type == hzy.app.chatlibrary.chat.EmojiFragment.TYPE_CHANGYONGYU_TIANJIA) {//添加常用语
                } else if (type == hzy.app.chatlibrary.chat.EmojiFragment.TYPE_CHANGYONGYU_XIUGAI) {//修改常用语
                }
            }
        })
        // commitNow attaches the fragment at once, so mFragment can be used right after this; the
        // state-loss variant avoids an exception if state has already been saved.
        supportFragmentManager.beginTransaction().add(
            R.id.flAction,
            mFragment!!,
            hzy.app.chatlibrary.chat.EmojiFragment::class.java.name
        ).commitNowAllowingStateLoss()
        // Returns false so the list still scrolls; any drag ends pending refresh or load, hides
        // the keyboard and closes the bottom panel.
        recycler_view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_MOVE) {
                    //如果列表移动，就隐藏输入法
                    srl.finishRefresh()
                    srl.finishLoadMore()
                    AppUtil.hideInput(this@ChatActivityCustom)
                    flAction.visibility = View.GONE
                    jianpan_emoji_img?.isSelected = false
                    add_img?.isSelected = false
                }
                return false
            }
        })
        // Runs last, after the adapter, refresh listeners and fragment are all set up.
        initData()
    }
}
