/*
 * A popup menu placed at caller-given x and y that shows four text actions. newInstance stores the
 * arguments in a Bundle, and onCreate unpacks them into fields. initView then sets labels and
 * click handlers from those fields, and onStart measures the content and sizes and positions the
 * window. Each accepted click reports one TYPE_ constant to mOnDismissListener.onConfirmClick and
 * then dismisses the dialog. AppUtil.isFastClick drops rapid repeat taps.
 */
package lorvato.hzy.app.mine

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

import kotlinx.android.synthetic.main.mine_user_fragment_more_dialog.view.*

class UserMoreDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Codes passed to onConfirmClick; the receiver decides what each one triggers.
         */
        const val TYPE_LAHEI = 1
        const val TYPE_JUBAO = 2
        const val TYPE_SIXIN = 3
        const val TYPE_QUXIAO_GUANZHU = 4

        /**
         * isShield and isCare are treated as flags, and any nonzero value picks the first label.
         * isCancel set to false blocks closing by an outside touch or the back key.
         */
        fun newInstance(x: Int, y: Int, isShield: Int,isCare:Int, isCancel: Boolean = true): UserMoreDialogFragment {
            val fragment = UserMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putInt("isShield", isShield)
            bundle.putInt("isCare", isCare)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId(): Int = R.layout.mine_user_fragment_more_dialog

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    private var x: Int = 0
    private var y: Int =0
    private var isShield: Int = 0
    private var isCare: Int = 0
    private var isCancel: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults: position 0,0, both flags 0 and
        // isCancel true.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            x = it.getInt("x")
            isShield = it.getInt("isShield")
            isCare = it.getInt("isCare")
            y = it.getInt("y")
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view exists. After that it builds the root only once, the first
        // time the page becomes visible while still unbuilt.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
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
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root right away instead of waiting for a visibility hint, so a dialog shown
        // directly is populated.
        initRootLayout()
        initData()

        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes BACK only when isCancel is false, which keeps the dialog open.
        // Any other key, or BACK while cancellable, is left unhandled.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        mView.lahei_text.text = if(isShield != 0) "解除" else "拉黑"
        mView.lahei_text.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // 点击太快
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // The listener may be null; the dialog still dismisses even when no one
                    // receives the code.
                    mOnDismissListener?.onConfirmClick(TYPE_LAHEI)
                    dismiss()
                }
            }
        )
        mView.jubao_text.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // 点击太快
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mOnDismissListener?.onConfirmClick(TYPE_JUBAO)
                    dismiss()
                }
            }
        )
        mView.guanzhu_sixin_text.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // 点击太快
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mOnDismissListener?.onConfirmClick(TYPE_SIXIN)
                    dismiss()
                }
            }
        )
        mView.quxiao_guanzhu_text.text = if(isCare != 0) "取消关注" else "关注"
        mView.quxiao_guanzhu_text.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // 点击太快
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mOnDismissListener?.onConfirmClick(TYPE_QUXIAO_GUANZHU)
                    dismiss()
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so measuredHeight is the content's
        // natural height. That height goes to setDialogHeight together with START|TOP gravity,
        // 92dp converted to pixels, and the x and y offsets.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight,
            Gravity.START or Gravity.TOP, StringUtil.dp2px(92f), android.R.style.Animation_Dialog, x, y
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
}
