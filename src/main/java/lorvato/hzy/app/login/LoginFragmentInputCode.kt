package lorvato.hzy.app.login

import android.annotation.SuppressLint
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
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import java.util.Timer
import java.util.TimerTask
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment

class LoginFragmentInputCode : BaseFragment() {
    companion object{
        fun newInstance(entryType: Int, inputPhone: String): LoginFragmentInputCode {
            val fragment = LoginFragmentInputCode()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putString("inputPhone",inputPhone)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0

    var inputPhone = ""
    var inputContent = ""

    private var isUserApi = true
    private var timer = Timer()
    private lateinit var timerTask : TimerTask
    /**
     * Handler with no explicit Looper binds to the thread constructing the fragment, which is the
     * main thread here; it is the bridge from the Timer thread to the UI.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler(){
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_input_code
    }

    override fun initView(mView: View) {
        setTextWatch(mView.findViewById(R.id.phone_edit),mView.findViewById(R.id.confirm_text),
            mView.findViewById<EditTextApp>(R.id.phone_edit) ,
            mView.findViewById<EditTextApp>(R.id.code_edit))
        setTextWatch(mView.findViewById(R.id.code_edit),mView.findViewById(R.id.confirm_text),
            mView.findViewById<EditTextApp>(R.id.phone_edit) ,
            mView.findViewById<EditTextApp>(R.id.code_edit))
        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(getInputPhone(mContext))
        mView.findViewById<EditTextApp>(R.id.phone_edit).setSelection(getInputPhone(mContext).length)
        mView.findViewById<TextViewApp>(R.id.yanzhengma_tip_text).text = "验证码已发送至 " + inputPhone
        // The countdown starts on entry without a toast, since a code was already sent before this
        // screen opened.
        next(isShowToast = false)
        // 其他登录方式
        mView.findViewById<TextViewApp>(R.id.other_login_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            LoginLayoutActivity.newInstance(mContext,2,1)
        }
        // 验证码输入完成
        mView.findViewById<VerificationCodeView>(R.id.code_view)
            .setInputCompleteListener(object : VerificationCodeView.InputCompleteListener{
                override fun inputComplete() {
                    LogUtil.show("input==========" + mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent)
                    inputContent = mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent
                    // Only a full 4-character code triggers login; shorter input from the code
                    // view is stored but not submitted.
                    if (inputContent.length == 4){
                        AppUtil.hideInput(mContext)
                        requestData(inputPhone, inputContent)
                    }
                }
                override fun deleteContent() {
                    LogUtil.show("delete========" + mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent)
                    inputContent = mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent

                }
            })
        // Posting waits until the code view is laid out so the soft keyboard can attach to its
        // edit field.
        mView.findViewById<VerificationCodeView>(R.id.code_view).post {
            EditTextUtil.showSoft(mContext,mView.findViewById<VerificationCodeView>(R.id.code_view).editText)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Each field is validated only when its layout is visible, so hidden inputs never
            // block submission.
            if (mView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE){
                val phone = mView.findViewById<EditTextApp>(R.id.phone_edit) .text.toString()
                if (!AppUtil.isPhoneNo(phone)){
                    mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE){
                val code = mView.findViewById<EditTextApp>(R.id.code_edit) .text.toString()
                if (TextUtils.isEmpty(code)){
                    mContext.showToast(getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
            }
            AppUtil.hideInput(mContext)
            // The agreement check depends on which host activity holds the fragment; any other
            // host skips the check.
            if (mContext is LoginLayoutActivity){
                if (!(mContext as LoginLayoutActivity).isAgreeXieyi()){
                    mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }else if (mContext is LoginLayoutTaskActivity){
                if (!(mContext as LoginLayoutTaskActivity).isAgreeXieyi()){
                    mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return@setOnClickListener
                }
            }
            // The phone from the arguments is sent, not the phone_edit text that was just
            // validated.
            requestData(inputPhone, mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())
        }
        mView.findViewById<TextViewApp>(R.id.code_time_text2) .setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Resend validates the phone passed in the arguments, not the one shown in the edit
            // field.
            if (!AppUtil.isPhoneNo(inputPhone)){
                mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            // The resend button is disabled before the request so repeated taps cannot send
            // several codes; error() re-enables it, while success leaves it to the countdown.
            mView.findViewById<TextViewApp>(R.id.code_time_text2) .isEnabled = false
            requestGetCode(inputPhone)
        }
    }
    private fun setTextWatch(editView: EditText, confirmView: View, vararg content: EditText){
        editView.setOnTouchListener { p0, event ->
            setRect(mContext,editView,event)
            false
        }
        val contentTextWatch = object : LayoutTextWithContent.LayoutTextWatch(editView,true) {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                setDrawable(mContext,mContext,editView, R.drawable.input_delete)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        editView.addTextChangedListener(contentTextWatch)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){

        }
    }
    fun requestData(phone: String, loginCode: String){
        AppUtil.hideInput(mContext)
        // When isUserApi is false, login is skipped and a fixed local LoginInfoBean is used
        // instead of the network.
        if (!isUserApi){
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        requestLoginByCode(phone , loginCode)
    }
    fun requestGetCode(phone: String){
        AppUtil.hideInput(mContext)
        // When isUserApi is false, sending is skipped and the countdown starts as if the code had
        // been sent.
        if (!isUserApi){
            BaseRequestUtil.nextInfoCommon(mContext,this,null,1)
            next()
            return
        }
        mContext.showDialogLoading(true)
        val sendCodeBody = BaseRequestBody.SendCodeBody()
        sendCodeBody.phone = phone
        // The SMS type is kept as a string on the body and converted to Int for the API call.
        sendCodeBody.smsType = "3"
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(sendCodeBody.phone, sendCodeBody.smsType.toInt()) ,mContext,this, object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragmentInputCode,null,1)
                this@LoginFragmentInputCode.next()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragmentInputCode,errorInfo,null,1)
                mView.findViewById<TextViewApp>(R.id.code_time_text2) .isEnabled = true
            }
        })
    }

    /**
     * Both the timer and any queued tick messages are cleared, so initTime never touches mView
     * after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }
    private var time = 60
    /**
     * Called once per tick. Since the first tick runs at once, a fresh countdown shows 59s first
     * and reaches 0 after about 59 more ticks, then resets time to 60 so the next next() starts a
     * full countdown.
     */
    private fun initTime(){
        time -- 
        if (time <= 0){
            timer.cancel()
            time = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text2) .isEnabled = true
            mView.findViewById<TextViewApp>(R.id.code_time_text2) .text = getString(R.string.yzm_huoqu_tip_str2)
            mView.findViewById<TextViewApp>(R.id.code_time_text2) .visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text) .visibility = View.INVISIBLE
        }else{
            mView.findViewById<TextViewApp>(R.id.code_time_text2) .isEnabled = false
            mView.findViewById<TextViewApp>(R.id.code_time_text2) .text = "${time}s"
            mView.findViewById<TextViewApp>(R.id.code_time_text2) .visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text) .text = "重新获取 ($time" +"s)"
            mView.findViewById<TextViewApp>(R.id.code_tip_time_text) .visibility = View.VISIBLE
        }
    }
    private fun next(isShowToast: Boolean = true){
        if (isShowToast){
            mContext.showToast(getString(R.string.toast_yanzm_yifasong_str))
        }
        // The old timer is cancelled and a new one created because a cancelled Timer cannot
        // schedule again; without this, resending a code would either throw or leave two
        // countdowns decrementing time at once.
        timer.cancel()
        timer = Timer()
        // 创建任务
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // Fires immediately and then every 1000 ms on the timer's background thread; the task only
        // posts to mHandler, so all view updates in initTime happen on the main thread.
        timer.schedule(timerTask, 0, 1000)
    }
    private fun requestLoginByCode(phone: String, loginCode: String){
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().loginByCode(phone, loginCode),
            mContext,this,object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragmentInputCode,null,1)
                    val data = t.data
                    // A successful response with null data leaves the user on this screen with
                    // nothing saved.
                    if (data != null){
                        initViewData(data)
                    }
                }

                override fun error(errorInfo: String) {
                    // A message containing "封禁" gets a blocking tip dialog in addition to the
                    // common error handling, whose extra false argument is passed only on this
                    // path; any other error, including a null or empty one, goes through the plain
                    // common handler.
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("封禁")){
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@LoginFragmentInputCode,
                            errorInfo,
                            null,
                            1,
                            false
                        )
                        val dialog = AppTipDialogFragment.newInstance(errorInfo,"", R.color.gray_3,
                            true,true,
                            "知道了","取消",
                            R.color.main_color,R.color.gray_6,
                            R.drawable.maincolor_big_bg_selector,
                            R.drawable.corner_big_gray_ec_gradient,
                            true)
                        dialog.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
                    }else{
                        BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragmentInputCode,errorInfo,null,1)
                    }
                }
            })
    }
    private fun loginTemp(): LoginInfoBean {
        val loginInfoBean = LoginInfoBean()
        loginInfoBean.token = "1"
        loginInfoBean.userId = 1
        loginInfoBean.phone = inputPhone
        return loginInfoBean
    }
    /**
     * Any previously stored login is cleared before the new one is written, so no fields from an
     * earlier account survive the merge.
     */
    private fun initViewData(data: LoginInfoBean){
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext,data)
        AppUtil.saveLoginedAccount(mContext, data)
        // isToMain always returns true, so the finish branch is never taken as written.
        if (isToMain()){
            LoginUtil.dealLoginData(mContext,data)
        }else{
            mContext.finish()
        }
    }
    // 完成后的操作
    private fun isToMain(): Boolean{
        return true
    }

    private fun getAction(): Int{
        return 3
    }
    fun showKeyBoard(show: Boolean, height: Int) {

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()){

        }
    }
    /**
     * Lazy setup: the root layout is built the first time the page becomes visible after its views
     * exist, and only once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){
            return
        }
        if (isUserVisible()){
            if (!isInitRoot()){
                initRootLayout()
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If already visible at creation, the root layout is built here rather than waiting for
        // setUserVisibleHint.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }
    override fun initData() {
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null){
            entryType = bundle.getInt("entryType")
            // A missing phone argument becomes an empty string, which then fails the resend phone
            // check.
            inputPhone = bundle.getString("inputPhone")?:""
        }
    }
}
