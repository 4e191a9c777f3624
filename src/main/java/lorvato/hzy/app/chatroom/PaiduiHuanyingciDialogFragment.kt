/*
 * Shows a centered dialog for editing a queue welcome message of at most 50 characters and hands
 * the checked text to a listener. newInstance packs the starting text, an entry type and a cancel
 * flag into the arguments Bundle, and onCreate copies them into fields before onCreateView builds
 * the views, where initView uses them. In initView the edit box is capped in length and width, a
 * watcher keeps an "n/50" counter in step with the text, and the starting text is filled in with
 * the cursor at its end. Confirm rejects text that MinganciUtil flags or that is empty, showing a
 * toast, and otherwise passes it to onConfirmClick and dismisses. onStart sizes the dialog to the
 * root layout's measured height.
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
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

/**
 * 排队欢迎词弹窗
 */
class PaiduiHuanyingciDialogFragment : BaseDialogFragment() {

    /**
     *
     * 注意，使用时直接  PaiduiHuanyingciDialogFragment.newInstance(参数)调用
     */
    companion object {

        /**
         * 可指定相关参数
         */
        fun newInstance(
            content: String, entryType: Int = 0, isCancel: Boolean = true
        ): PaiduiHuanyingciDialogFragment {
            val fragment = PaiduiHuanyingciDialogFragment()
            val args = Bundle()
            args.putString("content", content)
            args.putInt("entryType", entryType)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            // The keys here must match the ones onCreate reads back.
            return fragment
        }

    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout) as FrameLayout
    }

    private var isCancel: Boolean = true

    /**
     * Internal, so other code in the same module can read or set it; it only seeds the edit box
     * when initView runs.
     */
    internal var content: String = ""

    private var entryType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取传递过来的参数
        val bundle = arguments
        // With no arguments all three fields keep their defaults: cancelable, empty text and entry
        // type 0.
        if ( bundle != null ){

            isCancel = bundle.getBoolean("isCancel")

            content = bundle.getString("content") ?: ""

            entryType = bundle.getInt("entryType")
        }

    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //先判断有没有实例化控件
        if ( !isInitView() ){
            return
        }
        //在没有初始化 root布局的情况下调用 初始化并加载数据
        if (isVisibleToUser && !isInitRoot() ) {
            initRootLayout()
            initData()
        }

    }


    override fun dismiss() {
        super.dismiss()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * view已经可以被使用的时候
     */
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



    /**
     * s实例化view
     */
    override fun initView(mView: View) {

        dialog?.setCanceledOnTouchOutside(isCancel)
        //点击back键 无响应
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                // Consumes the back key only while isCancel is false, so a non-cancelable dialog
                // ignores back presses.
                return i == KeyEvent.KEYCODE_BACK && !isCancel
            }

        })


        // One limit feeds both the input filter and the counter, so typing 12 characters shows
        // "12/50" and the filter stops input past 50.
        val maxLength = 50

        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/${maxLength}"

        AppUtil.setLengthInputFilter(mView.findViewById<EditTextApp>(R.id.content_edit), maxLength)

        //限制输入框最大宽度
        mView.findViewById<EditTextApp>(R.id.content_edit).setMaxWidth(
            AppUtil.getDisplayW() - AppUtil.dp2px(24F) * 2 - AppUtil.dp2px(16F) * 2
        )

        //实时显示已输入字数
        mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                // Recomputes the counter from the edit box itself rather than from s, falling back
                // to "0/50" when the text is empty.
                if (mView.findViewById<EditTextApp>(R.id.content_edit).text == null || mView.findViewById<EditTextApp>(R.id.content_edit).text.length == 0) {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/${maxLength}"
                } else {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text =
                        "${mView.findViewById<EditTextApp>(R.id.content_edit).text.length}/${maxLength}"
                }


            }

        })


        //光标移到末尾
        mView.findViewById<EditTextApp>(R.id.content_edit).setText(content)
        // setText above runs after the watcher is attached, so the counter already reflects the
        // preset text; the cursor move is posted so it runs after the current message has been
        // handled.
        mView.findViewById<EditTextApp>(R.id.content_edit).post(object : Runnable{
            override fun run() {
                mView.findViewById<EditTextApp>(R.id.content_edit).setSelection(content.length)
            }

        })


        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })


        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                dismiss()
            }
        })


        // The confirm control is looked up as a LinearLayout, so the layout id must name one or
        // the cast fails.
        mView.findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                if (AppUtil.isFastClick()) {
                    return
                }

                 val huanyingStr = mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()

                // The banned-word check runs before the empty check, so empty text first passes
                // through MinganciUtil and then gets the prompt to fill in a welcome text.
                if ( MinganciUtil.isContainMinganci(mContext,huanyingStr)){
                    (mContext as Activity).showToast(
                        "含违禁内容请重新输入"
                    )
                    return
                }
                // TextUtils.isEmpty only rejects zero length, so text made of spaces passes to the
                // listener.
                if ( TextUtils.isEmpty(huanyingStr)){
                    (mContext as Activity).showToast(
                        "请填写欢迎词"
                    )
                    return
                }


                // Only text that passed both checks reaches the listener, which may be null, and
                // the dialog closes afterwards.
                mOnDismissListener?.onConfirmClick(huanyingStr)
                dismiss()
            }
        })




    }


    override fun onStart() {
        super.onStart()
        //动态设置dialog的高度（这种方式会强制按照View的高度显示，最大不会超过屏幕大小）
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)

        // The height measured with UNSPECIFIED specs just above is what the dialog is given,
        // centered and using the platform dialog animation.
        setDialogHeight(
            mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
            , Gravity.CENTER
            , -1
            , android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot() ) {
        }
    }

    private fun initData() {

    }


    private fun calcPrice(num: Int) {


    }


    /**
     * 加载布局
     */
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_paidui_huanyingci
    }

}
