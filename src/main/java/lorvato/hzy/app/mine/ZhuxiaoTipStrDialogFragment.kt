/*
 * A confirmation dialog with confirm and cancel buttons, whose cancelability comes from the
 * "isCancel" argument that newInstance stores and onCreate reads before initView applies it. Each
 * button skips rapid repeat taps, calls its callback on mOnDismissListener if one is set, then
 * dismisses. onStart sizes the dialog to its content height, capped at four-fifths of the screen
 * and centered.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.mine_fragment_dialog_zhuxiao_tip_str.view.*

/**
 * 注销用户提示
 */
class ZhuxiaoTipStrDialogFragment : BaseDialogFragment() {

    override fun getEmptyLayout(): View {
        val mView = mView as View
        return mView.root_layout
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_dialog_zhuxiao_tip_str

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog?.setOnKeyListener { _, keyCode, _ ->
            (keyCode == KeyEvent.KEYCODE_BACK) && !isCancel
        }

        // Limits text width to the screen minus 24dp and 12dp margins per side; e.g. a 1080px
        // screen at density 3 gives 1080 - 144 - 72 = 864px.
        mView.content_text.setMaxWidth(AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(12f) * 2)
        mView.confirm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.apply {
                    onConfirmClick()
                }
                dismiss()
            }
        })
        mView.cancel_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.apply {
                    onDismissClick()
                }
                dismiss()
            }
        })
    }

    private fun initData() {
    }


    // Stays true only when no arguments are set; newInstance defaults to false, and a missing key
    // also reads as false.
    private var isCancel: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            isCancel = getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Builds the root only once the view exists and the root is not yet initialized, so
        // repeated visibility changes do not rebuild it.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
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

    override fun onStart() {
        super.onStart()

        val mView = (mView as View)
        // A measure spec of 0 is UNSPECIFIED, so this yields the content's natural height.
        mView.root_layout.measure(0, 0)
        // E.g. a 2000px-tall display caps the dialog at 1600px.
        val height = (AppUtil.getDisplayH()) * 4 / 5
        setDialogHeight(Math.min(
                height,
                mView.root_layout.measuredHeight),
                Gravity.CENTER, -1,
                android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {
        }
    }

    override fun retry() {
        super.retry()
    }

    companion object {

        fun newInstance(
                isCancel: Boolean = false
        ): ZhuxiaoTipStrDialogFragment = ZhuxiaoTipStrDialogFragment().apply {
            arguments = Bundle().apply {
                // The key must match the one read in onCreate.
                putBoolean("isCancel", isCancel)
            }
        }
    }

}
