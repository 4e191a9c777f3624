/*
 * Shows a centered tip dialog with cancel and confirm buttons. newInstance stores entryType and
 * the cancel flag in the arguments, and onCreate copies them into fields. initView sets whether
 * outside touches and the back key can close the dialog. Cancel only dismisses, while confirm
 * calls mOnDismissListener.onConfirmClick() with no argument and then dismisses. onStart sizes the
 * window to the measured height of the content and centers it.
 */
package lorvato.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.custom_chat_fragment_dialog_tip_chongzhi_jinbi.view.*

class ChongzhiTipDialogFragment : BaseDialogFragment() {

    // This becomes false the first time the fragment is reported visible after its view exists.
    private var isFirstVisible = true
    // When false, outside touches and the back key leave the dialog open, so only the two buttons
    // close it.
    private var isCancel: Boolean = true
    private var entryType = 0

    companion object {
        fun newInstance(entryType: Int = 0, isCancel: Boolean = true): ChongzhiTipDialogFragment {
            val fragment = ChongzhiTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            // Without arguments, entryType stays 0 and the dialog stays cancelable.
            entryType = arguments!!.getInt("entryType")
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
        // Visibility changes that arrive before the view is created return early above, so
        // isFirstVisible is only cleared once the view exists.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
            }

        }
    }


    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_tip_chongzhi_jinbi
    }

    override fun initView(mView: View) {

        dialog?.setCanceledOnTouchOutside(isCancel)
        //consume the back key while the dialog is not cancelable
        dialog?.setOnKeyListener { di, i, keyEvent -> if (i == KeyEvent.KEYCODE_BACK && !isCancel) true else false }
        mView.cancel_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Cancel closes the dialog without notifying the listener.
            dismiss()
        }

        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener is called before dismiss, and the call carries no type argument because
            // there is only one action.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // An UNSPECIFIED measure gives the content's natural height, which is used as the dialog
        // height.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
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
}
