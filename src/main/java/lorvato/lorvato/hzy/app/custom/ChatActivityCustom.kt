package lorvato.hzy.app.custom

import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import java.util.ArrayList
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil
import kotlinx.android.synthetic.main.activity_chat_custom.*

/**
 * One-to-one chat screen.
 */
class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    private var chatRecyclerData: ChatRecyclerDataCustom? = null
    private var entryType: Int = 0
    private var isFriend: Int = 0
    private var isLimitChat: Int = 0
    private var isShield: Int = 0

    private var manager: MediaManager? = null

    private var isShowKeyBoard: Boolean = false
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    private var mAdapter: ChatRecyclerAdapterCustom? = null
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mFragment: EmojiFragment? = null
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private var mFragmentHongbaoTip: HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null
    private var toUserInfo: PersonInfoBean? = null
    private var videoMinutesGold: Double = 0.0
    private var voiceMinutesGold: Double = 0.0
    private var widthText: Int = 0
    private var isFirstResume = true
    private var toUserHeadIcon = ""
    private var toUserName = ""
    private var conversationId = ""
    private val mList = ArrayList<ChatInfoBean>()
    private var uploadImgUrl = ""
    private var uploadVodUrl = ""
    private var uploadVoiceUrl = ""
    private var city = ""
    private val requestCodeHeader = 48
    private val mListChangyongyu = ArrayList<KindInfoBean>()

    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======" + height + "=isShow==" + isShow, "height")
        isShowKeyBoard = isShow
        if (isShow) {
            // The keyboard height is saved so the emoji and action panel can later open at the
            // same height.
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

    internal fun isShowFasongText() {
        voice_text.visibility = View.GONE
        chat_edit.visibility = View.VISIBLE
        chat_edit_layout.visibility = View.VISIBLE
        // With no text, only the edit box is shown and the send button is left as it was.
        val text = chat_edit.text ?: return
        if (text.isNotEmpty()) {
            // The swap animation runs only on the change from hidden to shown, so typing more
            // characters does not replay it.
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

    internal fun setHeightEmoji() {
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        // A height of 0 means no keyboard height has been recorded yet, so the panel keeps its
        // current size.
        if (keyBoardHeight != 0) {
            // INVISIBLE keeps the panel's space reserved at keyboard height, so the input bar
            // stays where the keyboard put it when the keyboard and panel swap.
            flAction.visibility = View.INVISIBLE
            flAction.layoutParams.height = keyBoardHeight
            // Assigning the same params object back makes the view request a new layout, so the
            // new height takes effect; changing the field alone does not.
            flAction.layoutParams = flAction.layoutParams
        }
    }

    private fun setHeightEmojiInit() {
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        if (keyBoardHeight != 0) {
            // Unlike setHeightEmoji, the panel starts GONE so it takes no space until opened; only
            // its height is set in advance.
            flAction.visibility = View.GONE
            flAction.layoutParams.height = keyBoardHeight
            flAction.layoutParams = flAction.layoutParams
        }
    }

    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        // Hides the action panel only when it is not fully shown, so a reserved INVISIBLE gap is
        // not left behind after pausing.
        if (flAction.visibility != View.VISIBLE) {
            flAction.visibility = View.GONE
            jianpan_emoji_img.isSelected = false
            add_img.isSelected = false
        }
        if (manager != null)
            manager!!.pause()
        cancelNotify()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("onNewIntent", "onNewIntent")
        if (intent != null && intent.hasExtra("conversationId") && intent.hasExtra("nameTitle") && intent.hasExtra(
                "entryType"
            )
        ) {
            // A missing conversationId falls back to "0", which still differs from a loaded id and
            // so triggers a reload.
            val conversationId = intent.getStringExtra("conversationId") ?: "0"
            val nameTitle = intent.getStringExtra("nameTitle") ?: ""
            entryType = intent.getIntExtra("entryType", entryType)
            // Only a different conversation resets the screen and reloads; the same one keeps its
            // messages and only applies the entry action below.
            if (conversationId != this.conversationId) {
                // Also kept in the companion object, which is shared by every instance of this
                // activity.
                conversationId_obj = conversationId
                this.conversationId = conversationId
                this.toUserName = nameTitle
                showEmptyLoading()
                requestConversationInfo()
                requestChatList(true)
            }
            if (isFromWenziliao()) {
                initWenziliaoView()
            } else if (isFromSongliwu()) {
                sendGiftDialog()
            }
        }
    }

    private fun isFromWenziliao(): Boolean {
        val back = entryType == ENTRY_TYPE_WENZILIAO
        return back
    }

    private fun isFromSongliwu(): Boolean {
        val back = entryType == ENTRY_TYPE_SONGLIWU
        return back
    }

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
        // The 300 ms delay lets the reserved panel height be laid out before the soft keyboard is
        // asked to open.
        flAction.postDelayed({
            flAction.visibility = View.INVISIBLE
            EditTextUtil.showSoft(mContext, chat_edit)
        }, 300)

        // Called at once, before the delayed keyboard request, so any leftover text shows the send
        // button right away.
        isShowFasongText()
    }

    private fun loadGiftAnim(info: GiftListInfoBean.GiftListBean) {
        ModuleUtil.loadGiftAnimation(mContext, info.gifUrl, "", null, root_layout_parent)
    }

    companion object {
        private var conversationId_obj = ""
        const val ENTRY_TYPE_WENZILIAO = 1
        const val ENTRY_TYPE_SONGLIWU = 2
    }
}
