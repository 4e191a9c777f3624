/*
 * Shows a centered tip dialog that displays a number passed in at creation, with cancel and
 * confirm image buttons. newInstance packs the number and the options into the fragment arguments,
 * and onCreate restores them into fields. initView writes the formatted number into
 * jifen_tip_text, applies isCancel to outside touches and the back key, and wires both buttons.
 * onStart sizes the window from the measured height of the root layout.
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
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

class DongtaiJifenTipDialogFragment2 : BaseDialogFragment() {

    /**
     * True by default, so with no arguments outside touches and back both close the dialog.
     */
    private var isCancel = true
    /**
     * Stays 0.0 when no arguments are set; getDouble also returns 0.0 for a missing key.
     */
    private var jifenNum: Double = 0.0
    private var entryType = 0

    companion object {
        /**
         * @param isCancel 点击对话框外时是否关闭对话框
         */
        fun newInstance(jifenNum: Double, entryType: Int = 0, isCancel: Boolean = true): DongtaiJifenTipDialogFragment2 {
            val fragment = DongtaiJifenTipDialogFragment2()
            val bundle = Bundle()
            bundle.putDouble("jifenNum", jifenNum)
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
        return R.layout.faxian_fragment_dialog_tip_dongtai_jifen2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Null arguments leave every field at its initializer. Otherwise all three keys are
        // present, because newInstance always puts them.
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            jifenNum = bundle.getDouble("jifenNum")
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

        // A true result consumes the event. When isCancel is false the back key is swallowed, and
        // with outside touches disabled only cancel or confirm can dismiss. Back on a cancelable
        // dialog, or any other key, returns false and is handled normally.
        dialog?.setOnKeyListener { dialogInterface, i, keyEvent ->
            //如果i表示点击的是返回键
            if (i == KeyEvent.KEYCODE_BACK && !isCancel) {
                true//弹框不消失
            } else {
                false
            }
        }
        val jifen_tip_text = mView.findViewById<TextViewApp>(R.id.jifen_tip_text)
        // The text comes from AppUtil.formatPrice rather than Double.toString, so a value such as
        // 12.5 is shown in that helper's format.
        jifen_tip_text.setText(AppUtil.formatPrice(jifenNum))

        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) return
                dismiss()
            }
        })
        mView.findViewById<ImageView>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) return
                // The confirm callback fires before dismiss, and only when mOnDismissListener is
                // set; without one, confirm behaves like cancel.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        })


    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so the root is measured at its content height.
        // That height, with Gravity.CENTER and MATCH_PARENT, goes to setDialogHeight on every
        // start.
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
