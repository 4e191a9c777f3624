/*
 * Drives a screen where the user enters an SMS code so the zhuxiaoAccount request runs for the
 * current user. The phone number arrives through the fragment arguments, and a 60-step countdown
 * starts as soon as the view is built. Two paths lead to the request. Finishing four digits in the
 * code view first shows a ZhuxiaoTipDialogFragment and requests only on confirm. The confirm
 * button checks the visible fields and the agreement flag first. A java.util.Timer ticks once per
 * second and passes each tick to mHandler, so initTime updates the views off the timer thread.
 */
package lorvato.hzy.app.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView

import java.util.Timer
import java.util.TimerTask

import lorvato.hzy.app.R
import lorvato.hzy.app.mine.ZhuxiaoTipDialogFragment

//注销界面
class LoginFragmentInputCodeZhuxiao : BaseFragment() {

    /**
     * Read from the "entryType" argument in onCreate; stays 0 when no arguments are set.
     */
    private var entryType = 0

    /**
     * Number the code goes to, taken from the arguments and "" when the key is missing; it is the
     * phone passed to both the send and the request calls.
     */
    private var inputPhone = ""

    /**
     * Latest digits from the code view, updated on both completion and deletion so the dialog's
     * confirm sends the current value.
     */
    private var inputContent = ""

