/*
 * Asks the user for a 4-character code in a VerificationCodeView and passes the entered string to
 * mOnDismissListener.onConfirmClick. newInstance puts isCancel and entryType in the arguments
 * Bundle. It sends the optional DataInfoBean separately as a sticky ChatRoomInfoEvent, which
 * eventInfo stores in info. initView uses info for the avatar, sets up cancel behaviour and wires
 * two confirm paths: automatic once four characters are entered, and the confirm button. The soft
 * keyboard opens on the code field. onStart clears all sticky events and sizes the window to the
 * measured root.
 */
package lorvato.hzy.app.zhibo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView

import lorvato.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment")
class InputPasswordDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(
            info: DataInfoBean? = null,
            entryType: Int = 0,
            isCancel: Boolean = true
        ): InputPasswordDialogFragment {
            // With null info nothing is posted, so info stays null and the avatar keeps its layout
            // default.
            if (info != null) {
                val event = ChatRoomInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = InputPasswordDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Carries the bean to the new instance through the event bus instead of the arguments Bundle.
     */
    class ChatRoomInfoEvent {
        var info: DataInfoBean? = null
    }

    override fun getEmptyLayout(): View {

        return mView!!.findViewById(R.id.root_layout)
    }

    private var isCancel: Boolean = true
    private var entryType: Int = 0
    private var info: DataInfoBean? = null
    /**
     * Refreshed from the code view on every inputComplete and deleteContent callback.
     */
    internal var inputContent: String = ""

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_password_input
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            entryType = bundle.getInt("entryType")

        }

    }

    /**
     * Being sticky, this receives the most recently posted ChatRoomInfoEvent as soon as the
     * fragment is registered, not only events posted later. It runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        this.info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Unlike the base visibility helper, this checks the isVisibleToUser argument directly.
        // Root setup still happens only once.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    private fun initData() {


    }

    override fun initView(mView: View) {
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(isCancel)
        }

        if (dialog != null)
            dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                    return@OnKeyListener true
                }
                false
            })
        // The avatar is set only if eventInfo delivered the bean before initView ran. Otherwise
        // the default image remains.
        if (info != null) {


            mView!!.findViewById<CircleImageView>(R.id.header_icon_img_room)
                .setCircleImageUrl(info!!.avatarUrl, R.drawable.morentouxiang)
        }

        mView!!.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/30"
        mView!!.findViewById<VerificationCodeView>(R.id.code_view)
            .setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
                override fun inputComplete() {
                    LogUtil.show("input==========")
                    inputContent = mView!!.findViewById<VerificationCodeView>(R.id.code_view).inputContent
                    // Only exactly four characters confirm. For example, "123" does nothing, while
                    // "1234" calls onConfirmClick("1234") and then dismisses.
                    if (inputContent.length == 4) {
                        if (mOnDismissListener != null) {
                            mOnDismissListener!!.onConfirmClick(inputContent)
                        }
                        dismiss()

                    }
                }

                override fun deleteContent() {
                    LogUtil.show("delete========")
                    inputContent = mView!!.findViewById<VerificationCodeView>(R.id.code_view).inputContent

                }
            })
        // Posting delays the keyboard request until the view is attached, so showSoft receives an
        // editText that is already in the window.
        mView!!.findViewById<VerificationCodeView>(R.id.code_view).post {
            EditTextUtil.showSoft(
                mContext as Context,
                mView!!.findViewById<VerificationCodeView>(R.id.code_view).editText
            )

        }

        // The close icon and cancel text dismiss without notifying the listener and have no
        // fast-click guard.
        mView!!.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()

        }
        mView!!.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            dismiss()

        }
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val codeStr = mView!!.findViewById<VerificationCodeView>(R.id.code_view).inputContent
            // Confirms the same way as automatic completion, but here the guard keeps the dialog
            // open on short input. For example, "12" shows a toast instead of dismissing.
            if (!TextUtils.isEmpty(codeStr) && codeStr.length == 4) {
                if (mOnDismissListener != null) {
                    mOnDismissListener!!.onConfirmClick(codeStr)
                }
                dismiss()
            } else {
                showToast(mContext as Activity, "请输入4位密码")
            }


        }

    }


    override fun onStart() {
        super.onStart()
        // Clearing runs after the view was built from info. Without it, a later dialog created
        // with info = null could still be handed the earlier sticky event.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) uses UNSPECIFIED specs, so measuredHeight is the root's natural height,
        // and that height becomes the dialog height.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)


    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }

    }

}
