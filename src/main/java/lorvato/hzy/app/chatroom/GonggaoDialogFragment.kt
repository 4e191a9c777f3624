/*
 * Shows a dialog for editing announcement text of up to 30 characters, with a live character
 * counter, the account balance, a top-up link and a quantity stepper. newInstance packs the
 * initial text, entry type and cancel flag into the arguments, and onCreate reads them back before
 * any view is built. onCreateView runs the base root setup and initData. initView wires every
 * control. The confirm button checks the text for banned words, then for emptiness, and only then
 * passes it to mOnDismissListener and dismisses. onStart sizes the dialog to the measured height
 * of the root layout and centres it.
 */
package lorvato.hzy.app.chatroom

import android.app.Activity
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
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.InputContentDialogFragment
import lorvato.hzy.app.mine.ZhanghuActivity

class GonggaoDialogFragment : BaseDialogFragment() {

    /**
     * Holds the initial announcement text from the arguments; initView copies it into the edit
     * field.
     */
    var content = ""
    private var entryType = 0
    /**
     * When false, touches outside the dialog and the back key leave it open. getBoolean returns
     * false for a missing key, but newInstance always writes this key.
     */
    private var isCancel = true


    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, all three fields keep their defaults.
        arguments?.run {
            content = getString("content") ?: ""
            isCancel = getBoolean("isCancel")
            entryType = getInt("entryType")
        }
    }

    /**
     * Builds the root only when the view is initialised, now visible and not yet built, so a later
     * visibility change does not set it up twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView()) {
            if (isVisibleToUser) {
                if (!isInitRoot()) {
                    initRootLayout()
                    initData()
                }
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun getLayoutId(): Int {
        return R.layout.custom_fragment_dialog_gonggao_input
    }

    companion object {
        /**
         * The keys written here must match the ones onCreate reads; storing values in arguments
         * lets them survive fragment re-creation.
         */
        fun newInstance(
                content: String,
                entryType: Int = 0, //入口
                isCancel: Boolean = true
        ): GonggaoDialogFragment {
            return GonggaoDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("content", content)
                    putInt("entryType", entryType)
                    putBoolean("isCancel", isCancel)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consumes the back key only while the dialog is not cancelable. Returning false lets
        // normal handling dismiss it.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { di, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
            }
            false
        })


        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/30"

        // The 30-character limit matches the "/30" counter label.
        AppUtil.setLengthInputFilter(mView.findViewById(R.id.content_edit), 30)
        // Caps width at the display width minus 24dp of margin and 16dp of padding on each side;
        // at density 1 on a 360px screen, that is 360 - 48 - 32 = 280px.
        mView.findViewById<EditTextApp>(R.id.content_edit).setMaxWidth(AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2)
        mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Recounts from the field itself after every change, so typing "hello" shows
                // "5/30".
                if (mView.findViewById<EditTextApp>(R.id.content_edit).text == null || mView.findViewById<EditTextApp>(R.id.content_edit).text.isEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/30"
                } else {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = mView.findViewById<EditTextApp>(R.id.content_edit).text.length.toString() + "/30"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Setting the text after the watcher is attached makes the counter reflect the prefilled
        // content at once.
        mView.findViewById<EditTextApp>(R.id.content_edit).setText(content)
        // Posting defers moving the cursor to the end until the queued work on the view has run.
        mView.findViewById<EditTextApp>(R.id.content_edit).post {
            mView.findViewById<EditTextApp>(R.id.content_edit).setSelection(content.length)
        }


        mView.findViewById<LinearLayout>(R.id.shuliang_tip_layout).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(mContext.getBanlance())
        // Opens the account screen and closes this dialog; the fast-click guard stops rapid taps
        // from opening it twice.
        mView.findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ZhanghuActivity.newInstance(mContext)
            dismiss()
        }

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }

        // The quantity starts at 50; the stepper handlers below parse this text back to an Int.
        mView.findViewById<TextViewApp>(R.id.num_text).text = "50"
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens a numeric entry dialog prefilled with the current quantity.
            val inputContentDialogFragment = InputContentDialogFragment.newInstance("", "输入数量", mView.findViewById<TextViewApp>(R.id.num_text).text.toString(), 6, true, false, false, true, 1.0)
            inputContentDialogFragment.isClearAlpha = false
            inputContentDialogFragment.mOnDismissListener = (object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // An empty entry falls back to 1, so the parse below always gets a value.
                    if (content.isEmpty()) {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                    } else {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = content
                    }
                    calcPrice(mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
                }

            })
            inputContentDialogFragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }

        mView.findViewById<ImageButton>(R.id.jian_img).setOnClickListener {
            // Never goes below 1: a value of 1 stays 1, yet calcPrice is still called.
            var num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
            if (num > 1) {
                num--
                mView.findViewById<TextViewApp>(R.id.num_text).text = num.toString()
            }
            calcPrice(num)
        }
        mView.findViewById<ImageButton>(R.id.jia_img).setOnClickListener {
            var num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
            // Increments with no upper bound.
            num++
            mView.findViewById<TextViewApp>(R.id.num_text).text = num.toString()
            calcPrice(num)
        }


        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            dismiss()
        }

        // The banned-word check runs before the empty check; only text that passes both reaches
        // the listener.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // This local shadows the content field, so the field keeps the text the dialog opened
            // with.
            val content = mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()

            if (MinganciUtil.isContainMinganci(mContext, content)) {
                (mContext as Activity).showToast("含违禁内容请重新输入")
                return@setOnClickListener
            }


            if (TextUtils.isEmpty(content)) {
                (mContext as Activity).showToast("请输入需要公告的内容")
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(content)
            dismiss()
        }
    }


    private fun initData() {
    }

    /**
     * Each quantity change sends the new value here; the body does nothing.
     */
    fun calcPrice(num: Int) {
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes unspecified specs, so the root reports its natural height, which
        // becomes the dialog height, centred, using the platform dialog animation.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }
}
