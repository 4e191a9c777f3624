package lorvato.hzy.app.login

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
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

class LoginFragmentByUpdatePwd :BaseFragment(){

    companion object {
        fun newInstance(entryType:Int):LoginFragmentByUpdatePwd {
            val pwd = LoginFragmentByUpdatePwd()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            pwd.arguments = bundle
            return pwd
        }
    }

    private var entryType = 0
    /**
     * When false, no network call is made. Sending a code starts the countdown at once, and
     * submitting logs in with the fake account from loginTemp().
     */
    private var isUserApi = true //是否使用正式接口

    /**
     * Replaced in next() on each send, because a cancelled Timer cannot take new tasks.
     */
    private var timer = Timer()
    private lateinit var timerTask:TimerTask
    @SuppressLint("HandlerLeak")
    private val mHandler = object :Handler(){
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Countdown seconds before a new code may be requested. initTime resets it to 60 when it
     * reaches 0.
     */
    private var time = 60


    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int = R.layout.login_fragment_login_by_update_pwd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.let {
            // entryType is taken from newInstance's bundle. It stays 0 when there are no
            // arguments.
            entryType = bundle.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(!isInitRoot()){

        }
    }

    /**
     * The root layout is built the first time the page becomes visible after its views exist.
     * Pages in a pager that are never shown skip this work.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()) return
        if(isUserVisible()){
            if(!isInitRoot()){
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the page is already visible when its view is created, since
        // setUserVisibleHint may have come before mView existed.
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        setTextWatch(mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.confirm_text),
            mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))
        setTextWatch(mView.findViewById(R.id.code_edit), mView.findViewById(R.id.confirm_text),
            mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))
        setTextWatch(mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.confirm_text),
            mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))
        setTextWatch(mView.findViewById(R.id.pwd_edit2), mView.findViewById(R.id.confirm_text),
            mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.code_edit), mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.pwd_edit2))

        // Pre-fills the phone last used for input and puts the cursor at the end so the user can
        // type straight on.
        mView.findViewById<EditText>(R.id.phone_edit).setText(getInputPhone(mContext))
        mView.findViewById<EditText>(R.id.phone_edit).setSelection(getInputPhone(mContext).length)
        mView.findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener {
            if(AppUtil.isFastClick()) return@setOnClickListener
            // The selected state of the eye button decides whether the password is shown as plain
            // text. The cursor is then moved back to the end, since changing transformationMethod
            // resets the selection.
            mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected = !mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected
            val content = mView.findViewById<EditText>(R.id.pwd_edit).text.toString()
            if(mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected){
                //选中
                mView.findViewById<EditText>(R.id.pwd_edit).transformationMethod = HideReturnsTransformationMethod.getInstance()
                mView.findViewById<EditText>(R.id.pwd_edit).setSelection(content.length)
            }else{
                //未选中
                mView.findViewById<EditText>(R.id.pwd_edit).transformationMethod = PasswordTransformationMethod.getInstance()
                mView.findViewById<EditText>(R.id.pwd_edit).setSelection(content.length)
            }
        }
        mView.findViewById<ImageButton>(R.id.pwd_eye2).setOnClickListener {
            if(AppUtil.isFastClick()) return@setOnClickListener
            mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected = !mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected
            val content = mView.findViewById<EditText>(R.id.pwd_edit2).text.toString()
            if(mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected){
                //选中
                mView.findViewById<EditText>(R.id.pwd_edit2).transformationMethod = HideReturnsTransformationMethod.getInstance()
                mView.findViewById<EditText>(R.id.pwd_edit2).setSelection(content.length)
            }else{
                //未选中
                mView.findViewById<EditText>(R.id.pwd_edit2).transformationMethod = PasswordTransformationMethod.getInstance()
                mView.findViewById<EditText>(R.id.pwd_edit2).setSelection(content.length)
            }
        }
        // The checks run in screen order, and each one applies only while its row is VISIBLE. The
        // first check that fails shows its toast and stops, so the user sees only one error at a
        // time.
        mView.findViewById<TextView>(R.id.confirm_text).setOnClickListener {
            if(AppUtil.isFastClick()) return@setOnClickListener
            var phone = ""
            if(mView.findViewById<LinearLayout>(R.id.phone_layout).visibility== View.VISIBLE){
                phone = mView.findViewById<EditText>(R.id.phone_edit).text.toString()
                if(!AppUtil.isPhoneNo(phone)){
                    (mContext as Activity).showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                    return@setOnClickListener
                }
            }

            if(mView.findViewById<LinearLayout>(R.id.code_layout).visibility== View.VISIBLE){
                if(mView.findViewById<EditText>(R.id.code_edit).text.toString().isEmpty()){
                    (mContext as Activity).showToast(getString(R.string.toast_shuru_yanzhengma_str))
                    return@setOnClickListener
                }
            }

            if(mView.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility== View.VISIBLE){
                // The password must be at least 6 characters. The filter set below caps it at 50.
                if(mView.findViewById<EditText>(R.id.pwd_edit).text.toString().length<6){
                    (mContext as Activity).showToast(getString(R.string.mima_shuru_with_limit_str))
                    return@setOnClickListener
                }
            }

            if(mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility== View.VISIBLE){
                // This only compares the two entries, so it passes when both are the same, even if
                // both are empty and the first row is hidden.
                if(mView.findViewById<EditText>(R.id.pwd_edit2).text.toString() !=
                    mView.findViewById<EditText>(R.id.pwd_edit).text.toString() ){
                    (mContext as Activity).showToast(getString(R.string.toast_mima_buyizhi_str))
                    return@setOnClickListener
                }
            }

            AppUtil.hideInput(mContext as Activity)
            // The agreement must be accepted, but only when the host is one of these two login
            // activities. Any other host skips this check.
            if((mContext is LoginLayoutActivity) && !(mContext as LoginLayoutActivity).isAgreeXieyi()){
                (mContext as Activity).showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                return@setOnClickListener
            }
            if((mContext is LoginLayoutTaskActivity) && !(mContext as LoginLayoutTaskActivity).isAgreeXieyi()){
                (mContext as Activity).showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                return@setOnClickListener
            }
            // The phone field is read directly here, even if phone_layout was hidden and the phone
            // format check was skipped.
            requestData(mView.findViewById<EditText>(R.id.phone_edit).text.toString(),
                mView.findViewById<EditText>(R.id.code_edit).text.toString(),
                mView.findViewById<EditText>(R.id.pwd_edit).text.toString())
        }

        mView.findViewById<EditText>(R.id.pwd_edit).filters = arrayOf(
            AppUtil.inputFilterPwd , InputFilter.LengthFilter(50))

        // The button is disabled before the request so repeated taps cannot send more codes.
        // error() turns it back on, and on success the countdown keeps it disabled until it ends.
        mView.findViewById<TextView>(R.id.code_time_text2).setOnClickListener {
            if(AppUtil.isFastClick()) return@setOnClickListener
            val phone = mView.findViewById<EditText>(R.id.phone_edit).text.toString()
            if(!AppUtil.isPhoneNo(phone)){
                (mContext as Activity).showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            mView.findViewById<TextView>(R.id.code_time_text2).isEnabled = false
            requestGetCode(phone)
        }
    }

    /**
     * editView gets the clear-icon behaviour. After each change, confirmView looks active only
     * when every one of `views` is non-empty. initView passes all four inputs to each call, so any
     * single edit re-checks the whole form.
     */
    private fun setTextWatch(editView: EditText, confirmView: TextView ,vararg views:EditText){

        // Starts in the inactive look, because the fields may be empty before any text change
        // fires.
        confirmView.setBackgroundResource(R.drawable.corner_big_white_alpha80)
        confirmView.setTextColor(resources.getColor(R.color.white_alpha_50))

        editView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                setRect(mContext ,editView, event)
                // Returning false lets the EditText still handle the touch itself, such as focus
                // and cursor placement.
                return false
            }
        })
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(editView,true){
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                setDrawable(mContext, mContext ,editView, R.drawable.input_delete)
                var isSuccess = true
                views.forEach { itemEdit->
                    if(itemEdit.text.isNullOrEmpty()){
                        isSuccess = false
                    }
                }
                if(!isSuccess){
                    confirmView.setBackgroundResource(R.drawable.corner_big_white_alpha80)
                    confirmView.setTextColor(resources.getColor(R.color.white_alpha_50))
                }else{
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

    override fun initData() {

    }


    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){

        }
    }

    fun showKeyBoard(isShow: Boolean, height: Int){
    }


    /**
     * Submits the reset. The loading dialog is shown here, and the request callbacks pass through
     * nextInfoCommon or errorInfoCommon.
     */
    fun requestData(phone:String,code:String,pwd:String){
        AppUtil.hideInput(mContext as Activity)
        if(!isUserApi){
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)

        requestUpdatePwd(phone, code, pwd)
    }
    fun requestGetCode(phone:String){
        AppUtil.hideInput(mContext as Activity)
        if(!isUserApi){
            BaseRequestUtil.nextInfoCommon(mContext ,this,null ,1)
            next()
            return
        }
        mContext.showDialogLoading(true)

        val body = BaseRequestBody.SendCodeBody()
        body.phone = phone
        // smsType "2" asks for a password-recovery code. It is turned into an Int for the API
        // call.
        body.smsType = "2" //表示找回密码

        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(body.phone, body.smsType.toInt()),mContext,this,object :HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext ,this@LoginFragmentByUpdatePwd,null ,1)
                next()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext ,this@LoginFragmentByUpdatePwd,errorInfo ,null ,1)
                mView.findViewById<TextView>(R.id.code_time_text2).isEnabled = true
            }

        })
    }

    /**
     * Stops the countdown and drops any queued tick messages. Without this, initTime could run
     * after the fragment is gone and touch views that no longer exist.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }
    /**
     * Runs on the main thread once per tick via mHandler, and counts `time` down from 60. When it
     * reaches 0 the timer is cancelled, `time` is reset to 60 for the next send, and the resend
     * button is shown again. Otherwise both labels show the remaining seconds, e.g. the first tick
     * shows "59s".
     */
    private fun initTime(){
        time --
        if(time<=0){
            timer.cancel()
            time = 60
            mView.findViewById<TextView>(R.id.code_time_text2).isEnabled = true
            mView.findViewById<TextView>(R.id.code_time_text2).setText(getString(R.string.yzm_huoqu_tip_str))
            mView.findViewById<TextView>(R.id.code_time_text2).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.code_tip_time_text).visibility = View.INVISIBLE
        }else{
            mView.findViewById<TextView>(R.id.code_time_text2).isEnabled = false
            mView.findViewById<TextView>(R.id.code_time_text2).text = "${time}s"
            mView.findViewById<TextView>(R.id.code_time_text2).visibility = View.INVISIBLE

            mView.findViewById<TextView>(R.id.code_tip_time_text).text = "${time}s"
            mView.findViewById<TextView>(R.id.code_tip_time_text).visibility = View.VISIBLE
        }
    }

    /**
     * Called after a code is sent. The old timer is cancelled and a new one is created because a
     * cancelled Timer cannot be scheduled again. The delay is 0, so the first tick runs at once
     * and the label drops to 59s with no one-second gap.
     */
    private fun next(){
        (mContext as Activity).showToast(getString(R.string.toast_yanzm_yifasong_str))
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask(){
            override fun run() {
                // TimerTask runs on the Timer's own thread, so the views are updated by posting a
                // message to mHandler instead of touching them here.
                mHandler.sendEmptyMessage(0)
            }
        }
        timer.schedule(timerTask,0,1000)
    }

    private fun loginTemp():LoginInfoBean{
        val bean = LoginInfoBean()
        bean.token = "1"
        bean.userId = 1
        // With no phone entered, a fixed placeholder number is used so the fake account still has
        // one.
        bean.phone = if(mView.findViewById<EditText>(R.id.phone_edit).text.isNullOrEmpty())"18712341234" else mView.findViewById<EditText>(R.id.phone_edit).text.toString()
        return bean
    }
    private fun requestUpdatePwd(phone:String,code:String,pwd:String){
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().updatePwd(phone, code, pwd),mContext,this,object :HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext ,this@LoginFragmentByUpdatePwd,null ,1)
                    val data = t.data
                    // If the server returns no data, nothing more happens after nextInfoCommon.
                    data?.let {
                        initViewData(data)
                    }

                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext ,this@LoginFragmentByUpdatePwd,errorInfo ,null ,1)
                }
            })
    }

    /**
     * Clears the stored login before saving the new one, so no fields from an older account are
     * left behind. isToMain() always returns true, so dealLoginData always runs and finish() is
     * never reached.
     */
    private fun initViewData(data: LoginInfoBean) {
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext, data)
        if(isToMain()){
            LoginUtil.dealLoginData(mContext,data)
        }else{
            mContext.finish()
        }
    }

    private fun getAction(): Int{
        return 2
    }
    private fun isToMain():Boolean{
        return true
    }
}
