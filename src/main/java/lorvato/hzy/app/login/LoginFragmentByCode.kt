package lorvato.hzy.app.login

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
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import java.util.Timer
import java.util.TimerTask
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment

/**
 * Login screen that signs in with a phone number and an SMS code. It also drives the 60-second
 * resend countdown for the code button.
 */
class LoginFragmentByCode : BaseFragment() {
    private var entryType=0

    override fun getEmptyLayout(): View? {
        return mView?.findViewById<FrameLayout>(R.id.root_layout)
    }

    companion object{
        fun newInstance(entryType: Int): LoginFragmentByCode {
            val fragment=LoginFragmentByCode()
            val bundle=Bundle()
            bundle.putInt("entryType",entryType)
            fragment.arguments=bundle
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var arg=arguments
        if(arg!=null){
            entryType=arg.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot){

        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView){
            return
        }
        // The root layout is built the first time the page becomes visible after its view exists.
        // isInitRoot stops it from being built twice.
        if(isUserVisible()&&!isInitRoot){
            initRootLayout()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This handles the page that is already visible when its view is created, for example the
        // first page of a pager.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }
    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_by_code
    }

    override fun initView(mView: View) {
        setTextWatch(mView.findViewById<EditTextApp>(R.id.phone_edit),mView.findViewById<TextViewApp>(R.id.confirm_text),mView.findViewById<EditTextApp>(R.id.phone_edit),mView.findViewById<EditTextApp>(R.id.code_edit))
        setTextWatch(mView.findViewById<EditTextApp>(R.id.code_edit),mView.findViewById<TextViewApp>(R.id.confirm_text),mView.findViewById<EditTextApp>(R.id.phone_edit),mView.findViewById<EditTextApp>(R.id.code_edit))
        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(mContext?.getInputPhone())
        // The !! throws if mContext or the stored phone is null, so getInputPhone must return a
        // value here.
        mView.findViewById<EditTextApp>(R.id.phone_edit).setSelection(mContext?.getInputPhone()?.length!!)
        mView.findViewById<TextViewApp>(R.id.register_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                LoginLayoutActivity.newInstance(mContext, 3,1)
            }
        })
        mView.findViewById<TextViewApp>(R.id.other_login_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                LoginLayoutActivity.newInstance(mContext, 2,1)
            }
        })
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                //只校验可见的输入项
                var phone_text:String?=null
                if (mView.findViewById<LinearLayout>(R.id.phone_layout)?.visibility==View.VISIBLE){
                    phone_text=mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                    if (!AppUtil.isPhoneNo(phone_text)){
                        mContext?.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                        return
                    }
                }
                if (mView.findViewById<LinearLayout>(R.id.code_layout)?.visibility==View.VISIBLE){
                    if (TextUtils.isEmpty(mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())){
                        mContext?.showToast(getString(R.string.toast_shuru_yanzhengma_str))
                        return
                    }
                }
                AppUtil.hideInput(mContext)
                // Protocol agreement is checked only when the host is one of these two activities.
                // Any other host goes straight to the request.
                if(mContext is LoginLayoutActivity) {
                    if (!(mContext as LoginLayoutActivity).isAgreeXieyi()) {
                        mContext?.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                        return
                    }
                }
                if(mContext is LoginLayoutTaskActivity) {
                    if (!(mContext as LoginLayoutTaskActivity).isAgreeXieyi()) {
                        mContext?.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                        return
                    }
                }
                requestData(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString(),mView.findViewById<EditTextApp>(R.id.code_edit).text.toString())
            }
        }
        )
        mView.findViewById<TextViewApp>(R.id.code_time_text2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                var phone_edit=mView.findViewById<EditTextApp>(R.id.phone_edit)
                var phone_text=phone_edit.text.toString()
                if (!AppUtil.isPhoneNo(phone_text)){
                    mContext?.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                    return
                }
                AppUtil.hideInput(mContext)
                var codeTime2_v=mView.findViewById<TextViewApp>(R.id.code_time_text2)
                // The code button is disabled before the request goes out, so a second send cannot
                // start. The error callback enables it again, and on success the countdown keeps
                // it disabled.
                codeTime2_v.isEnabled=false
                requestGetCode(phone_text)
            }
        })
    }

    /**
     * The confirm button starts in its dim state. It turns active only when every field in views
     * is non-empty, and that is checked again after each text change in editView.
     */
    private fun setTextWatch( editView:EditText,confirmView:TextView ,vararg views:EditText) {
        confirmView.setBackgroundResource(R.drawable.corner_big_white_alpha80)
        confirmView.setTextColor(resources?.getColor(R.color.white_alpha_50)!!)
        editView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                mContext?.setRect(editView, event)
                return false
            }
        })
        editView.addTextChangedListener(object :
            LayoutTextWithContent.LayoutTextWatch(editView, true) {
            override fun afterTextChanged(p0: Editable?) {
                super.afterTextChanged(p0)
                mContext?.setDrawable( mContext,editView, R.drawable.input_delete)
                // A one-element list is used as a mutable flag that the forEach lambda can write
                // to.
                val listIsCan= mutableListOf(true)
                views.forEach {

                    if (it.text.isNullOrEmpty()){
                        listIsCan[0]=false
                    }
                }

                if (!listIsCan[0]){
                    confirmView.setBackgroundResource(R.drawable.corner_big_white_alpha80)
                    confirmView.setTextColor(resources?.getColor(R.color.white_alpha_50)!!)
                }else{
                    confirmView.setBackgroundResource(R.drawable.maincolor_big_bg_selector)
                    confirmView.setTextColor(resources?.getColor(R.color.main_tip_text_color)!!)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    fun showKeyBoard(isShow:Boolean,keyBoardHeight:Int){

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot){
        }
    }

    override fun initData() {
    }

    fun requestData(phone:String,code:String){
        AppUtil.hideInput(mContext)
        // When isUserApi is false, the network is skipped and the login info from loginTemp is
        // stored instead.
        if (!isUserApi){
            initViewData(loginTemp())
            return
        }

                mContext?.showDialogLoading(true)
        requestLoginByCode(phone,code)
    }
    fun requestGetCode(phone: String){
        AppUtil.hideInput(mContext)
        // When isUserApi is false, no request is made and the countdown starts as if the code had
        // been sent.
        if (!isUserApi){
            BaseRequestUtil.nextInfoCommon(mContext, this,null,1)
            next(phone)
            return
        }

        mContext?.showDialogLoading(true)
        var body=BaseRequestBody.SendCodeBody()
        body.phone=phone
        // smsType is kept as a string in the body but converted to Int for sendCode, so it must
        // hold a number or toInt throws.
        body.smsType="3"
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(body.phone,body.smsType.toInt()),mContext,this,object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByCode,null,1)
                this@LoginFragmentByCode.next(phone)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByCode,errorInfo,null,1)
                mView?.findViewById<TextViewApp>(R.id.code_time_text2)?.isEnabled=true
            }
        })

    }
    private lateinit var timerTask: TimerTask
    private var isUserApi=true
    /**
     * The timer is stopped and queued ticks are dropped here, so initTime does not run against a
     * destroyed fragment's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }
    private var timer=Timer()
    /**
     * Timer callbacks run on a background thread, so each tick is posted to this Handler and the
     * countdown views are only touched from the thread that created it.
     */
    private val mHandler=object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }

    }
    private var time = 60
    /**
     * time starts at 60 and is reset to 60 when it reaches 0, so the next countdown starts from
     * the same value. While counting, the clickable code_time_text2 is hidden and
     * code_tip_time_text shows the seconds instead.
     */
    private fun initTime() {
        time--
        if (time <= 0) {
            timer!!.cancel()
            time = 60
            mView?.findViewById<TextViewApp>(R.id.code_time_text2)?.isEnabled=true
            mView?.findViewById<TextViewApp>(R.id.code_time_text2)?.text = getString(R.string.yzm_huoqu_tip_str)
            mView?.findViewById<TextViewApp>(R.id.code_time_text2)?.visibility=View.VISIBLE
            mView?.findViewById<TextViewApp>(R.id.code_tip_time_text)?.visibility=View.INVISIBLE
        } else {
            mView?.findViewById<TextViewApp>(R.id.code_time_text2)?.isEnabled=false
            mView?.findViewById<TextViewApp>(R.id.code_time_text2)?.setText("${time}s")
            mView?.findViewById<TextViewApp>(R.id.code_time_text2)?.visibility=View.INVISIBLE
            mView?.findViewById<TextViewApp>(R.id.code_tip_time_text)?.setText("${time}s" )
            mView?.findViewById<TextViewApp>(R.id.code_tip_time_text)?.visibility=View.VISIBLE
        }
    }
    fun next(phone_text:String) {
        mContext?.showToast(getString(R.string.toast_yanzm_yifasong_str))
        // The old timer is cancelled before a new one is built, because a cancelled Timer cannot
        // be scheduled again and two live timers would each decrement time, halving the countdown.
        timer!!.cancel()
        timer=Timer()
        // Each tick sends message 0 and the Handler calls initTime, so the label counts 59s, 58s …
        // down to 1s. At 0 the button comes back with its original text.
        timerTask=object : TimerTask(){
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // A delay of 0 makes the first tick fire at once, so the label shows 59s right after the
        // code is sent. Later ticks come every 1000 ms.
        timer!!.schedule(timerTask,   0,1000)

    }
    private fun requestLoginByCode(phone:String, code:String) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByCode(phone,code),mContext,this,object : HttpObserver<LoginInfoBean>(mContext){
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByCode,null,1)
                // A successful response with null data does nothing after the common success
                // handling, so the user stays on this screen.
                t.data?.let {  initViewData(it)}
            }

            override fun error(errorInfo: String) {

                // A failure whose message contains "封禁" is shown in a tip dialog with isFinish
                // set, instead of the usual error handling. The extra false argument on
                // errorInfoCommon is passed only on this path.
                if (!errorInfo.isNullOrEmpty()&&errorInfo.contains("封禁")) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByCode,errorInfo,null,1,false)
                    var dialog = AppTipDialogFragment.newInstance(errorInfo, "",
                        R.color.gray_3,true,isTwoButton = true, okText = "知道了", noText = "取消", okColor = R.color.main_color, noColor = R.color.gray_6, okBtnBg = R.drawable.maincolor_big_bg_selector, noBtnBg = R.drawable.corner_big_gray_ec_gradient,isFinish = true)
                    // If the context has no fragment manager, the dialog is silently not shown.
                    mContext?.getSupportFragmentManager()?.let {
                        dialog.show(it,
                            AppTipDialogFragment::class.java.name)
                    }
                }else{
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByCode,errorInfo,null,1)
                }

            }
        })
    }
    /**
     * This builds a local LoginInfoBean with token "1" and userId 1. If the phone field is empty,
     * it uses a fixed placeholder number.
     */
    private fun loginTemp(): LoginInfoBean {
        var data = LoginInfoBean()
        data.token = "1"
        data.userId = 1
        data.phone = if (mView?.findViewById<EditTextApp>(R.id.phone_edit)?.text.isNullOrEmpty()) "12300000000" else mView?.findViewById<EditTextApp>(R.id.phone_edit)?.text.toString()
        return data
    }
    /**
     * Any previous login is cleared before the new data is stored, so no fields from the earlier
     * account remain. Since isToMain always returns true, dealLoginData always runs and finish is
     * never reached.
     */
    private fun initViewData(data: LoginInfoBean) {
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext,data)

        AppUtil.saveLoginedAccount(mContext,data)
        if (isToMain()) {
            LoginUtil.dealLoginData(mContext,data)
        }else{
            mContext?.finish()
        }
    }
    private fun getAction():Int{
        return 3
    }
    private fun isToMain() :Boolean{
        return true
    }
}
