/*
 * Shows a centered dialog for editing a text, prefilled from the content argument and limited to
 * 100 through AppUtil.setLengthInputFilter, and hands the edited text to mOnDismissListener on
 * confirm. newInstance packs content, entryType and the cancel flag into the arguments, onCreate
 * copies them into fields, and initView wires the input, a live character counter and the buttons.
 * Confirm rejects text that MinganciUtil flags or that is empty, each with a toast, before
 * delivering it and dismissing. onStart sizes the dialog from root_layout's measured height.
 */
package lorvato.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_shijiezh.view.*

class ShijiezhaohuanDialogFragment : BaseDialogFragment() {


    private var isCancel: Boolean = true

    companion object {

        fun newInstance(
            content: String,
            entryType: Int = 0,
            isCancel: Boolean = true
        ): ShijiezhaohuanDialogFragment {
            val mFragment = ShijiezhaohuanDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)    //是否外部点击取消
            mFragment.arguments = bundle
            return mFragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_shijiezh
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    internal var content: String = ""

    private var entryType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            isCancel = bundle.getBoolean("isCancel")
            // getString can return null, so missing content falls back to an empty string.
            content = bundle.getString("content") ?: ""
            entryType = bundle.getInt("entryType")
        }
    }

    // Same setup as onCreateView, run only after isInitView and while isInitRoot is false.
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
        // Returning true consumes the back key, keeping the dialog open when isCancel is false.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel  //true 不会消失  false 消失
        })

        // The counter starts at 0/100; its denominator matches the limit passed to
        // setLengthInputFilter.
        mView.content_num_tip_text.text = "0/100"
        AppUtil.setLengthInputFilter(mView.content_edit, 100)
        mView.content_edit.maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2
        // The watcher is added before setText below, so prefilled content updates the counter at
        // once: 12 characters show 12/100.
        mView.content_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (mView.content_edit.text.isNullOrEmpty()) {
                    mView.content_num_tip_text.text = "0/100"
                } else {
                    mView.content_num_tip_text.text =
                        "${mView.content_edit.text.length}/100"
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        mView.content_edit.setText(content)
        // Posting runs the cursor move on a later pass of the UI thread, placing it after the last
        // character of content.
        mView.content_edit.post {
            mView.content_edit.setSelection(content.length)  //展示焦点定位到输入框最后一个字符
        }
        // The price shown is a fixed 40 whatever the text is.
        mView.zhaohuan_price_text.text = "40"
        mView.close_img.setOnClickListener {
            dismiss()
        }


        mView.cancel_text.setOnClickListener {
            dismiss()
        }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Reads the current edit text rather than the content field, so edits made in the
            // dialog are what gets sent.
            val content = mView.content_edit.text.toString()
            // The sensitive-word check runs before the empty check, so empty text also passes
            // through MinganciUtil first.
            if (MinganciUtil.isContainMinganci(mContext, content)) {
                mContext.showToast("含违禁内容请重新输入")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(content)) {
                mContext.showToast("请输入世界召唤的内容")
                return@setOnClickListener
            }

            mOnDismissListener?.onConfirmClick(content)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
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
