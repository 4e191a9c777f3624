/*
 * Shows a centered dialog where the user picks one of two entry modes and reports the pick through
 * mOnDismissListener. newInstance stores the starting mode and the cancel flag in the arguments,
 * onCreate copies them into fields, and initView reads those fields to set the back-key and
 * outside-touch behavior and the initial selection. Each tap on an option row rewrites entryType,
 * so confirm sends the last mode tapped. onStart sizes the dialog from root_layout's measured
 * height.
 */
package lorvato.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_shangmaimoshi.view.*

class ShangmaimoshiDialogFragment : BaseDialogFragment() {


    // Defaults to true; onCreate overwrites it from the arguments before initView reads it.
    private var isCancel: Boolean = true


    companion object {


        /**
         * Values go into the arguments Bundle so the framework restores them when it recreates the
         * fragment.
         */
        fun newInstance(
            entryType: Int,
            isCancel: Boolean = true
        ): ShangmaimoshiDialogFragment {
            val mFragment = ShangmaimoshiDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)    //是否外部点击取消
            mFragment.arguments = bundle
            return mFragment
        }

        const val ENTRY_TYPE_BAOMAI = 1
        const val ENTRY_TYPE_ZIYOUSHAGNMAI = 2

    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_shangmaimoshi
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    // Stays 0 without arguments; then neither row starts selected, and confirming without a tap
    // passes 0.
    internal var entryType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            isCancel = bundle.getBoolean("isCancel")
            entryType = bundle.getInt("entryType")
        }
    }

    // Runs initRootLayout and initData only once isInitView is set and only while isInitRoot is
    // still false.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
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
        dialog?.setCanceledOnTouchOutside(isCancel)//设置点击dialog外region消掉dialog  (true 可以   false不会)
        // Returning true consumes the back key, so with isCancel false the dialog stays open;
        // false leaves default back handling.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel  //true 不会消失  false 消失
        })

        mView.close_img.setOnClickListener {
            dismiss()
        }

        mView.fangzhu_baomai_layout.isSelected = entryType == ENTRY_TYPE_BAOMAI
        mView.ziyoushangmai_layout.isSelected = entryType == ENTRY_TYPE_ZIYOUSHAGNMAI

        mView.fangzhu_baomai_layout.setOnClickListener {
            entryType = ENTRY_TYPE_BAOMAI
            mView.fangzhu_baomai_layout.isSelected = true
            mView.ziyoushangmai_layout.isSelected = false
        }

        mView.ziyoushangmai_layout.setOnClickListener {
            entryType = ENTRY_TYPE_ZIYOUSHAGNMAI
            mView.fangzhu_baomai_layout.isSelected = false
            mView.ziyoushangmai_layout.isSelected = true
        }


        // Screen width minus 24·2 + 16·2 + 32 dp; at 3 px per dp on a 1080 px screen: 1080 − 144 −
        // 96 − 96 = 744 px.
        mView.fangzhu_baomai_tip_text.maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2 - AppUtil.dp2px(32f)

        mView.ziyoushangmai_tip_text.maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2 - AppUtil.dp2px(32f)


        mView.cancel_text.setOnClickListener {
            dismiss()
        }
        mView.confirm_text.setOnClickListener {
            // Returns early when isFastClick reports a repeat tap, so one choice is not delivered
            // twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(entryType)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Measuring with 0, 0 is an unspecified spec, so measuredHeight is the content's own
        // height passed to setDialogHeight.
        mView.root_layout.measure(0, 0)
        setDialogHeight(
            mView.root_layout.measuredHeight,
            Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    private fun initData() {

    }

    private fun calcPrice(num: Int) {

    }
}
