/*
 * Hosts the login screen: launched through newInstance with extras that pick the login method,
 * whether other screens close, and a tip message that can open a follow-up screen or a dialog.
 * After the extras are read, initView wires the header, the agreement checkbox and a ViewPager
 * that holds the one login fragment for the chosen method. A keyboard height provider reports
 * keyboard changes, and the form height is resized from values measured once after the first
 * layout pass. The third-party login result comes back through requestWxLogin, which saves the
 * login info and then routes to phone binding or to normal post-login handling.
 */
package lorvato.hzy.app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.service.ForegroundService
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.WebViewActivity
import lorvato.hzy.app.common.XieyiActivity

class LoginLayoutTaskActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    private var entryType = 0//1验证码//2密码//3短信登录或注册
    /**
     * Read from the "dealType" extra; a value of 2 combined with isFinishAll makes onCreate close
     * all other activities.
     */
    private var dealType = 0
    /**
     * Natural height of xieyi_layout, taken in the posted measuring runnable; it stays 0 until
     * then.
     */
    private var xieyiHeight = 0 //协议高度
    /**
     * Height of login_parent_layout_parent after the first layout; while it is 0, keyboard changes
     * do not resize the form.
     */
    private var loginHeight = 0
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var isShowKeyboard = false
    /**
     * Also picks the screen transition: when false, both opening and finish() play
     * start_anim/out_anim.
     */
    private var isFinishAll = true//关闭当前页面 是否结束所有页面

    /**
     * 登录消息提示
     */
    private var loginTipMsg = ""

    companion object {
        /**
         * @param isFinishAll 是否结束所有页面
         * @param entryType   登录方式 1验证码 2密码 3短信登录或注册
         */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int, isFinishAll: Boolean = true, isYijiandenglu: Boolean = true, loginTipMsg: String = "") {
            val intent = Intent(mContext, LoginLayoutTaskActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
                    .putExtra("isFinishAll", isFinishAll)
                    .putExtra("loginTipMsg", loginTipMsg)
            val isActivity = mContext is Activity
            // Starting an activity from a non-Activity context such as the application needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            mContext.startActivity(intent)
            // overridePendingTransition only exists on Activity, so the custom animation is
            // skipped for other contexts.
            if (!isFinishAll && isActivity) {
                (mContext as Activity).overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }

    override fun finish() {
        // The transition override is called after super.finish() so it replaces the default exit
        // animation for this close.
        super.finish()
        if (!isFinishAll) {
            mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
        }
    }

    override fun startFloatView(): Boolean {
        return false
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_register
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so any setup that super.onCreate triggers already
        // sees the chosen method and flags; each missing extra keeps the field's default.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        loginTipMsg = intent.getStringExtra("loginTipMsg") ?: ""
        isFinishAll = intent.getBooleanExtra("isFinishAll", isFinishAll)

        if (isFinishAll && dealType == 2) {
            AppManager.finishAllActivity()
        }
        // A tip message containing 异地 also opens LoginDealActivity (type 4, reset password title)
        // on top of this screen.
        if (loginTipMsg.contains("异地"))
            LoginDealActivity.newInstance(this, getString(R.string.chongshemima_str),
                    4, 1)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Each time the login screen comes to the front, the foreground service is stopped.
        ForegroundService.stopService(this)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp_login), isTransStatusBar = true, isBlackFont = false)
        // The provider calls onKeyboardHeightChanged on this activity; it is closed again in
        // onDestroy.
        keyboardHeightProvider = KeyboardHeightProvider(mContext as Activity, this)
        keyboardHeightProvider?.start()
        initViewType()
        initViewpager()
        initData()
        // A tip message containing 封禁 is shown in a dialog with only the confirm button, since
        // isHideCancel is true.
        if (loginTipMsg.contains("封禁")) {
            val fragobj = AppTipDialogFragment
                    .newInstance(
                            loginTipMsg,
                            "",
                            R.color.gray_3,
                            true,
                            true,
                            "知道了",
                            "取消",
                            confirmColor = R.color.main_color,
                            cancelColor = R.color.gray_6,
                            confirmBgResource = R.drawable.maincolor_big_bg_selector,
                            cancelBgResource = R.drawable.corner_big_gray_ec_gradient,
                            isHideCancel = true
                    )
            fragobj.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    private fun initData() {
    }

    /**
     * Worked example: with loginHeight 1600 and a keyboard height of 700 the form becomes 900
     * tall; when the keyboard hides and xieyiHeight is 120 it goes back to 1480. The else belongs
     * to the inner if (isShow), so nothing is resized while loginHeight is still 0.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height", "location")
        isShowKeyboard = isShow
        if (loginHeight != 0)
            if (isShow) {
                viewSetLayoutParamsWh(findViewById(R.id.login_parent_layout), ViewGroup.LayoutParams.MATCH_PARENT, loginHeight - AppUtil.getKeyBoardHeight())
            } else {
                viewSetLayoutParamsWh(findViewById(R.id.login_parent_layout), ViewGroup.LayoutParams.MATCH_PARENT, loginHeight - xieyiHeight)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider?.close()
        ExecutorObj.destroy()
    }

    /**
     * Returns the checkbox state only when xieyi_content_layout, xieyi_layout and agree_layout are
     * all visible; if any of them is hidden the agreement counts as accepted and true is returned.
     * For example, with all three visible and agree_img not selected, the result is false.
     */
    fun isAgreeXieyi(): Boolean {
        return if (findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility == VISIBLE) {
            if (findViewById<LinearLayout>(R.id.xieyi_layout).visibility == VISIBLE) {
                if (findViewById<FrameLayout>(R.id.agree_layout).visibility == VISIBLE) {
                    findViewById<ImageView>(R.id.agree_img).isSelected
                } else {
                    true
                }
            } else {
                true
            }
        } else {
            true
        }
    }

    private fun initViewType() {
        findViewById<LayoutHeader>(R.id.layout_header).visibility = VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).backImg.visibility = VISIBLE

        //本地/线上接口切换，仅调试时显示
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setText("本地")
        // The local/online switch buttons only appear when LogUtil.DEBUG is set.
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = if (LogUtil.DEBUG) VISIBLE else GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText2.setText("线上")
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText2.visibility = if (LogUtil.DEBUG) VISIBLE else GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isFastClick drops a repeated tap that comes too soon, so one click does not run
                // the action twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                mContext.setHttpUrlLocal(true)
                showToast(mContext, "使用本地Url")
            }
        })
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                mContext.setHttpUrlLocal(false)
                showToast(mContext, "使用线上Url")
            }
        })
        findViewById<LinearLayout>(R.id.denglu_tip_layout).visibility = GONE
        // post defers the work until after the view has been laid out; reading height right away
        // in initView would give 0.
        findViewById<LinearLayout>(R.id.login_parent_layout_parent).post(object : Runnable {
            override fun run() {
                loginHeight = findViewById<LinearLayout>(R.id.login_parent_layout_parent).height
                // measure(0, 0) passes an unspecified spec in both directions, which gives the
                // agreement row's natural height even if it has not been laid out yet.
                findViewById<LinearLayout>(R.id.xieyi_layout).measure(0, 0)
                xieyiHeight = findViewById<LinearLayout>(R.id.xieyi_layout).measuredHeight
                LogUtil.show("login_parent_layout_parent.height:$loginHeight xieyi_layout.height:$xieyiHeight", "loginHeight")
                // The form's starting height leaves room for the agreement row below it.
                viewSetLayoutParamsWh(findViewById(R.id.login_parent_layout), ViewGroup.LayoutParams.MATCH_PARENT, loginHeight - xieyiHeight)

            }
        })
        findViewById<ImageView>(R.id.weixin_imgbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // This login is blocked with a toast until isAgreeXieyi() returns true.
                if (!isAgreeXieyi()) {
                    showToast(mContext, getString(R.string.yuedu_tongyi_xieyi_str))
                    return
                }
                mContext.weixinLogin()
            }
        })

        findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_XIEYI_PERSON, getString(R.string.yonghu_xieyi_str_title))
            }
        })

        findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                WebViewActivity.newInstance(mContext, "http://203.0.113.10:8080/kxg_agreement.html", "隐私政策")
            }
        })
        // The agreement starts unchecked; each tap on agree_layout flips the selected state that
        // isAgreeXieyi reads.
        findViewById<ImageView>(R.id.agree_img).isSelected = false
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<ImageView>(R.id.agree_img).isSelected = !findViewById<ImageView>(R.id.agree_img).isSelected
            }
        })
    }

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        // Clearing first means a repeated call does not add a second fragment.
        mList.clear()
        // Entry types 1, 2 and 3 each add exactly one fragment and get the matching entryType. Any
        // other value leaves the list empty, and the pager then has no pages.
        when (entryType) {
            1 -> {
                val loginfobj = LoginFragmentByCode.newInstance(entryType)
                mList.add(loginfobj)
            }
            2 -> {
                val loginfobj = LoginFragmentByPwd.newInstance(entryType)
                mList.add(loginfobj)
            }
            3 -> {
                val loginfobj = LoginFragmentByRegister.newInstance(entryType)
                mList.add(loginfobj)
            }
        }
        // The limit equals the fragment count; with one fragment, that single page stays loaded.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

    }

    override fun requestWxLogin(platformAccount: String, name: String, url: String) {
        // The loading dialog is hidden again on every success and error path below.
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().weixinLogin(platformAccount, name, url), mContext, this,
                object : HttpObserver<LoginInfoBean>(mContext) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        showDialogLoading(false)
                        // If data is null, the loading dialog is closed and nothing else happens.
                        t.data?.let {
                            // Login info is saved first, so the phone-binding screen and
                            // dealLoginData both run with it already stored.
                            LoginUtil.setLoginInfo(mContext, it)
                            // An account without a phone number is sent to LoginDealActivity with
                            // type 5 and the bind phone title, not into normal login handling.
                            if (it.phone.isNullOrEmpty()) {
                                LoginDealActivity.newInstance(mContext, getString(R.string.bind_phone_str),
                                        5,
                                        1)
                            } else {
                                LoginUtil.dealLoginData(mContext, it)
                            }
                        }
                    }

                    override fun error(errorInfo: String) {
                        // Errors whose text contains 封禁 get the same single-button dialog as in
                        // initView; every other error, including an empty message, is shown as a
                        // toast.
                        if (!errorInfo.isNullOrEmpty() && errorInfo.contains("封禁")) {
                            showDialogLoading(false)
                            val fragobj = AppTipDialogFragment
                                    .newInstance(
                                            errorInfo,
                                            "",
                                            R.color.gray_3,
                                            true,
                                            true,
                                            "知道了",
                                            "取消",
                                            confirmColor = R.color.main_color,
                                            cancelColor = R.color.gray_6,
                                            confirmBgResource = R.drawable.maincolor_big_bg_selector,
                                            cancelBgResource = R.drawable.corner_big_gray_ec_gradient,
                                            isHideCancel = true
                                    )
                            fragobj.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        } else {
                            showDialogLoading(false)
                            showToast(mContext, errorInfo)
                        }
                    }
                })
    }

    /**
     * Opens MainActivity directly without any login request.
     */
    private fun loginTemp() {
        MainActivity.newInstance(mContext)
    }


}
