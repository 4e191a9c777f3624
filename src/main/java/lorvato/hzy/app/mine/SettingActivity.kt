/*
 * Builds a settings screen whose rows each open another screen or run an action, with every row's
 * listener returning early when AppUtil.isFastClick reports a repeated tap. The companion
 * newInstance opens the screen only for logged-in users; initView wires every row, fills in the
 * app version and image cache size, and finally calls initData to show the empty-loading state and
 * request user info. onResume repeats that info request on each return to the screen but not on
 * the first resume, which isFirstResume tracks. Logout clears login data, closes the App's web
 * socket and hands over to the login screen. The update check runs through requestUpgrade, either
 * from its row or again after a matching activity result.
 */
package lorvato.hzy.app.mine

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.GlideCacheUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserSex
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.base.App
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.UpdateAppOperateUtil
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.common.WebViewActivity
import lorvato.hzy.app.login.LoginDealActivity
import lorvato.hzy.app.login.LoginLayoutTaskActivity
import lorvato.hzy.app.login.LoginUtil
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.websocket.WebSocketUtil

//设置
class SettingActivity : AppBaseActivity() {

    /**
     * Set to false after the first onResume; that first resume skips requestInfo because initView
     * has already started one through initData.
     */
    private var isFirstResume = true

    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout)
    }

    companion object {
        /**
         * Starts the screen only when isNoLoginToLogin returns true; otherwise no activity is
         * started here.
         */
        fun newInstance(mContext: Context) {
            if(mContext.isNoLoginToLogin()){
                mContext.startActivity(Intent(mContext, SettingActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // Applies full-screen immersion with margins on the header layout, so the header sits
        // below the status bar.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true)

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("设置")
        // Debug-only header texts that switch the HTTP base between local and online through
        // setHttpUrlLocal; inside this branch the LogUtil.DEBUG checks on visibility always give
        // VISIBLE.
        if(LogUtil.DEBUG){
            findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().text = "本地"
            findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility = if(LogUtil.DEBUG) View.VISIBLE else View.GONE
            findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText2().text = "线上"
            findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText2().visibility = if(LogUtil.DEBUG) View.VISIBLE else View.GONE
            findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if(AppUtil.isFastClick()){
                        return
                    }
                    // Only the stored URL choice and a toast happen here; nothing is re-requested.
                    mContext.setHttpUrlLocal(true)
                    mContext.showToast("使用本地Url")
                }
            })
            findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText2().setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if(AppUtil.isFastClick()){
                        return
                    }
                    mContext.setHttpUrlLocal(false)
                    mContext.showToast("使用线上Url")
                }
            })
        }
        findViewById<LayoutTextWithContent>(R.id.gexinghuaxuanxiang).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                GexinghuaActivity.newInstance(mContext)
            }
        })
        findViewById<TextViewApp>(R.id.logout_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                // Confirmation dialog; the logout steps run only from onConfirmClick, so
                // dismissing it leaves the session untouched.
                var fragment = AppTipDialogFragment.newInstance(
                    "确定退出登录吗？", "退出登录",
                    R.color.gray_3, true, true, "退出登录", "取消")
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // The logout request is issued before clearLoginInfo wipes the stored
                        // login, then the web socket is torn down.
                        mContext.requestTuichuDenglu()
                        LoginUtil.clearLoginInfo(mContext)
                        val application: Application = getApplication()
                        // The flag and the socket close run only when the application is an App; a
                        // null WebSocketUtil skips just closeConnect, while the flag is still set.
                        if (application is App) {
                            setCloseWebSocketFromMainAct(true)
                            val webSocketUtil: WebSocketUtil? = application.getWebSocketUtil()
                            if (webSocketUtil != null) {
                                webSocketUtil.closeConnect()
                            }
                        }
                        // Opens the login screen, then finish removes this screen from the back
                        // stack.
                        LoginLayoutTaskActivity.newInstance(mContext, 1,2)
                        finish()
                    }
                }
                fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })
        // Shows "V" plus the installed versionName, e.g. versionName 2.3.1 shows "V2.3.1".
        findViewById<LayoutTextWithContent>(R.id.jianchagengxin).setContentStr("V" + packageManager.getPackageInfo(packageName, 0).versionName)
        // The cache size is measured on the main thread once, while the view is built; it is not
        // refreshed on resume.
        val cacheSize = GlideCacheUtil.getInstance().getCacheSize(mContext)
        findViewById<LayoutTextWithContent>(R.id.qingchuhuancun).setContentStr(cacheSize)
        findViewById<LayoutTextWithContent>(R.id.qingchuhuancun).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                val fragment = AppTipDialogFragment.newInstance("确定清除数据缓存吗？")
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // The loading dialog covers the clear, which runs on an executor thread;
                        // the dialog close and label update are posted back with runOnUiThread
                        // because views may only be touched on the main thread.
                        mContext.showDialogLoading(true)
                        ExecutorObj.newExecutorService().execute(object : Runnable {
                            override fun run() {
                                GlideCacheUtil.getInstance().clearImageAllCache(mContext)
                                runOnUiThread(object : Runnable {
                                    override fun run() {
                                        mContext.showDialogLoading(false)
                                        // The label is set to the fixed text "0KB" rather than
                                        // measured again after the clear.
                                        findViewById<LayoutTextWithContent>(R.id.qingchuhuancun).setContentStr("0KB")
                                    }
                                })
                            }
                        })
                    }
                }
                fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })
        findViewById<LayoutTextWithContent>(R.id.zhanghao_anquan_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                ZhanghaoanquanActivity.newInstance(mContext)
            }
        })
        findViewById<LayoutTextWithContent>(R.id.zitidaxiao).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
            }
        })

        findViewById<LayoutTextWithContent>(R.id.denglumima).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                LoginDealActivity.newInstance(mContext,"找回登录密码",4,1)
            }
        })
        // The row is visible only when getUserSex returns 1; any other value hides it, and its
        // click listener is still set either way.
        findViewById<LayoutTextWithContent>(R.id.shoufeishezhi).visibility = if(mContext.getUserSex() == 1) View.VISIBLE else View.GONE
        findViewById<LayoutTextWithContent>(R.id.shoufeishezhi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                ShoufeiShezhiActivity.newInstance(mContext)
            }
        })
        findViewById<LayoutTextWithContent>(R.id.xiaoxitixing_shezhi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                XiaoxiTixingShezhiActivity.newInstance(mContext)
            }
        })
        findViewById<LayoutTextWithContent>(R.id.yinsi_shezhi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
            }
        })

        findViewById<LayoutTextWithContent>(R.id.heimingdan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                ViewPagerActivity.newInstance(mContext,ViewPagerActivity.ENTRY_TYPE_HEIMINGDAN_LIST)
            }
        })
        findViewById<TextViewApp>(R.id.shanchu_zhanghao).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
            }
        })
        findViewById<LayoutTextWithContent>(R.id.qingshaonianmoshi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                QingshaonianMoshiActivity.newInstance(mContext)
            }
        })

        // Taps run requestUpgrade directly, which shows its own loading dialog.
        findViewById<LayoutTextWithContent>(R.id.jianchagengxin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                requestUpgrade()
            }
        })
        findViewById<LayoutTextWithContent>(R.id.yinsizhengce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                WebViewActivity.newInstance(mContext,"http://203.0.113.10:8080/agreement.html","隐私政策")
            }
        })
        findViewById<LayoutTextWithContent>(R.id.about_us).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                AboutUsActivity.newInstance(mContext)
            }
        })
        // Called last, after every listener is set, so the first info request starts only once the
        // screen is wired.
        initData()
    }

    private fun initViewData(info: PersonInfoBean) {

    }

    /**
     * The first resume only clears isFirstResume; every later resume, such as returning from a
     * sub-screen, calls requestInfo again.
     */
    override fun onResume() {
        super.onResume()
        if(!isFirstResume){
            requestInfo()
        }
        isFirstResume = false
    }

    private fun initData() {
        // Shows the empty-loading state before requesting; retry repeats the same two steps when
        // the base class asks for a reload.
        showEmptyLoading()
        requestInfo()
    }

    override fun retry() {
        showEmptyLoading()
        requestInfo()
    }

    private fun requestInfo(){
        // The whole info request, including its result, is handled by
        // BaseRequestUtil.nextInfoCommon; this class reads no response here.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_setting
    }

    override fun onPause() {
        super.onPause()
    }


    private fun requestZhuxiao(){

    }

    private fun getUpgradeExt(json: String?): UpgradeInfoBean? {
        if (!json.isNullOrEmpty() && json.startsWith("{")) {
            try {
                return Gson().fromJson<UpgradeInfoBean>(json, object : TypeToken<UpgradeInfoBean>() {
                }.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }


    private fun requestUpgrade() {
        // The dialog shown here is hidden explicitly only on the error path, where a toast is also
        // shown; next instead refreshes info through nextInfoCommon with the extra argument 1.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getUpgradeInfo(), mContext, this,
            object : HttpObserver<UpgradeInfoBean>(mContext) {
                override fun next(t: BaseResponse<UpgradeInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@SettingActivity, null, 1)
                    var upgradeInfoBean = t.data
                    // A response with null data does nothing further after the info refresh;
                    // non-null data goes to UpdateAppOperateUtil.checkAndroidO with true.
                    if (upgradeInfoBean != null) {
                        UpdateAppOperateUtil.checkAndroidO(this@SettingActivity, upgradeInfoBean, true)
                    }
                }
                override fun error(errorInfo: String) {
                    mContext.showDialogLoading(false)
                    mContext.showToast("当前已是最新版本")
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code 10012 and RESULT_OK restarts the whole update check from
        // requestUpgrade, loading dialog included; any other code or result is ignored.
        if (resultCode == RESULT_OK && requestCode == 10012) {
            requestUpgrade()
        }
    }
}
