/*
 * Shows a dialog with three amounts passed to newInstance, each formatted with
 * AppUtil.formatPrice, plus confirm and cancel buttons. onCreate copies the Bundle arguments into
 * fields. onCreateView calls initRootLayout and initData. initView wires the buttons and sets
 * outside-touch and back-key handling from isCancel. Both buttons notify the optional
 * mOnDismissListener and then dismiss. onStart sizes the dialog from its measured content height.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class TixianResultTipDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * isCancel defaults to true, so a caller must pass false to block closing by back key or
         * outside touch.
         */
        fun newInstance(entryType: Int, tixianJifen: Double, kouchuShuifei: Double, shijiDaozhan: Double, isCancel: Boolean = true): TixianResultTipDialogFragment {
            val args = Bundle()
            val fragment = TixianResultTipDialogFragment()
            args.putBoolean("isCancel", isCancel)
            args.putInt("entryType", entryType)
            args.putDouble("tixianJifen", tixianJifen)
            args.putDouble("kouchuShuifei", kouchuShuifei)
            args.putDouble("shijiDaozhan", shijiDaozhan)
            fragment.arguments = args
            return fragment
        }
    }

    private var entryType: Int = 0
    private var tixianJifen: Double = 0.0
    private var kouchuShuifei: Double = 0.0
    private var shijiDaozhan: Double = 0.0

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_tixian_result_tip
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // newInstance always stores these keys. Without them, getBoolean returns false, which
            // overrides the field's default of true.
            isCancel = getBoolean("isCancel")
            entryType = getInt("entryType")
            tixianJifen = getDouble("tixianJifen")
            kouchuShuifei = getDouble("kouchuShuifei")
            shijiDaozhan = getDouble("shijiDaozhan")
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // If the dialog becomes visible before its root exists, this runs the same two steps as
        // onCreateView.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }
    private var isCancel = true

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
        LogUtil.show("========initview", "height")
        // Outside touches close the dialog only when isCancel is true.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event. So the back key is swallowed only when isCancel is
        // false, and every other case falls through to normal handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            // keyCode == 4 返回键
            keyCode == 4 && !isCancel
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // isFastClick drops rapid repeat taps, so the callback and dismiss run once per
            // deliberate tap.
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.tixian_jine_text).apply {
            // Unlike the other two amounts, this one gets no unit suffix.
            text = AppUtil.formatPrice(tixianJifen).toString()
        }
        mView.findViewById<TextViewApp>(R.id.kouchu_shuifei_text).apply {
            text = AppUtil.formatPrice(kouchuShuifei).toString() + "元"
        }
        mView.findViewById<TextViewApp>(R.id.shiji_daoz_jie_text).apply {
            text = AppUtil.formatPrice(shijiDaozhan).toString() + "元"
        }
    }


    override fun onStart() {
        super.onStart()
        // A MeasureSpec of 0 means UNSPECIFIED, so the root measures to its natural content
        // height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        // Height is capped at four fifths of the screen, multiplying before the integer divide.
        // For example, displayH 2000 gives a cap of 1600. Content measuring 900 keeps 900, and
        // content measuring 1800 is cut to 1600.
        setDialogHeight(Math.min(AppUtil.displayH * 4 / 5, mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

    }


    private fun initData() {
    }

    override fun retry() {
        super.retry()
    }

}
