package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent

import lorvato.hzy.app.R
import lorvato.hzy.app.base.App
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.login.LoginDealActivity
import lorvato.hzy.app.login.LoginLayoutActivity
import lorvato.hzy.app.login.LoginLayoutTaskActivity
import lorvato.hzy.app.login.LoginUtil
import lorvato.hzy.app.util.isNoLoginToLogin

class ZhanghaoanquanActivity : AppBaseActivity() {

    private var isFirstResume = true

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_zhanghao_anquan
    }

    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {

        //头部沉浸状态栏
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, false)

        //标题
        findViewById<LayoutHeader>(R.id.layout_header).title = "账号与安全"

        findViewById<LayoutTextWithContent>(R.id.bangdingshouji).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

            }
        })

        findViewById<LayoutTextWithContent>(R.id.shimingrenzheng).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                UploadInfoActivity.newInstance(mContext as FragmentActivity,"实名认证")
            }
        })

        findViewById<LayoutTextWithContent>(R.id.shezhimima).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                LoginDealActivity.newInstance(mContext,"修改密码",4,1)
            }
        })

        findViewById<LayoutTextWithContent>(R.id.xiugaidenglushouji).contentStr = getPhone(mContext)
        findViewById<LayoutTextWithContent>(R.id.xiugaidenglushouji).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                LoginDealActivity.newInstance(mContext,"修改手机号",6,1)
            }
        })



        findViewById<LayoutTextWithContent>(R.id.zhuxiaozhanghao).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

                //注销提示框，确认后弹出输入密码框
                val tipFragment = ZhuxiaoTipStrDialogFragment.newInstance()
                tipFragment.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
                    // Runs only when the tip dialog is confirmed, so the password prompt never
                    // opens unless the user has accepted the deregistration notice first.
                    override fun onConfirmClick() {
                        // Set before the password dialog opens; the flag's name suggests it keeps
                        // the tip dialog's dimmed backdrop in place while the second dialog stacks
                        // on top.
                        tipFragment.clearAlpha = false
                        val fragment = InputLoginPwdDialogFragment.newInstance()
                        fragment.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
                            // The entered password goes to the server unchanged; no length or
                            // empty check is made here, so an empty entry still sends a request.
                            override fun onConfirmClick(content: String) {
                                requestZhuxiaoAccount(content)
                            }
                        }
                        fragment.show(supportFragmentManager,InputLoginPwdDialogFragment::class.java.name)
                    }
                }
                tipFragment.show(supportFragmentManager,ZhuxiaoTipStrDialogFragment::class.java.name)
            }
        })

        initData()
    }

    private fun requestZhuxiaoAccount(pwd:String){
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().zhuxiaoAccount(getUserId(mContext),pwd), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // Passing 1 here, as in the error branch, is expected to close the loading dialog
                // opened in requestZhuxiaoAccount before the screen moves on.
                BaseRequestUtil.nextInfoCommon(mContext,this@ZhanghaoanquanActivity,null,1)
                mContext.showToastCenterText(t.msg)

                //清除相关缓存信息
                LoginUtil.clearLoginInfo(mContext)
                val app = application
                if(app is App){
                    // The flag is set before the socket closes so the main screen treats the
                    // closing as intended; the socket is only touched when the application is App.
                    setCloseWebSocketFromMainAct(mContext,true)
                    app.webSocketUtil?.closeConnect()
                }
                //去登录
                LoginLayoutTaskActivity.newInstance(mContext,1,2)
                finish()
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ZhanghaoanquanActivity,errorInfo,null,1)
            }
        })

    }

    private fun requestGetCode(phone:String){
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)
        val sendCodeBody = BaseRequestBody.SendCodeBody()
        sendCodeBody.phone = phone
        // The type is kept as a string in the body but sent as an Int, so it must stay a numeric
        // string or toInt() throws.
        sendCodeBody.smsType = "3"
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(sendCodeBody.phone,sendCodeBody.smsType.toInt()), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@ZhanghaoanquanActivity,null,1)
                mContext.showToast(getString(R.string.toast_yanzm_yifasong_str))
                // The login screen opens only after the code request succeeds, carrying the same
                // phone number the code was sent to.
                LoginLayoutActivity.newInstance(mContext,9,1,phone)
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ZhanghaoanquanActivity,errorInfo,null,1)
            }
        })
    }

    private fun requestZhuxiao(){
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows initView, which already filled the phone and requested data, so
        // only later resumes refresh, such as after returning from the change-phone screen.
        if(!isFirstResume){
            findViewById<LayoutTextWithContent>(R.id.xiugaidenglushouji).contentStr = getPhone(mContext)
            requestData()
        }
        isFirstResume = false
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }
    /**
     * Shared by initData, retry and later resumes, so a change here affects all three.
     */
    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext,this,null)
    }

    override fun onPause() {
        super.onPause()
    }

    private fun initViewData(info: PersonInfoBean) {

    }

    companion object{
        /**
         *在其它的类中跳转到该类
         *@param mContext
        */
        fun newInstance(mContext: Context) {
            // The screen opens only when the login check passes; otherwise the check sends the
            // user to log in and nothing starts here.
            if (mContext.isNoLoginToLogin()) {
                val intent = Intent(mContext, ZhanghaoanquanActivity::class.java)
                mContext.startActivity(intent)
            }
        }
    }
}
