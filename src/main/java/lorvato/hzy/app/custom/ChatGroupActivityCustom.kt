/*
 * Runs one group conversation screen: it loads the group's header and paged history into mList,
 * shows it through a chat adapter, and sends text, gifts, red packets, locations, images, video
 * and voice. Each send appends a ChatInfoBean at once, records the index it took, and posts to
 * sendChatContent with an observer given that index. Media are first uploaded to OSS, and the
 * uploaded name is left in a per-kind field that the matching request method reads. Server pushes
 * and results from pickers and other screens arrive as main-thread EventBus events that feed the
 * same list.
 */
package lorvato.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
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
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseDialogFragment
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
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import java.lang.ref.WeakReference
import java.util.ArrayList
import lorvato.hzy.app.R
import lorvato.hzy.app.base.App
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.chatcall.ChatCallInfoFragment
import lorvato.hzy.app.common.MaxHeightLinearLayout
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.mine.UpdateUserInfoActivity
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.video.VideoPlayFragmentActivity
import lorvato.hzy.app.websocket.WebSocketEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


/**
 * Implements KeyboardHeightObserver so the KeyboardHeightProvider started in initView can report
 * keyboard show and hide with a pixel height. The input area is driven by two pieces of UI state:
 * the visibility of the flAction panel (INVISIBLE placeholder, VISIBLE panel, or GONE) and the
 * text of the changyuyu_text label.
 */
class ChatGroupActivityCustom : AppBaseActivity() , KeyboardHeightProvider.KeyboardHeightObserver {



    /**
     * Last keyboard visibility reported by the provider.
     */
    private var isShowKeyBoard: Boolean = false
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    /**
     * Adapter returned by ChatRecyclerDataCustom.initData and bound to mList. It is null until
     * initView builds it, which is why every scroll call checks it first.
     */
    var mAdapter: ChatRecyclerAdapterCustom? = null
    /**
     * Kept so stopPlay can ask the chat data helper to reset voice playback when the player
     * reports completion.
     */
    private var chatRecyclerData: ChatRecyclerDataCustom? = null
    private var mFragmentHongbaoTip: HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    /**
     * Voice player built in initView with a CompletionListener, shared with the adapter for voice
     * items, paused in onPause and released in onDestroy.
     */
    private var manager: MediaManager? = null
    /**
     * Emoji and quick-phrase panel placed inside flAction. Its callbacks insert emoji, delete
     * characters, open pickers, or send a phrase as text.
     */
    var mFragment: EmojiFragment? = null
    /**
     * Natural width of the fasong_sixin button, measured once in initView.
     */
    private var widthText = 0

    /**
     * Mode taken from the intent extra "entryType" (default 0) in onCreate and onNewIntent. The
     * entryType parameter of openHongbaoJinbiDialog2 is a different value that shadows this field.
     */
    private var entryType = 0
    /**
     * Lets onResume skip the header reload on the first resume, because initData already requests
     * it. Later resumes refresh the group name and icon.
     */
    private var isFirstResume = true
    private var toUserHeadIcon = ""
    private var toUserName = ""
    /**
     * Group id as text. It goes into every request body, keys the notification id and push
     * matching, and is parsed with toInt for the info and gift calls, which throws for a
     * non-numeric id.
     */
    private var conversationId = ""
    /**
     * Messages shown by the adapter. Sends and pushes append at the end and scroll to the last
     * row. Send observers get the index an item took, so anything that inserts or removes items
     * earlier in the list shifts the row those saved indexes point to.
     */
    val mList = ArrayList<ChatInfoBean>()
    /**
     * Remote names from the last OSS upload of each kind. Each upload method clears its field
     * first, and the matching requestSendPhoto, requestSendVod or requestSendVoice returns without
     * posting while that field is empty.
     */
    private var uploadImgUrl = ""
    private var uploadVodUrl = ""
    private var uploadVoiceUrl = ""
    /**
     * Last known city. It is filled from getCity in initView and from a picked address, and it is
     * the search city when the location picker opens.
     */
    private var city = ""//地区

    /**
     * Request code for the avatar picker. onActivityResult tells it apart from 188, which all the
     * send pickers use, so the two values must stay different.
     */
    private val requestCodeHeader = 0x30

    /**
     * Adapter and data for the horizontal quick-phrase strip above the input. It holds three fixed
     * phrases, and tapping one sends it as text.
     */
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListChangyongyu = ArrayList<KindInfoBean>()

    //软键盘高度改变  isShow 软键盘是否显示
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        // Keyboard heights arrive here from the provider. A show event stores the height for later
        // panel sizing. A hide event collapses the placeholder but not a real panel.
        LogUtil.show("=====onKeyboardHeightChanged===height=======" + height + "=isShow==" + isShow, "height")
        isShowKeyBoard = isShow
        // Keyboard up: the height is saved through StringUtil, and flAction takes that height
        // while INVISIBLE, so it reserves the keyboard's space under the input. The window uses
        // SOFT_INPUT_ADJUST_NOTHING and does not resize itself. All three toggle icons are
        // deselected because the keyboard replaces any panel.
        if (isShow) {
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            findViewById<ImageButton>(R.id.jianpan_emoji_img)?.isSelected = false
            findViewById<ImageButton>(R.id.add_img)?.isSelected = false
            findViewById<ImageButton>(R.id.yuyin_img)?.isSelected = false
            isShowFasongText()
        } else {
            // Keyboard down: a VISIBLE panel means the keyboard closed to make way for the emoji
            // or quick-phrase panel, so it is left alone. An INVISIBLE placeholder or GONE panel
            // collapses to GONE so no empty gap stays under the input.
            if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
                findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                findViewById<ImageButton>(R.id.jianpan_emoji_img)?.isSelected = false
                findViewById<ImageButton>(R.id.add_img)?.isSelected = false
                val chatEdit = findViewById<MsgEditText>(R.id.chat_edit)?.text
                // The same label rule recurs in isShowFasongText, onPause, the more button, the
                // list touch handler and onBackPressed. Empty input shows 常用语 and hides
                // fasong_text; any text shows 发送 and shows fasong_text. Keep these copies in step,
                // because changyuyu_text's click handler branches on the exact string 常用语.
                findViewById<TextViewApp>(R.id.changyuyu_text)?.text = if (chatEdit == null || chatEdit.isEmpty()) "常用语" else "发送"
                findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.changyongyu_tip_img)?.visibility = View.GONE
                findViewById<TextViewApp>(R.id.fasong_text)?.visibility = if (chatEdit == null || chatEdit.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    internal var isShowEmoji = false

    /**
     * 根据是否有发送文字内容显示正确的状态  + 发送语音转为键盘的状态
     */
    internal fun isShowFasongText() {
        // Switches from voice mode back to typing: the record button is hidden and the edit field
        // and its layout are shown. The label and send button then follow the current text, so
        // with "hi" typed the label reads 发送 and fasong_text is visible.
        findViewById<AudioRecorderButton>(R.id.voice_text)?.visibility = View.GONE
        findViewById<MsgEditText>(R.id.chat_edit)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.chat_edit_layout)?.visibility = View.VISIBLE
        val chatEdit = findViewById<MsgEditText>(R.id.chat_edit)?.text
        findViewById<TextViewApp>(R.id.changyuyu_text)?.text = if (chatEdit == null || chatEdit.isEmpty()) "常用语" else "发送"
        findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.changyongyu_tip_img)?.visibility = View.GONE
        findViewById<TextViewApp>(R.id.fasong_text)?.visibility = if (chatEdit == null || chatEdit.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * 设置表情高度
     */
    internal fun setHeightEmoji() {
        // StringUtil.keyBoardHeight stays 0 until a keyboard has been measured, and in that case
        // flAction keeps its layout height. Otherwise the panel takes that height, for example 830
        // px, and becomes INVISIBLE, so it holds the space without drawing. The keyboard or a
        // later VISIBLE panel then covers exactly the same area.
        val emojiHeight = StringUtil.keyBoardHeight
        if (emojiHeight != 0) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            val layoutEmoji: ViewGroup.LayoutParams = findViewById<FrameLayout>(R.id.flAction).layoutParams
            layoutEmoji.height = emojiHeight
            findViewById<FrameLayout>(R.id.flAction).layoutParams = layoutEmoji
        }
    }

