/*
 * Hosts one login-related page, chosen by the `entryType` extra and shown in a ViewPager, under a
 * header and a user-agreement area. `onCreate` reads the launch extras, and `initView` then starts
 * keyboard tracking, wires the header, agreement and `weixinLogin` controls, and builds the pager.
 * A posted measurement stores the heights of the login area and the agreement block in
 * `loginHeight` and `xieyiHeight`. `onKeyboardHeightChanged` uses those two fields to shrink the
 * login area while the keyboard is open. `requestWxLogin` sends the `weixinLogin` request and
 * routes the result either to phone binding or to normal login handling.
 */
package lorvato.hzy.app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.WebViewActivity
import lorvato.hzy.app.common.XieyiActivity
import kotlinx.android.synthetic.main.login_activity_tab_viewpager_login_register.*

class LoginLayoutActivity: AppBaseActivity(),KeyboardHeightProvider.KeyboardHeightObserver {
    // `newInstance` starts this activity with three extras; `inputPhone` defaults to an empty
    // string and is only read for `entryType` 8.
    companion object{
        //entryType 1 验证码登录
        //2密码登录
        //3注册获取验证码
        //8 输入验证码
        //9 注销获取验证码
        fun newInstance(mContext:Context,entryType:Int,dealType:Int,inputPhone:String="") {
            // These extra keys must match the keys `onCreate` reads, or the fields keep their
            // default values.
            mContext.startActivity(Intent(mContext, LoginLayoutActivity::class.java)
                    .putExtra("entryType",entryType)
                    .putExtra("dealType",dealType)
                    .putExtra("inputPhone",inputPhone))
        }
    }
    // Selects the single page built in `initViewpager`; any value other than 1, 2, 3, 8 or 9
    // leaves the pager with no page.
    private var entryType = 0
    //dealType 2 打开前结束全部页面
    private var dealType = 0
    // Stays 0 until the posted measurement in `initViewType` runs, and while it is 0 keyboard
    // events do not resize anything.
    private var loginHeight = 0;
    private var xieyiHeight = 0;
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before `super.onCreate`, so the fields already hold their values
        // when the base class's `onCreate` runs.
        entryType = intent.getIntExtra("entryType",entryType)
        dealType = intent.getIntExtra("dealType",dealType)
        inputPhone = intent.getStringExtra("inputPhone")?:""
        // When `dealType` is 2, `AppManager.finishAllActivity()` is called before
        // `super.onCreate`.
        if (dealType == 2){
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
    }

