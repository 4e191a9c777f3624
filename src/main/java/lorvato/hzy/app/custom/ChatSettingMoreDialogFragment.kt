/*
 * Shows a small popup with two tappable options at a screen position chosen by the caller.
 * newInstance puts the position and the cancel flag into the fragment arguments, and onCreate
 * reads them back before any view is built. initView sets up how the dialog can be cancelled and
 * wires both options: each one reports its type constant to mOnDismissListener and then closes the
 * dialog. onStart measures the content and places the window at top-start, offset by the stored x
 * and y.
 */
package lorvato.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.custom_chat_fragment_dialog_chat_setting_more.view.*

class ChatSettingMoreDialogFragment : BaseDialogFragment() {

    // These hold the values from the arguments and are passed to setDialogHeight in onStart; both
    // stay 0 if no arguments were given.
    private var x: Int = 0//dialog position
    private var y: Int = 0//dialog position
    // When false, neither an outside touch nor the back key closes the dialog, so only the two
    // options can dismiss it.
    private var isCancel: Boolean = true

    companion object {
        /**
         * These are passed to onConfirmClick so one listener can tell which of the two options was
         * tapped.
         */
        const val TYPE_JUBAO = 1
        const val TYPE_JIECHUPEIDUI = 2
        /**
         * The values travel in a Bundle rather than a constructor, so Android can restore them
         * when it recreates the fragment.
         */
        fun newInstance(x: Int, y: Int, isCancel: Boolean = true): ChatSettingMoreDialogFragment {
            val fragment = ChatSettingMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            x = arguments!!.getInt("x")
            y = arguments!!.getInt("y")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    private fun initData() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // The root and data are built here only if the view exists but the root has not been set
        // up yet.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_chat_setting_more
    }

    override fun initView(mView: View) {

        dialog?.setCanceledOnTouchOutside(isCancel)
        //consume the back key while the dialog is not cancelable
        dialog?.setOnKeyListener { di, i, keyEvent -> if (i == KeyEvent.KEYCODE_BACK && !isCancel) true else false }
        mView.jubao_text.setOnClickListener {
            // Taps that AppUtil.isFastClick reports as too quick are ignored, so the listener is
            // not called twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener is called before dismiss, so it gets the type while the fragment is
            // still attached.
            mOnDismissListener?.onConfirmClick(TYPE_JUBAO)
            dismiss()
        }
        mView.jiechupeidui.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_JIECHUPEIDUI)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes an UNSPECIFIED spec, so measuredHeight is the content's natural
        // height, which then becomes the window height.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.TOP or Gravity.START, StringUtil.dp2px(72f), android.R.style.Animation_Dialog, x, y)
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun retry() {
        super.retry()
    }
}
