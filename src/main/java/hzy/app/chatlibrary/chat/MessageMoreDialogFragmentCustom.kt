/*
 * Shows a small popup menu of actions for one chat message at a given screen position and reports
 * the chosen action as an integer code. newInstance posts the message as a sticky event and puts
 * the position and cancel flag in the arguments. onCreate reads those arguments, and eventInfo, as
 * a sticky subscriber, copies the message into info, which initView then uses to pick the visible
 * options. Each option click is debounced, passed to mOnDismissListener.onConfirmClick with its
 * TYPE_ code, and closes the dialog. onStart clears all sticky events, measures the menu and
 * places it at the stored x and y.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @describe 聊天信息更多 - 功能弹框
 */
class MessageMoreDialogFragmentCustom : BaseDialogFragment() {

    /**
     * Message the menu acts on; set only through eventInfo, and left null if no sticky event
     * arrives.
     */
    private var info: ChatInfoBean? = null
    /**
     * When false, touches outside the dialog and the back key do not close it.
     */
    private var isCancel = true
    /**
     * Screen offsets from newInstance, passed to setDialogHeight in onStart.
     */
    private var x = 0
    private var y = 0

    companion object {
        fun newInstance(x: Int, y: Int, info: ChatInfoBean?, isCancel: Boolean = true): MessageMoreDialogFragmentCustom {
            // The message travels as a sticky event rather than in the Bundle, so a subscriber
            // that registers later still receives the latest one.
            val event = MessageBeanEvent().apply { this.info = info }
            EventBusUtil.postSticky(event)
            val fragment = MessageMoreDialogFragmentCustom()
            val bundle = Bundle().apply {
                putInt("x", x)
                putInt("y", y)
                putBoolean("isCancel", isCancel)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Codes sent to onConfirmClick; each option's click listener reports its own code.
         */
        const val TYPE_COPY = 1         // 复制
        const val TYPE_RECALL = 2       // 撤回 2分钟撤回
        const val TYPE_DELETE = 3       // 删除
        const val TYPE_SAVE = 4         // 保存
        const val TYPE_ZHUANFA = 5      // 转发给朋友
        const val TYPE_ZHUANFA_WX = 6   // 转发 微信等
        const val TYPE_SHOUCANG = 7    // 收藏
    }

    class MessageBeanEvent {
        var info: ChatInfoBean? = null
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            x = it.getInt("x")
            y = it.getInt("y")
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Sticky delivery hands over the event posted by newInstance even though it was posted before
     * this fragment existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageBeanEvent) {
        info = event.info
    }

    override fun getLayoutId(): Int = R.layout.custom_chat_fragment_dialog_more_message

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view is built; in that case setup is left to
        // onCreateView.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so back is swallowed only when isCancel is false.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // All seven options start hidden and are switched on one by one below.
        mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.copy).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.delete).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.recall).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa_wx).visibility = View.GONE
        info?.apply {
            // Recall appears only for the current user's own message within 120000 ms; a message
            // sent 90 s ago gives 90000 ≤ 120000 and shows it, while 150 s gives 150000 and does
            // not.
            if (sendUserId.toString() == getUserId(mContext).toString() && (System.currentTimeMillis() - AppUtilJava.getTimeLong(sendTime)) <= (2 * 60 * 1000)) {
                mView.findViewById<TextViewApp>(R.id.recall).visibility = View.VISIBLE
            }
            when {
                !content.isNullOrEmpty() && msgType == 4 -> {
                    mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                }
                !content.isNullOrEmpty() && msgType == 3 -> {
                    // Parsed extra data is stored back on the message; if parsing yields null, the
                    // raw content is wrapped so the check below still has a value.
                    chatInfoExtBean = AppUtil.getChatExtBean(content)
                    if (chatInfoExtBean == null) {
                        chatInfoExtBean = ChatInfoExtBean().also {
                            it.content = content
                        }
                    }
                    // Save is offered only when the content starts with "http", ignoring case.
                    if (!this.chatInfoExtBean.content.isNullOrEmpty() && this.chatInfoExtBean.content.startsWith("http", true)) {
                        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.VISIBLE
                    }
                    mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                }
                !content.isNullOrEmpty() && msgType == 2 -> {
                    if (content.startsWith("http", true)) {
                        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.VISIBLE
                    }
                    mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                }
                // Reached when content is empty or msgType is none of 2, 3 or 4; address and gift
                // messages get delete only.
                chatInfoExtBean != null && chatInfoExtBean.addressInfo != null -> {
                    mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE

                }
                chatInfoExtBean != null && chatInfoExtBean.giftInfo != null -> {
                    mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE

                }
                else -> {
                    // Every other message gets copy as well as delete.
                    mView.findViewById<TextViewApp>(R.id.copy).visibility = View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                }
            }
        }
        // These five options are hidden again whatever the checks above decided, so after initView
        // only copy and save can remain visible.
        mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.delete).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.recall).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa_wx).visibility = View.GONE
        // isFastClick drops rapid repeat taps; otherwise the code goes to the listener and the
        // dialog closes.
        mView.findViewById<TextViewApp>(R.id.copy).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_COPY)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.delete).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_DELETE)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.recall).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_RECALL)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.baocun).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_SAVE)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.zhuanfa).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_ZHUANFA)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.zhuanfa_wx).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_ZHUANFA_WX)
            dismiss()
        }


    }

    private fun initData() {
    }

    override fun onStart() {
        super.onStart()
        // Clearing sticky events here means a later dialog cannot pick up this message.
        EventBusUtil.removeAllSticky()
        // A measure spec of 0 is UNSPECIFIED, so the layout reports its natural height, which
        // becomes the dialog height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // Top-start gravity makes x and y offsets from the top-left corner.
        setDialogHeight(
            mView.findViewById<LinearLayout>(
                R.id.root_layout
            ).measuredHeight,
            Gravity.TOP or Gravity.START, StringUtil.dp2px(100f), android.R.style.Animation_Dialog,
            x, y
        )
    }

    override fun onResume() {
        super.onResume()
        // Nothing runs on resume unless the root has already been set up.
        if (!isInitRoot()) {
            return
        }
    }

    override fun retry() {
        super.retry()
    }


}
