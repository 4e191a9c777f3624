/*
 * Shows a chat-settings dialog anchored at the bottom of the screen. The factory stores isFriend,
 * isShield and isCancel in the arguments, and onCreate reads them back. initView picks the friend
 * and blacklist labels from those flags and wires each option to report DELETE, JUBAO, HEIMINGDAN
 * or QINGKONG to mOnDismissListener before dismissing. The cancel row only dismisses. onStart
 * measures the root and sizes the dialog at the bottom with the AnimToUp style.
 */
package lorvato.hzy.app.custom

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

class ChatSettingDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Codes passed to mOnDismissListener.onConfirmClick; the cancel row sends none.
         */
        const val DELETE = 1
        const val JUBAO = 2
        const val HEIMINGDAN = 3
        const val QINGKONG= 4


        /**
         * 传入参数
         */
        fun newInstance(isFriend: Int,isShield:Int,isCancel: Boolean = true): ChatSettingDialogFragment {

            val dialog = ChatSettingDialogFragment()
            val bundle = Bundle()
            // The flags are stored as ints; initView compares each only with 0.
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("isFriend",isFriend)
            bundle.putInt("isShield",isShield)
            dialog.arguments = bundle
            return dialog
        }
    }


    private var isCancel = true
    private var isFriend = 0
    private var isShield = 0
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // The keys match those written by newInstance; without arguments the fields stay true,
            // 0 and 0.
            isCancel = bundle.getBoolean("isCancel")
            isFriend = bundle.getInt("isFriend")
            isShield = bundle.getInt("isShield")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_more_setting_dialog
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Checks isUserVisible() rather than the isVisibleToUser parameter, then builds the root
        // once.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consumes only the back key, and only when not cancellable.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel

        }

        // An empty listener makes the content clickable, so taps on it are consumed there rather
        // than passing to the views beneath.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {

        }
        val deleteText = mView.findViewById<TextViewApp>(R.id.delete_text);
        // isFriend 0 gives the first label; any other value, such as 1 or -1, gives the second.
        // The click sends DELETE either way, so the receiver must tell the two cases apart itself.
        deleteText.text = if (isFriend == 0) "添加好友" else "删除好友"
        mView.findViewById<TextViewApp>(R.id.delete_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            this.mOnDismissListener?.onConfirmClick(DELETE)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            this.mOnDismissListener?.onConfirmClick(JUBAO)
            dismiss()
        }
        val heimindanText = mView.findViewById<TextViewApp>(R.id.heimingdan_text);
        // Same rule for isShield: 0 picks the first label, any other value picks the second, and
        // HEIMINGDAN is sent in both cases.
        heimindanText.text = if (isShield == 0) "加入黑名单" else "解除黑名单"
        mView.findViewById<TextViewApp>(R.id.heimingdan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            this.mOnDismissListener?.onConfirmClick(HEIMINGDAN)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.qingkong_jilu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            this.mOnDismissListener?.onConfirmClick(QINGKONG)
            dismiss()
        }
        // Closes without calling the listener, so the caller gets no code.
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // Measures with UNSPECIFIED specs and passes the height with bottom gravity, zero offsets
        // and a trailing true flag.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    /**
     * 网络请求失败后点击重试
     */
    override fun retry() {
        super.retry()
    }


    /**
     * 加载数据
     */
    private fun initData() {

    }


}
