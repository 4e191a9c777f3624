package lorvato.hzy.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutTextWithContent
import java.util.Timer
import java.util.TimerTask
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.login_fragment_login_by_register.view.*

class LoginFragmentByRegister : BaseFragment() {

    private var isUserApi = true
    private var entryType = 0
    private var timer = Timer()
    private lateinit var timerTask: TimerTask
    private var time = 60
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    companion object {

        fun newInstance(entryType: Int): LoginFragmentByRegister {
            val args = Bundle()
            val fragment = LoginFragmentByRegister()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
        }
    }

    // On the first time the fragment becomes visible after the view exists, the root layout is
    // built lazily. The isInitView check guards against calls made before onCreateView.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            //第一次可见,页面还没有初始化
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a fragment that is already visible when its view is created. setUserVisibleHint
        // covers the case where it becomes visible later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_by_register
    }

    override fun initData() {

    }

    override fun initView(mView: View) {
        //所有的输入框变化
        setTextWatch(mView.phone_edit, mView.confirm_text, mView.phone_edit, mView.code_edit, mView.pwd_edit, mView.pwd_edit2)
        setTextWatch(mView.code_edit, mView.confirm_text, mView.phone_edit, mView.code_edit, mView.pwd_edit, mView.pwd_edit2)
        setTextWatch(mView.pwd_edit, mView.confirm_text, mView.phone_edit, mView.code_edit, mView.pwd_edit, mView.pwd_edit2)
        setTextWatch(mView.pwd_edit2, mView.confirm_text, mView.phone_edit, mView.code_edit, mView.pwd_edit, mView.pwd_edit2)
        mView.phone_edit.setText(getInputPhone(mContext))
        // The cursor is placed at the end of the prefilled number. getInputPhone is called a
        // second time here to get the length.
        mView.phone_edit.setSelection(getInputPhone(mContext).length)
        mView.pwd_eye.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mView.pwd_eye.isSelected = !mView.pwd_eye.isSelected
            val pwdTrim = mView.pwd_edit.text.toString()
            if (mView.pwd_eye.isSelected) {
                // Switching the transformation method moves the cursor to the start, so it is put
                // back at the end of the text.
                mView.pwd_edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mView.pwd_edit.setSelection(pwdTrim.length)
            } else {
                mView.pwd_edit.transformationMethod = PasswordTransformationMethod.getInstance()
                mView.pwd_edit.setSelection(pwdTrim.length)
            }
        }
        mView.pwd_eye2.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mView.pwd_eye2.isSelected = !mView.pwd_eye2.isSelected
            val pwdTrim = mView.pwd_edit2.text.toString()
            if (mView.pwd_eye2.isSelected) {
                mView.pwd_edit2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mView.pwd_edit2.setSelection(pwdTrim.length)
            } else {
                mView.pwd_edit2.transformationMethod = PasswordTransformationMethod.getInstance()
                mView.pwd_edit2.setSelection(pwdTrim.length)
            }
        }
        mView.other_login_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            LoginLayoutActivity.newInstance(mContext, 2, 1)
        }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Each check applies only while its layout is visible, so hidden fields never block
            // submission. The checks run in order, and the first failure shows its toast and
            // stops.
            if (mView.phone_layout.visibility == View.VISIBLE) {
                val phoneTrim = mView.phone_edit.text.toString()
                if (!AppUtil.isPhoneNo(phoneTrim)) {
                    showToast(mContext, getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
            }
            if (mView.code_layout.visibility == View.VISIBLE) {
                val codeTrim = mView.code_edit.text.toString()
                if (TextUtils.isEmpty(codeTrim)) {
                    showToast(mContext, getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
            }
            if (mView.pwd_edit_layout.visibility == View.VISIBLE) {
                var pwdTrim = mView.pwd_edit.text.toString()
                // The minimum length is 6. The maximum of 50 and the allowed characters are set by
                // the filters on pwd_edit below.
                if (pwdTrim.length < 6) {
                    showToast(mContext, getString(R.string.mima_shuru_with_limit_str))
                    return@setOnClickListener
                }
            }
            if (mView.pwd_edit_layout2.visibility == View.VISIBLE) {
                var pwdTrim2 = mView.pwd_edit2.text.toString()
                var pwdTrim = mView.pwd_edit.text.toString()
                // This is an exact string comparison, so differing case or extra spaces count as a
                // mismatch.
                if (pwdTrim2 != pwdTrim) {
                    showToast(mContext, getString(R.string.toast_mima_buyizhi_str))
                    return@setOnClickListener
                }
            }
            AppUtil.hideInput(mContext)
            //验证是否选择了阅读并同意协议
            if (mContext is LoginLayoutActivity) {
                val loginLayoutActivity = mContext as LoginLayoutActivity
                if (!loginLayoutActivity.isAgreeXieyi()) {
                    showToast(mContext, getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }
            if (mContext is LoginLayoutTaskActivity) {
                val loginLayoutActivity = mContext as LoginLayoutTaskActivity
                if (!loginLayoutActivity.isAgreeXieyi()) {
                    showToast(mContext, getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }

            //请求数据
            requestData(mView.phone_edit.text.toString(), mView.code_edit.text.toString(), mView.pwd_edit.text.toString())

        }
        mView.pwd_edit.filters = arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(50))
        mView.code_time_text2.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val phoneTrim = mView.phone_edit.text.toString()
            if (!AppUtil.isPhoneNo(phoneTrim)) {
                showToast(mContext, getString(R.string.shuru_zhengque_shoujihao_str))
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            // The button is disabled before the request so repeated taps cannot send several
            // codes. The error path enables it again, and the countdown keeps it disabled on
            // success.
            mView.code_time_text2.isEnabled = false
            //发送验证码
            requestGetCode(phoneTrim)
        }
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }


    // Every field gets the same list of views, so after a change in any one of them, the confirm
    // button is highlighted only when all four are non-empty. This is visual only, and the click
    // handler still does its own validation.
    private fun setTextWatch(editView: EditText, confirmView: TextView, vararg views: EditText) {
        // The button starts greyed out, since no watcher has run yet when the view is set up.
        confirmView.setBackgroundResource(R.drawable.corner_big_white_alpha80)
        confirmView.setTextColor(resources.getColor(R.color.white_alpha_50))
        editView.setOnTouchListener { v, event ->
            setRect(mContext, editView, event)
            // Returning false lets the EditText keep handling the touch normally, so focus and the
            // cursor still work.
            false
        }
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(editView, true) {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                setDrawable(mContext, mContext, editView, R.drawable.input_delete)
                //判断，当前输入框是否全部输入
                var isAllHas = true
                for (view in views) {
                    val s = view.text
                    if (s == null || s.isEmpty()) {
                        isAllHas = false
                    }
                }
                if (!isAllHas) {
                    //存在未填项，button置灰，不可操作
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


    fun requestData(phone: String, code: String, pwd: String) {
        AppUtil.hideInput(mContext)
        // When isUserApi is false, the server is skipped and a local LoginInfoBean from
        // loginTemp() is stored as the login.
        if (!isUserApi) {
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        requestRegister(phone, code, pwd)
    }


    fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        // When isUserApi is false, the countdown starts as if a code had been sent, with no
        // request made.
        if (!isUserApi) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            next()
            return
        }
        mContext.showDialogLoading(true)
        val requestBody = BaseRequestBody.SendCodeBody()
        requestBody.phone = phone
        // smsType is held as the string "0" on the body but converted to Int for the sendCode
        // call. Any new value must parse as an integer, or toInt() throws.
        requestBody.smsType = "0"
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(requestBody.phone, requestBody.smsType.toInt()), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByRegister, null, 1)
                this@LoginFragmentByRegister.next()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByRegister, errorInfo, null, 1)
                // On failure no countdown starts, so this is the only place the button becomes
                // usable again.
                mView.code_time_text2.isEnabled = true
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks and drops any queued messages, so initTime() cannot run against this
        // fragment after it is destroyed.
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun initTime() {
        // Runs on the main thread once per second. The first tick arrives at once, so the visible
        // count starts at 59, not 60, and the button re-enables after the 60th tick, when time
        // reaches 0.
        time--
        if (time <= 0) {
            //倒计时结束
            timer.cancel()
            // Reset here so the next send starts a fresh 60-tick countdown. next() only restarts
            // the timer and never resets time.
            time = 60
            mView.code_time_text2.isEnabled = true
            mView.code_time_text2.text = getString(R.string.yzm_huoqu_tip_str)
            mView.code_time_text2.visibility = View.VISIBLE
            mView.code_tip_time_text.visibility = View.INVISIBLE
        } else {
            mView.code_time_text2.isEnabled = false
            mView.code_time_text2.text = "${time}s"
            mView.code_time_text2.visibility = View.INVISIBLE
            mView.code_tip_time_text.text = "${time}s"
            mView.code_tip_time_text.visibility = View.VISIBLE
        }
    }

    private fun next() {
        showToast(mContext, getString(R.string.toast_yanzm_yifasong_str))
        // A cancelled Timer cannot be scheduled again, so a new Timer is created after the cancel.
        // This also stops any countdown still running from an earlier send.
        timer.cancel()
        timer = Timer()

        timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread. Posting to mHandler moves
                // initTime() onto the thread the handler was created on, so the views are only
                // touched there.
                mHandler.sendEmptyMessage(0)
            }
        }
        // Delay 0 with period 1000 ms gives one tick immediately, then one tick per second.
        timer.schedule(timerTask, 0, 1000)
    }


    private fun loginTemp(): LoginInfoBean {
        val loginInfoBean = LoginInfoBean()
        loginInfoBean.token = "1"
        loginInfoBean.userId = 1
        // If the phone field is empty, a fixed placeholder number is used so the bean always has a
        // phone.
        loginInfoBean.phone = if (mView.phone_edit.text.isNullOrEmpty()) "18700000000" else mView.phone_edit.text.toString()
        return loginInfoBean
    }

    private fun requestRegister(phone: String, smsCode: String, loginPassword: String) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().register(phone, smsCode, loginPassword), mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByRegister, null, 1)
                // If the response has no data, nothing is stored and the screen stays as it is.
                // Only the common handling above runs.
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByRegister, errorInfo, null, 1)
            }
        })
    }


    private fun initViewData(data: LoginInfoBean) {
        // Old login info is cleared before the new one is saved, so no fields from a previous
        // account are left behind.
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext, data)
        // isToMain() always returns true here, so the finish() branch is never taken.
        if (isToMain()) {
            LoginUtil.dealLoginData(mContext, data)
        } else {
            mContext.finish()
        }
    }

    //返回数据后续操作
    private fun getAction(): Int {
        return 0
    }

    //返回数据后是否启动主页
    private fun isToMain(): Boolean {
        return true
    }
}
