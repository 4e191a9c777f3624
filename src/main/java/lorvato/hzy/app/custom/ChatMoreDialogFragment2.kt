/*
 * Shows a chat-actions dialog for one conversation. The factory posts the chat info as a sticky
 * ChatInfoEvent and puts showType, x, y and isCancel in the arguments, which onCreate reads back.
 * eventInfo stores the delivered chat info so initView can fill the header image and name. Every
 * row reports one TYPE_ code to mOnDismissListener and then dismisses. onStart clears all sticky
 * events, so each post serves one showing, and then sizes the dialog centred with the x, y
 * offsets.
 */
package lorvato.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatMoreDialogFragment2 : BaseDialogFragment() {

    /**
     * Codes passed to mOnDismissListener.onConfirmClick, one per clickable row; TYPE_USER_INFO
     * comes from the user info area rather than a text row.
     */
    companion object {
        const val TYPE_ZHIDING = 1
        const val TYPE_BEIZHU = 2

        const val TYPE_SHANCHU = 3
        const val TYPE_QINGKONG_LIST = 4
        const val TYPE_QINGKONG_WEIDU = 5
        const val TYPE_USER_INFO = 6


        /**
         * 传入参数
         */
        fun newInstance(chatInfo: ChatInfoBean?, x: Int = 0, y: Int = 0, showType: Int = 0, isCancel: Boolean = true): ChatMoreDialogFragment2 {
            // The chat info travels as a sticky event, not in the Bundle. A null chatInfo posts
            // nothing, so the header and name keep whatever the layout shows unless an older
            // sticky event is still held.
            if (chatInfo != null) {
                val event = ChatInfoEvent()
                event.chatInfo = chatInfo
                EventBusUtil.postSticky(event)
            }
            val dialog = ChatMoreDialogFragment2()
            val bundle = Bundle()
            // Keys must match those read in onCreate; omitted parameters store 0, 0, 0 and true.
            bundle.putInt("showType", showType)
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putBoolean("isCancel", isCancel)
            dialog.arguments = bundle
            return dialog
        }
    }


    /**
     * These defaults remain only when arguments is null; newInstance always sets every key.
     */
    private var isCancel = true
    private var showType: Int = 0
    private var x = 0
    private var y = 0
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    private var chatInfo: ChatInfoBean? = null

    class ChatInfoEvent {
        var chatInfo: ChatInfoBean? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            showType = bundle.getInt("showType")
            x = bundle.getInt("x")
            y = bundle.getInt("y")
        }
    }

    /**
     * Because it is sticky, the most recently posted ChatInfoEvent is delivered when the
     * subscriber registers, not only later posts, and it is handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(chatInfoEvent: ChatInfoEvent) {
        chatInfo = chatInfoEvent.chatInfo
    }


    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_chat_more2
    }


    override fun onPause() {
        super.onPause()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Builds the root only once: it needs an initialised view, visibility and isInitRoot()
        // still false.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the root and data eagerly, so the visibility branch above only acts if isInitRoot()
     * still reports false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true, consuming the event, only for the back key when not cancellable, so back
        // cannot close a non-cancellable dialog; other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel

        }
        // Fills the header and name only when chat info was delivered; morentouxiang is the image
        // passed for when the URL cannot be shown.
        this.chatInfo?.let {
            val header = mView.findViewById<CircleImageView>(R.id.header_icon_img)
            header.setCircleImageUrl(it.receiveUserHeadIcon, R.drawable.morentouxiang)
            val name = mView.findViewById<TextViewApp>(R.id.name_text)
            name.text = it.receiveUserNickname
        }
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        // Each row ignores a click when AppUtil.isFastClick() is true, otherwise reports its code
        // and dismisses; with no listener set it just closes.
        mView.findViewById<FrameLayout>(R.id.user_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            this.mOnDismissListener?.onConfirmClick(TYPE_USER_INFO)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.zhiding_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            this.mOnDismissListener?.onConfirmClick(TYPE_ZHIDING)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.beizhu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            this.mOnDismissListener?.onConfirmClick(TYPE_BEIZHU)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.shanchu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            this.mOnDismissListener?.onConfirmClick(TYPE_SHANCHU)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.qingkong_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            this.mOnDismissListener?.onConfirmClick(TYPE_QINGKONG_LIST)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.qingkong_weidu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            this.mOnDismissListener?.onConfirmClick(TYPE_QINGKONG_WEIDU)
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // Removes every sticky event on the bus, not only ChatInfoEvent, so a later dialog will
        // not receive this chat's info.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED specs, letting the root take its wanted height, which
        // is then handed to setDialogHeight with centre gravity and the x, y offsets.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog, x, y)
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    /**
     * 网络请求失败后点击重试
     */
    override fun retry() {
        super.retry()
    }


    /**
     * 加载数据
     */
    private fun initData() {

    }


}
