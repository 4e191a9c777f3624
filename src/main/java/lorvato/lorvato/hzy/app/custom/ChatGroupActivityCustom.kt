package lorvato.hzy.app.custom

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil

class ChatGroupActivityCustom : AppBaseActivity() , KeyboardHeightProvider.KeyboardHeightObserver {

    companion object {
        private var conversationId_obj = ""
    }

    private var isShowKeyBoard: Boolean = false
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    var mAdapter: ChatRecyclerAdapterCustom? = null
    private var chatRecyclerData: ChatRecyclerDataCustom? = null
    private var mFragmentHongbaoTip: HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private var manager: MediaManager? = null
    var mFragment: EmojiFragment? = null
    private var widthText = 0

    private var entryType = 0
    private var isFirstResume = true
    private var toUserHeadIcon = ""
    private var toUserName = ""
    private var conversationId = ""
    val mList = ArrayList<ChatInfoBean>()
    private var uploadImgUrl = ""
    private var uploadVodUrl = ""
    private var uploadVoiceUrl = ""
    private var city = ""//地区

    private val requestCodeHeader = 0x30

    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListChangyongyu = ArrayList<KindInfoBean>()

    //软键盘高度改变  isShow 软键盘是否显示
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======" + height + "=isShow==" + isShow, "height")
        isShowKeyBoard = isShow
        if (isShow) {
            // The measured height is stored so later panel sizing matches the keyboard, e.g. a 780
            // px keyboard gives a 780 px emoji panel.
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            // Opening the keyboard closes the emoji, add and voice modes, so their buttons are
            // cleared and the text input state is restored.
            findViewById<ImageButton>(R.id.jianpan_emoji_img)?.isSelected = false
            findViewById<ImageButton>(R.id.add_img)?.isSelected = false
            findViewById<ImageButton>(R.id.yuyin_img)?.isSelected = false
            isShowFasongText()
        } else {
            // Only the keyboard-hidden path with the action panel not VISIBLE resets the panel; if
            // the emoji or add panel is open (VISIBLE), the panel and its selected buttons are
            // left as they are.
            if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
                findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                findViewById<ImageButton>(R.id.jianpan_emoji_img)?.isSelected = false
                findViewById<ImageButton>(R.id.add_img)?.isSelected = false
                val chatEdit = findViewById<MsgEditText>(R.id.chat_edit)?.text
                findViewById<TextViewApp>(R.id.changyuyu_text)?.text = if (chatEdit == null || chatEdit.isEmpty()) "常用语" else "发送"
                findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.changyongyu_tip_img)?.visibility = View.GONE
                findViewById<TextViewApp>(R.id.fasong_text)?.visibility = if (chatEdit == null || chatEdit.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * 根据是否有发送文字内容显示正确的状态  + 发送语音转为键盘的状态
     */
    internal fun isShowFasongText() {
        findViewById<AudioRecorderButton>(R.id.voice_text)?.visibility = View.GONE
        findViewById<MsgEditText>(R.id.chat_edit)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.chat_edit_layout)?.visibility = View.VISIBLE
        val chatEdit = findViewById<MsgEditText>(R.id.chat_edit)?.text
        // An empty or missing edit text shows the common-phrase label and hides the send text; any
        // typed text switches both to the send state.
        findViewById<TextViewApp>(R.id.changyuyu_text)?.text = if (chatEdit == null || chatEdit.isEmpty()) "常用语" else "发送"
        findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.changyongyu_tip_img)?.visibility = View.GONE
        findViewById<TextViewApp>(R.id.fasong_text)?.visibility = if (chatEdit == null || chatEdit.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * 设置表情高度
     */
    internal fun setHeightEmoji() {
        val emojiHeight = StringUtil.keyBoardHeight
        // A stored height of 0 means no keyboard height has been recorded yet, so the panel keeps
        // its layout height instead of collapsing to zero.
        if (emojiHeight != 0) {
            // INVISIBLE rather than GONE keeps the panel's space in the layout, so the input bar
            // stays at the keyboard's height while the keyboard is up and does not jump when a
            // panel replaces it.
            findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            val layoutEmoji: ViewGroup.LayoutParams = findViewById<FrameLayout>(R.id.flAction).layoutParams
            layoutEmoji.height = emojiHeight
            findViewById<FrameLayout>(R.id.flAction).layoutParams = layoutEmoji
        }
    }

    private fun setHeightEmojiInit() {
        val emojiHeight = StringUtil.keyBoardHeight
        if (emojiHeight != 0) {
            // Unlike setHeightEmoji, this sizes the panel but leaves it GONE, so the size is ready
            // without reserving space before any keyboard or panel is opened.
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            val layoutEmoji: ViewGroup.LayoutParams = findViewById<FrameLayout>(R.id.flAction).layoutParams
            layoutEmoji.height = emojiHeight
            findViewById<FrameLayout>(R.id.flAction).layoutParams = layoutEmoji
        }
    }

    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        // Same reset as the keyboard-hidden path: the input is hidden here, so a panel that is not
        // VISIBLE is collapsed and the send/common-phrase label is rebuilt from the edit text.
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
        // Playback is paused so voice audio does not keep playing while the screen is in the
        // background.
        manager?.pause()
        cancelNotify()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("onNewIntent", "onNewIntent")
        if (intent != null && intent.hasExtra("conversationId") && intent.hasExtra("nameTitle") && intent.hasExtra("entryType")) {

            // A missing id string falls back to "0"; the extra's presence is already checked
            // above, so this only covers a null value.
            val conversationId = intent.getStringExtra("conversationId") ?: "0"
            val nameTitle = intent.getStringExtra("nameTitle") ?: ""
            // The current entryType is the default, so a mismatched extra type keeps the previous
            // value.
            entryType = intent.getIntExtra("entryType", entryType)
            // Reopening the same conversation keeps the current list and state; only a different
            // id reloads the header info and the first page of messages.
            if (conversationId != this.conversationId) {
                // The companion field is shared by all instances, so it keeps the id of the last
                // conversation switched to here, not necessarily this instance's id.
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

        // The 300 ms delay lets the GONE/VISIBLE changes above be laid out before the panel is
        // made INVISIBLE and the soft keyboard is requested.
        findViewById<FrameLayout>(R.id.flAction).postDelayed({
            findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            EditTextUtil.showSoft(getMContext(), findViewById<MsgEditText>(R.id.chat_edit))
        }, 300)
        isShowFasongText()
    }

    /**
     * 加载gif礼物动画
     * @param item GiftListInfoBean.GiftListBean
     */
    private fun loadGiftAnim(item: GiftListInfoBean.GiftListBean) {
        ModuleUtil.loadGiftAnimation(getMContext(), item.gifUrl, "", null, findViewById(R.id.root_layout_parent))
    }

}
