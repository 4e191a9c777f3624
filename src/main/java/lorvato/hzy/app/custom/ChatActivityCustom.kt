/*
 * Runs a one-to-one chat screen: it loads the conversation partner's profile and paged history,
 * shows them through an adapter over the shared mList, and sends text, photo, video, voice,
 * location, gift and red-packet messages. Every send first appends a local row at index mList.size
 * and scrolls to it, then calls sendChatContent. Photo, video and voice files are first uploaded
 * through OSSUploadUtil, and the remote name comes back through the uploadImgUrl, uploadVodUrl and
 * uploadVoiceUrl fields. Incoming pushes, picker results and events from other screens arrive as
 * EventBus events on the main thread and feed the same list. The bottom panel flAction is sized to
 * the last known keyboard height and toggled with the soft keyboard, so swapping between keyboard
 * and emoji panel keeps the layout height steady.
 */
package lorvato.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseBean
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePageResponse
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlinx.android.synthetic.main.custom_chat_activity_chat.*
import lorvato.hzy.app.R
import lorvato.hzy.app.base.App
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.chatcall.ChatCallInfoFragment
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.websocket.WebSocketEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Response

/**
 * One-to-one chat screen.
 */
class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    /**
     * Created in initView; its initData builds mAdapter over mList for this conversation, and
     * stopPlay goes through it to end voice playback.
     */
    private var chatRecyclerData: ChatRecyclerDataCustom? = null
    /**
     * Read from the "entryType" extra in onCreate and onNewIntent. ENTRY_TYPE_WENZILIAO opens the
     * text input with the keyboard, ENTRY_TYPE_SONGLIWU opens the gift dialog, and any other
     * value, the default 0 included, opens the screen plainly.
     */
    private var entryType: Int = 0
    internal var isFriend: Int = 0
    private var isLimitChat: Int = 0
    internal var isShield: Int = 0
    internal var isCloseVideo = false

    /**
     * Built in initView with a CompletionListener, handed to the chat adapter for voice playback,
     * paused in onPause and released in onDestroy.
     */
    private var manager: MediaManager? = null

    /**
     * Last keyboard state reported by keyboardHeightProvider.
     */
    private var isShowKeyBoard: Boolean = false
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    internal var mAdapter: ChatRecyclerAdapterCustom? = null
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null
    internal var mFragment: EmojiFragment? = null
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private var mFragmentHongbaoTip: HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null
    internal var toUserInfo: PersonInfoBean? = null
    internal var videoMinutesGold: Double = 0.0
    internal var voiceMinutesGold: Double = 0.0
    /**
     * Measured width of fasong_text, taken in initView while the view is GONE; isShowFasongText
     * animates the send button's width from 0 up to this value.
     */
    internal var widthText: Int = 0
    /**
     * Lets onResume skip the profile refresh on the first resume, because initData has already
     * requested it at that point.
     */
    private var isFirstResume = true
    internal var toUserHeadIcon = ""
    internal var toUserName = ""
    internal var conversationId = ""
    /**
     * Backing list of the chat adapter. Every local send appends here before its network call, so
     * the index a send passes on is mList.size taken before the append; with 3 rows, the new row
     * sits at index 3.
     */
    internal val mList = ArrayList<ChatInfoBean>()
    /**
     * Each of these three URL fields is cleared when its upload starts and then set to the remote
     * file name or the http path. The matching second-stage sender returns without sending while
     * its field is still empty.
     */
    private var uploadImgUrl = ""
    private var uploadVodUrl = ""
    private var uploadVoiceUrl = ""
    /**
     * City used to open the address picker; it starts from the saved city and is replaced by the
     * city of each location that is picked.
     */
    private var city = ""
    /**
     * Request code for the cropped single-image picker, kept apart from 188, which the gallery
     * selectors use and which onActivityResult routes to message sending.
     */
    private val requestCodeHeader = 48
    private val mListChangyongyu = ArrayList<KindInfoBean>()

    /**
     * Called by KeyboardHeightProvider. When the keyboard opens, its height is stored and flAction
     * is resized to match and left INVISIBLE, so it holds the keyboard's space. When the keyboard
     * closes, flAction collapses unless the emoji or more panel is being shown in its place.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======" + height + "=isShow==" + isShow, "height")
        isShowKeyBoard = isShow
        if (isShow) {
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            jianpan_emoji_img.isSelected = false
            add_img.isSelected = false
            yuyin_img.isSelected = false
            isShowFasongText()
        } else if (flAction.visibility != View.VISIBLE) {
            flAction.visibility = View.GONE
            jianpan_emoji_img.isSelected = false
            add_img.isSelected = false
        }


    }

    /**
     * Switches the input bar from voice mode to text mode. If the edit text already holds text, it
     * reveals the send button and hides the common-phrase button.
     */
    internal fun isShowFasongText() {
        voice_text.visibility = View.GONE
        chat_edit.visibility = View.VISIBLE
        chat_edit_layout.visibility = View.VISIBLE
        val text = chat_edit.text ?: return
        if (text.isNotEmpty()) {
            // Runs the swap animation only on the hidden-to-visible change: add_img fades from 1
            // to 0 while fasong_text grows from width 0 to widthText over 200 ms. Calling this
            // again while the button is showing does nothing.
            if (fasong_text.visibility != View.VISIBLE) {
                fasong_text.visibility = View.VISIBLE
                changyuyu_text.visibility = View.GONE
                ViewAnimator
                    .animate(add_img).alpha(1f, 0f)
                    .andAnimate(fasong_text)
                    .width(0f, widthText.toFloat())
                    .interpolator(LinearInterpolator())
                    .duration(200)
                    .start()
            }
        }
    }

    /**
     * Gives flAction the stored keyboard height and makes it INVISIBLE, so the panel takes exactly
     * the space the keyboard leaves. When no height has been recorded yet (0), it is left
     * untouched.
     */
    internal fun setHeightEmoji() {
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        if (keyBoardHeight != 0) {
            flAction.visibility = View.INVISIBLE
            flAction.layoutParams.height = keyBoardHeight
            // Assigning the same params object back makes the view request a new layout, so the
            // height change takes effect.
            flAction.layoutParams = flAction.layoutParams
        }
    }

    /**
     * Same sizing as setHeightEmoji, but the panel starts GONE, so the screen opens with no
     * reserved space at the bottom.
     */
    private fun setHeightEmojiInit() {
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        if (keyBoardHeight != 0) {
            flAction.visibility = View.GONE
            flAction.layoutParams.height = keyBoardHeight
            flAction.layoutParams = flAction.layoutParams
        }
    }

    /**
     * Hides the keyboard, collapses the placeholder panel, pauses voice playback and clears this
     * conversation's notification before the screen goes to the background.
     */
    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        if (flAction.visibility != View.VISIBLE) {
            flAction.visibility = View.GONE
            jianpan_emoji_img.isSelected = false
            add_img.isSelected = false
        }
        if (manager != null)
            manager!!.pause()
        cancelNotify()
    }

    /**
     * Reuses this screen for a new chat request. Only an intent carrying all three extras is
     * handled. A missing conversationId becomes "0".
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("onNewIntent", "onNewIntent")
        if (intent != null && intent.hasExtra("conversationId") && intent.hasExtra("nameTitle") && intent.hasExtra(
                "entryType"
            )
        ) {
            val conversationId = intent.getStringExtra("conversationId") ?: "0"
            val nameTitle = intent.getStringExtra("nameTitle") ?: ""
            entryType = intent.getIntExtra("entryType", entryType)
            // Reloads the profile and the first history page only when the intent targets a
            // different conversation. The same conversation keeps its current list.
            if (conversationId != this.conversationId) {
                // Also stored in the companion field conversationId_obj.
                conversationId_obj = conversationId
                this.conversationId = conversationId
                this.toUserName = nameTitle
                showEmptyLoading()
                requestConversationInfo()
                requestChatList(true)
            }
            // The entry action runs even when the conversation is unchanged, so opening the same
            // chat again with ENTRY_TYPE_SONGLIWU still shows the gift dialog.
            if (isFromWenziliao()) {
                initWenziliaoView()
            } else if (isFromSongliwu()) {
                sendGiftDialog()
            }
        }
    }

    private fun isFromWenziliao(): Boolean {
        return entryType == ENTRY_TYPE_WENZILIAO
    }

    private fun isFromSongliwu(): Boolean {
        return entryType == ENTRY_TYPE_SONGLIWU
    }

    /**
     * Puts the input bar in text mode with the phrase button showing. It reserves the keyboard
     * height at once and shows the soft keyboard 300 ms later. The panel is set INVISIBLE before
     * showing the keyboard so the keyboard fills the space already reserved.
     */
    private fun initWenziliaoView() {
        yuyin_img.isSelected = false
        jianpan_emoji_img.isSelected = false
        add_img.isSelected = false
        changyuyu_text.visibility = View.VISIBLE
        changyongyu_tip_img.visibility = View.GONE
        lianxi_kefu_tip_text.visibility = View.GONE
        pinglun_text_layout.visibility = View.VISIBLE
        voice_text.visibility = View.GONE
        chat_edit.visibility = View.VISIBLE
        chat_edit_layout.visibility = View.VISIBLE
        setHeightEmoji()
        flAction.postDelayed({
            flAction.visibility = View.INVISIBLE
            EditTextUtil.showSoft(mContext, chat_edit)
        }, 300)

        isShowFasongText()
    }

    private fun loadGiftAnim(info: GiftListInfoBean.GiftListBean) {
        ModuleUtil.loadGiftAnimation(mContext, info.gifUrl, "", null, root_layout_parent)
    }





    /** 送礼物dialog */
    private fun sendGiftDialog() {
        // Opens the gift picker for the partner; conversationId is parsed as an Int for it. The
        // three listener callbacks stand for three outcomes: the no-argument one opens the
        // recharge dialog, the one with a gift sends a gift message and plays it, and the one with
        // a type only plays the animation.
        val dialogFragment = SendGiftDialogFragment.newInstance(0, 0, conversationId.toInt())
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // clearAlpha is cleared on the gift dialog before the recharge dialog opens over
                // it.
                dialogFragment.clearAlpha = false
                openChongzhiJinbiDialog()
            }

            // Sends the gift as a chat message, then plays openGift's animation when the gift has
            // one and the gift's own animation otherwise.
            override fun onConfirmClick(info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    requestSendGiftInfo(info)
                    if (info.openGift != null) {
                        loadGiftAnim(info.openGift!!)
                    } else {
                        loadGiftAnim(info)
                    }
                }
            }

            // Same animation choice as above, but no message is appended or sent.
            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    if (info.openGift != null) {
                        loadGiftAnim(info.openGift!!)
                    } else {
                        loadGiftAnim(info)
                    }
                }
            }
        }
        dialogFragment.show(
            mContext.supportFragmentManager,
            SendGiftDialogFragment::class.java.name
        )

    }

    /**
     * Each resume clears this chat's notification and marks the websocket as not closed by the
     * main screen before starting it again. Resumes after the first also refresh the partner's
     * profile, which picks up changes made elsewhere, for example in ChatSettingActivityCustom.
     */
    override fun onResume() {
        super.onResume()
        cancelNotify()
        if (!isFirstResume) {
            requestConversationInfo(false, false)
        }
        isFirstResume = false
        /** 重置关闭webSocket */
        startWebSocketService()

    }

    /** 启动服务 */
    private fun startWebSocketService() {

        // The app-level service starts only when the Application object is App.
        setCloseWebSocketFromMainAct(false)
        if (application is App) {
            (application as App).startWebSocketService()
        }
    }


    /** 获取会话对方的用户信息 */
    internal fun requestConversationInfo(
        isFromChatList: Boolean = false,
        isShowUserInfo: Boolean = false
    ) {
        // Shows the name passed in the intent right away, before the profile request returns. The
        // two flags are passed on unchanged to ChatActivityCustomConversationInfoObserver, which
        // handles the response.
        val nameText =
            findViewById<TextViewApp>(R.id.name_text)
        nameText.text = toUserName
        requestTonghuaConfig()

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(
                conversationId.toInt()
            ), mContext, this, ChatActivityCustomConversationInfoObserver(this, isFromChatList, isShowUserInfo, mContext))

    }

    /** 取消通知 */
    private fun cancelNotify() {
        // The notification id is conversationId.hashCode(), so only a notification posted under
        // that same id is removed; for one conversationId, String.hashCode always yields the same
        // number.
        val notificationManager: NotificationManager =
            mContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(conversationId.hashCode())
    }


    /**
     * Shuts down the shared executor, frees the media player and stops the keyboard height
     * observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
        manager?.release()
        keyboardHeightProvider?.close()
    }


    override fun getEmptyLayout(): View {
        return findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }


    /**
     * True when the partner is the service account id held in ChatRecyclerDataCustom.FROM_KEFU_ID;
     * such chats hide the profile, phrase and more controls.
     */
    fun isKefu(): Boolean {
        return conversationId == ChatRecyclerDataCustom.FROM_KEFU_ID
    }

    /** 当前登录用户是否为客服 */
    private fun isKefuSelf(): Boolean {
        // Same check against the logged-in user's id, for when the user is the service account.
        return mContext.getUserId().toString() == ChatRecyclerDataCustom.FROM_KEFU_ID
    }










    /**
     * 录音播放完成时停止播放，弱引用持有页面
     */
    private class CompletionListener(activity: ChatActivityCustom) : MediaPlayer.OnCompletionListener {
        /**
         * The MediaManager keeps this listener, so holding the activity weakly lets it be
         * collected after it closes. A completion arriving after that does nothing.
         */
        private val weakReference = WeakReference(activity)

        override fun onCompletion(mp: MediaPlayer?) {
            weakReference.get()?.stopPlay()
        }
    }

    /**
     * Wires the whole screen, then calls initData. It clears the floating message view, fills the
     * phrase row, creates the media manager, sets the keyboard handling, binds every button,
     * builds the chat adapter and pull-to-refresh, adds EmojiFragment into flAction and finally
     * starts loading. initData runs last so that the adapter and list exist before any response
     * arrives.
     */
    override fun initView() {
        FloatMsgUtil.chatInfo = null
        FloatMsgUtil.stopFloatView()
        if (city.isEmpty()) {
            city = mContext.getCity()
        }
        //常用语顶部的列表
        mAdapterChangyongyu =
            initMainChangyongyuRecyclerAdapter(recycler_view_changyongyu_top, mListChangyongyu)
        // The phrase row always holds these three fixed phrases; tapping one sends it as a text
        // message.
        mListChangyongyu.clear()
        val tip = arrayOf("你好🌹", "很高兴认识你", "交个朋友吧")
        for (i in tip.indices) {
            val bean = KindInfoBean()
            bean.name = tip[i]
            mListChangyongyu.add(bean)
        }
        mAdapterChangyongyu?.notifyDataSetChanged()
        manager = MediaManager(CompletionListener(this))
        // view_temp gets a top margin of the status bar height, because the status bar is
        // transparent and the content is drawn under it.
        view_temp.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        immersionBar()?.statusBarDarkFont(false)?.keyboardEnable(false, 50)
            ?.fitsSystemWindows(false)?.transparentStatusBar()?.init()
        // With ADJUST_NOTHING the window is not resized for the keyboard. The space is reserved by
        // hand through flAction's height, so the keyboard-height observer must be running for the
        // input bar to clear the keyboard.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setHeightEmojiInit()
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()
        add_img.setOnClickListener(InitViewClickListener(this))
        jianpan_emoji_img.setOnClickListener(ChatActivityCustomInitView2(this))
        yuyin_img.setOnClickListener(ChatActivityCustomInitView3(this))
        voice_text.setAudioRecorderFinishListener(object :
            AudioRecorderButton.AudioRecorderFinishListener {
            // The recorded length is cut to whole seconds, so 3.8 s is sent as 3. A null file path
            // sends nothing.
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                LogUtil.show("===============录音完成====${audioSeconds}========${audioSeconds.toInt()}=======${audioFilePath}", "record")
                audioFilePath?.let {
                    requestSendVoice(it, audioSeconds.toInt())
                }
            }
        })
        // The service chat and the normal chat differ in the header icons and the tip image. In
        // both cases the phrase row and action info are hidden and the comment bar is shown.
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
        lianxi_kefu_tip_text.setOnClickListener(ChatActivityCustomInitView5(this))
        rengongkefu_tip_text.visibility = View.GONE
        // The service chat has no settings page.
        more_img.visibility = if (isKefu()) View.GONE else View.VISIBLE
        more_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Closes the keyboard and collapses the placeholder panel before opening the chat
                // settings.
                AppUtil.hideInput(this@ChatActivityCustom)
                if (flAction.visibility != View.VISIBLE) {
                    flAction.visibility = View.GONE
                    jianpan_emoji_img.isSelected = false
                    add_img.isSelected = false
                }
                ChatSettingActivityCustom.newInstance(mContext, conversationId)
            }
        })
        chatRecyclerData = ChatRecyclerDataCustom()
        // The adapter shares mList and the media manager, so the list changes made in this class
        // show once notifyDataSetChanged runs.
        mAdapter = chatRecyclerData?.initData(
            mContext,
            recycler_view,
            mList,
            conversationId,
            ChatItemClickListener(this@ChatActivityCustom),
            manager
        )
        // Pulling in either direction requests the next history page with isFirst false, so
        // pageNum is not reset to 0.
        ViewUtil.initSrlRecycler(srl, recycler_view, true, false)
        //刷新和加载更多都请求聊天列表
        srl.setOnRefreshListener {
            requestChatList(false)
        }
        srl.setOnLoadMoreListener {
            requestChatList(false)
        }
        // On touch-down, focus is cleared and the keyboard shown. Returning false lets the edit
        // text still handle the touch itself, for cursor placement.
        chat_edit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    mContext.window?.decorView?.clearFocus()
                    EditTextUtil.showSoft(mContext, chat_edit)
                }
                return false
            }
        })
        // Opens the phrase panel in place of the keyboard: the panel is sized to the keyboard
        // height and made VISIBLE before the keyboard is hidden, so the input bar stays at the
        // same height.
        changyongyu_tip_layuot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                yuyin_img.isSelected = false
                add_img.isSelected = false
                changyuyu_text.visibility = View.GONE
                changyongyu_tip_img.visibility = View.VISIBLE
                setHeightEmoji()
                flAction.visibility = View.VISIBLE
                AppUtil.hideInput(this@ChatActivityCustom)
                mFragment?.setChangyongyuLayoutVisible()
            }
        })
        changyuyu_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // This button has two roles, chosen by its label. When it reads "常用语" it opens the
                // phrase panel. With any other label it sends the typed text, like fasong_text.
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
                    // A fast repeat click is dropped, as is a send that needs verification or has
                    // empty input; empty input shows a toast and nothing is sent.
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
        // Same checks as the label-driven send above: fast clicks and empty text are dropped
        // before requestSendText.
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
        changyongyu_tip_img.setOnClickListener(InitView14ClickListener(this))
        fasong_text.visibility = View.GONE
        changyongyu_tip_img.visibility = View.GONE
        changyuyu_text.visibility = View.VISIBLE
        changyuyu_text.text = "常用语"
        // measure(0, 0) gives the button's natural width even while it is GONE, for example 120
        // px, which becomes widthText for the reveal animation.
        fasong_text.measure(0, 0)
        widthText = fasong_text.measuredWidth
        LogUtil.show("widthText：${widthText}", "widthText")
        chat_edit.addTextChangedListener(InitView15TextWatcher(this))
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
                // The third argument is this activity's hash code as text. A SendHongbaoEvent
                // coming back is acted on only when its evenType equals that value.
                FahongbaoActivity.newInstance(
                    mContext,
                    conversationId,
                    mContext.hashCode().toString()
                )
            }
        })
        gengduo_select_img.setOnClickListener(InitView18ClickListener)
        shipin_select_img.setOnClickListener(InitView19ClickListener(this))
        // The gift dialog is posted so that it opens after the view is attached. The text entry
        // mode is set up straight away.
        if (isFromSongliwu()) {
            liwu_select_img.post {
                sendGiftDialog()
            }
        } else if (isFromWenziliao()) {
            initWenziliaoView()
        }
        liwu_select_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                sendGiftDialog()
            }
        })
        // The panel is built for the service mode when either side is the service account.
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

            // Inserts the emoji into the editable at the cursor and sets the selection to where
            // the cursor now is.
            override fun emojiClick(emoji: String) {
                //在光标处插入表情
                chat_edit?.editableText?.insert(chat_edit?.selectionStart!!, emoji)
                chat_edit?.setSelection(chat_edit?.selectionStart!!)
            }

            // Sends a synthetic delete key through the edit text's own key handling, so deleting
            // from the panel acts like pressing backspace.
            override fun emojiDelete() {
                //删除表情
                val key = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                val keyDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                chat_edit?.onKeyUp(KeyEvent.KEYCODE_DEL, key)
                chat_edit?.onKeyDown(KeyEvent.KEYCODE_DEL, keyDown)
            }

            // Handles the panel's bottom buttons. Photos, camera and location each check
            // isNeedRenzheng first; the other types have empty branches and do nothing.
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
                    // The picker opens on the last picked city. Failing that it uses the saved
                    // city, except that the saved value "全国" is swapped for "北京市". This activity's
                    // hash string tags the SearchAddressEvent that comes back.
                    SearchAddressActivity.newInstance(
                        mContext,
                        if (city.isEmpty()) {
                            if (mContext.getCity() == "全国") {
                                "北京市"
                            } else {
                                mContext.getCity()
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
        // The commit is done at once, so mFragment is attached before initData runs; allowing
        // state loss avoids an exception if state was already saved.
        supportFragmentManager.beginTransaction().add(
            R.id.flAction,
            mFragment!!,
            hzy.app.chatlibrary.chat.EmojiFragment::class.java.name
        ).commitNowAllowingStateLoss()
        // Dragging the list ends any refresh or load-more, hides the keyboard and collapses the
        // panel. Returning false keeps normal scrolling.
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
        initData()
    }





    /**
     * Posted by other screens to drop a ready-made gift message into this chat; only chatInfo is
     * used here.
     */
    class SendGiftInfoEvent {
        var conversationId: String? = null
        var giftInfo: GiftListInfoBean.GiftListBean? = null
        var chatInfo: ChatInfoBean? = null
    }

    /**
     * Sends the failed message again with the same msgType and content to the current partner. The
     * original row is passed to the observer.
     */
    fun requestRetrySendChat(info: ChatInfoBean) {
        val body = BaseRequestBody.DeleteChatInfo()
        body.receiveUserId = conversationId
        body.msgType = info.msgType.toString()
        body.content = info.content

        val observable =
            BaseRequestUtil.getHttpApi()
                .sendChatContent(body.receiveUserId, body.msgType.toInt(), body.content)
        BaseRequestUtil.requestApiEntity(
            observable, mContext, this
            , ChatActivityCustomRetrySendChatObserver(this, info, mContext)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Type 6 inserts an @ mention span into the input. Other types are ignored.
        if (event.getType() == 6) {
            findViewById<MsgEditText>(R.id.chat_edit).addAtSpan(
                    event.ateValue,
                    event.ateName,
                event.ateId.toString()
            )
            // The cursor is moved to the end only after the next layout pass, so that it lands
            // after the new span. The listener removes itself on its first call, so it runs only
            // once.
            findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val editText = findViewById<MsgEditText>(R.id.chat_edit)
                        editText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        editText.setSelection(editText.length())
                    }
                }
            )
        }

    }
    private fun stopPlay() {
        chatRecyclerData?.stopPlay()
    }

    /**
     * Back first closes the bottom panel if it is showing or reserved. Only when it is already
     * GONE does Back leave the screen.
     */
    override fun onBackPressed() {
        if (findViewById<FrameLayout>(R.id.flAction).visibility != View.GONE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The extras are read before super.onCreate, so any setup started from there already sees this
     * conversation. A missing id becomes "0" and a missing name becomes empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        conversationId = intent.getStringExtra("conversationId") ?: "0"
        toUserName = intent.getStringExtra("nameTitle") ?: ""

        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }


    /**
     * Posts the refresh to the UI thread, so it can be called from the executor threads used by
     * the event handlers.
     */
    fun notifyDataSetChanged() {
        mContext.runOnUiThread {
            mAdapter?.notifyDataSetChanged()
        }
    }



    /**
     * Shows the loading state, refreshes the sensitive-word list used by requestSendText, then
     * loads the profile and the first history page.
     */
    private fun initData() {

        showEmptyLoading()

        MinganciUtil.refreshMinganci(mContext)
        requestConversationInfo()
        requestChatList(true)
    }

    /**
     * The retry from the error view repeats both loads, starting again at the first page.
     */
    override fun retry() {
        super.retry()
        requestConversationInfo()
        requestChatList(true)
    }

    /**
     * Loads one page of 10 records of this conversation's history. isFirst true resets pageNum to
     * 0. ChatListObserver receives the flag so it can tell a first load from a paging load.
     */
    private fun requestChatList(isFirst: Boolean) {
        if (isFirst) {

            pageNum = 0
        }
        val observable =
            BaseRequestUtil.getHttpApi()
                .chatJiluList(conversationId
                    , pageNum
                    , 10)

        BaseRequestUtil.requestApiPageList(
            observable, mContext, this
            , ChatListObserver(this, isFirst, mContext)
        )
    }

    /**
     * Parses a MessageExtBean from JSON text. Null, empty or text without "{" gives null without
     * parsing, and a parse failure is logged and also gives null. The next three helpers follow
     * the same rules for their own types.
     */
    private fun getMessageExt(json: String?): MessageExtBean? {
        try {
            if (json != null && json.isNotEmpty()) {
                if (json.contains("{")) {
                    return Gson().fromJson(json, MessageExtBean::class.java)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun getMessagePersonExt(json: String?): PersonInfoBean? {
        try {
            if (json != null && json.isNotEmpty()) {
                if (json.contains("{")) {
                    return Gson().fromJson(json, PersonInfoBean::class.java)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    private fun getMessageDataInfoExt(json: String?): DataInfoBean? {
        try {
            if (json != null && json.isNotEmpty()) {
                if (json.contains("{")) {
                    return Gson().fromJson(json, DataInfoBean::class.java)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    private fun getMessageGiftInfoExt(json: String?): GiftListInfoBean.GiftListBean? {
        try {
            if (json != null && json.isNotEmpty()) {
                if (json.contains("{")) {
                    return Gson().fromJson(json, GiftListInfoBean.GiftListBean::class.java)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        LogUtil.show(
            "===event.path, event.thumbPath, event.duration===="
                    + event.path + "====="
                    + event.thumbPath + "========="
                    + event.duration + "=", "chat"
        )
        // A recorded video from the camera screen is sent with no thumbnail path.
        requestSendVideo(event.path, null, event.duration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        requestSendImg(event.path)
    }

    /**
     * The refresh is started from an executor thread. notifyDataSetChanged posts it back to the UI
     * thread, so rows redraw with the updated profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        ExecutorObj.newExecutorService().execute {
            notifyDataSetChanged()
        }
    }

    /**
     * isDelete closes the chat. Otherwise the given message is appended locally, with no network
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        if (event.isDelete) {
            finish()
            return
        }
        if (event.chatInfo != null) {
            requestAddChatInfo(event.chatInfo!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatSettingActivityCustom.QingkongJiluEvent) {
        // Cleared history is reloaded from the first page.
        requestChatList(true)
    }

    /**
     * Handles websocket pushes. pushType 2 marks rows as read. pushType 1 adds an incoming message
     * from the current partner. Pushes with no data, or of other types, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        var pushBeanBaseResponse = AppUtil.getWebSocketBean(event.message)
        val data = pushBeanBaseResponse?.data


        if (data != null) {
            LogUtil.show(
                "WebSocketEvent ChatFragmentCustom  推送data.type:" + data.pushType
                        + "   data.content:" + data.content + "   data.title:" + data.title, "WebSocketUtil"
            )
            if(data.pushType == 2){
                // The read update runs on an executor thread after a 500 ms pause. Every row whose
                // id appears in data.list gets isRead = 1, for example a list [12, 15] marks those
                // two rows. The redraw is then posted to the UI thread.
                ExecutorObj.newExecutorService().execute {
                    Thread.sleep(500)
                    for (i in mList.indices) {
                        for (j in data.list) {
                            if (j != null) {

                                if (mList.get(i).id == j) {
                                    mList.get(i).isRead = 1
                                }

                            }
                        }
                    }

                    notifyDataSetChanged()
                }
            }else if(data.pushType == 1){
                // Messages from anyone other than the open conversation's partner are dropped
                // here.
                if(data.details.sendUserId.toString() != conversationId)return

                var bean = ChatInfoBean()
                bean.id = data.details.id
                bean.msgType = data.details.msgType
                bean.sendUserId = data.details.sendUserId
                bean.sendUserHeadIcon = data.details.sendUserHeadIcon
                bean.sendUserNickname = data.details.sendUserNickname
                bean.content = data.details.content
                bean.sendTime = data.details.sendTime

                // When the content parses as an extension and its msgType is 20, 30 or 60, the
                // message is not shown. Content that does not parse is always shown.
                bean.chatInfoExtBean = AppUtil.getChatExtBean(bean.content)
                if(bean.chatInfoExtBean != null) {
                    if (bean.chatInfoExtBean?.msgType != 20 &&
                        bean.chatInfoExtBean?.msgType != 30 &&
                        bean.chatInfoExtBean?.msgType != 60
                    ) {
                        mList.add(bean)
                        notifyDataSetChanged()
                        if (mAdapter != null) {
                          
                                findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                    .smoothScrollToPosition(mAdapter!!.itemCount - 1)

                        }
                    }
                }else{
                    mList.add(bean)
                    notifyDataSetChanged()
                    if (mAdapter != null) {
                        
                            findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                .smoothScrollToPosition(mAdapter!!.itemCount - 1)
                    }
                }



                // For a msgType 5 message carrying a red packet, requestUpdateHongbaoStatus is
                // called unless the extension's msgType is 80. The ext's chatInfo is passed, or
                // the new row itself if that is null.
                if (bean.msgType == 5) {
                    AppUtil.getChatExtBean(bean.content)?.run {
                        redPacketInfo?.let { hongbaoInfo ->
                            if (msgType != 80) {
                                requestUpdateHongbaoStatus(hongbaoInfo, chatInfo ?: bean)
                            }
                        }
                    }
                }

                // Gift animations play only while this screen is in the foreground. openGift is
                // played when it is present, and the gift itself otherwise.
                if (AppManager.isForeground(this,javaClass.name )) {
                    if (bean.content?.isNotEmpty()==true) {
                        //礼物展示一次
                        if (bean.msgType == 5) {
                            bean.chatInfoExtBean = AppUtil.getChatExtBean(bean.content)
                            if (bean.chatInfoExtBean != null && bean.chatInfoExtBean?.giftInfo != null) {
                                bean.chatInfoExtBean?.giftInfo!!.openGift?.run {
                                    loadGiftAnim(bean.chatInfoExtBean?.giftInfo!!.openGift)
                                } ?: loadGiftAnim(bean.chatInfoExtBean?.giftInfo!!)
                            }
                        }

                    }
                }

                // Every accepted incoming message is reported as read to the server, including
                // ones hidden by the filter above.
                requestSetChatYidu(data.details.id)
            }
        }
    }

    /**
     * Ids of 0 or less are not sent. Only the id goes to setChatYidu, and both success and error
     * are ignored.
     */
    private fun requestSetChatYidu(id: Int) {
        if (id <= 0) return
        val body = BaseRequestBody.DeleteChatInfo()
        body.id = id.toString()
        val observable =
            BaseRequestUtil.getHttpApi()
                .setChatYidu(id)
        BaseRequestUtil.requestApiString(
            observable, mContext, this
            , object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {

                }

                override fun error(errorInfo: String) {

                }

            }
        )
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendGiftInfoEvent) {
        // A null chatInfo is ignored.
        if (event.chatInfo != null)
            requestSendGiftInfo(event.chatInfo!!)
    }

    /**
     * Appends an already built message and scrolls to it without a network call.
     */
    private fun requestSendGiftInfo(data: ChatInfoBean) {
        if (!isAllowSendMessage()) return

        showEmptyContentView()

        mList.add(data)
        notifyDataSetChanged()
        if (mAdapter != null) {
            
                findViewById<HeaderRecyclerView>(R.id.recycler_view)
                    .smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        sendMsgSuccess()
    }




    /**
     * 发送红包事件处理
     */
    class SendHongbaoEvent {
        var evenType = ""
        var type: Int = 0
        var info: RedPacketInfo? = null
    }

    /**
     * Builds a msgType 5 message whose extension carries the gift and a content label ("[礼物消息]" by
     * default). It appends it locally, clears the input and sends it. position is read before the
     * append, so it is the new row's index.
     */
    private fun requestSendGiftInfo(giftInfo: GiftListInfoBean.GiftListBean,content:String = "[礼物消息]"){
        val position = mList.size
        showEmptyContentView()
        val info = ChatInfoBean()
        info.msgType = 5
        info.sendUserId = mContext.getUserId()
        info.sendUserHeadIcon = getUrl()
        info.sendUserNickname = getName()
        val ext = ChatInfoExtBean()
        ext.content = content
        ext.giftInfo = giftInfo
        info.content = AppUtil.toJsonCustom(ext)
        info.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(info)
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        findViewById<MsgEditText>(R.id.chat_edit).setText("")
        val body = BaseRequestBody.DeleteChatInfo()
        body.receiveUserId = conversationId
        body.msgType = info.msgType.toString()
        body.content = info.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(body.receiveUserId, body.msgType.toInt(), body.content), mContext, this, ChatActivityCustomSendGiftInfoObserver(this, position, mContext))
        //消息发送成功之后的操作
        sendMsgSuccess()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(messageEvent: ChatCallInfoFragment.SendChatInfoEvent) {
        val chatInfo = messageEvent.data
        if (chatInfo != null){
            requestAddChatInfo(chatInfo)
        }
    }

    /**
     * Appends a message built elsewhere, such as a call record, with no network call.
     */
    private fun requestAddChatInfo(chatInfo: ChatInfoBean){
        if (!isAllowSendMessage()){
            return
        }
        showEmptyContentView()
        mList.add(chatInfo)
        notifyDataSetChanged()
        if (mAdapter !=null){
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        //消息发送成功之后的操作
        sendMsgSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(messageEvent: SendHongbaoEvent) {
        // Only the event tagged with this activity's hash string, the one given to
        // FahongbaoActivity, is handled, and only type 0 sends a packet. Events meant for other
        // chat screens are skipped.
        if (messageEvent.evenType == mContext.hashCode().toString()) {
            val info = messageEvent.info
            val type = messageEvent.type
            if (info != null) {
                if (type == 0) {
                    requestSendHongbao(info, 80, "[红包消息]")
                }
            }
        }
    }

    /**
     * Wraps the red packet in a msgType 5 message with an extension msgType and label. A local row
     * is added only for extension types 80 and 90. For other types the message is sent without a
     * row, while position still holds mList.size.
     */
    private fun requestSendHongbao(redPacketInfo: RedPacketInfo, msgType: Int, content: String,chatInfo: ChatInfoBean? = null){
        if (!isAllowSendMessage()){
            return
        }
        val position = mList.size
        showEmptyContentView()
        val info = ChatInfoBean()
        info.msgType = 5
        info.sendUserId = mContext.getUserId()
        info.sendUserHeadIcon = getUrl()
        info.sendUserNickname = getName()
        val ext = ChatInfoExtBean()
        ext.redPacketInfo = redPacketInfo
        if (chatInfo != null){
            ext.chatInfo = chatInfo
        }
        ext.msgType = msgType
        ext.content = content
        info.content = AppUtil.toJsonCustom(ext)
        info.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        if (msgType == 80 || msgType == 90){
            mList.add(info)
            notifyDataSetChanged()
            if (mAdapter !=null){
                findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
            }
        }
        val body = BaseRequestBody.DeleteChatInfo()
        body.receiveUserId = conversationId
        body.msgType = info.msgType.toString()
        body.content = info.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(body.receiveUserId, body.msgType.toInt(), body.content), mContext, this, ChatActivityCustomSendHongbaoObserver(this, position, mContext))
    }

    /**
     * 领取红包
     */
    private fun requestGetHongbao(redPacketInfo: RedPacketInfo,chatInfo: ChatInfoBean){
        openHongbaoJinbiDialog()
    }

    /**
     * Shows the recharge tip at most once at a time. onDestroy clears the field, so the next call
     * builds a new dialog. Confirming opens the wallet page.
     */
    internal fun openChongzhiJinbiDialog() {
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO, "钱包")
            }

            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }
        }
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }



    /**
     * Does nothing while either red-packet tip is showing. Confirming this tip opens the second
     * tip with 10.0 and entry type 0.
     */
    internal fun openHongbaoJinbiDialog() {
        if (mFragmentHongbaoTip?.dialog?.isShowing == true) {
            return
        }
        if (mFragmentHongbaoTip2?.dialog?.isShowing == true) {
            return
        }
        mFragmentHongbaoTip = HongbaoTipDialogFragment.newInstance()
        mFragmentHongbaoTip?.run {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    mFragmentHongbaoTip?.clearAlpha = false
                    openHongbaoJinbiDialog2(10.0, 0)
                }

                override fun onDestroy() {
                    mFragmentHongbaoTip = null
                }
            }
            show(this@ChatActivityCustom.mContext.supportFragmentManager, HongbaoTipDialogFragment::class.java.name)
        }
    }

    /**
     * Guarded the same way. Its confirm does nothing, and onDestroy clears the field.
     */
    internal fun openHongbaoJinbiDialog2(jifenNum: Double, entryType:Int) {
        if (mFragmentHongbaoTip2?.dialog?.isShowing == true) {
            return
        }
        mFragmentHongbaoTip2 = HongbaoTipDialogFragment2.newInstance(jifenNum, entryType)
        mFragmentHongbaoTip2?.run {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {

                }

                override fun onDestroy() {
                    mFragmentHongbaoTip2 = null
                }
            }
            show(this@ChatActivityCustom.mContext.supportFragmentManager, HongbaoTipDialogFragment2::class.java.name)
        }
    }
    /**
     * 构建文本消息
     */
    private fun requestSendText(content: String) {
        if (!isAllowSendMessage()) {
            return
        }
        // Text containing any word from the sensitive-word list shows a toast and is not appended
        // or sent.
        if (MinganciUtil.isContainMinganci(mContext, content)) {
            mContext.showToast("含违禁内容请重新输入")
            return
        }

        // The index is taken before the row is added, so it is the new message's position. The
        // request observer receives it.
        val lastPosition = mList.size
        showEmptyContentView()
        val chatInfoBean = ChatInfoBean()
        chatInfoBean.msgType = 1
        chatInfoBean.sendUserId = mContext.getUserId()
        chatInfoBean.sendUserHeadIcon = getUrl()
        chatInfoBean.sendUserNickname = getName()
        chatInfoBean.content = content
        chatInfoBean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

        mList.add(chatInfoBean)
        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        findViewById<MsgEditText>(R.id.chat_edit).setText("")

        // 请求接口发送消息
        BaseRequestBody.DeleteChatInfo().run {
            receiveUserId = conversationId
            msgType = chatInfoBean.msgType.toString()
            this.content = chatInfoBean.content
            BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().sendChatContent(
                            receiveUserId,
                            msgType.toInt(),
                            this.content
                    ),
                    mContext,
                    this@ChatActivityCustom,
                    ChatActivityCustomRequestSendText(this@ChatActivityCustom, lastPosition, mContext)
            )
        }

        sendMsgSuccess()
    }



    /**
     * Sends the picked place as a msgType 5 message whose extension holds the full
     * SearchAddressEvent and the label "[位置消息]"; lat and lng are not used directly.
     */
    private fun requestSendLocation(lat: Double, lng: Double, addressInfo: SearchAddressEvent) {
        if (!isAllowSendMessage()) return
        val pos = mList.size
        showEmptyContentView()
        val data = ChatInfoBean()
        data.msgType = 5
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()
        val ext = ChatInfoExtBean()
        ext.addressInfo = addressInfo
        ext.content = "[位置消息]"
        data.content = AppUtil.toJsonCustom(ext)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(data)
        notifyDataSetChanged()
        if (null != mAdapter) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        val request = BaseRequestBody.DeleteChatInfo()
        request.receiveUserId = conversationId
        request.msgType = data.msgType.toString()
        request.content = data.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi()
            .sendChatContent(request.receiveUserId, request.msgType.toInt(), request.content), mContext, this,
            ChatActivityCustomSendLocationObserver(this, pos, mContext))
        sendMsgSuccess()
    }

    /**
     * Appends the photo row showing the local path with messageStatus 2, then uploads. The message
     * itself is sent only after the upload returns a remote name.
     */
    private fun requestSendImg(imgPath: String, isYuantu: Boolean = true) {
        if (!isAllowSendMessage()) return
        if (!isAllowSendImgVod()) return
        showEmptyContentView()
        val pos = mList.size
        val data = ChatInfoBean()
        data.msgType = 2
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()
        data.content = imgPath
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        data.messageStatus = 2
        mList.add(data)
        notifyDataSetChanged()
        if (null != mAdapter) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        uploadPhotoChat(imgPath, pos)
        sendMsgSuccess()
    }

    /**
     * An http path is sent as is. A local path is uploaded to the image folder first. An empty
     * path leaves uploadImgUrl empty, so requestSendPhoto returns and nothing is sent.
     */
    private fun uploadPhotoChat(imageUrl: String, position: Int) {
        uploadImgUrl = ""
        if (imageUrl.isNullOrEmpty()) {
            requestSendPhoto(position)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            uploadImgUrl = imageUrl
            requestSendPhoto(position)
        } else {
            OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(
                    current: Int,
                    currentSize: String,
                    totalSize: String
                ) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====", this@ChatActivityCustom)
                }

                override fun onSuccess(
                    fileName: String,
                    filePath: String
                ) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath=====", this@ChatActivityCustom)
                    uploadImgUrl = fileName
                    requestSendPhoto(position)
                }

                // On upload failure the row is set to messageStatus 1 and redrawn, but only if the
                // index is still inside mList.
                override fun onFail() {
                    showToast("上传图片失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
        }
    }

    /**
     * Second stage of a photo send: sends uploadImgUrl as a msgType 2 message and passes the row
     * index to the observer.
     */
    private fun requestSendPhoto(position: Int) {
        if (uploadImgUrl.isEmpty()) return
        val request = BaseRequestBody.DeleteChatInfo()
        request.receiveUserId = conversationId
        request.msgType = 2.toString()
        request.content = uploadImgUrl
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi()
            .sendChatContent(request.receiveUserId, request.msgType.toInt(), request.content), mContext, this,
            ChatActivityCustomSendPhotoObserver(this, position, mContext))
    }

    /**
     * Like the photo send, but the row's content is extension JSON holding the local path and the
     * length in seconds; the upload then goes to the video folder.
     */
    private fun requestSendVideo(videoPath: String, imgPath: String?, videoLength: Int) {
        if (!isAllowSendMessage()) return
        if (!isAllowSendImgVod()) return
        showEmptyContentView()
        val pos = mList.size
        val data = ChatInfoBean()
        data.msgType = 3
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()
        val bean = ChatInfoExtBean()
        bean.content = videoPath
        // videoLength is divided by 1000 as whole numbers, so 12500 becomes 12 and anything under
        // 1000 becomes 0.
        bean.seconds = videoLength / 1000
        data.content = AppUtil.toJsonCustom(bean)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        data.messageStatus = 2
        mList.add(data)
        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")
        notifyDataSetChanged()
        if (null != mAdapter) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        uploadVod(videoPath, pos, videoLength)
        sendMsgSuccess()
    }

    /**
     * Same three cases as uploadPhotoChat, for video. On failure the row is marked with
     * messageStatus 1.
     */
    private fun uploadVod(imageUrl: String, position: Int, videoLength: Int) {
        uploadVodUrl = ""
        if (imageUrl.isNullOrEmpty()) {
            requestSendVod(position, videoLength)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            uploadVodUrl = imageUrl
            requestSendVod(position, videoLength)
        } else {
            OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_VOD, object : OSSUploadProgressCallback {
                override fun onUploading(
                    current: Int,
                    currentSize: String,
                    totalSize: String
                ) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====", this@ChatActivityCustom)
                }

                override fun onSuccess(
                    fileName: String,
                    filePath: String
                ) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath=====", this@ChatActivityCustom)
                    uploadVodUrl = fileName
                    requestSendVod(position, videoLength)
                }

                override fun onFail() {
                    showToast("上传视频失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
        }
    }

    /**
     * Sends msgType 3 with the uploaded name and the same seconds value used in the local row.
     */
    private fun requestSendVod(position: Int, videoLength: Int) {
        if (uploadVodUrl.isEmpty()) return
        val bean = ChatInfoExtBean()
        bean.content = uploadVodUrl
        bean.seconds = videoLength / 1000
        val content = AppUtil.toJsonCustom(bean)

        val request = BaseRequestBody.DeleteChatInfo()
        request.receiveUserId = conversationId
        request.msgType = 3.toString()
        request.content = content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi()
            .sendChatContent(request.receiveUserId, request.msgType.toInt(), request.content), mContext, this,
            ChatActivityCustomRequestSendVod(this, position, mContext))
    }

    /**
     * Appends a msgType 4 row showing the local recording and its seconds, then uploads. Unlike
     * photo and video, the row gets no messageStatus 2 first.
     */
    private fun requestSendVoice(voicePath: String, voiceSeconds: Int) {
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        val pos = mList.size
        val data = ChatInfoBean()
        data.msgType = 4
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()
        val bean = ChatInfoExtBean()
        bean.content = voicePath
        bean.seconds = voiceSeconds
        data.content = AppUtil.toJsonCustom(bean)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(data)
        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")
        notifyDataSetChanged()
        if (null != mAdapter) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        uploadVoice(voicePath, pos, voiceSeconds)
        sendMsgSuccess()
    }

    /**
     * Same three cases for audio. This calls the two-argument requestSendVoice overload, not the
     * path-taking one that builds the row.
     */
    private fun uploadVoice(imageUrl: String, position: Int, voiceSeconds: Int) {
        uploadVoiceUrl = ""
        if (imageUrl.isNullOrEmpty()) {
            requestSendVoice(position, voiceSeconds)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            uploadVoiceUrl = imageUrl
            requestSendVoice(position, voiceSeconds)
        } else {
            OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_AUDIO, object : OSSUploadProgressCallback {
                override fun onUploading(
                    current: Int,
                    currentSize: String,
                    totalSize: String
                ) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====", this@ChatActivityCustom)
                }

                override fun onSuccess(
                    fileName: String,
                    filePath: String
                ) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath=====", this@ChatActivityCustom)
                    uploadVoiceUrl = fileName
                    requestSendVoice(position, voiceSeconds)
                }

                override fun onFail() {
                    showToast("上传语音失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
        }
    }

    /**
     * Second stage of a voice send: sends msgType 4 with the uploaded name and the seconds in
     * extension JSON.
     */
    private fun requestSendVoice(position: Int, voiceSeconds: Int) {
        if (uploadVoiceUrl.isEmpty()) return
        val bean = ChatInfoExtBean()
        bean.content = uploadVoiceUrl
        bean.seconds = voiceSeconds
        val content = AppUtil.toJsonCustom(bean)

        val request = BaseRequestBody.DeleteChatInfo()
        request.receiveUserId = conversationId
        request.msgType = 4.toString()
        request.content = content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi()
            .sendChatContent(request.receiveUserId, request.msgType.toInt(), request.content), mContext, this,
            ChatActivityCustomRequestSendVoice(this, position, mContext))
    }

    /**
     * Delivered on the main thread by EventBus, so the list and adapter changes in
     * requestSendLocation run on the UI thread. Only a SearchAddressEvent whose eventType is this
     * screen's hash code (the picker this screen opened) sends a location message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        if (event.eventType != mContext.hashCode().toString()) return
        val addressName = event.addressName//位置名
        val lat = event.latitude//纬度
        val lng = event.longitude//经度
        val address = event.address//地址
        val addressProvince = event.addressProvince//省份
        val addressCity = event.addressCity//城市
        // The picked city is kept for the next picker; a null city clears it.
        city = addressCity ?: ""
        val addressArea = event.addressArea//区县
        requestSendLocation(lat, lng, event)
    }

    private fun error(message: String): Throwable {
        throw Exception(message)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null || resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // 188 comes from the gallery selectors. Each chosen item is sent separately, images
            // through requestSendImg and videos with their measured duration, using the compressed
            // file when one exists.
            188 -> {
                val localMedias = PictureSelector.obtainMultipleResult(data)
                for (localMedia in localMedias) {
                    val mediaType = localMedia.pictureType
                    if (mediaType.contains("image", true)) {
                        val imgMark = if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                        requestSendImg(imgMark)
                    } else if (mediaType.contains("video", true)) {
                        val videoMark = if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                        val videoLength = AppUtil.getLocalVideoDuration(videoMark)
                        requestSendVideo(videoMark, null, videoLength)
                    }
                }
            }
            // The cropped avatar picker: for each image, the cropped file is used when it was cut,
            // then it goes to uploadPhoto.
            requestCodeHeader -> {
                val localMedias = PictureSelector.obtainMultipleResult(data)
                for (localMedia in localMedias) {
                    val mediaType = localMedia.pictureType
                    if (mediaType.contains("image", true)) {
                        val avatarMark = if (localMedia.isCut) localMedia.cutPath else localMedia.path
                        uploadPhoto(avatarMark)
                    }
                }
            }
        }
    }

    /**
     * Shows the loading dialog, then uses an http path directly or uploads a local file first.
     * Only the failure path hides the dialog here.
     */
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.startsWith("http", true)) {
            requestUpdateHeadIcon(imageUrl)
        } else {
            OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}", this@ChatActivityCustom)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@ChatActivityCustom)
                    requestUpdateHeadIcon(fileName)
                }

                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@ChatActivityCustom)
                    showDialogLoading(false)
                    showToast("上传图片失败")
                }
            })
        }
    }

    private fun requestUpdateHeadIcon(headIcon: String?) {
    }

    /**
     * Opens a video-only gallery after the storage permissions are granted, returning through
     * request code 188. Either kind of denial shows the same permission dialog.
     */
    private fun initVodSelector() {
        ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style)
                        .previewImage(true)
                        .previewVideo(true)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(2)
                        .isCamera(false)
                        .isGif(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .synOrAsy(true)
                        .videoMaxSize(10)
                        .minimumCompressSize(100)
                        .forResult(188)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "发送视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Image-only gallery with up to nine items and no crop or compression, returning through 188.
     */
    private fun initPictureSelector() {
        ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .maxSelectNum(9)
                        .previewImage(true)
                        .previewVideo(true)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(2)
                        .isCamera(false)
                        .isGif(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .synOrAsy(true)
                        .videoMaxSize(10)
                        .minimumCompressSize(100)
                        .forResult(188)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "发送图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Single image with camera and free-style crop; the result comes back under the requestCode
     * given.
     */
    private fun initPictureSelectorHeader(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Gallery showing both images and videos, up to nine items, returning through 188 so
     * onActivityResult can split them by type.
     */
    private fun initBothSelector() {
        ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style)
                        .maxSelectNum(9)
                        .previewImage(true)
                        .previewVideo(true)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(2)
                        .isCamera(false)
                        .isGif(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .synOrAsy(true)
                        .videoMaxSize(10)
                        .minimumCompressSize(100)
                        .forResult(188)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "发送图片或视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }


    override fun getLayoutId(): Int = R.layout.custom_chat_activity_chat

    companion object {
        /**
         * Set from onNewIntent to the conversation this screen switched to.
         */
        private var conversationId_obj = ""
        const val ENTRY_TYPE_WENZILIAO = 1
        const val ENTRY_TYPE_SONGLIWU = 2

        /**
         * Checks login first and rejects a null, empty or "0" id with a toast. It records the id
         * in the companion, then starts the screen with the name, id and entry type as extras.
         */
        fun newInstance(mContext: Activity, toUserName: String?, conversationId: String?, entryType: Int = 0) {
            if (!isNoLoginToLogin(mContext)) return
            if (conversationId.isNullOrEmpty() || conversationId == "0") {
                mContext.showToast("用户不存在")
                return
            }
            this.conversationId = conversationId ?: ""
            val intent = Intent(mContext, ChatActivityCustom::class.java).putExtra("nameTitle", toUserName
                    ?: "")
                    .putExtra("conversationId", conversationId ?: "")
                    .putExtra("entryType", entryType)
            mContext.startActivity(intent)
        }

        /**
         * The last conversation id passed to newInstance, read through getConversationId.
         */
        private var conversationId: String = ""

        fun getConversationId() = conversationId
    }


    /**
     * Builds the horizontal phrase row over beans. A tap sends that phrase as text unless
     * verification is needed or the click is too fast.
     */
    private fun initMainChangyongyuRecyclerAdapter(rlv: RecyclerView, beans: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        rlv.clipToPadding = false
        val adapter = MainChangyongyuRecyclerAdapter(beans, R.layout.custom_chat_item_changyongyu_tip_list, beans)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (isNeedRenzheng()) return
                if (AppUtil.isFastClick()) return
                val bean = beans[position]
                requestSendText(bean.name)
            }

        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // A change duration of 0 makes item updates redraw at once instead of cross-fading.
        rlv.itemAnimator?.changeDuration = 0
        rlv.layoutManager = linearLayoutManager
        rlv.adapter = adapter
        return adapter
    }

    private fun isAllowSendImgVod(): Boolean {
        return true
    }

    /**
     * Every send path checks this gate first; it returns true, so sends go ahead.
     */
    private fun isAllowSendMessage(): Boolean {
        return true
    }

    internal fun isNeedRenzheng(): Boolean {
        return false
    }



    private fun sendMsgSuccess() {

    }

    private fun requestUpdateChatContent(transferInfo: RedPacketInfo?, redPacketInfo: RedPacketInfo?, chatInfo: ChatInfoBean?) {
    }


    private fun requestUpdateHongbaoStatus(redPacketInfo: RedPacketInfo?, chatInfo: ChatInfoBean?, isFromGetHongbao: Boolean = false) {

    }

    private fun requestTianjiaHaoyou() {
    }

    private fun requestShanchuHaoyou() {
    }

    private fun requestJiaruheimingdan() {

    }

    private fun requestJiechuheimingdan() {
    }

    private fun requestTonghuaConfig() {

    }
}
