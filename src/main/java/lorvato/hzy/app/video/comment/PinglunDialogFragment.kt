/*
 * A comment-input dialog whose target ids, draft and hint travel in the arguments bundle and are
 * read back in onCreate. initView fills the edit box and wires three actions: tap-outside to
 * close, the @-friend picker, and send. A valid send sets isSend and reports objectId, replyId,
 * the text, the @ user ids, objectType and ateUserInfo through mOnDismissListener. Every other way
 * of closing passes through dismiss, which reports the unsent text as a draft. The picker's result
 * comes back as an EventBus PublishEvent tagged with this fragment's hashCode, so only the dialog
 * that opened the picker adds the @ span.
 */
package lorvato.hzy.app.video.comment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 评论输入框 dialog：发送时回调 onConfirmClick(objectId, replyId, content, ateId, objectType, ateUserInfo)，
 * 关闭时把没发出去的内容回调 onConfirmClick(content) 作为草稿
 */
class PinglunDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * objectType：评论对象类型  objectId：评论对象id  replyId：回复的评论id（0 为直接评论）
         * content：草稿  contentHint：输入提示  ateUserInfo：回复的人  isShowAte：是否可以@好友
         */
        fun newInstance(objectType: Int, objectId: Int, replyId: Int, content: String?, contentHint: String,
                        isClearAlpha: Boolean = true, ateUserInfo: PersonInfoBean? = null, isShowAte: Boolean = true): PinglunDialogFragment {
            // ateUserInfo is set on the instance instead of being put in the bundle, so this
            // object is the only holder of it.
            val fragment = PinglunDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectType", objectType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("replyId", replyId)
            // A null draft is stored as an empty string, so onCreate never reads null content.
            bundle.putString("content", content ?: "")
            bundle.putString("contentHint", contentHint)
            bundle.putBoolean("isClearAlpha", isClearAlpha)
            bundle.putBoolean("isShowAte", isShowAte)
            fragment.arguments = bundle
            fragment.ateUserInfo = ateUserInfo
            return fragment
        }
    }

    private var objectType = 0
    private var objectId = 0
    private var replyId = 0
    private var content = ""
    private var contentHint = ""
    private var isShowAte = true
    private var ateUserInfo: PersonInfoBean? = null
    //是否已发送
    private var isSend = false

    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_dialog_pinglun
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectType = it.getInt("objectType")
            objectId = it.getInt("objectId")
            replyId = it.getInt("replyId")
            content = it.getString("content") ?: ""
            contentHint = it.getString("contentHint") ?: ""
            // isClearAlpha belongs to the base dialog. It defaults to true when the key is
            // missing.
            isClearAlpha = it.getBoolean("isClearAlpha", true)
            isShowAte = it.getBoolean("isShowAte", true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val edit = mView.findViewById<MsgEditText>(R.id.comment_edit)
        edit.hint = contentHint
        AppUtil.setInputFilterEmoji(edit, 500)
        if (content.isNotEmpty()) {
            edit.setText(content)
            // Puts the cursor after the restored draft. A null text gives position 0.
            edit.setSelection(edit.text?.length ?: 0)
        }
        //点空白处关闭
        mView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                dismiss()
            }
            // Returning false leaves the touch unconsumed. Only ACTION_DOWN triggers dismiss, so
            // one touch sequence dismisses once.
            false
        }
        mView.findViewById<View>(R.id.ate_img).visibility = if (isShowAte) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.ate_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The last argument is this fragment's hashCode as a string. eventInfo compares it
            // with event.eventType to accept only picks made for this dialog.
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_FRIEND_LIST_ATE, "@好友", 4, mContext.getUserId(), mContext.getUserId(), "搜索", hashCode().toString())
        }
        mView.findViewById<View>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val commentContent = edit.text.toString()
            //空内容不能发送
            if (TextUtils.isEmpty(commentContent.trim())) {
                mContext.showToast(contentHint)
            } else if (MinganciUtil.isContainMinganci(mContext, commentContent)) {
                mContext.showToast("含违禁内容请重新输入")
            } else {
                AppUtil.hideInput(mContext)
                // isSend is set before the callback and before dismiss, so the draft branch in
                // dismiss is skipped.
                isSend = true
                // The @ user ids come from edit.userIdString. An empty string is passed when it is
                // null.
                mOnDismissListener?.onConfirmClick(objectId, replyId, commentContent, edit.userIdString ?: "", objectType, ateUserInfo)
                dismiss()
            }
        }
        MinganciUtil.refreshMinganci(mContext)
    }

    /**
     * @好友 选择返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PublishEvent) {
        // The event can arrive before the root view is built. The mView lookup below needs that
        // view.
        if (!isInitRoot) {
            return
        }
        // Only events tagged with this dialog's hashCode and of type 6 are applied. A pick made
        // for another open dialog is ignored.
        if (event.eventType == hashCode().toString() && event.type == 6) {
            val edit = mView.findViewById<MsgEditText>(R.id.comment_edit)
            edit.addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
            // The cursor moves to the end after the next layout pass. The listener then removes
            // itself, so this runs once per pick.
            edit.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    edit.setSelection(edit.editableText.length)
                    edit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * 输入框返回键
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MsgEditText.BackPressedEvent) {
        if (!isInitRoot) {
            return
        }
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        // The keyboard opens 100 ms later, after isInitRoot is checked again, because the view may
        // be torn down in that time.
        mView.postDelayed({
            if (isInitRoot) {
                EditTextUtil.showSoft(mContext, mView.findViewById(R.id.comment_edit))
            }
        }, 100)
    }

    override fun onStart() {
        super.onStart()
        // The dialog is one third of the display height, for example 2400 px gives 800 px.
        setDialogHeight(AppUtil.getDisplayH() / 3)
    }

    override fun dismiss() {
        //没发出去的内容留作草稿
        if (!isSend && isInitRoot) {
            // The current text is sent as a draft even when it is empty. This happens only once
            // the root view exists.
            mOnDismissListener?.onConfirmClick(mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString())
        }
        super.dismiss()
    }
}
