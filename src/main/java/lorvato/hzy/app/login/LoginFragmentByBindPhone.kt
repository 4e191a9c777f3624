/*
 * Binds a phone number to the account by SMS code, or changes the bound number when entryType is
 * 6. Both input boxes share a text watcher that makes the confirm button look active only while
 * the phone and the code are both filled in. The code button checks the number and requests an
 * SMS. On success a Timer posts a tick to mHandler every second, and initTime counts down on the
 * handler's thread and then restores the button. The confirm button checks the fields and the
 * agreement, then requestData sends the bind or change request, and a successful reply stores the
 * login info and passes it to LoginUtil.
 */
package lorvato.hzy.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getHasBaseInfo
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import java.util.Timer
import java.util.TimerTask

import lorvato.hzy.app.R

/**
 * mView and mContext come from BaseFragment. Every handler looks its views up again through
 * mView.findViewById instead of keeping references.
 */
class LoginFragmentByBindPhone : BaseFragment() {

    companion object {
        /**
         * entryType is stored in the arguments bundle, so it survives recreation of the fragment,
         * and onCreate reads it back. 5 sends the plain bind request; 6 switches the texts and
         * sends the change request.
         */
        fun newInstance(entryType: Int): LoginFragmentByBindPhone {
            val loginFragmentByBindPhone = LoginFragmentByBindPhone()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            loginFragmentByBindPhone.arguments = bundle
            return loginFragmentByBindPhone
        }
    }

    /**
     * Stays 0 when no argument was given, and any value other than 5 takes the change request path
     * in requestData.
     */
    private var entryType = 0;

