/*
 * Presents a two-button dialog for account cancellation in two variants chosen by entryType.
 * ENTRY_TYPE_ZHUXIAO_TIP keeps the layout's own texts, while ENTRY_TYPE_ZHUXIAO_QUEREN swaps in a
 * bold confirmation question and a confirm label. newInstance stores entryType and isCancel in the
 * arguments, onCreate reads them back, and initView applies them before wiring the buttons. Either
 * button notifies mOnDismissListener, if one is set, and then dismisses. onStart sizes the window
 * to the measured content, capped at four fifths of the screen height.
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

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

import kotlin.math.min

class ZhuxiaoTipDialogFragment  : BaseDialogFragment() {

    companion object {

        /**
         * isCancel defaults to true, which lets outside taps and the Back key close the dialog.
         */
        fun newInstance(entryType : Int, isCancel: Boolean = true) : ZhuxiaoTipDialogFragment{
            val dialog = ZhuxiaoTipDialogFragment()
            val uBundle = Bundle()
            uBundle.putInt("entryType", entryType)
            uBundle.putBoolean("isCancel", isCancel)
            dialog.arguments = uBundle
            return dialog
        }

        const val ENTRY_TYPE_ZHUXIAO_TIP = 0//注销提示
        const val ENTRY_TYPE_ZHUXIAO_QUEREN = 1//注销确认
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    private var isCancel = true
    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the field initializers (true and 0) stay in effect, giving a
        // cancellable tip variant.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    private fun isFromZhuxiaoqueren() : Boolean{
        return entryType == ENTRY_TYPE_ZHUXIAO_QUEREN
    }

    //用于Activity中的Fragment切换显示
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) {
            return
        }

        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()

                //懒加载好了之后走真实的加载方法
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 正常流程走AndroidX和Activity的生命周期
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Unlike a lazily loaded tab, setup runs here whatever the visibility, so the dialog
        // content is ready as soon as it is shown.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // When isCancel is false, outside taps are ignored and the key listener consumes Back by
        // returning true; every other key returns false and is handled as usual.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event -> if (!isCancel && keyCode == KeyEvent.KEYCODE_BACK) true else false })

        // Only the confirmation variant changes texts; the tip variant keeps whatever the layout
        // defines.
        if (isFromZhuxiaoqueren()){
            mView.findViewById<TextViewApp>(R.id.content_text).setText("是否确认注销？")
            mView.findViewById<TextViewApp>(R.id.content_text).paint.isFakeBoldText = true
            mView.findViewById<TextViewApp>(R.id.confirm_text).setText("确认")
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener{
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // The listener is called before dismiss(); with no listener set, the button simply
            // closes the dialog.
            mOnDismissListener?.let{
                it.onConfirmClick()
            }
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            mOnDismissListener?.let{
                it.onDismissClick()
            }
            dismiss()
        }
    }

    //对话框高度不超过屏幕高度的4/5
    override fun onStart() {
        super.onStart()

        // measure(0,0) passes UNSPECIFIED specs, so measuredHeight is the content's natural height
        // with no parent limit.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        // On a 2000 px display the cap is 2000*4/5 = 1600, so 900 px of content gets 900 and 2400
        // px gets 1600. Multiplying before dividing keeps integer math from truncating early: 2001
        // gives 8004/5 = 1600.
        var maxHeight = AppUtil.getDisplayH()*4/5
        setDialogHeight(min(maxHeight, mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){
            return
        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData(){

    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhuxiao_tip_dialog
    }
}