    override fun startFloatView() = mContext.isLoginOnly

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,findViewById(R.id.view_temp_login),true,false)
        // The provider needs an Activity, so `mContext` is cast to one; it is closed again in
        // `onDestroy`.
        keyboardHeightProvider = KeyboardHeightProvider(mContext as Activity,this)
        keyboardHeightProvider?.start()
        initViewType()
        initViewpager()
        initData()
    }
    private var keyboardHeightProvider: KeyboardHeightProvider ?= null
    override fun onResume() {
        super.onResume()
    }
    private var isShowKeyboard = false
    // Example with `loginHeight` 1600: if `AppUtil.getKeyBoardHeight()` returns 700, the login
    // area becomes 900 while the keyboard shows. With `xieyiHeight` 200 it returns to 1400 when
    // the keyboard hides. The `height` argument is only logged.
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height","location")
        isShowKeyboard = isShow
        if (loginHeight != 0){
            if (isShow){
                viewSetLayoutParamsWh(login_parent_layout,ViewGroup.LayoutParams.MATCH_PARENT,loginHeight-AppUtil.getKeyBoardHeight())
            }else{
                viewSetLayoutParamsWh(login_parent_layout,ViewGroup.LayoutParams.MATCH_PARENT,loginHeight-xieyiHeight)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the keyboard tracker started in `initView` and calls `ExecutorObj.destroy()`.
        keyboardHeightProvider?.close()
        ExecutorObj.destroy()
    }

    // The checkbox only counts while all three agreement views are visible. When `xieyi_layout` is
    // hidden, as for `entryType` 8 and 9, this returns true and no action is blocked.
    fun isAgreeXieyi():Boolean{
        if (xieyi_content_layout.visibility == View.VISIBLE && xieyi_layout.visibility == View.VISIBLE
            && agree_layout.visibility == View.VISIBLE){
            return agree_img.isSelected
        }
        return true
    }
    private fun initViewType(){
        layout_header.setVisibility(View.VISIBLE)
        layout_header.backImg.setVisibility(View.VISIBLE)
        layout_header.fabiaoText.text = "本地"
        // Both server-switch buttons are shown only when `LogUtil.DEBUG` is set.
        layout_header.fabiaoText.setVisibility(if (LogUtil.DEBUG)View.VISIBLE else View.GONE)
        layout_header.fabiaoText2.text = "线上"
        layout_header.fabiaoText2.setVisibility(if (LogUtil.DEBUG)View.VISIBLE else View.GONE)
        layout_header.fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // `setHttpUrlLocal(true)` selects the local base URL, and the second button passes
            // false to select the online one.
            mContext.setHttpUrlLocal(true)
            mContext.showToast("使用本地Url")
        }
        layout_header.fabiaoText2.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mContext.setHttpUrlLocal(false)
            mContext.showToast("使用线上Url")
        }

        denglu_tip_layout.setVisibility(View.GONE)

        //测量登录区域与协议区域高度，用于键盘弹出时调整登录区域高度
        login_parent_layout_parent.post {
            loginHeight = login_parent_layout_parent.height
            xieyi_layout.measure(0, 0)
            xieyiHeight = xieyi_layout.measuredHeight
            LogUtil.show("login_parent_layout_parent.height:${loginHeight} xieyi_layout.height:$xieyiHeight","loginHeight")
            viewSetLayoutParamsWh(login_parent_layout,ViewGroup.LayoutParams.MATCH_PARENT,loginHeight-xieyiHeight)
        }
        weixin_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // `weixinLogin` is only started once the agreement check passes; otherwise a toast
            // asks the user to agree first.
            if (!isAgreeXieyi()){
                mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                return@setOnClickListener
            }
            mContext.weixinLogin()
        }
        yonghuxieyi.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XieyiActivity.newInstance(mContext,XieyiActivity.TYPE_XIEYI_PERSON,getString(R.string.yonghu_xieyi_str_title))
        }
        yinsizhengce.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            WebViewActivity.newInstance(mContext,"http://203.0.113.10:8080/kxg_agreement.html","隐私政策")
        }
        // The agreement starts unchecked, and each tap on `agree_layout` flips the selected state
        // that `isAgreeXieyi` reads.
        agree_img.isSelected = false//默认不选中
        //切换选中
        agree_layout.setOnClickListener {
            agree_img.isSelected = !agree_img.isSelected
        }
    }
    // Holds at most one fragment, since each `entryType` case adds exactly one.
    private val mList:MutableList<BaseFragment> = ArrayList()
    private lateinit var mAdapter:FragmentAdapter
    private fun initViewpager(){
        //初始化页面
        mList.clear()
        when(entryType){
            1->{mList.add(LoginFragmentByCode.newInstance(entryType))}
            2->{mList.add(LoginFragmentByPwd.newInstance(entryType))}
            3->{mList.add(LoginFragmentByRegister.newInstance(entryType))}
            8->{
                // The code-entry pages hide the agreement block, so `isAgreeXieyi` stops blocking
                // actions.
                xieyi_layout.setVisibility(View.GONE)
                mList.add(LoginFragmentInputCode.newInstance(entryType,inputPhone))
            }
            9->{
                xieyi_layout.setVisibility(View.GONE)
                // The deregistration page takes the stored phone from `getPhone()` rather than the
                // phone passed in the intent.
                mList.add(LoginFragmentInputCodeZhuxiao.newInstance(entryType,mContext.getPhone()))
            }
        }
        viewpager.setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(supportFragmentManager,mList)
        viewpager.setAdapter(mAdapter)
    }
    // Set in `onCreate` from the extra and passed only to the `entryType` 8 page.
    private var inputPhone:String = ""

    // Shows loading, then sends the `weixinLogin` request with the account, name and url.
    override fun requestWxLogin(platformAccount:String,name:String,url:String){
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().weixinLogin(platformAccount,name,url),mContext,this,object : HttpObserver<LoginInfoBean>(mContext){
            override fun next(t: BaseResponse<LoginInfoBean>) {
                showDialogLoading(false)
                // The login info is saved first. Without a phone number, `LoginDealActivity` opens
                // for binding with arguments 5 and 1; otherwise `LoginUtil.dealLoginData` finishes
                // the login. Null data only hides the loading.
                t.data?.let {
                    LoginUtil.setLoginInfo(mContext,it)
                    if (it.phone.isNullOrEmpty()){
                        LoginDealActivity.newInstance(mContext,getString(R.string.bind_phone_str),5,1)
                    }else{
                        LoginUtil.dealLoginData(mContext,it)
                    }
                }
            }
            override fun error(errorInfo: String) {
                // Empty errors, and errors without the fixed marker word, appear as a toast.
                // Errors with the marker appear in a confirmation dialog that shows the full
                // message.
                if (errorInfo.isNullOrEmpty() || !errorInfo.contains("封禁")){
                    showDialogLoading(false)
                    mContext.showToast(errorInfo)
                }else{
                    showDialogLoading(false)
                    AppTipDialogFragment.newInstance(errorInfo,"",R.color.gray_3,true,true,"知道了","取消"
                            ,R.color.main_color,R.color.gray_6,R.drawable.maincolor_big_bg_selector,R.drawable.corner_big_gray_ec_gradient,
                        true)
                            .show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
        })
    }
    private fun loginTemp(){
        MainActivity.newInstance(mContext)
    }

    override fun getLayoutId() = R.layout.login_activity_tab_viewpager_login_register

    // `root_layout` is the view the base class uses as its empty layout.
    override fun getEmptyLayout() = root_layout

    private fun initData(){

    }
}
