/*
 * Shows a centered password-entry dialog and hands the typed password to mOnDismissListener's
 * onConfirmClick when confirm is tapped with a non-empty field. newInstance stores isCancel in the
 * arguments bundle, onCreate reads it back, and initView applies it to both outside-touch
 * cancelling and the back key. onCreateView runs initRootLayout and initData, and
 * setUserVisibleHint runs them too, but only once isInitView is set and while isInitRoot is still
 * false. onStart measures the root layout and sizes the dialog to that height.
 */
package lorvato.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToast
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.mine_fragment_dialog_input_login_pwd.view.*

class InputLoginPwdDialogFragment : BaseDialogFragment() {

    // Whether the dialog may be closed by touching outside or pressing back; it stays true if no
    // arguments bundle is present.
    private var isCancel = true

    private var inputContent = ""

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean yields false when the key is absent, but newInstance always writes it.
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!this.isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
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

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_input_login_pwd
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { di, i, keyEvent -> i == KeyEvent.KEYCODE_BACK && !isCancel })

        mView.back_img.setOnClickListener {
            dismiss()
        }

        mView.cancel_text.setOnClickListener {
            dismiss()
        }

        mView.confirm_text.setOnClickListener {
            // An empty field shows a toast and leaves the dialog open; any non-empty text, even
            // only spaces, is passed on.
            if (mView.login_pwd_edit.text.isNullOrEmpty()) {
                mContext.showToast("请输入登录密码")
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(mView.login_pwd_edit.text.toString())
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the layout's natural
        // height, which then sets the dialog height.
        mView.root_layout.measure(0, 0)
        setDialogHeight(
            mView.root_layout.measuredHeight,
            Gravity.CENTER,
            -1, android.R.style.Animation_Dialog
        )
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {

        }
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

    companion object {
        fun newInstance(isCancel: Boolean = true) =
            InputLoginPwdDialogFragment().apply {
                arguments = Bundle().apply {
                    // Read back under the same key in onCreate; the default true leaves the dialog
                    // cancelable.
                    putBoolean("isCancel", isCancel)
                }
            }

    }

}
