/*
 * Shows a centered tip dialog with cancel and confirm image buttons. newInstance stores the
 * options in the fragment arguments, and onCreate reads them back. initView then applies isCancel
 * to outside touches and the back key and wires both buttons. onStart measures the root layout and
 * sizes the window from that height.
 */
package lorvato.hzy.app.faxian

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R

class DongtaiJifenTipDialogFragment : BaseDialogFragment() {

    /**
     * Defaults to true, so without arguments the dialog can be closed by an outside touch or by
     * back.
     */
    private var isCancel = true
    private var entryType = 0

    companion object {
        /**
         * @param isCancel 点击对话框外时是否关闭对话框
         */
        fun newInstance(entryType: Int = 0, isCancel: Boolean = true): DongtaiJifenTipDialogFragment {
            val fragment = DongtaiJifenTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_dialog_tip_dongtai_jifen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // When arguments are null the fields keep their initializers. getBoolean and getInt would
        // return false and 0 for a missing key, but newInstance always writes both.
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            entryType = bundle.getInt("entryType")
        }
    }


    private var isFirstVisible = true

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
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
        //点击空白区域能否关闭
        dialog?.setCanceledOnTouchOutside(isCancel)

        // Returning true consumes the key event. With isCancel false, back is swallowed, and
        // outside touches are already ignored, so only the two buttons close the dialog. Any other
        // key, or back on a cancelable dialog, gets default handling.
        dialog?.setOnKeyListener { dialogInterface, i, keyEvent ->
            //如果i表示点击的是返回键
            if (i == KeyEvent.KEYCODE_BACK && !isCancel) {
                true//弹框不消失
            } else {
                false
            }
        }

        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) return
                dismiss()
            }
        })
        mView.findViewById<ImageView>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) return
                // onConfirmClick runs before dismiss and only when a listener is set; with none,
                // confirm just closes the dialog.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        })


    }

    override fun onStart() {
        super.onStart()
        // A measure spec of 0 means UNSPECIFIED with size 0, so the root reports its natural
        // content height. That height goes to setDialogHeight with MATCH_PARENT, and this repeats
        // on every onStart.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        val measuredHeight = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(measuredHeight, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun initData() {

    }
}
