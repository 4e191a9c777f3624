/*
 * Shows a small popup placed at caller-supplied screen coordinates with one family action, whose
 * label is one of two strings chosen by isMine. newInstance packs x, y, isMine and isCancel into
 * the arguments bundle, and onCreate copies them back into fields. initView then sets the label,
 * the dismissal rules and the click handler, and onStart sizes and places the window. A tap
 * reports TYPE_TUICHU_JIAZU to mOnDismissListener and then dismisses, so the caller decides what
 * the action does.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

class JiazuTuichuMoreDialogFragment : BaseDialogFragment() {
    /**
     * Window offsets passed unchanged to setDialogHeight; both stay 0 when no arguments were set.
     */
    private var x = 0
    private var y = 0
    private var isCancel = true //是否返回键可以关闭

    /**
     * True picks the first label string and false the second; stays false when no arguments were
     * set.
     */
    private var isMine = false
    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout) as LinearLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            isCancel = bundle.getBoolean("isCancel")
            isMine = bundle.getBoolean("isMine")
            x = bundle.getInt("x")
            y = bundle.getInt("y")
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Builds the root only if the view already exists and the root has not been initialized, so
     * repeated visibility changes do not rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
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

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(view: View) {
        if (null != dialog) {
            dialog!!.setCanceledOnTouchOutside(isCancel)
        }
        if (null != dialog) {
            // Key code 4 is the back key, and returning true consumes it, so with isCancel false
            // the back press is swallowed and the popup stays open, while with isCancel true it
            // passes through and closes the dialog.
            getDialog()!!.setOnKeyListener { dialog, keyCode, event ->
                return@setOnKeyListener keyCode == 4 && !isCancel
            }
        }

        val tips = view.findViewById(R.id.tuichujiazu_tip_text) as TextViewApp
        tips.text = if (isMine) "解散家族" else "退出家族"
        view.findViewById<LinearLayout>(R.id.tuichujiazu).setOnClickListener {
            // Drops a tap that isFastClick flags as coming too soon after the previous one, so the
            // listener is not told twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (null != mOnDismissListener) {
                // The listener is told before dismiss; with no listener set, a tap only closes the
                // popup.
                mOnDismissListener!!.onConfirmClick(TYPE_TUICHU_JIAZU)
            }
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // measure(0, 0) gives an unspecified spec of size 0 in both directions, so measuredHeight
        // is the content's own height and not one limited by a parent.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val dialogHeight = mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // Top-left gravity makes x and y offsets from that corner; the 120dp value is converted to
        // pixels before it is passed.
        setDialogHeight(
            dialogHeight,
            Gravity.START or Gravity.TOP,
            StringUtil.dp2px(120f),
            android.R.style.Animation_Dialog,
            x,
            y
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_jiazu_tuichu
    }

    companion object {
        /**
         * Code handed to onConfirmClick to identify this action.
         */
        const val TYPE_TUICHU_JIAZU = 1

        fun newInstance(x: Int, y: Int, isMine: Boolean, isCancel: Boolean = true): JiazuTuichuMoreDialogFragment {
            val fragment = JiazuTuichuMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isMine", isMine)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
