package lorvato.hzy.app.common

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.common_fragment_input_content.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * 评论的 dialog
 */
class InputContentDialogFragment : BaseDialogFragment() {

    /**
     * Creates the dialog with all options carried in the arguments Bundle, so they are restored
     * when the system recreates the fragment. isMin and isMax default to -1.0, and the numeric
     * setup passes them on to AppUtil.setFloatPriceEdit unchanged.
     */
    companion object {

        /**
         *
         *eventType:事件类型
         * content:输入框默认输入的内容
         * isInputNumber：是否输入金额
         * isInputFloat：是否输入10进制，要是是价格的话，就可以输入小数
         */
        fun newInstance(eventType: String, contentHint: String, content: String, maxLength: Int = 500,
                        isInputNumber: Boolean = false, isInputFloat: Boolean = false, isPwd: Boolean = false, isCancel: Boolean = true,
                        isMin: Double = -1.0, isMax: Double = -1.0, titleStr: String = "", isMustContent: Boolean = false,
                        isAllowEnter: Boolean = true, isAllowLianxuNum: Boolean = true): InputContentDialogFragment {
            val userInfoDialogFragment = InputContentDialogFragment()
            val bundle = Bundle()
            bundle.putString("eventType", eventType)
            bundle.putString("contentHint", contentHint)
            bundle.putString("titleStr", titleStr)
            bundle.putString("content", content)
            bundle.putInt("maxLength", maxLength)
            bundle.putDouble("isMin", isMin)
            bundle.putDouble("isMax", isMax)
            bundle.putBoolean("isPwd", isPwd)
            bundle.putBoolean("isAllowEnter", isAllowEnter)
            bundle.putBoolean("isAllowLianxuNum", isAllowLianxuNum)
            bundle.putBoolean("isInputNumber", isInputNumber)
            bundle.putBoolean("isInputFloat", isInputFloat)
            bundle.putBoolean("isMustContent", isMustContent)
            bundle.putBoolean("isCancel", isCancel)
            userInfoDialogFragment.arguments = bundle
            return userInfoDialogFragment
        }
    }


    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout)
    }

    /**
     * 按空白处是否可以取消
     */
    private var isCancel = true
    private var isInputNumber = false
    private var isInputFloat = false
    private var isPwd = false
    internal var isMustContent = false
    internal var contentHint = ""
    private var maxLength = 60
    private var contentComment = ""
    private var eventType = ""
    private var titleStr = ""
    private var isMin = -1.0
    private var isMax = -1.0
    private var isAllowEnter = true
    internal var isAllowLianxuNum = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {

            // Every key is written by newInstance. A fragment built without it gets the Bundle
            // defaults instead (false, 0, 0.0), not the field defaults declared above. For
            // example, maxLength would become 0 rather than 60.
            isCancel = args.getBoolean("isCancel")
            isInputNumber = args.getBoolean("isInputNumber")
            isInputFloat = args.getBoolean("isInputFloat")
            isMustContent = args.getBoolean("isMustContent")
            isPwd = args.getBoolean("isPwd")
            isAllowEnter = args.getBoolean("isAllowEnter")
            isAllowLianxuNum = args.getBoolean("isAllowLianxuNum")
            eventType = args.getString("eventType") ?: ""
            titleStr = args.getString("titleStr") ?: ""
            contentComment = args.getString("content") ?: ""
            contentHint = args.getString("contentHint") ?: ""
            maxLength = args.getInt("maxLength")
            isMax = args.getDouble("isMax")
            isMin = args.getDouble("isMin")

        }


    }

    /**
     * When false, showKeyBoard keeps the dialog open while the field has text, even if the
     * keyboard hides.
     */
    private var isDismissByHideKeyboard = false
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }


    /**
     * A keyboard callback that arrives right after onPause is consumed once, by clearing isPause.
     * Without this, the keyboard hiding as the fragment leaves would dismiss the dialog.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {

        LogUtil.show("showKeyBoard====isShow:" + isShow + "=====height:" + height, "location")
        if (isPause) {
            isPause = false
            return
        }
        // With text entered, a hidden keyboard leaves the dialog open. With an empty field, or
        // when isDismissByHideKeyboard is set, hiding the keyboard dismisses it.
        if (!isDismissByHideKeyboard && !mView!!.comment_edit.text.isNullOrEmpty()) {


        } else {
            if (!isShow) {
                dismiss()
            }

        }
    }

    /**
     * 输入框返回键事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MsgEditText.BackPressedEvent) {
        // The back event is posted through EventBus, so it can arrive before the root layout
        // exists. It is ignored in that case.
        if (!isInitRoot()) {
            return
        }
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * The timer and keyboard listener are released before super.onDestroy, so periodic
     * requestLayout calls stop once the fragment is gone.
     */
    override fun onDestroy() {
        cancelTimeUtil()
        keyBoardUtil?.removeListener()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        initData()
        return mView
    }


    override fun getLayoutId(): Int {
        return R.layout.common_fragment_input_content
    }

    override fun initView(mView: View) {
        initTimeUtil()
        addOnSoftKeyBoardVisibleListener(mView.root_layout)

        //空白处是否可以取消
        dialog?.setCanceledOnTouchOutside(isCancel)

        // Returning true consumes the back key. When isCancel is false, the back key is blocked,
        // matching the outside-touch setting.
        this.dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                !isCancel //return true 屏蔽关闭动作
            } else
                false //默认关闭行为

        }
        // Returning false lets the touch pass through after an optional dismiss on ACTION_DOWN.
        mView.view_temp_comment.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (isCancel) {
                        this@InputContentDialogFragment.dismiss()
                    }
                }

            }
            false
        }

        // The sensitive-word list is refreshed here, before either confirm path calls
        // MinganciUtil.isContainMinganci.
        MinganciUtil.refreshMinganci(mContext)
        mView.title_text.text = if (titleStr.isEmpty()) {
            contentHint
        } else {
            titleStr
        }
        mView.comment_edit.hint = contentHint


        //判断输入的内容是否是数字
        if (isInputNumber) {
            if (isInputFloat) {
                // Numeric input is capped at 11 characters whatever maxLength says. For example,
                // maxLength 500 gives 11 and maxLength 8 gives 8. The two calls differ only by the
                // trailing true argument.
                AppUtil.setFloatPriceEdit(mContext, mView.comment_edit, isMin, isMax, 3, Math.min(maxLength, 11))

            } else {
                AppUtil.setFloatPriceEdit(mContext, mView.comment_edit, isMin, isMax, 3, Math.min(maxLength, 11), true)
            }


        } else if (isPwd) {
            // The password branch ignores maxLength and always limits input to 50 characters.
            mView.comment_edit.filters = arrayOf<InputFilter>(AppUtil.inputFilterPwd, InputFilter.LengthFilter(50))
        } else if (isAllowEnter) {

            // The branches are checked in order: number, then password, then the enter flag. So
            // isAllowEnter only matters for plain text input.
            AppUtil.setInputFilterEmoji(mView.comment_edit, maxLength)

        } else {
            AppUtil.setInputFilterEnterEmoji(mView.comment_edit, maxLength)
        }


        //输入框默认内容
        if (contentComment.isNotEmpty()) {
            // The default text is set before the TextWatcher is added, so it does not trigger
            // afterTextChanged. The cursor is placed at the end of the text.
            mView.comment_edit.setText(contentComment)
            mView.comment_edit.setSelection(contentComment.length)

        }
        mView.comment_edit.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if(!isAllowLianxuNum){
                    LogUtil.show("afterTextChanged正则匹配  comment_edit.text："+mView.comment_edit.text.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })


        mView.cancel_text.setOnClickListener {
            // Repeated taps are dropped, so onConfirmClick is not fired twice for one input.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //直接关闭
            dismiss()
        }

        if (!isAllowEnter) {
            // Switching to single-line text with IME_ACTION_DONE replaces the Enter key with a
            // Done action. This only happens when Enter is not allowed.
            mView.comment_edit.inputType = InputType.TYPE_CLASS_TEXT
            mView.comment_edit.imeOptions = EditorInfo.IME_ACTION_DONE
            mView.comment_edit.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 处理按下Enter键的逻辑
                    val commentContent = mView.comment_edit.text.toString()
                    // This path runs the same checks as the confirm button. An empty required
                    // field shows the hint as the message, and content with sensitive words is
                    // rejected without closing the dialog.
                    if (isMustContent && TextUtils.isEmpty(commentContent)) {
                        showToast(mContext, contentHint)


                    } else if (MinganciUtil.isContainMinganci(mContext, commentContent)) {
                        showToast(mContext, "含违禁内容请重新输入")
                    } else {

                        //隐藏软键盘
                        AppUtil.hideInput(mContext)

                        // The listener is called before dismiss, while the fragment and its
                        // listener are still attached.
                        val mOnDismissListener = this@InputContentDialogFragment.mOnDismissListener
                        mOnDismissListener?.onConfirmClick(commentContent)
                        this@InputContentDialogFragment.dismiss()

                    }
                    // Returning false keeps the IME's default handling of the Done action.
                    return@setOnEditorActionListener false
                }
                false
            }
        }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }


            //发表评论


            val commentContent = mView.comment_edit.text.toString()
            // Empty input passes when isMustContent is false, so onConfirmClick may receive an
            // empty string.
            if (isMustContent && TextUtils.isEmpty(commentContent)) {
                showToast(mContext, contentHint)


            } else if (MinganciUtil.isContainMinganci(mContext, commentContent)) {
                showToast(mContext, "含违禁内容请重新输入")
            } else {

                //隐藏软键盘
                AppUtil.hideInput(mContext)

                val mOnDismissListener = this@InputContentDialogFragment.mOnDismissListener
                mOnDismissListener?.onConfirmClick(commentContent)
                this@InputContentDialogFragment.dismiss()

            }


        }

    }


    override fun onStart() {
        super.onStart()
        //设置对话框大小
        setDialogHeight( AppUtil.getDisplayH() /3)
    }

    private var isPause = false
    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        // The timer is stopped while paused and restarted in onResume. isPause is set so that the
        // next keyboard callback is skipped.
        cancelTimeUtil()
        LogUtil.show("onPause====", "location")
        isPause = true

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        LogUtil.show("onResume====", "location")

        // The keyboard and the timer start after a 100 ms delay. This gives the resumed window
        // time to take focus before the soft input is requested.
        mView!!.comment_layout_real.postDelayed({
            EditTextUtil.showSoft(mContext, mView!!.comment_edit)
            startTimeUtil()
        }, 100)


    }

    /**
     * After 100 ms, and then every 100 ms, the root layout is re-laid out while the root is
     * initialised. This keeps the dialog positioned as the keyboard height changes.
     */
    private var timerUtilTime: TimerUtil? = null
    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (isInitRoot()) {
                    LogUtil.show("mView.root_layout.requestLayout", "keyboardHeight")
                    mView!!.root_layout.requestLayout()
                }


            }

        })
    }

    private var requestTimeDelayDuration: Long = 100

    private var requestTimePeriodDuration: Long = 100


    private fun startTimeUtil() {
        // Any running timer is cancelled first, so repeated resumes never stack timers.
        cancelTimeUtil()
        if (timerUtilTime != null) {
            this.timerUtilTime!!.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
        }
    }

    private fun cancelTimeUtil() {
        if (timerUtilTime != null) {
            this.timerUtilTime!!.cancelTime()
        }
    }
    override fun retry() {
        super.retry()
    }

    private var keyBoardUtil: KeyBoardUtil? = null
    private fun addOnSoftKeyBoardVisibleListener(view: View) {
        // A single KeyBoardUtil is reused. Its listener is removed in onDestroy.
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext, view, this)
    }

    private fun initData() {

    }

    class InputContentEvent {
        var eventType: String = ""
        var content: String = ""
    }

    /**
     * 设置监听事件
     */
    private class MyTextWatcher(fragment: InputContentDialogFragment) : TextWatcher {


        //使用WeakReference代替强引用。
        private val weakReference: WeakReference<InputContentDialogFragment>

        init {
            weakReference = WeakReference(fragment)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // If the fragment has already been collected, no event is posted.
            val fragment = weakReference.get()
            if (fragment != null) {
                val event = InputContentEvent()
                event.eventType = fragment.eventType

                event.content = fragment.mView!!.comment_edit.text.toString()
                EventBusUtil.post(event)
            }
        }
    }
}
