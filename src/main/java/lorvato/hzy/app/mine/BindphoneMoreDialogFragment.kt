/*
 * Shows a bottom dialog with three choices. Two of them report a fixed code, JIEBANGSHOUJI (1) or
 * GENGHUANSHOUJI (2), to mOnDismissListener.onConfirmClick and then dismiss, while cancel only
 * dismisses. newInstance stores isCancel in the arguments, onCreate reads it, and initView applies
 * it to outside taps and the back key before wiring the buttons. onStart measures the root layout
 * and sizes the dialog to that height at the bottom of the screen with the AnimToUp style.
 */
package lorvato.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

class BindphoneMoreDialogFragment : BaseDialogFragment() {
    /**
     * True lets outside taps and the back key dismiss the dialog; false blocks both.
     */
    private var isCancel: Boolean = true

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack the key, getBoolean gives false; with no arguments the field
        // stays true.
        arguments?.let { bundle ->
            isCancel = bundle.getBoolean("isCancel")

        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Nothing happens until the view is initialized. After that, root and data are built once,
        // when isUserVisible() is true and isInitRoot() is false.
        if (!isInitView()) {
            return
        }

        if (isUserVisible()) { // fragment可见
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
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
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // Logs each time the view is bound.
        LogUtil.show("========initview", "height")
        if (getDialog() != null) {
            getDialog()!!.setCanceledOnTouchOutside(isCancel)
        }
        if (getDialog() != null) {
            // Consumes the back key only when isCancel is false; otherwise it returns false and
            // the dialog handles the key as usual.
            getDialog()!!.setOnKeyListener(DialogInterface.OnKeyListener { di, i, event -> i == KeyEvent.KEYCODE_BACK && !isCancel })
        }

        val contentLayout: LinearLayout = mView.findViewById(R.id.content_layout)
        // 拦截内容区域的点击
        contentLayout.setOnClickListener {

        }
        mView.findViewById<TextViewApp>(R.id.jiebangshouji_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // When AppUtil.isFastClick() is true the tap returns without reporting or
                    // dismissing.
                    if (AppUtil.isFastClick()) return
                    // Passes code 1 so the listener can tell this button from the other one, which
                    // passes 2.
                    if (mOnDismissListener != null) mOnDismissListener!!.onConfirmClick(
                        JIEBANGSHOUJI
                    )
                    dismiss()
                }

            })
        mView.findViewById<TextViewApp>(R.id.genghuanshouji_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) return
                    if (mOnDismissListener != null) mOnDismissListener!!.onConfirmClick(
                        GENGHUANSHOUJI
                    )
                    dismiss()
                }

            })
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Cancel reports nothing to the listener; it only dismisses.
                if (AppUtil.isFastClick()) return
                dismiss()
            }

        })

    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) uses UNSPECIFIED specs, so measuredHeight is the content's own height,
        // which is then applied at Gravity.BOTTOM with the AnimToUp animation.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true
        )
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    private fun initData() {}

    override fun retry() {
        super.retry()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_bindphone_more_dialog
    }

    companion object {
        /**
         * isCancel defaults to true and is always written to the arguments, so onCreate reads the
         * value passed here.
         */
        fun newInstance(isCancel: Boolean = true): BindphoneMoreDialogFragment {

            val fragment: BindphoneMoreDialogFragment = BindphoneMoreDialogFragment()
            val args: Bundle = Bundle()

            args.putBoolean("isCancel", isCancel)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Codes handed to onConfirmClick; they must stay distinct so the listener can tell the two
         * buttons apart.
         */
        const val JIEBANGSHOUJI: Int = 1
        const val GENGHUANSHOUJI: Int = 2
    }

}
