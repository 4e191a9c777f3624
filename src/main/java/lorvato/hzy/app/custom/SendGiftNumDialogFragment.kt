/*
 * Shows a bottom dialog of preset gift-quantity rows; tapping a row reports that row's TYPE_LAYOUT
 * code through mOnDismissListener.onConfirmClick and closes the dialog. newInstance packs the
 * position offsets, showType and the cancel flag into arguments, which onCreate reads back.
 * Optional room info travels separately as a sticky ChatRoomInfoEvent that eventInfo picks up.
 * onStart then clears sticky events, measures the root layout, and sizes and places the dialog
 * with the stored offsets.
 */
package lorvato.hzy.app.custom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import lorvato.hzy.app.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SendGiftNumDialogFragment() : BaseDialogFragment() {
    companion object {
        /**
         * These are selection codes handed to onConfirmClick, numbered 1 to 6 in row order; the
         * value is not the number in the name, e.g. TYPE_LAYOUT_66 is 3.
         */
        const val TYPE_LAYOUT_1 = 1
        const val TYPE_LAYOUT_10 = 2
        const val TYPE_LAYOUT_66 = 3
        const val TYPE_LAYOUT_188 = 4
        const val TYPE_LAYOUT_520 = 5
        const val TYPE_LAYOUT_QITA = 6

        /**
         * Every parameter has a default, so a bare call gives offsets 0,0, showType 0 and a
         * cancelable dialog; a null chatRoomInfo posts no event and leaves the field null.
         */
        fun newInstance(
            x: Int = 0,
            y: Int = 0,
            chatRoomInfo: DataInfoBean? =null,
            showType: Int = 0,
            isCancel: Boolean = true
        ): SendGiftNumDialogFragment {
            var dataInfoBean = chatRoomInfo
            if (dataInfoBean != null) {
                // Room info is handed over as a sticky event, received in eventInfo
                var event = ChatRoomInfoEvent()
                event.chatRoomInfo = dataInfoBean
                EventBusUtil.postSticky(event)
            }
            val fragment = SendGiftNumDialogFragment()
            val bundle = Bundle()
            bundle.putInt("showType", showType)
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The root FrameLayout serves as the base class's empty-state view; mView must already be
     * inflated or the !! throws.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_send_gift_num
    }

    /**
     * Set only by eventInfo from the sticky ChatRoomInfoEvent.
     */
    private var chatRoomInfo: DataInfoBean? = null

    private var showType = 0
    /**
     * x and y are passed as the last two arguments of setDialogHeight in onStart.
     */
    private var x = 0
    private var y = 0
    /**
     * When false, neither a touch outside nor the back key dismisses the dialog; see initView.
     */
    private var isCancel = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults, including isCancel = true.
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            showType = arguments!!.getInt("showType")
            x = arguments!!.getInt("x")
            y = arguments!!.getInt("y")
        }
    }

    /**
     * Because the subscription is sticky, the event posted in newInstance before this fragment
     * existed can still be delivered to it, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        this.chatRoomInfo = event.chatRoomInfo
    }

    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        //在视图对用户可见并且没有初始化完毕的时候才去初始化
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Root setup and data init run here on every view creation, separately from the
        // visibility-gated path in setUserVisibleHint.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // The dialog may still be null here, in which case the ?. calls are skipped.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the key: with isCancel false, back is swallowed and the
                // dialog stays; every other key, or back with isCancel true, falls through to
                // default handling.
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        // Each row follows the same pattern: a tap that AppUtil.isFastClick flags returns early
        // without reporting or dismissing; otherwise the code is reported before dismiss().
        mView.findViewById<LinearLayout>(R.id.layout_1).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_1)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.layout_10).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_10)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.layout_66).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_66)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.layout_188).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_188)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.layout_520).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_520)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.layout_qita).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_QITA)
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // Sticky events are removed once the dialog starts, so the ChatRoomInfoEvent posted in
        // newInstance does not stay pending on the bus.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes a spec of size 0 in UNSPECIFIED mode, so measuredHeight is the
        // layout's natural content height.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        val mHigh = mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(
            mHigh,
            Gravity.BOTTOM or Gravity.LEFT,
            AppUtil.dp2px(200f),
            android.R.style.Animation_Dialog,x,y
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }
}
