package lorvato.hzy.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getHasBaseInfo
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

class LoginFragmentByBindPhoneUpdate : BaseFragment() {
    private var entryType = 0//5:首次绑定手机号码

    companion object {
        fun newInstance(
            entryType: Int
        ): LoginFragmentByBindPhoneUpdate {
            val fragment = LoginFragmentByBindPhoneUpdate()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // getInt returns 0 when "entryType" is absent, so a fragment created without
            // newInstance takes the update path.
            this@LoginFragmentByBindPhoneUpdate.entryType = getInt("entryType")
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before the view exists. The isInitRoot check keeps
        // initRootLayout from running a second time after onCreateView already ran it.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout at once only when the fragment is visible on creation. Otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_by_bind_phone_update
    }

    override fun initData() {
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {
    }

    override fun initView(mView: View) {
        // Shows the stored phone inside the tip text, with that phone highlighted in main_color.
        mView.findViewById<TextViewApp>(R.id.yuanshouji_tip_text).text =
            AppUtil.putStrSearch(
                mContext,
                mContext.getPhone(),
                "验证码（短信发送至原手机 " + mContext.getPhone() + "）",
                R.color.main_color
            )
        // The same watcher is attached to each of the three inputs, each receiving the same
        // confirm view and field list.
        setTextWatch(
            mView.findViewById(R.id.phone_edit),
            mView.findViewById(R.id.confirm_text),
            mView.findViewById(R.id.phone_edit),
            mView.findViewById(R.id.code_edit),
            mView.findViewById(R.id.code_edit_yuanshouji)
        )
        setTextWatch(
            mView.findViewById(R.id.code_edit),
            mView.findViewById(R.id.confirm_text),
            mView.findViewById(R.id.phone_edit),
            mView.findViewById(R.id.code_edit),
            mView.findViewById(R.id.code_edit_yuanshouji)
        )
        setTextWatch(
            mView.findViewById(R.id.code_edit_yuanshouji),
            mView.findViewById(R.id.confirm_text),
            mView.findViewById(R.id.phone_edit),
            mView.findViewById(R.id.code_edit),
            mView.findViewById(R.id.code_edit_yuanshouji)
        )
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Ignores taps that come too close to the previous one.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Only fields whose layout is visible are checked. The first failing check shows its
            // toast and stops the click, in order: original-phone code, phone number, new code.
            if (mView.findViewById<EditTextApp>(R.id.code_edit_yuanshouji).visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(mView.findViewById<EditTextApp>(R.id.code_edit_yuanshouji).text.toString())) {
                    mContext.showToast(getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                if (!AppUtil.isPhoneNo(phone)) {
                    mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())) {
                    mContext.showToast(getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
            }
            AppUtil.hideInput(mContext)
            val mActivity = mContext

            // The agreement check runs after field validation, so an unchecked agreement is
            // reported only once the inputs are valid. The same check applies to either login
            // activity.
            if (mActivity is LoginLayoutActivity) {
                if (!mActivity.isAgreeXieyi) {
                    mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }
            if (mActivity is LoginLayoutTaskActivity) {
                if (!mActivity.isAgreeXieyi) {
                    mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }
            // All three field values are passed. requestData chooses which request uses them.
            requestData(
                mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString(),
                mView.findViewById<EditTextApp>(R.id.code_edit).text.toString(),
                mView.findViewById<EditTextApp>(R.id.code_edit_yuanshouji).text.toString(),
            )
        }
        mView.findViewById<TextViewApp>(R.id.code_time_text2).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val phone: String = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
            if (!AppUtil.isPhoneNo(phone)) {
                mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            // Disabled before the request so repeated taps cannot send more codes. It is enabled
            // again by the error callback, or by initTime when the countdown ends.
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled = false
            requestGetCode(phone)
        }
        // Requests a code for the stored original phone as soon as the view is set up, without
        // waiting for a tap.
        requestGetCodeYuanshouji(mContext.getPhone())
        mView.findViewById<TextViewApp>(R.id.code_time_text2_yuanshouji).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val phone: String = mContext.getPhone()
            if (!AppUtil.isPhoneNo(phone)) {
                mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            mView.findViewById<TextViewApp>(R.id.code_time_text2_yuanshouji).isEnabled = false
            requestGetCodeYuanshouji(phone)
        }
    }

    private fun setTextWatch(
        editView: EditText,
        confirmView: View,
        vararg views: EditText
    ) {
        editView.setOnTouchListener { _, event ->
            mContext.setRect(editView, event)
            // Returning false lets the EditText still handle the touch itself, for focus and the
            // cursor, after setRect has seen the event.
            false
        }
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(
            editView, true
        ) {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Reapplies the input_delete drawable after every text change.
                mContext.setDrawable(mContext, editView, R.drawable.input_delete)
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!this.isInitRoot) {
        }
    }


    fun requestData(phone: String, code: String, codeYuanshouji: String) {
        AppUtil.hideInput(mContext)
        // When isUserApi is false, no network call is made. A locally built LoginInfoBean goes
        // straight into the normal login handling.
        if (!this.isUserApi) {
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        // entryType 5 binds a phone for the first time. Any other value, including the default 0
        // when no argument was passed, sends the update form of bindPhone with null and 1.
        if (entryType == 5/*首次绑定手机号码*/) {
            requestBindPhone(phone, code, codeYuanshouji)
        } else {
            requestBindPhoneUpdate(phone, code, codeYuanshouji)
        }
    }

    fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        if (!this.isUserApi) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null, getAction())
            next()
            return
        }
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.SendCodeBody()
        body.phone = phone
        // smsType is kept as the string "1" and converted to an Int for sendCode, so it must stay
        // numeric.
        body.smsType = "1"
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().sendCode(body.phone, body.smsType.toInt()),
            mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByBindPhoneUpdate, null, getAction())
                    this@LoginFragmentByBindPhoneUpdate.next()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentByBindPhoneUpdate,
                        errorInfo,
                        null,
                        getAction()
                    )
                    // Re-enables the send button on failure, because next() never ran and no
                    // countdown will enable it.
                    mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled =
                        true
                }

            })
    }

    private lateinit var timerTask: TimerTask
    private lateinit var timerTaskYuanshouji: TimerTask
    private var isUserApi = true

    /**
     * Cancels both timers and drops queued tick messages. Otherwise a late tick would run initTime
     * or initTimeYuanshouji and touch mView after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
        timerYuanshouji.cancel()
        mHandlerYuanshouji.removeCallbacksAndMessages(null)
    }


    private var timer = Timer()
    /**
     * Handler() with no Looper binds to the thread that builds the fragment, the main thread, so
     * handleMessage can update views.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    private var time = 60
    private var timerYuanshouji = Timer()
    private val mHandlerYuanshouji: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTimeYuanshouji()
        }
    }
    private var timeYuanshouji = 60


    private fun initTime() {
        // Counts down from the value left by the previous tick. For example, 60 becomes 59 on the
        // first tick and reaches 0 on the 60th, which ends the countdown.
        time--
        if (time <= 0) {
            timer.cancel()
            // Resets to 60 so the next send starts a full countdown. The finished timer is
            // cancelled above and is replaced in next().
            time = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled =
                true
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text =
                getString(R.string.yzm_huoqu_tip_str)
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility =
                View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility =
                View.INVISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.code_time_text2).isEnabled =
                false
            // While counting, the clickable send text is hidden and the countdown shows in
            // code_tip_time_text instead. The end branch swaps the two back.
            mView.findViewById<TextViewApp>(R.id.code_time_text2).text = "${time}s"
            mView.findViewById<TextViewApp>(R.id.code_time_text2).visibility =
                View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).text = "${time}s"
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility =
                View.VISIBLE
        }
    }


    private fun next() {
        mContext.showToast(getString(R.string.toast_yanzm_yifasong_str))
        timer.cancel()
        // A cancelled java.util.Timer cannot schedule again, so a fresh Timer is made. Cancelling
        // first stops any countdown still running, so two tasks never decrement time together.
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's own thread. Views may only be touched on
                // the main thread, so each tick is only posted to mHandler, which calls initTime
                // there.
                mHandler.sendEmptyMessage(0)
            }
        }
        // Zero delay makes the first tick fire at once, so the label drops from 60 to 59s right
        // after sending. Ticks then come every 1000 ms until initTime reaches 0, about 60 seconds
        // in all.
        timer.schedule(timerTask, 0, 1000)
    }


    private fun initTimeYuanshouji() {
        timeYuanshouji--
        if (timeYuanshouji <= 0) {
            timerYuanshouji.cancel()
            timeYuanshouji = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text2_yuanshouji).isEnabled =
                true
            mView.findViewById<TextViewApp>(R.id.code_time_text2_yuanshouji).text =
                getString(R.string.yzm_huoqu_tip_str)
            mView.findViewById<TextViewApp>(R.id.code_time_text2_yuanshouji).visibility =
                View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text_yuanshouji).visibility =
                View.INVISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.code_time_text2_yuanshouji).isEnabled =
                false
            mView.findViewById<TextViewApp>(R.id.code_time_text2_yuanshouji).text =
                "${timeYuanshouji}s"
            mView.findViewById<TextViewApp>(R.id.code_time_text2_yuanshouji).visibility =
                View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text_yuanshouji).text =
                "${timeYuanshouji}s"
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text_yuanshouji).visibility =
                View.VISIBLE
        }
    }


    private fun nextYuanshouji() {
        mContext.showToast(getString(R.string.toast_yanzm_yifasong_str))
        timerYuanshouji.cancel()
        timerYuanshouji = Timer()
        timerTaskYuanshouji = object : TimerTask() {
            override fun run() {
                mHandlerYuanshouji.sendEmptyMessage(0)
            }
        }
        timerYuanshouji.schedule(timerTaskYuanshouji, 0, 1000)
    }

    private fun requestBindPhone(phone: String, code: String, codeYuanshouji: String) {
        val body = BaseRequestBody.BindPhoneBody()
        body.phone = phone
        body.code = code
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().bindPhone(phone, code),
            mContext, this,
            object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByBindPhoneUpdate, null, getAction())
                    val data: LoginInfoBean? = t.data
                    // The new phone is stored before checking data, so both the data and no-data
                    // branches keep it.
                    mContext.setPhone(phone)
                    if (data != null) {
                        initViewData(data)
                    } else {
                        mContext.showToastCenterText(t.msg)
                        if (isToMain()) {
                            val bean = LoginInfoBean()
                            bean.isPerfectInfo = mContext.getHasBaseInfo()
                            LoginUtil.dealLoginData(mContext, bean)
                        } else {
                            mContext.finish()
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentByBindPhoneUpdate,
                        errorInfo,
                        null,
                        getAction()
                    )
                }

            })
    }

    private fun requestBindPhoneUpdate(phone: String, code: String, codeYuanshouji: String) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().bindPhone(phone, code, null, 1),
            mContext, this,
            object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByBindPhoneUpdate, null, getAction())
                    val data: LoginInfoBean? = t.data
                    mContext.setPhone(phone)
                    if (data != null) {
                        initViewData(data)
                    } else {
                        mContext.showToastCenterText(t.msg)
                        if (isToMain()) {
                            val bean = LoginInfoBean()
                            bean.isPerfectInfo = mContext.getHasBaseInfo()
                            LoginUtil.dealLoginData(mContext, bean)
                        } else {
                            mContext.finish()
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentByBindPhoneUpdate,
                        errorInfo,
                        null,
                        getAction()
                    )
                }
            })
    }

    private fun loginTemp(): LoginInfoBean {
        val t = LoginInfoBean()
        // Used only when isUserApi is false. The phone falls back to a fixed number when the phone
        // field is empty.
        t.token = "1"
        t.userId = 1
        t.phone = if ((mView.findViewById(R.id.phone_edit) as EditTextApp).text.isNullOrEmpty()) {
            "18712341234"
        } else {
            (mView.findViewById(R.id.phone_edit) as EditTextApp).text.toString()
        }
        return t
    }

    fun initViewData(data: LoginInfoBean) {
        // Clears the old login info before writing the new one, so fields from a previous account
        // are not left behind.
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext, data)
        if (isToMain()) {
            LoginUtil.dealLoginData(mContext, data)
        } else {
            mContext.finish()
        }
    }

    /**
     * Fixed action code passed to the shared success and error handlers of every request in this
     * fragment.
     */
    private fun getAction(): Int {
        return 1
    }

    /**
     * Always returns true, so callers here always take the dealLoginData branch rather than
     * finish().
     */
    fun isToMain(): Boolean {
        return true
    }

    fun requestGetCodeYuanshouji(phone: String) {

    }
}