    /**
     * When false, requestData stores a locally built LoginInfoBean instead of calling the API, and
     * requestGetCode starts the countdown without sending.
     */
    private var isUserApi = true

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_input_code_zhuxiao
    }

    /**
     * The base class uses root_layout as the view for its empty layout.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, entryType and inputPhone keep their defaults.
        arguments?.let {
            entryType = it.getInt("entryType")
            inputPhone = it.getString("inputPhone") ?: ""
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {

        }
    }

    /**
     * The hint can arrive before the view exists, which isInitView guards against; the root layout
     * is built only while it is not yet initialised and the fragment is visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, initialisation waits for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView(mView: View) {
        // phone_edit and code_edit both get the touch handling and delete drawable from
        // setTextWatch.
        setTextWatch(mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.confirm_text),
            mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit))
        setTextWatch(mView.findViewById(R.id.code_edit), mView.findViewById(R.id.confirm_text),
            mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit))
        // Prefills phone_edit from the context's stored input phone and puts the cursor at its
        // end.
        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(mContext.getInputPhone())
        mView.findViewById<EditTextApp>(R.id.phone_edit).setSelection(mContext.getInputPhone().length)
        mView.findViewById<TextViewApp>(R.id.yanzhengma_tip_text).text = "验证码已发送至 $inputPhone"
        // Starts the countdown on entry without the toast that requestGetCode's success path
        // shows.
        next(false)
        mView.findViewById<TextViewApp>(R.id.other_login_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            LoginLayoutActivity.newInstance(mContext, 2, 1)
        }
        mView.findViewById<VerificationCodeView>(R.id.code_view)
            .setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
                override fun inputComplete() {
                    LogUtil.show("input==========${mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent}")
                    inputContent =
                        mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent
                    // Only a full four-digit entry opens the dialog. Confirm sends inputPhone with
                    // these digits, while dismissing finishes the host activity without any
                    // request.
                    if (inputContent.length == 4) {
                        AppUtil.hideInput(mContext)
                        val dialog = ZhuxiaoTipDialogFragment.newInstance(1)
                        dialog.mOnDismissListener = object :
                            BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                requestData(inputPhone, inputContent)
                            }
                            override fun onDismissClick() {
                                mContext.finish()
                            }
                        }
                        dialog.show(mContext.supportFragmentManager, ZhuxiaoTipDialogFragment::class.java.name)
                    }
                }
                override fun deleteContent() {
                    LogUtil.show("delete========${mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent}")
                    inputContent =
                        mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent
                }
            })
        // Posted so the soft keyboard is requested after the code view is laid out and its inner
        // EditText can take focus.
        mView.findViewById<VerificationCodeView>(R.id.code_view).post {
            EditTextUtil.showSoft(mContext, mView.findViewById<VerificationCodeView>(R.id.code_view).getEditText())
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Each check runs only for a visible section, so a hidden phone or code layout is
            // skipped; the typed phone is only validated, and the request still uses inputPhone.
            if(mView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                if (!AppUtil.isPhoneNo(phone)) {
                    mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
            }
            if(mView.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE) {
                val code = mView.findViewById<EditTextApp>(R.id.code_edit).text.toString()
                if (TextUtils.isEmpty(code)) {
                    mContext.showToast(getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
            }
            AppUtil.hideInput(mContext)
            // The agreement check applies only when one of these two activities hosts the
            // fragment; any other host goes straight to the request.
            if (mContext is LoginLayoutActivity) {
                if (!(mContext as LoginLayoutActivity).isAgreeXieyi()) {
                    mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }
            if (mContext is LoginLayoutTaskActivity) {
                if (!(mContext as LoginLayoutTaskActivity).isAgreeXieyi()) {
                    mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }
            requestData(inputPhone, mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())
        }
        // The button is disabled before the request so repeated taps can't start parallel sends.
        // It is re-enabled on a send error or when the countdown reaches zero.
        mView.findViewById<TextViewApp>(R.id.code_time_text2).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            var phone = inputPhone
            if (!AppUtil.isPhoneNo(phone)) {
                mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(false)
            requestGetCode(phone)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTextWatch(editText: EditText, confirmView: View, vararg views: EditText) {
        // Returning false lets the EditText still handle the touch normally after setRect has seen
        // it.
        editText.setOnTouchListener { v, event ->
            mContext.setRect(editText, event)

            false
        }
        editText.addTextChangedListener(
            object : LayoutTextWithContent.LayoutTextWatch(editText, true) {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    // Re-applies the input_delete drawable after every text change, after the base
                    // watcher's own handling.
                    mContext.setDrawable(mContext, editText, R.drawable.input_delete)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    /**
     * Hides the keyboard, then either takes the local path or shows the loading dialog before the
     * network call.
     */
    fun requestData(phone: String, code: String) {
        AppUtil.hideInput(mContext)
        if (!isUserApi) {
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        requestZhuxiao(phone, code)
    }

    private fun requestZhuxiao(phone: String, code: String) {
        // The request is keyed by the stored user id and the entered code. On success the shared
        // handler runs first, then the server message is toasted before tokenInvalid.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().zhuxiaoAccount(mContext.getUserId(), code), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCodeZhuxiao, null, 1)
                    mContext.showToast(t.msg)
                    // 注销成功：与登录失效一样清除登录信息并回到登录页
                    mContext.tokenInvalid(t.msg)
                }

                // Failures go only through the shared error handler; nothing here resets the code
                // view or inputContent.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCodeZhuxiao, errorInfo, null, 1)
                }
            })
    }

    /**
     * smsType is held as a string and converted with toInt for sendCode, so it must stay numeric
     * or toInt throws NumberFormatException.
     */
    fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        if (!isUserApi) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            next()
            return
        }
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.SendCodeBody()
        body.phone = phone
        body.smsType = "3"
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().sendCode(body.phone, body.smsType.toInt()),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCodeZhuxiao, null, 1)
                    // Qualified so the fragment's next() runs rather than the observer's own
                    // next(t).
                    this@LoginFragmentInputCodeZhuxiao.next()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCodeZhuxiao, errorInfo, null, 1)
                    // Re-enables resend because no countdown was started for this failed send.
                    mView.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(true)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks and drops queued messages so initTime can't touch mView after the
        // fragment is destroyed.
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Replaced in next() each time, because a cancelled java.util.Timer cannot schedule again.
     */
    private var timer = Timer()
    private lateinit var timerTask: TimerTask
    /**
     * Seconds left; initTime resets it to 60 once it reaches zero.
     */
    private var time = 60
    /**
     * Receives each tick from the timer thread and runs initTime on this handler's looper thread,
     * where the view changes happen.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            this@LoginFragmentInputCodeZhuxiao.initTime()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initTime() {
        time--
        if (time <= 0) {
            timer.cancel()
            time = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(true)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).setText(getString(R.string.yzm_huoqu_tip_str2))
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.INVISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.code_time_text2).setEnabled(false)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).setText("$time" + "s")
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).setText("重新获取 ($time" + "s)")
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.VISIBLE
        }
    }

    /**
     * Cancels any running countdown and schedules a fresh Timer with no delay and a 1000 ms
     * period. time is not reset here, so a restart mid-countdown continues from the current value.
     */
    private fun next(isShowToast: Boolean = true) {
        if (isShowToast) {
            mContext.showToast(getString(R.string.toast_yanzm_yifasong_str))
        }
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * Builds a LoginInfoBean with token "1", user id 1 and inputPhone for the path where isUserApi
     * is false.
     */
    private fun loginTemp(): LoginInfoBean {
        var bean = LoginInfoBean()
        bean.token = "1"
        bean.userId = 1
        bean.phone = inputPhone
        return bean
    }

    /**
     * Clears old login data before saving the new bean; because isToMain returns true,
     * dealLoginData then takes over.
     */
    private fun initViewData(data: LoginInfoBean) {
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext, data)
        if (isToMain()) {
            LoginUtil.dealLoginData(mContext, data)
        } else {
            mContext.finish()
        }
    }

    private fun getAction(): Int {
        return 3
    }

    private fun isToMain(): Boolean {
        return true
    }

    companion object {
        /**
         * The values go into the arguments Bundle, which onCreate reads back, including after the
         * fragment is recreated.
         */
        fun newInstance(entryType: Int, inputPhone: String): LoginFragmentInputCodeZhuxiao {
            val fragment: LoginFragmentInputCodeZhuxiao = LoginFragmentInputCodeZhuxiao()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("inputPhone", inputPhone)
            fragment.setArguments(bundle)
            return fragment
        }
    }

}