    private fun setHeightEmojiInit() {
        // Same sizing as setHeightEmoji, but the panel is left GONE. The screen therefore opens
        // with no gap under the input, while the stored keyboard height is already applied for the
        // first time the panel is shown.
        val emojiHeight = StringUtil.keyBoardHeight
        if (emojiHeight != 0) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            val layoutEmoji: ViewGroup.LayoutParams = findViewById<FrameLayout>(R.id.flAction).layoutParams
            layoutEmoji.height = emojiHeight
            findViewById<FrameLayout>(R.id.flAction).layoutParams = layoutEmoji
        }
    }

    override fun onPause() {
        // Leaving the screen hides the keyboard. A non-visible panel placeholder is collapsed and
        // the label reset, so the screen does not come back with a blank gap, while an open emoji
        // panel stays open. Voice playback pauses, and this group's notification is cleared again.
        super.onPause()
        AppUtil.hideInput(this)
        if (findViewById<FrameLayout>(R.id.flAction)?.visibility != View.VISIBLE) {
            findViewById<FrameLayout>(R.id.flAction)?.visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img)?.isSelected = false
            findViewById<ImageButton>(R.id.add_img)?.isSelected = false
            val chatEdit = findViewById<MsgEditText>(R.id.chat_edit)?.text
            findViewById<TextViewApp>(R.id.changyuyu_text)?.text = if (chatEdit == null || chatEdit.isEmpty()) "常用语" else "发送"
            findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.changyongyu_tip_img)?.visibility = View.GONE
            findViewById<TextViewApp>(R.id.fasong_text)?.visibility = if (chatEdit == null || chatEdit.isEmpty()) View.GONE else View.VISIBLE
        }
        manager?.pause()
        cancelNotify()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("onNewIntent", "onNewIntent")
        // Acts only when all three extras are present; a null conversationId extra falls back to
        // "0". entryType is updated either way. A different id switches the screen to that group,
        // replacing both the static and the instance id and the title, showing the loading state
        // and reloading header and first page. The same id keeps the current list.
        if (intent != null && intent.hasExtra("conversationId") && intent.hasExtra("nameTitle") && intent.hasExtra("entryType")) {

            val conversationId = intent.getStringExtra("conversationId") ?: "0"
            val nameTitle = intent.getStringExtra("nameTitle") ?: ""
            entryType = intent.getIntExtra("entryType", entryType)
            if (conversationId != this.conversationId) {
                // Keeps the companion copy returned by getConversationId in step with the group
                // now shown.
                conversationId_obj = conversationId
                this.conversationId = conversationId
                this.toUserName = nameTitle
                showEmptyLoading()
                requestConversationInfo()
                requestChatList(true)
            }
        }
    }

    private fun initWenziliaoView() {
        // Resets the bar to text input: all icons are deselected, the voice button is hidden, the
        // edit field is shown, and the panel is sized to the keyboard.
        findViewById<ImageButton>(R.id.yuyin_img)?.isSelected = false
        findViewById<ImageButton>(R.id.jianpan_emoji_img)?.isSelected = false
        findViewById<ImageButton>(R.id.add_img)?.isSelected = false
        findViewById<TextViewApp>(R.id.changyuyu_text)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.changyongyu_tip_img)?.visibility = View.GONE
        findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text)?.visibility = View.GONE

        findViewById<LinearLayout>(R.id.pinglun_text_layout)?.visibility = View.VISIBLE
        findViewById<AudioRecorderButton>(R.id.voice_text)?.visibility = View.GONE
        findViewById<MsgEditText>(R.id.chat_edit)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.chat_edit_layout)?.visibility = View.VISIBLE
        setHeightEmoji()

        // After 300 ms the panel turns INVISIBLE and the keyboard is requested for chat_edit. The
        // delay gives the resized layout a frame to settle before the keyboard opens over the
        // reserved space.
        findViewById<FrameLayout>(R.id.flAction).postDelayed({
            findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        }, 300)
        isShowFasongText()
    }

    /**
     * 加载gif礼物动画
     * @param item GiftListInfoBean.GiftListBean
     */
    private fun loadGiftAnim(item: GiftListInfoBean.GiftListBean) {
        // Plays the gift's gifUrl animation over root_layout_parent.
        ModuleUtil.loadGiftAnimation(mContext, item.gifUrl, "", null, findViewById(R.id.root_layout_parent))
    }





    //发送礼物部分
    private fun sendGiftDialog() {
        // The dialog receives the group id parsed with toInt. Its listener has three confirm
        // callbacks, which send, animate, or open recharge.
        val fragment = SendGiftDialogFragment.newInstance(0, 0, conversationId.toInt())
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            /**
             * 礼物被点击
             */
            override fun onConfirmClick(info: BaseDataBean) {
                // The one-argument confirm both posts the gift message and plays its animation,
                // while the two-argument form below only animates. When a gift carries an
                // openGift, the animation of that nested gift is played instead of the gift's own.
                if (info is GiftListInfoBean.GiftListBean) {
                    requestSendGiftInfo(info)
                    if (info.openGift != null) {
                        loadGiftAnim(info.openGift!!)
                    } else {
                        loadGiftAnim(info)
                    }
                }
            }

            /**
             * 礼物被点击
             */
            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    if (info.openGift != null) {
                        loadGiftAnim(info.openGift!!)
                    } else {
                        loadGiftAnim(info)
                    }
                }
            }

            override fun onConfirmClick() {
                // A no-argument confirm is the top-up path: the recharge tip dialog opens over the
                // gift dialog, and openChongzhiJinbiDialog refuses a second copy if one is already
                // showing.
                fragment.clearAlpha = false
                openChongzhiJinbiDialog()
            }

        }
        fragment.show(mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }


    override fun onResume() {
        super.onResume()
        // Clears this group's notification every time the screen comes forward. The header is
        // refreshed on every resume except the first, and the websocket is started again each
        // time.
        cancelNotify()
        if (!isFirstResume) {
            requestConversationInfo()
        }
        isFirstResume = false
        startWebSocketService()
    }


    //启动websocket
    private fun startWebSocketService() {
        // Clears the close flag through setCloseWebSocketFromMainAct(false), then starts the
        // socket through the App class. If the application object is not an App, nothing is
        // started.
        setCloseWebSocketFromMainAct(false)
        val application = application
        if (application is App) {
            application.startWebSocketService()
        }
    }

    /**
     * 请求聊天会话的信息
     */
    private fun requestConversationInfo() {
        // Fetches group info by numeric id. On success the family name and head icon replace the
        // title and avatar, with a null name or icon becoming an empty string, and null data
        // leaves both unchanged. Success and error both turn off the loading dialog.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiazuInfo(conversationId.toInt()), mContext, this@ChatGroupActivityCustom, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                mContext.showDialogLoading(false)
                val data = t.data
                data?.let {
                    toUserName = it.familyName ?: ""
                    toUserHeadIcon = it.headIcon ?: ""
                    findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(toUserHeadIcon)
                    findViewById<TextViewApp>(R.id.name_text).text = toUserName
                }
            }

            override fun error(errorInfo: String) {
                mContext.showDialogLoading(false)
            }
        })
    }



    private fun cancelNotify() {
        // The notification id is conversationId.hashCode(), so only a notification posted under
        // that id is removed. This local manager shadows the MediaManager field of the same name.
        val manager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(conversationId.hashCode())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down ExecutorObj, releases the voice player, and closes the keyboard provider so
        // it stops reporting to this observer.
        ExecutorObj.destroy()
        manager?.release()
        keyboardHeightProvider?.close()
    }

    override fun getEmptyLayout(): View {
        // The refresh layout is the view handed to the base class as this screen's empty-state
        // area.
        return findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }









    /**
     * 录音播放完成回调
     */
    private class CompletionListener(activity: ChatGroupActivityCustom) :
        MediaPlayer.OnCompletionListener {
        /**
         * Holds the activity through a WeakReference so the player's callback does not keep a
         * destroyed screen alive. If the activity has already been collected the completion is
         * ignored; otherwise stopPlay resets the playing item.
         */
        private val weakReference: WeakReference<ChatGroupActivityCustom> = WeakReference(activity)
        override fun onCompletion(mp: MediaPlayer) {
            weakReference.get()?.stopPlay()
        }
    }



    override fun initView() {

        //移除小悬浮窗
        FloatMsgUtil.chatInfo = null
        // Clears FloatMsgUtil's chat info and stops its floating view before this screen builds
        // its views.
        FloatMsgUtil.stopFloatView()

        // City is read from getCity only while the field is empty, so a city already chosen from
        // an address pick is kept.
        if (city.isEmpty()) {
            city = mContext.getCity()
        }

        val recyView = findViewById<RecyclerView>(R.id.recycler_view_changyongyu_top)
        mAdapterChangyongyu = initMainChangyongyuRecyclerAdapter(recyView, mListChangyongyu)
        //设置常用语
        mListChangyongyu.clear()
        // The quick-phrase list is fixed at three entries. The loop bound 0..2 indexes stringArr
        // directly, so changing the array size needs the range changed too.
        val stringArr = arrayOf("你好\uD83C\uDF39", "很高兴认识你", "交个朋友吧")
        for (k in 0..2) {
            val bean = KindInfoBean()
            bean.name = stringArr[k]
            mListChangyongyu.add(bean)
        }
        mAdapterChangyongyu?.notifyDataSetChanged()


        // The completion listener gives the chat helper a way to reset the playing voice row when
        // a clip ends.
        manager = MediaManager(CompletionListener(this))

        // Pushes view_temp down by the status bar height, because the bar is made transparent
        // below and content draws under it.
        viewSetLayoutParamsMarginLinear(
            findViewById<View>(R.id.view_temp),
            0, AppUtil.getStatusHeight(mContext), 0, 0
        )
        immersionBar()?.let {
            it.statusBarDarkFont(false)
                .keyboardEnable(false, 50)
                .fitsSystemWindows(false).transparentStatusBar()
                .init()
        }

        // ADJUST_NOTHING keeps the window from resizing for the keyboard. The flAction panel sized
        // to the keyboard height is what keeps the input bar visible above it.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        setHeightEmojiInit()

        // Starts height reporting into onKeyboardHeightChanged; the provider is closed in
        // onDestroy.
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()

        //添加
        findViewById<ImageButton>(R.id.add_img).setOnClickListener(ChatGroupActivityCustomAddClickListener(
            this
        ))


        //切换表情键盘
        findViewById<ImageButton>(R.id.jianpan_emoji_img).setOnClickListener(ChatGroupActivityCustomEmojiClickListener(
            this
        ))

        //切换语音键盘
        findViewById<ImageButton>(R.id.yuyin_img).setOnClickListener(ChatGroupActivityCustomVoiceClickListener(
            this
        ))
        //录音
        findViewById<AudioRecorderButton>(R.id.voice_text)
            .setAudioRecorderFinishListener(object : AudioRecorderButton.AudioRecorderFinishListener {
                override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                    // audioSeconds is truncated toward zero, so a 3.9 s recording is sent as 3 s.
                    // A null file path sends nothing.
                    val seconds = audioSeconds.toInt()
                    LogUtil.show(
                        "===============录音完成====" + audioSeconds + "========" + seconds + "=======" + audioFilePath,
                        "record"
                    )
                    audioFilePath?.let {
                        requestSendVoice(it, seconds)
                    }
                }

            })

        // isKefu and isKefuSelf both return false, so the first branch runs: the contact tip is
        // hidden and the input and action rows are shown. Both branches hide
        // changyongyu_parent_layout.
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
        findViewById<ImageView>(R.id.more_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Debounced by isFastClick. The keyboard is hidden and a non-visible panel
                // collapsed with the label reset, then the group settings screen opens for this
                // id.
                if (AppUtil.isFastClick()) return
                AppUtil.hideInput(this@ChatGroupActivityCustom)
                if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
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
                ChatGroupSettingActivityCustom.newInstance(mContext, conversationId)
            }
        })

        // initData returns the adapter bound to mList on recycler_view. The listener below routes
        // item taps by params.requestType, and manager is passed so voice items play through the
        // same MediaManager.
        val dataCustom = ChatRecyclerDataCustom()
        chatRecyclerData = dataCustom
        mAdapter = dataCustom.initData(
            mContext,
            findViewById<HeaderRecyclerView>(R.id.recycler_view),
            mList,
            conversationId, object : ChatRecyclerDataCustom.ChatDataListener {
                override fun clickItem(params: BaseParams) {
                    // params.valueDataList[0] carries the tapped item. Each branch checks the
                    // item's type before casting, so an empty list or a wrong type is ignored, and
                    // request types with no branch, such as 5, do nothing.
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
                                // Opens the map at the message's ext addressInfo coordinates and
                                // also passes the whole addressInfo.
                                ShowMapAddressActivity.newInstance(
                                    mContext,
                                    mChatInfo.chatInfoExtBean.addressInfo.latitude,
                                    mChatInfo.chatInfoExtBean.addressInfo.longitude,
                                    mChatInfo.chatInfoExtBean.addressInfo
                                )
                            }
                        }
                        3 -> {//播放视频
                            // Plays one video: the tapped DataInfoBean is wrapped in a single-item
                            // list with isLocalVod set.
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is DataInfoBean) {
                                val dataInfo = (params.valueDataList[0] as DataInfoBean)
                                val listInfo = ArrayList<DataInfoBean>()
                                listInfo.add(dataInfo)

                                val requestParamsEvent =
                                    VideoPlayFragmentActivity.VodRequestParamsEvent()
                                requestParamsEvent.listInfo = listInfo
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
                                // Claim trace for case 6. A packet whose status is not 0, or whose
                                // receive record belongs to the current user, only gets a status
                                // refresh and the second tip dialog with (10.0, 0). A status-0
                                // packet not yet taken by this user goes to requestGetHongbao,
                                // which opens the first tip dialog.
                                if (chatInfo.chatInfoExtBean != null && chatInfo.chatInfoExtBean.redPacketInfo != null) {
                                    if (chatInfo.chatInfoExtBean.redPacketInfo.status != 0) {
                                        requestUpdateHongbaoStatus(chatInfo.chatInfoExtBean.redPacketInfo, chatInfo)
                                        openHongbaoJinbiDialog2(
                                            10.0,
                                            0
                                        )
                                        return
                                    }
                                    if (chatInfo.chatInfoExtBean.redPacketInfo.receiveRecordInfo != null &&
                                            chatInfo.chatInfoExtBean.redPacketInfo.receiveRecordInfo.userId == mContext.getUserId()
                                    ) {
                                        requestUpdateHongbaoStatus(chatInfo.chatInfoExtBean.redPacketInfo, chatInfo)
                                        openHongbaoJinbiDialog2(
                                            10.0,
                                            0
                                        )
                                        return
                                    }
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
                                // Open trace for case 7. Status not 0 refreshes the status and
                                // shows (10.0, 1). Status 0 without this user's receive record
                                // shows (10.0, 3) and skips the refresh. Status 0 with this user's
                                // record refreshes and shows (10.0, 1).
                                if (chatInfo.chatInfoExtBean != null && chatInfo.chatInfoExtBean.redPacketInfo != null) {
                                    if (chatInfo.chatInfoExtBean.redPacketInfo.status != 0) {
                                        requestUpdateHongbaoStatus(chatInfo.chatInfoExtBean.redPacketInfo, chatInfo)
                                        openHongbaoJinbiDialog2(
                                            10.0,
                                            1
                                        )
                                        return
                                    }
                                    if (chatInfo.chatInfoExtBean.redPacketInfo.receiveRecordInfo == null ||
                                            chatInfo.chatInfoExtBean.redPacketInfo.receiveRecordInfo.userId != mContext.getUserId()
                                    ) {
                                        openHongbaoJinbiDialog2(
                                            10.0,
                                            3
                                        )
                                        return
                                    }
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
                                // Opens the profile editor. The tapped item is only type-checked
                                // and is not passed on.
                                UpdateUserInfoActivity.newInstance(mContext)
                            }
                        }
                    }
                }
            }, manager, true
        )

        // Enables the refresh and load-more gestures on srl over recycler_view.
        ViewUtil.initSrlRecycler(
            findViewById<CustomSmartRefreshLayout>(R.id.srl),
            findViewById<HeaderRecyclerView>(R.id.recycler_view),
            true,
            false
        )
        //刷新
        findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            // Both gestures call requestChatList(false), which leaves pageNum as it is. Only a
            // call with true rewinds pageNum to 0.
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
                // Debounced, then the verification check. Empty input shows the hint toast;
                // otherwise requestSendText posts the text and clears the field. The check only
                // catches the empty string, so input that is only spaces is still sent.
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
                        // On touch down, focus is cleared from the decor view and the keyboard is
                        // requested for chat_edit. Returning false still lets the field place the
                        // cursor where the finger landed.
                        mContext.window.decorView.clearFocus()
                        EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
                    }
                }
                return false
            }

        })
        //常用语
        findViewById<LinearLayout>(R.id.changyongyu_tip_layuot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the quick-phrase panel: icons are deselected, the label is swapped for the
                // tip image, and the panel is sized and set VISIBLE before the keyboard is hidden.
                // The later keyboard-hidden callback then finds a VISIBLE panel and leaves it
                // open.
                findViewById<ImageButton>(R.id.yuyin_img).isSelected = false;
                findViewById<ImageButton>(R.id.add_img).isSelected = false;
                findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.GONE
                findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.VISIBLE
                setHeightEmoji();
                findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE;
                AppUtil.hideInput(this@ChatGroupActivityCustom);
                mFragment?.setChangyongyuLayoutVisible()
            }
        })

        findViewById<TextViewApp>(R.id.changyuyu_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The label doubles as a mode flag. The exact string 常用语 opens the phrase panel
                // just like the layout above; any other text, in practice 发送, sends the current
                // input through the same checks as the send buttons.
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
        findViewById<ImageView>(R.id.changyongyu_tip_img).setOnClickListener(ChatGroupActivityCustomTextClickListener(this))

        // Starting state: both send buttons and the tip image are hidden, and the label reads 常用语.
        // afterTextChanged updates these from here on.
        findViewById<TextViewApp>(R.id.fasong_sixin).visibility = View.GONE
        findViewById<TextViewApp>(R.id.fasong_text).visibility = View.GONE
        findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
        findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.changyuyu_text).text = "常用语"

        viewSetLayoutParamsMarginFrame(findViewById<LinearLayout>(R.id.chat_edit_layout), 0, 0, 0, 0)

        // measure(0, 0) passes UNSPECIFIED specs, so the button reports its natural text width
        // even though it was just set GONE.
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
                // Runs on every edit, including the setText("") after each send, which returns the
                // label to 常用语 and hides fasong_text. Any text shows the label instead of the tip
                // image. At 500 characters or more a toast warns; the return only leaves the
                // callback and does not shorten the text.
                LogUtil.show("afterTextChanged正则匹配  chat_edit.text：${findViewById<MsgEditText>(R.id.chat_edit).text}")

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
                // Debounced, then opens the combined image and video picker, whose results arrive
                // in onActivityResult under code 188.
                if (AppUtil.isFastClick()) return
                initBothSelector()
            }
        })
        //红包
        findViewById<ImageButton>(R.id.jinbi_select_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The sender tag passed to FahongbaoActivity is this activity's hashCode as text.
            // eventInfo(SendHongbaoEvent) only accepts events carrying the same tag, so a packet
            // made from another chat screen is not sent here.
            FahongbaoActivity.newInstance(
                mContext,
                conversationId,
                mContext.hashCode().toString(),
                isGroup = true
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

        // Both service flags are false here, so the panel is created with false. Its callbacks are
        // wired before the fragment is added to flAction.
        mFragment = EmojiFragment.newInstance(isKefu() || isKefuSelf())
        mFragment?.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                // Inserts the emoji at the cursor's selectionStart, then sets the selection from
                // the field's selectionStart after the insert.
                findViewById<MsgEditText>(R.id.chat_edit).editableText.insert(findViewById<MsgEditText>(R.id.chat_edit).selectionStart, emoji)
                findViewById<MsgEditText>(R.id.chat_edit).setSelection(findViewById<MsgEditText>(R.id.chat_edit).selectionStart)
            }

            override fun emojiDelete() {
                // Deletion is sent as a DEL key-up then key-down pair straight to the field, so
                // the field's own key handling removes the character before the cursor, including
                // a multi-char emoji or a mention span it handles itself.
                val up =
                    KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                val down =
                    KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                findViewById<MsgEditText>(R.id.chat_edit).onKeyUp(KeyEvent.KEYCODE_DEL, up)
                findViewById<MsgEditText>(R.id.chat_edit).onKeyDown(KeyEvent.KEYCODE_DEL, down)
            }

            override fun clickItem(type: Int) {
                // Picture, camera and location items stop when isNeedRenzheng returns true. The
                // other panel types have empty branches and do nothing.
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
                    // The search city is the stored city when set. Otherwise it is the device's
                    // city, with 全国 replaced by 北京市 so the picker always gets a concrete city.
                    val searchCity =
                        if (city.isEmpty()) {
                            if (mContext.getCity() == "全国") "北京市" else getCity(
                                mContext
                            )
                        } else {
                            city
                        }
                    // The activity's hashCode tag lets eventInfo(SearchAddressEvent) accept only
                    // the pick started from this screen.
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
        // commitNowAllowingStateLoss attaches the panel synchronously, so mFragment is in flAction
        // before any click can call setChangyongyuLayoutVisible. It also does not throw if state
        // was already saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.flAction, mFragment!!, EmojiFragment::class.java.name)
            .commitNowAllowingStateLoss()

        findViewById<HeaderRecyclerView>(R.id.recycler_view).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Scrolling the list ends any refresh or load-more animation, hides the keyboard
                // and collapses the panel with the label reset. Returning false lets the
                // RecyclerView still scroll.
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
                return false
            }

        })

        // Loads header and first page after every listener is wired, so results land on a fully
        // built screen.
        initData()

    }

    /**
     * event.isDelete 为 true 时关闭页面，否则刷新会话信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        if (event.isDelete) {
            finish()
        } else {
            requestConversationInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatSettingActivityCustom.QingkongJiluEvent) {
        // After the history is cleared elsewhere, the first page is reloaded from page 0.
        requestChatList(true)
    }




    /**
     * 重新发送聊天信息
     */
    private fun requestRetrySendChat(chatInfo: ChatInfoBean) {
        // Re-posts an existing item's msgType and content as a new group message. The original
        // ChatInfoBean goes to the observer, and no new item is appended to mList.
        val deleteChatInfo = BaseRequestBody.DeleteChatInfo()
        deleteChatInfo.isFamily = "1"
        deleteChatInfo.familyId = conversationId
        deleteChatInfo.msgType = chatInfo.msgType.toString()
        deleteChatInfo.content = chatInfo.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(deleteChatInfo),
                mContext, this, ChatGroupActivityCustomRetrySendChatObserver(this, chatInfo, mContext))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Type 6 inserts a mention span built from ateValue, ateName and ateId into the input. The
        // global layout listener then acts once the field has laid out the new span. Other types
        // are ignored.
        if (event.type == 6) {
            findViewById<MsgEditText>(R.id.chat_edit).addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
            findViewById<MsgEditText>(R.id.chat_edit).getViewTreeObserver().addOnGlobalLayoutListener(ChatGroupActivityCustomUpdateInfoListener(this))
        }
    }


    private fun stopPlay() {
        // Forwards playback stop to the chat data helper; nothing happens before initView has
        // built it.
        if (chatRecyclerData != null) {
            chatRecyclerData!!.stopPlay()
        }
    }

    override fun onBackPressed() {
        // Back first closes any panel or placeholder (anything not GONE) and resets the label from
        // the input. Only a second back, with the panel GONE, leaves the screen.
        if (findViewById<FrameLayout>(R.id.flAction).getVisibility() != View.GONE) {
            findViewById<FrameLayout>(R.id.flAction).setVisibility(View.GONE)
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false

            val editable = findViewById<MsgEditText>(R.id.chat_edit).getText()
            findViewById<TextViewApp>(R.id.changyuyu_text).setText(if (TextUtils.isEmpty(editable)) "常用语" else "发送")
            findViewById<TextViewApp>(R.id.changyuyu_text).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.changyongyu_tip_img).setVisibility(View.GONE)

            findViewById<TextViewApp>(R.id.fasong_text).setVisibility(if (TextUtils.isEmpty(editable)) View.GONE else View.VISIBLE)
        } else {
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so the id, title and mode are already set for any
        // setup that runs inside it. A missing id becomes "0" and a missing title an empty string.
        conversationId = getIntent().getStringExtra("conversationId") ?: "0"
        toUserName = getIntent().getStringExtra("nameTitle") ?: ""
        entryType = getIntent().getIntExtra("entryType", entryType)

        super.onCreate(savedInstanceState)
    }

    internal fun notifyDataSetChanged() {
        // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so callers
        // such as upload callbacks can ask for a refresh from any thread.
        mContext!!.runOnUiThread(object : Runnable {
            override fun run() {
                if (mAdapter != null) {
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        })
    }


    private fun initData() {
        // Shows the loading state, then requests the group header and the first history page in
        // parallel.
        showEmptyLoading()

        requestConversationInfo()
        requestChatList(true)
    }

    override fun retry() {
        // Retry from the empty-state view repeats the first load: header plus page 0.
        super.retry()

        requestConversationInfo()
        requestChatList(true)
    }

    private fun requestChatList(isFirst: Boolean) {
        // A first load rewinds pageNum to 0; other calls reuse the current pageNum. The page size
        // is 10, and isFirst is passed to the observer with the response.
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().chatJiluListByFamilyId(conversationId, pageNum, 10),
                mContext, this, ChatGroupActivityCustomChatListObserver(this, isFirst, mContext))
    }




    /**
     * 获取扩展信息
     */
    private fun getMessageExt(info: String?): MessageExtBean? {
        val messageExt: MessageExtBean?
        if (TextUtils.isEmpty(info) || !info!!.contains("{")) {
            messageExt = null
        } else {
            try {
                val gson = Gson()
                messageExt = gson.fromJson(info, MessageExtBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        return messageExt
    }

    /**
     * 获取扩展信息
     */
    private fun getMessagePersonExt(info: String?): PersonInfoBean? {
        // Same rule as getMessageExt, parsing into PersonInfoBean.
        val messageExt: PersonInfoBean?
        if (TextUtils.isEmpty(info) || !info!!.contains("{")) {
            messageExt = null
        } else {
            try {
                val gson = Gson()
                messageExt = gson.fromJson(info, PersonInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        return messageExt
    }

    /**
     * 获取扩展信息
     */
    private fun getMessageDataInfoExt(info: String?): DataInfoBean? {
        // Same rule as getMessageExt, parsing into DataInfoBean.
        val messageExt: DataInfoBean?
        if (TextUtils.isEmpty(info) || !info!!.contains("{")) {
            messageExt = null
        } else {
            try {
                val gson = Gson()
                messageExt = gson.fromJson(info, DataInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        return messageExt
    }

    /**
     * 获取礼物扩展信息
     */
    private fun getMessageGiftInfoExt(info: String?): GiftListInfoBean.GiftListBean? {
        // Same rule as getMessageExt, parsing into GiftListInfoBean.GiftListBean.
        val messageExt: GiftListInfoBean.GiftListBean?
        if (TextUtils.isEmpty(info) || !info!!.contains("{")) {
            messageExt = null
        } else {
            try {
                val gson = Gson()
                messageExt = gson.fromJson(info, GiftListInfoBean.GiftListBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        return messageExt
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        LogUtil.show("===event.path, event.thumbPath, event.duration====" + event.path + "=====" + event.thumbPath + "=========" + event.duration + "=", "chat")
        // A recorded video is sent without a cover path. event.duration goes on as videoLength,
        // which requestSendVideo divides by 1000.
        requestSendVideo(event.path, null, event.duration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        // A photo taken with the camera is sent like a picked image.
        requestSendImg(event.path)
    }

    /*
     * 接受websocket信息推送
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Parses the raw socket message. Only pushType 3 for this group is handled; everything
        // else is ignored.
        val jPushBean = AppUtil.getWebSocketBean(event.message)
        val data = jPushBean?.getData()
        if (data != null) {
            LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:" + data.pushType + "   data.content:" + data.content + "   data.title:" + data.title, "WebSocketUtil")

            if (data.pushType == 3) {  //用户聊天通知
                // familyId is compared as text with conversationId, so a push for another group
                // changes nothing on this screen.
                if ((data.details.familyId.toString() == conversationId)) {  //用户在当前界面
                    // Copies the pushed details into a new ChatInfoBean and parses its content
                    // into the ext bean the adapter uses.
                    val chatInfoBean = ChatInfoBean()
                    chatInfoBean.id = data.details.id
                    chatInfoBean.msgType = data.details.msgType
                    chatInfoBean.sendUserId = data.details.sendUserId
                    chatInfoBean.sendUserHeadIcon = data.details.sendUserHeadIcon
                    chatInfoBean.sendUserNickname = data.details.sendUserNickname
                    chatInfoBean.content = data.details.content
                    chatInfoBean.sendTime = data.details.sendTime
                    chatInfoBean.isFamily = data.details.isFamily
                    chatInfoBean.familyId = data.details.familyId
                    chatInfoBean.familyName = data.details.familyName
                    chatInfoBean.familyHeadIcon = data.details.familyHeadIcon
                    chatInfoBean.familySendMsgUserNicknameNew = data.details.familySendMsgUserNicknameNew
                    chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
                    // ext msgType 20, 30 and 60 are kept out of the list. The red-packet,
                    // animation and read steps below still run for them.
                    if (chatInfoBean.chatInfoExtBean != null && (chatInfoBean.chatInfoExtBean.msgType == 20
                                    || chatInfoBean.chatInfoExtBean.msgType == 30
                                    || chatInfoBean.chatInfoExtBean.msgType == 60)) {  //这几类扩展消息不加入列表

                    } else {
                        mList.add(chatInfoBean)
                        notifyDataSetChanged()
                        if (mAdapter != null)
                            // Scrolls to the last adapter row, itemCount - 1, so the new message
                            // comes into view.
                            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
                    }

                    //收到的消息是红包先请求更改发送信息
                    if (chatInfoBean.msgType == 5) {
                        // The content is parsed again. A red packet whose ext msgType is not 80
                        // gets a status update against the nested chatInfo when present, otherwise
                        // against the received message.
                        val ext = AppUtil.getChatExtBean(chatInfoBean.content)
                        if (ext != null && ext.redPacketInfo != null && ext.msgType != 80) {
                            requestUpdateHongbaoStatus(ext.redPacketInfo, if (ext.chatInfo == null) chatInfoBean else ext.chatInfo)
                        }

                    }

                    // Gift animations play only while this activity is in the foreground. The
                    // gift's openGift is preferred over the gift itself, as in the gift dialog.
                    if (AppManager.isForeground(this, javaClass.getName())) {  //前台播放礼物动画
                        if (!TextUtils.isEmpty(data.details.content) && data.details.msgType == 5) {
                            chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
                            if (chatInfoBean.chatInfoExtBean != null
                                    && chatInfoBean.chatInfoExtBean.giftInfo != null) {
                                if (chatInfoBean.chatInfoExtBean.giftInfo.openGift != null) {
                                    loadGiftAnim(chatInfoBean.chatInfoExtBean.giftInfo.openGift)
                                } else {
                                    loadGiftAnim(chatInfoBean.chatInfoExtBean.giftInfo)
                                }
                            }
                        }

                    }
                    //设置聊天已读
                    requestSetChatYidu(data.details.id)

                }

            }
        }
    }





    /**
     * Sent by the red-packet screen. info is the packet and type selects the action, with only 0
     * handled here. evenType is the sender tag compared with this screen's hashCode text.
     */
    class SendHongbaoEvent {
        var info: RedPacketInfo? = null
        var type = 0
        var evenType = ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatCallInfoFragment.SendChatInfoEvent) {
        // A call summary arrives as a ready ChatInfoBean and is only appended locally.
        event.data?.let {
            requestAddChatInfo(it)
        }
    }

    /**
     * Posts a gift as msgType 5 whose content is a JSON ext holding the gift and the default text.
     * currentSize is the index the new item takes: with 12 messages shown, the item lands at 12
     * and that index goes to the observer.
     */
    private fun requestSendGiftInfo(giftInfo: GiftListInfoBean.GiftListBean, content: String = "[礼物消息]") {
        val currentSize = mList.size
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
        mAdapter?.let {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(it.itemCount-1)
        }
        // The input is cleared, which through afterTextChanged resets the label to 常用语.
        findViewById<MsgEditText>(R.id.chat_edit).setText("")

        val requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.isFamily = "1"
        requestBody.familyId = conversationId
        requestBody.msgType = info.msgType.toString()
        requestBody.content = info.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(requestBody),
            mContext,
            this,
            ChatGroupActivityCustomSendGiftInfoObserver(this, currentSize,mContext))

        sendMsgSuccess()
    }

    /**
     * Only an event whose tag matches this screen's hashCode and whose type is 0 is sent, as a
     * packet message with ext msgType 80 and the text [红包消息]. A null info is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendHongbaoEvent) {
        // Only handle events posted for this screen
        if (event.evenType==mContext.hashCode().toString()) {
            event.info?.let {
                if (event.type==0) {
                    requestSendHongbao(it,80,"[红包消息]")
                }
            }
        }
    }

    /**
     * Appends a message built elsewhere and scrolls to it without contacting the server.
     */
    private fun requestAddChatInfo(data: ChatInfoBean) {
        if (!isAllowSendMessage()) return

        showEmptyContentView()
        mList.add(data)
        notifyDataSetChanged()
        mAdapter?.let {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(it.itemCount-1)
        }
        sendMsgSuccess()
    }

    /**
     * The outer message is always msgType 5, and the caller's msgType goes into the ext with the
     * packet, the text and an optional quoted chatInfo. currentSize is taken before any append, so
     * it is the row the item takes when msgType is 80 or 90.
     */
    private fun requestSendHongbao(info: RedPacketInfo,msgType:Int, text:String, chatInfo: ChatInfoBean?=null) {
        if (!isAllowSendMessage()) return

        val currentSize = mList.size
        showEmptyContentView()
        val sendChat = ChatInfoBean()
        sendChat.msgType = 5
        sendChat.sendUserId = mContext.getUserId()
        sendChat.sendUserHeadIcon = getUrl()
        sendChat.sendUserNickname = getName()
        val ext = ChatInfoExtBean()
        ext.redPacketInfo = info
        chatInfo?.let {
            ext.chatInfo = it
        }
        ext.msgType = msgType
        ext.content = text
        sendChat.content = AppUtil.toJsonCustom(ext)
        sendChat.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        // Only these message types are shown in the list right away
        if (msgType==80||msgType==90) {
            mList.add(sendChat)
            notifyDataSetChanged()
            mAdapter?.let {
                findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(it.itemCount - 1)
            }
        }

        val requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.isFamily = "1"
        requestBody.familyId = conversationId
        requestBody.msgType = sendChat.msgType.toString()
        requestBody.content = sendChat.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(requestBody),
            mContext,
            this,
            ChatGroupActivityCustomSendHongbaoObserver(this, currentSize,mContext))
    }

    /**
     * Opens the first red-packet tip dialog; its confirm leads to the second dialog with (10.0,
     * 0).
     */
    private fun requestGetHongbao(info: RedPacketInfo, chatInfo: ChatInfoBean) {
        openHongbaoJinbiDialog()
    }


    internal fun openChongzhiJinbiDialog() {
        // Keeps a single recharge dialog: if one is already showing, nothing happens. The field is
        // cleared when the dialog is destroyed, so the next call builds a new one.
        if (mFragmentChongzhiTip!=null&&mFragmentChongzhiTip!!.dialog!=null&&mFragmentChongzhiTip!!.dialog!!.isShowing) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog","openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.let {
            it.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                override fun onDestroy() {
                    mFragmentChongzhiTip=null
                }

                override fun onConfirmClick() {
                    // Confirm opens the wallet page of ViewPagerListActivity.
                    ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO, "钱包")
                }
            })
        }
        mFragmentChongzhiTip?.let {
            val fm = mContext.supportFragmentManager
            it.show(fm, ChongzhiTipDialogFragment::class.java.name)
        }
    }



    private fun openHongbaoJinbiDialog() {
        // Neither tip dialog opens while either one is already showing, so the two never stack.
        if (mFragmentHongbaoTip != null && mFragmentHongbaoTip!!.dialog != null && mFragmentHongbaoTip!!.dialog!!.isShowing) return
        if (mFragmentHongbaoTip2 != null && mFragmentHongbaoTip2!!.dialog != null && mFragmentHongbaoTip2!!.dialog!!.isShowing) return
        mFragmentHongbaoTip = HongbaoTipDialogFragment.newInstance()
        mFragmentHongbaoTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mFragmentHongbaoTip?.clearAlpha = false
                openHongbaoJinbiDialog2(10.0, 0)
            }

            override fun onDestroy() {
                // Cleared on destroy so the next claim builds a fresh dialog.
                mFragmentHongbaoTip = null
            }
        }
        mFragmentHongbaoTip?.show(mContext.supportFragmentManager, HongbaoTipDialogFragment::class.java.name)
    }

    /**
     * Shows the second tip dialog unless one is already showing. The entryType parameter shadows
     * the activity field, so only the argument reaches newInstance.
     */
    internal fun openHongbaoJinbiDialog2(jifenNum: Double, entryType: Int) {
        if (mFragmentHongbaoTip2 != null && mFragmentHongbaoTip2!!.dialog != null && mFragmentHongbaoTip2!!.dialog!!.isShowing) return
        mFragmentHongbaoTip2 = HongbaoTipDialogFragment2.newInstance(jifenNum, entryType)
        mFragmentHongbaoTip2?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {}

            override fun onDestroy() {
                mFragmentHongbaoTip2 = null
            }
        }
        mFragmentHongbaoTip2?.show(mContext.supportFragmentManager, HongbaoTipDialogFragment2::class.java.name)
    }

    private fun requestSendText(text: String) {
        // Stops silently when sending is not allowed. Text containing a sensitive word is rejected
        // with a toast before anything is added to the list.
        if (!isAllowSendMessage()) {
            return
        }
        if (MinganciUtil.isContainMinganci(mContext, text)) {
            mContext.showToast("含违禁内容请重新输入")
            return
        }
        // Index the new text item takes, taken before the append, so with an empty list it is 0.
        val dropSize = mList.size
        showEmptyContentView()
        val bean = ChatInfoBean()
        bean.msgType = 1
        bean.sendUserId = mContext.getUserId()
        bean.sendUserHeadIcon = getUrl()
        bean.sendUserNickname = getName()
        bean.content = text
        bean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(bean)
        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        // Clearing the field after the append also resets the label and hides fasong_text through
        // afterTextChanged.
        findViewById<MsgEditText>(R.id.chat_edit).setText("")

        val deleteChatInfo = BaseRequestBody.DeleteChatInfo()
        deleteChatInfo.isFamily = "1"
        deleteChatInfo.familyId = conversationId
        deleteChatInfo.msgType = bean.msgType.toString()
        deleteChatInfo.content = bean.content
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(deleteChatInfo), mContext, this,
            ChatGroupActivityCustomSendTextObserver(this, dropSize, mContext)
        )

        sendMsgSuccess()
    }




    private fun requestSendLocation(
        latitude: Double,
        longitude: Double,
        addressInfo: SearchAddressEvent
    ) {
        if (!isAllowSendMessage()) {
            return
        }

        // Row index of the new location item, taken before the append and handed to the observer.
        val position = mList.size


        showEmptyContentView()
        val data = ChatInfoBean()
        // Locations go out as msgType 5, with the picked SearchAddressEvent stored as addressInfo
        // inside the JSON ext.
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
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }


        val body = BaseRequestBody.DeleteChatInfo()
        body.isFamily = "1"
        body.familyId = conversationId
        body.msgType = data.msgType.toString()
        body.content = data.content

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(body),
            mContext,
            this,
            ChatGroupActivityCustomSendLocationObserver(this, position, mContext)
        )

        sendMsgSuccess()
    }

    private fun requestSendImg(imgPath: String, isYuantu: Boolean = true) {
        if (!isAllowSendMessage()) {
            return
        }

        // Images and videos also pass isAllowSendImgVod; text, voice and location do not call it.
        if (!isAllowSendImgVod()) {
            return
        }

        showEmptyContentView()

        val position = mList.size

        val data = ChatInfoBean()
        data.msgType = 2
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()
        data.content = imgPath
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        // The local path is shown right away with messageStatus 2 while the upload runs. A failed
        // upload sets it to 1 for that row.
        data.messageStatus = 2
        mList.add(data)

        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        uploadPhotoChat(imgPath, position)
        sendMsgSuccess()
    }

    private fun uploadPhotoChat(imageUrl: String, position: Int) {
        // Cleared first so requestSendPhoto cannot post a name left from an earlier upload. An
        // empty path leaves it empty, and requestSendPhoto then returns without posting.
        uploadImgUrl = ""

        if (imageUrl.isNullOrEmpty()) {
            requestSendPhoto(position)
        } else {
            // A path starting with http, in any case, is already remote and is posted as is;
            // anything else is uploaded to OSS under DIR_IMG first.
            if (imageUrl.startsWith("http", true)) {
                uploadImgUrl = imageUrl
                requestSendPhoto(position)
            } else {
                OSSUploadUtil.uploadOss(
                    mContext as Activity,
                    imageUrl,
                    Constant.DIR_IMG,
                    object : OSSUploadProgressCallback {
                        override fun onUploading(
                            current: Int,
                            currentSize: String,
                            totalSize: String
                        ) {
                            LogUtil.show(
                                "=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====",
                                this@ChatGroupActivityCustom
                            )
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            LogUtil.show(
                                "====fileName=====$fileName=======filePath=======$filePath=====",
                                this@ChatGroupActivityCustom
                            )
                            // The OSS file name becomes the message content; the position captured
                            // for this call picks the row passed to the observer.
                            uploadImgUrl = fileName
                            requestSendPhoto(position)
                        }

                        override fun onFail() {
                            this@ChatGroupActivityCustom.showToast("上传图片失败")

                            // The bounds check skips the status change if the list was reloaded or
                            // shortened while uploading; a stale index past the end would
                            // otherwise throw.
                            if (position in 0..mList.size - 1) {
                                mList.get(position).messageStatus = 1
                                mAdapter?.notifyItemChanged(position)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun requestSendPhoto(position: Int) {

        // Without an uploaded name there is nothing to post, and the row keeps its status.
        if (uploadImgUrl.length == 0) {
            return
        }

        val body = BaseRequestBody.DeleteChatInfo()
        body.isFamily = "1"
        body.familyId = conversationId
        body.msgType = 2.toString()
        body.content = uploadImgUrl

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(body),
            mContext,
            this,
            ChatGroupActivityCustomSendPhotoObserver(this, position, mContext)
        )
    }

    private fun requestSendVideo(videoPath: String, imgPath: String?, videoLength: Int) {
        if (!isAllowSendMessage()) {
            return
        }

        if (!isAllowSendImgVod()) {
            return
        }

        showEmptyContentView()

        val position = mList.size

        val data = ChatInfoBean()
        data.msgType = 3
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()

        val ext = ChatInfoExtBean()
        ext.content = videoPath
        // Milliseconds to whole seconds by integer division, so 15999 ms becomes 15.
        ext.seconds = videoLength / 1000

        data.content = AppUtil.toJsonCustom(ext)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        data.messageStatus = 2
        mList.add(data)

        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")

        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        uploadVod(videoPath, position, videoLength)
        sendMsgSuccess()
    }

    private fun uploadVod(imageUrl: String, position: Int, videoLength: Int) {
        // Same flow as uploadPhotoChat for video: reset the field, post remote URLs directly,
        // otherwise upload to DIR_VOD and post on success.
        uploadVodUrl = ""

        if (imageUrl.isNullOrEmpty()) {
            requestSendVod(position, videoLength)
        } else {
            if (imageUrl.startsWith("http", true)) {
                uploadVodUrl = imageUrl
                requestSendVod(position, videoLength)
            } else {
                OSSUploadUtil.uploadOss(
                    mContext as Activity,
                    imageUrl,
                    Constant.DIR_VOD,
                    object : OSSUploadProgressCallback {
                        override fun onUploading(
                            current: Int,
                            currentSize: String,
                            totalSize: String
                        ) {
                            LogUtil.show(
                                "=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====",
                                this@ChatGroupActivityCustom
                            )
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            LogUtil.show(
                                "====fileName=====$fileName=======filePath=======$filePath=====",
                                this@ChatGroupActivityCustom
                            )
                            uploadVodUrl = fileName
                            requestSendVod(position, videoLength)
                        }

                        override fun onFail() {
                            this@ChatGroupActivityCustom.showToast("上传视频失败")

                            // Marks the row 1 only while the captured index still lies inside
                            // mList.
                            if (position in 0..mList.size - 1) {
                                mList.get(position).messageStatus = 1
                                mAdapter?.notifyItemChanged(position)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun requestSendVod(position: Int, videoLength: Int) {

        if (uploadVodUrl.length == 0) {
            return
        }

        val ext = ChatInfoExtBean()
        // The posted content is a fresh ext with the remote name, not the local path shown in the
        // list, and the same seconds.
        ext.content = uploadVodUrl
        ext.seconds = videoLength / 1000
        val content = AppUtil.toJsonCustom(ext)

        val body = BaseRequestBody.DeleteChatInfo()
        body.isFamily = "1"
        body.familyId = conversationId
        body.msgType = 3.toString()
        body.content = content

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(body),
            mContext,
            this,
            ChatGroupActivityCustomSendVodObserver(this, position, mContext)
        )
    }

    private fun requestSendVoice(voicePath: String, voiceSeconds: Int) {
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()

        // Row index of the new voice item, taken before the append.
        val position = mList.size

        val data = ChatInfoBean()
        data.msgType = 4
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()

        val ext = ChatInfoExtBean()
        ext.content = voicePath
        // Voice length is already whole seconds from the recorder, so no division happens here.
        ext.seconds = voiceSeconds

        data.content = AppUtil.toJsonCustom(ext)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

        mList.add(data)

        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")

        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        uploadVoice(voicePath, position, voiceSeconds)
        sendMsgSuccess()
    }

    private fun uploadVoice(imageUrl: String, position: Int, voiceSeconds: Int) {
        uploadVoiceUrl = ""

        if (imageUrl.isNullOrEmpty()) {
            // position is an Int, so this call resolves to the requestSendVoice(Int, Int) overload
            // that posts, not back to the (String, Int) one that appends.
            requestSendVoice(position, voiceSeconds)
        } else {
            if (imageUrl.startsWith("http", true)) {
                uploadVoiceUrl = imageUrl
                requestSendVoice(position, voiceSeconds)
            } else {
                OSSUploadUtil.uploadOss(
                    mContext as Activity,
                    imageUrl,
                    Constant.DIR_AUDIO,
                    object : OSSUploadProgressCallback {
                        override fun onUploading(
                            current: Int,
                            currentSize: String,
                            totalSize: String
                        ) {
                            LogUtil.show(
                                "=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====",
                                this@ChatGroupActivityCustom
                            )
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            LogUtil.show(
                                "====fileName=====$fileName=======filePath=======$filePath=====",
                                this@ChatGroupActivityCustom
                            )
                            uploadVoiceUrl = fileName
                            requestSendVoice(position, voiceSeconds)
                        }

                        override fun onFail() {
                            this@ChatGroupActivityCustom.showToast("上传语音失败")

                            // Marks the voice row 1 only while the captured index still lies
                            // inside mList.
                            if (position in 0..mList.size - 1) {
                                mList.get(position).messageStatus = 1
                                mAdapter?.notifyItemChanged(position)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Overloads requestSendVoice(String, Int) by parameter types. This one posts a clip already
     * uploaded under uploadVoiceUrl; the other appends the local message and starts the upload.
     */
    private fun requestSendVoice(position: Int, voiceSeconds: Int) {

        if (uploadVoiceUrl.length == 0) {
            return
        }

        val ext = ChatInfoExtBean()
        ext.content = uploadVoiceUrl
        ext.seconds = voiceSeconds
        val content = AppUtil.toJsonCustom(ext)

        val body = BaseRequestBody.DeleteChatInfo()
        body.isFamily = "1"
        body.familyId = conversationId
        body.msgType = 4.toString()
        body.content = content

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(body),
            mContext,
            this,
            ChatGroupActivityCustomSendVoiceObserver(this, position, mContext)
        )
    }


    /**
     * Delivered on the main thread, so it is safe to change mList and the adapter directly. Only
     * city is kept in a field. The whole event is passed on as the address info of a location
     * message. Only a pick whose eventType is this screen's hash code (the picker it opened) is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        if (event.eventType != mContext.hashCode().toString()) return
        val addressName = event.addressName
        val latitude = event.latitude
        val longitude = event.longitude
        val address = event.address
        val province = event.addressProvince
        // city is updated before sending, so the next location search starts in the picked city. A
        // null city becomes empty, and getCity is used next time.
        city = event.addressCity ?: ""
        val area = event.addressArea

        requestSendLocation(latitude, longitude, event)
    }

    // Always throws an exception carrying the given message.
    private fun error(message: String): Throwable {
        throw Exception(message)
    }


    override fun getLayoutId(): Int {
        return R.layout.custom_chat_activity_chat_group
    }



    companion object {
        /**
         * Process-wide copy of the open group's id, set by newInstance and onNewIntent and read
         * through getConversationId.
         */
        private var conversationId_obj = ""
        fun getConversationId() = conversationId_obj

        fun newInstance(
            mContext: Activity,
            toUserName: String?,
            conversationId: String?,
            entryType: Int = 0
        ) {
            // Stops when the user is not logged in and goes to login instead. A null, empty or "0"
            // id shows an "id无效" toast and opens nothing.
            if (!mContext.isNoLoginToLogin()) return
            if (conversationId.isNullOrEmpty() || conversationId == "0") {
                mContext.showToast("id无效")
                return
            }
            // The static id is set before the screen starts, so getConversationId already reports
            // the new group during launch.
            conversationId_obj = conversationId
            val ss = Intent(mContext, ChatGroupActivityCustom::class.java)
                .putExtra("nameTitle", toUserName ?: "")
                .putExtra("conversationId", conversationId)
                .putExtra("entryType", entryType)
            mContext.startActivity(ss)
        }
    }

    // 处理选择的图片/视频（发送）以及头像图片（上传）
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and missing data are ignored. Code 188 sends every picked item
        // separately, in picker order: images through requestSendImg and videos with their local
        // duration. The compressed path is used whenever the item reports it was compressed.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 188) {
                val list = PictureSelector.obtainMultipleResult(data)
                for (media in list) {
                    if (media.pictureType.contains("image", ignoreCase = true)) {
                        requestSendImg(
                            if (media.isCompressed) media.compressPath else media.path
                        )
                    } else if (media.pictureType.contains("video", ignoreCase = true)) {
                        val localVideoPath =
                            if (media.isCompressed) media.compressPath else media.path
                        requestSendVideo(
                            localVideoPath,
                            null,
                            AppUtil.getLocalVideoDuration(localVideoPath)
                        )
                    }
                }

            } else if (requestCode == requestCodeHeader) { //头像
                val list = PictureSelector.obtainMultipleResult(data)
                for (media in list) {
                    if (media.pictureType.contains("image", ignoreCase = true)) {
                        // For the avatar, the cropped path is used when the picker cropped the
                        // image; each image found starts its own upload.
                        val imgUrl = if (media.isCut) media.cutPath else media.path
                        uploadPhoto(imgUrl)
                    }
                }
            }
        }
    }

    private fun uploadPhoto(imageUrl: String) {
        // Shows the loading dialog, then uses http paths directly or uploads to DIR_IMG first. An
        // upload failure hides the dialog and shows a toast.
        showDialogLoading(true)
        if (imageUrl.startsWith("http", ignoreCase = true)) {
            requestUpdateHeadIcon(imageUrl)
        } else {
            //上传到 OSS
            OSSUploadUtil.uploadOss(
                mContext,
                imageUrl,
                Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show(
                            "=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}",
                            this@ChatGroupActivityCustom
                        )
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show(
                            "====fileName=====" + fileName + "=======filePath=======" + filePath + "========${Thread.currentThread().name}",
                            this@ChatGroupActivityCustom
                        )
                        requestUpdateHeadIcon(fileName)
                    }

                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}", this@ChatGroupActivityCustom)
                        showDialogLoading(false)
                        showToast("上传图片失败")
                    }
                })
        }
    }

    /**
     * Video-only gallery with multi-select mode 2 and no camera. Results return under 188 like the
     * other send pickers, and both storage permissions are requested first.
     */
    private fun initVodSelector() {
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll() 、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式(不设置为默认样式)
                    .previewImage(true)//是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数 int
                    .selectionMode(2)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .videoMaxSize(10)//视频文件大小 单位M， 默认10M
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)
            }

            // Both denial paths show the same storage-permission dialog, whether or not the system
            // will ask again.
            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    //选择图片
    private fun initPictureSelector() {
        // Up to 9 images with multi-select mode 2, results under 188. It asks for the same two
        // storage permissions.
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll() 、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式(不设置为默认样式)
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .previewImage(true)//是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数 int
                    .selectionMode(2)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .videoMaxSize(10)//视频文件大小 单位M， 默认10M
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * 选择头像图片
     */
    private fun initPictureSelectorHeader(requestCode: Int) {
        // Single image with a movable crop frame and a camera option, returned under the caller's
        // request code, which onActivityResult compares with requestCodeHeader.
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll() 、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式(不设置为默认样式)
                    .selectionMode(1)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)//是否可预览图片 true or false
                    .imageSpanCount(3)// 每行显示个数 int
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }


    /*** 同时 选择图片 或 视频*/
    private fun initBothSelector() {
        // Used by the picture button and the emoji panel. It allows images and videos together, up
        // to 9, and returns under 188, where onActivityResult splits items by pictureType.
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofAll())//.ofAll() 、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式(不设置为默认样式)
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .previewImage(true)//是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数 int
                    .selectionMode(2)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .videoMaxSize(10)//视频文件大小 单位M， 默认10M
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送图片或视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /*******常用语*********************************************************/

    private fun initMainChangyongyuRecyclerAdapter(
        mRecycleView: RecyclerView,
        chatTipList: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // clipToPadding off lets the horizontal strip scroll items through its padding.
        mRecycleView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.custom_chat_item_changyongyu_tip_list,
            chatTipList
        ) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as? TextView)?.text = chatTipList[position].name
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps pass the verification check and the debounce, then the phrase is sent
                // through requestSendText, including the sensitive-word check.
                if (isNeedRenzheng()) return
                if (AppUtil.isFastClick()) return
                val bean = chatTipList[position]
                requestSendText(bean.name)
            }
        })

        // This local LayoutManager shadows the MediaManager field named manager.
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.HORIZONTAL
        //关闭 item 变更动画时长
        mRecycleView.itemAnimator?.changeDuration = 0L
        mRecycleView.layoutManager = manager
        mRecycleView.adapter = adapter
        return adapter
    }



    /*是否需要认证*/
    fun isNeedRenzheng(): Boolean {
        // Send paths return early when this is true. It returns false here, so those guards pass.
        return false
    }

    private fun isAllowSendImgVod(): Boolean {
        return true
    }

    /**
     * Decides the customer-service layout in initView and the emoji panel's mode. It returns false
     * here.
     */
    private fun isKefu(): Boolean {
        return false
    }

    private fun isKefuSelf(): Boolean {
        // 客服聊天窗口自己发的消息
        return false
    }

    /**
     * Each send path returns early when this is false. It returns true here.
     */
    private fun isAllowSendMessage(): Boolean {
        return true
    }

    private fun requestUpdateHeadIcon(headIcon: String) {
    }

    private fun requestSetChatYidu(id: Int) {

    }

    private fun requestUpdateChatContent(
        transferInfo: RedPacketInfo?,
        redPacketInfo: RedPacketInfo?,
        chatInfo: ChatInfoBean?
    ) {


    }

    private fun sendMsgSuccess() {

    }

    private fun requestUpdateHongbaoStatus(
        redPacketInfo: RedPacketInfo?,
        chatInfo: ChatInfoBean?,
        isFromGetHongbao: Boolean = false
    ) {

    }
}