    /**
     * When false, both requests skip the network: the code step starts the countdown directly and
     * the bind step logs in with loginTemp.
     */
    private var isUserApi = true

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_by_bind_phone
    }

    override fun initData() {
    }

    private fun getAction(): Int {
        return 1
    }

    fun isToMain(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        bundle?.apply {
            // getInt returns 0 when the key is missing.
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before the view exists, so this guard leaves root setup to
        // onCreateView in that case. The isInitRoot check keeps a later visibility change from
        // repeating it.
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a visible fragment builds its root here; a hidden one waits for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {
    }

    override fun initView(mView: View) {

        // For entryType 6 the two titles switch to the change-number wording, and the bottom text
        // shows the number currently returned by getPhone.
        if (entryType == 6) {
            mView.findViewById<TextViewApp>(R.id.title_tip_text).text = "更换绑定手机号"
            mView.findViewById<TextViewApp>(R.id.title_tip_text_bot).text = "更换手机号码后，下次登录可使用新手机号登录。当前绑定手机号为：" + mContext.getPhone()
        }
        // Each box gets its own watcher, but both watchers check both fields, so typing in either
        // box re-evaluates the confirm styling.
        setTextWatch(
            mView.findViewById<EditTextApp>(R.id.phone_edit),
            mView.findViewById<TextViewApp>(R.id.confirm_text),
            mView.findViewById<EditTextApp>(R.id.phone_edit),
            mView.findViewById<EditTextApp>(R.id.code_edit)
        )
        setTextWatch(
            mView.findViewById<EditTextApp>(R.id.code_edit),
            mView.findViewById<TextViewApp>(R.id.confirm_text),
            mView.findViewById<EditTextApp>(R.id.phone_edit),
            mView.findViewById<EditTextApp>(R.id.code_edit)
        )
        // The box is filled in after the watchers are attached, so setText fires afterTextChanged
        // and the confirm styling matches the restored number at once. The cursor is then placed
        // after the last digit.
        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(mContext.getInputPhone())
        mView.findViewById<EditTextApp>(R.id.phone_edit)
            .setSelection(mContext.getInputPhone().length)

        mView.findViewById<TextViewApp>(R.id.confirm_text).text =
            if (entryType == 6) "更换绑定" else "绑定"

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The checks run in order, and each failure shows a toast and stops. First the
                // phone format (only while its row is visible), then a non-empty code (likewise),
                // then the agreement on either login host activity.
                if (AppUtil.isFastClick()) return

                if (mView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                    val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                    if (!AppUtil.isPhoneNo(phone)) {
                        mContext.showToast(
                            getString(R.string.shuru_zhengque_shoujihao_str)
                        )
                        return
                    }
                }

                if (mView.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE) {
                    val code = mView.findViewById<EditTextApp>(R.id.code_edit).text.toString()
                    if (code.isEmpty()) {
                        mContext.showToast(
                            getString(R.string.toast_shuru_yanzhengma_str)
                        )
                        return
                    }
                }
                AppUtil.hideInput(mContext)

                if (mContext is LoginLayoutActivity) {
                    if (!(mContext as LoginLayoutActivity).isAgreeXieyi()) {
                        mContext.showToast(
                            getString(R.string.yuedu_tongyi_xieyi_str)
                        )
                        return
                    }
                }
                if (mContext is LoginLayoutTaskActivity) {
                    if (!(mContext as LoginLayoutTaskActivity).isAgreeXieyi()) {
                        mContext.showToast(
                            getString(R.string.yuedu_tongyi_xieyi_str)
                        )
                        return
                    }
                }

                // Both boxes are read again here, whether or not their rows are visible.
                val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                val code = mView.findViewById<EditTextApp>(R.id.code_edit).text.toString()
                requestData(phone, code)
            }
        })

        mView.findViewById<TextViewApp>(R.id.code_time_text2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

                val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()

                if (!AppUtil.isPhoneNo(phone)) {
                    mContext.showToast(
                        getString(R.string.shuru_zhengque_shoujihao_str)
                    )
                    return
                }
                AppUtil.hideInput(mContext)
                // The code button is disabled before the request so it cannot be tapped twice. The
                // error callback enables it again; on success the countdown keeps it disabled
                // until it ends.
                mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = false
                requestGetCode(phone)
            }
        })
    }

    /**
     * Adds touch and text listeners to editView and styles confirmView from the contents of views.
     * The button is dimmed first, so it starts inactive until afterTextChanged finds every field
     * in views non-empty. For example, a full phone number with an empty code keeps it dimmed.
     */
    private fun setTextWatch(
        editView: EditText,
        confirmView: TextView,
        vararg views: EditText
    ) {
        confirmView.setBackgroundResource(R.drawable.corner_big_white_alpha80)
        confirmView.setTextColor(resources.getColor(R.color.white_alpha_50))
        editView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                mContext.setRect(editView, event)
                // Returning false lets the EditText still handle the touch after setRect has seen
                // it.
                return false
            }
        })
        editView.addTextChangedListener(object :
            LayoutTextWithContent.LayoutTextWatch(editView, true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)

                mContext.setDrawable(mContext, editView, R.drawable.input_delete)

                var isNoEmpty = true
                // isNoEmpty stays true only if no view in views has empty text.
                views.forEach {
                    if (it.text.isNullOrEmpty()) isNoEmpty = false
                }

                if (!isNoEmpty) {
                    confirmView.setBackgroundResource(R.drawable.corner_big_white_alpha80)
                    confirmView.setTextColor(resources.getColor(R.color.white_alpha_50))
                } else {
                    confirmView.setBackgroundResource(R.drawable.maincolor_big_bg_selector)
                    confirmView.setTextColor(resources.getColor(R.color.main_tip_text_color))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot) {
        }
    }

    fun requestData(phone: String, code: String) {
        // The loading dialog is shown before either call. entryType 5 sends the first binding;
        // every other value, including 6, sends the change request.
        AppUtil.hideInput(mContext)
        if (!isUserApi) {
            mContext.setPhone(phone)
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        if (entryType == 5) {
            requestBindPhone(phone, code)
        } else {
            requestBindPhoneUpdate(phone, code)
        }
    }

    fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        // Without the API, the success handling runs directly, so the countdown starts as if the
        // code had been sent.
        if (!isUserApi) {
            BaseRequestUtil.nextInfoCommon(
                mContext,
                this,
                null,
                1
            )
            next()
            return
        }

        mContext.showDialogLoading(true)
        val sendCodeBody = BaseRequestBody.SendCodeBody()
        sendCodeBody.phone = phone
        // smsType is kept as a string on the body and converted to Int for the sendCode call.
        sendCodeBody.smsType = "1"
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(sendCodeBody.phone,
            sendCodeBody.smsType.toInt()
        ), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LoginFragmentByBindPhone,
                        null,
                        1
                    )
                    next()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentByBindPhone,
                        errorInfo,
                        null,
                        1
                    )
                    // Enables the code button again so the user can retry after a failed send.
                    mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = true
                }

            }
        )
    }

    private lateinit var timerTask: TimerTask

    /**
     * next replaces this with a new Timer, since a cancelled Timer cannot schedule further tasks.
     */
    private var timer = Timer()
    /**
     * The TimerTask runs on the Timer's background thread and only posts an empty message. The
     * handler then calls initTime on its own thread, where the views can be changed.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    } // 验证码倒计时
    /**
     * Seconds left. initTime decrements it before showing it and sets it back to 60 when it
     * reaches 0.
     */
    private var time = 60

    override fun onDestroy() {
        super.onDestroy()
        // 尽早关闭定时器
        timer.cancel()
        // Drops ticks already queued, so initTime does not run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun initTime() {
        // Because the first tick fires at once, the display runs 59s, 58s down to 1s. The tick
        // about 59 seconds after the start brings time to 0, stops the timer, resets it to 60 and
        // shows the request text again.
        time--
        if (time <= 0) {
            // 定时器停止
            timer.cancel()

            time = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = true
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text =
                getString(R.string.yzm_huoqu_tip_str)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.INVISIBLE
        } else {
            // While counting, the code button is hidden and disabled, and the separate tip text
            // shows the remaining seconds.
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = false
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text = time.toString() + "s"
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility = View.INVISIBLE

            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).text = "${time}s"
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.VISIBLE
        }
    }


    /**
     * Shows the sent toast and restarts the countdown. Any running timer is cancelled, a fresh
     * Timer is created, and the task is scheduled with no delay and a 1000 ms period, so the first
     * tick is immediate.
     */
    private fun next() {
        mContext.showToast(getString(R.string.toast_yanzm_yifasong_str))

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
     * 5登录绑定手机号 6.更新绑定手机号
     **/
    private fun requestBindPhone(phone: String, code: String) {
        val bindPhone = BaseRequestBody.BindPhoneBody()
        bindPhone.phone = phone
        bindPhone.code = code
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone, code),
            mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LoginFragmentByBindPhone,
                        null,
                        1
                    )

                    // The entered phone is stored first. With data, initViewData replaces the
                    // stored login. Without data, the server message is shown, and since isToMain
                    // returns true, dealLoginData gets a new LoginInfoBean carrying only
                    // isPerfectInfo from getHasBaseInfo.
                    val loginInfo = t?.data
                    mContext.setPhone(phone)
                    if (loginInfo != null) {
                        initViewData(loginInfo!!)
                    } else {
                        mContext.showToastCenterText(t.msg)
                        if (isToMain()) {
                            val loginInfo = LoginInfoBean()
                            loginInfo.isPerfectInfo = mContext.getHasBaseInfo()
                            LoginUtil.dealLoginData(mContext, loginInfo)
                        } else {
                            mContext.finish()
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentByBindPhone,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * 5登录绑定手机号 6.更新绑定手机号
     **/
    private fun requestBindPhoneUpdate(phone: String, code: String) {
        val bindPhone = BaseRequestBody.BindPhoneBody()
        bindPhone.phoneNew = phone
        bindPhone.codeNew = code
        // Same reply handling as requestBindPhone, but through the four-argument bindPhone call
        // with null and 1 after the phone and code.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone, code, null, 1),
            mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LoginFragmentByBindPhone,
                        null,
                        1
                    )

                    val loginInfo = t?.data
                    mContext.setPhone(phone)
                    if (loginInfo != null) {
                        initViewData(loginInfo!!)
                    } else {
                        mContext.showToastCenterText(t.msg)
                        if (isToMain()) {
                            val loginInfo = LoginInfoBean()
                            loginInfo.isPerfectInfo = mContext.getHasBaseInfo()
                            LoginUtil.dealLoginData(mContext, loginInfo)
                        } else {
                            mContext.finish()
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentByBindPhone,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    private fun loginTemp(): LoginInfoBean {
        val loginInfo = LoginInfoBean()
        // Called only when isUserApi is false. Token and userId are both 1, and the phone comes
        // from the box unless the box is empty, in which case the fixed number below is used.
        loginInfo.token = "1"
        loginInfo.userId = 1
        var phontTemp = "18712341234"
        if (!mView.findViewById<EditTextApp>(R.id.phone_edit).getText().isNullOrEmpty()) {
            phontTemp = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        }
        loginInfo.phone = phontTemp
        return loginInfo
    }

    fun initViewData(loginInfo: LoginInfoBean) {
        // Stored login state is cleared before the new loginInfo is written. Then the account is
        // saved and, because isToMain returns true, LoginUtil.dealLoginData takes over.
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, loginInfo)
        AppUtil.saveLoginedAccount(mContext, loginInfo)

        if (isToMain()) {
            LoginUtil.dealLoginData(mContext, loginInfo)
        } else {
            mContext.finish()
        }
    }
}
