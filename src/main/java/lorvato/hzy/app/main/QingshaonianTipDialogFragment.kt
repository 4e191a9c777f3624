package lorvato.hzy.app.main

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
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

class QingshaonianTipDialogFragment :  BaseDialogFragment(){
    private var isFirstVisible = true

    private var isCancel: Boolean = true
    private var entryType: Int = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys read as false and 0, so a fragment built without newInstance is
            // non-cancelable and uses ENTRY_TYPE_YIGUANBI.
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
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
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key; any other key, or back when cancelable, falls through
        // to default handling.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            // Swallow the back key while the dialog is not cancelable
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        })
        val contentText = mView.findViewById<TextViewApp>(R.id.content_tip_text_bot)
        // Caps the text width at screen width minus two 32dp margins, e.g. 1080 - 2*96 = 888 px at
        // 3x density.
        contentText.setMaxWidth(AppUtil.getDisplayW() - (AppUtil.dp2px(32f) * 2))
        contentText.text =
            "开心果是交友脱单平台，禁止未满18周岁的未成年人注册使用，若您是未成年人，请退出应用，或进入青少年模式浏览，感谢您的配合!"
        val cancelText = mView.findViewById<TextViewApp>(R.id.cancel_text)
        // Labels follow entryType: only ENTRY_TYPE_YIGUANBI gets the "turn on" wording, every
        // other value gets the "turn off" wording.
        cancelText.text = if (entryType == ENTRY_TYPE_YIGUANBI) "暂不开启" else "暂不关闭"
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            // A rapid second tap is ignored so the listener callback and dismiss run once per
            // deliberate click.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // The listener is notified before dismiss() so the callback runs while the fragment is
            // still attached.
            getMOnDismissListener()?.onDismissClick()
            dismiss()
        }
        val confirmText = mView.findViewById<TextViewApp>(R.id.confirm_text)
        confirmText.text = if (entryType == ENTRY_TYPE_YIGUANBI) "开启青少年模式" else "关闭青少年模式"
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            getMOnDismissListener()?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // Measuring with 0, 0 (unspecified) gives the layout's natural height; the measured height
        // is then handed to the window so the dialog wraps its content.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER, -1, android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot){
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_dialog_tip_qingshaonian
    }

    companion object {
        const val ENTRY_TYPE_YIGUANBI = 0
        const val ENTRY_TYPE_YIKAIQI = 1

        /**
         * Values go through arguments rather than constructor fields so they survive the fragment
         * being recreated by the system.
         */
        fun newInstance(entryType: Int, isCancel: Boolean = true): QingshaonianTipDialogFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putBoolean("isCancel", isCancel)
            val fragment = QingshaonianTipDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
