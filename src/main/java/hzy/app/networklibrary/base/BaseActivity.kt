/*
 * Base screen that other activities extend. In onCreate it picks a theme, registers with EventBus
 * and records whether the activity is being restored. It then inflates the layout, wraps the
 * empty-state view, styles the status bar and finally calls initView. Helpers such as the empty
 * layout, loading popup, subscription set, keyboard watcher and footer view are created lazily and
 * shared by the helper methods; onDestroy releases the ones that exist. queryDB runs getData on a
 * background thread, then dealData or dealError on the main thread. Results and saved state are
 * forwarded to UMShareAPI only when HttpClient.isAllowLoadSdk() is true.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow

import androidx.appcompat.app.AppCompatActivity

import com.umeng.socialize.UMShareAPI

import hzy.app.networklibrary.R
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppStatus
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.token
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout
import hzy.app.networklibrary.view.LayoutDialogLoading

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

abstract class BaseActivity : AppCompatActivity(), BaseView{

    /**
     * The returned view is handed to EmptyLayout in onCreate, which swaps it between loading,
     * content, empty and error states; it may be null.
     */
    abstract fun getEmptyLayout(): View?
    abstract fun initView()

    val mContext by lazy { this }

    //页码
    var pageNum = 0

    //false 加载更多
    var isLastPage: Boolean = true


    /**
     * A nonzero style id is applied with setTheme before super.onCreate; 0 keeps the theme
     * declared for the activity.
     */
    open fun getStyleThemeId(): Int = 0


    /**
     * Stays null unless the "initImmersionBar" intent extra is true, which is its default.
     */
    private var immersionBar: ImmersionBar? = null

    fun immersionBar(): ImmersionBar? {
        return immersionBar
    }

    private var mViewBottom: View? = null

    /**
     * 底部没有更多了的 view
     */
    val viewBottom: View
        get() {
            // The footer is built on first access and the same instance is returned afterwards, so
            // it can sit in only one parent view at a time.
            if (mViewBottom == null) {
                mViewBottom = FootNoDataLayout(this)
            }
            return mViewBottom!!
        }

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow.
     */
    var isAttach = false

    private var mSubscription: CompositeSubscription? = null


    /**
     * 订阅器
     */
    val subscription: CompositeSubscription
        get() {
            // Built on first access; onDestroy unsubscribes it only if it was ever created, which
            // also cancels pending queryDB work.
            if (null == mSubscription) {
                mSubscription = CompositeSubscription()
            }
            return mSubscription!!
        }


    private var keyBoardUtil: KeyBoardUtil? = null

    private var mEmptyLayout: EmptyLayout? = null

    fun emptyLayout(): EmptyLayout? {
        return mEmptyLayout
    }

    private var mLayoutDialogLoading: LayoutDialogLoading? = null

    private var isShowedDialogLoading: Boolean = false


    override fun attachBaseContext(newBase: Context) {

        // Every base context is passed through AppUtilJava.attachBaseContext before the framework
        // stores it.
        super.attachBaseContext(AppUtilJava.attachBaseContext(newBase))
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttach = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttach = false
    }


    //设置手机系统字体大小后，app内字体不变大
    override fun getResources(): Resources {
        // Every resources lookup is routed through AppUtilJava.getResources, including the one in
        // onConfigurationChanged.
        return AppUtilJava.getResources(super.getResources())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // When the font scale is not 1, reading resources runs it through the override above
        // again.
        if (newConfig.fontScale != 1f)
        //非默认值
            resources
    }


    /**
     * 返回
     */
    open fun backLayout(view: View) {
        // The soft keyboard is hidden first so it does not linger over the previous screen.
        AppUtil.hideInput(this)
        onBackPressed()
    }


    //未登录处理
    open fun loginTipToast() {
        mContext.showToast("请先登录")
    }

    /**
     * Shows the login toast as a side effect when the token is empty; isLoginOnly makes the same
     * check silently.
     */
    fun isLogin(): Boolean {
        if (TextUtils.isEmpty(token)) {
            loginTipToast()
            return false
        }
        return true
    }


    val isLoginOnly: Boolean
        /**
         * The JvmName keeps this getter from clashing with the isLoginOnly() function, which has
         * the same JVM signature.
         */
        @JvmName("isLoginOnlyValue") get() = !TextUtils.isEmpty(token)

    fun isLoginOnly(): Boolean = isLoginOnly

      open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }


    override fun emptyLoadingIsVisible(): Boolean {
       // Returns false before onCreate has built the empty layout.
       return mEmptyLayout?.isShowLoading ?: false
    }

    fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent ?: false
    }



   override fun showEmptyContentView() {
        // Content is shown only when leaving the loading state, so an empty or error page already
        // on screen stays put.
        if (emptyLoadingIsVisible()){
            mEmptyLayout?.showContent()
        }


    }



    /*****************空布局通用显示********************************/



    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text),
                                 noDataResource: Int = R.drawable.ic_no_data) {
        // Defaults to the no_data_text string and the ic_no_data drawable.
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }



    override fun showEmptyFailView(errorText: String?, failResource: Int) {
        // The error page replaces only the loading state; a null errorText falls back to
        // R.string.weizhi_cuowu_text.
        if (emptyLoadingIsVisible()){
            mEmptyLayout?.showError(failResource,errorText?:getString(R.string.weizhi_cuowu_text))
        }
    }

    /**************************************************************/


    override fun onCreate(savedInstanceState: Bundle?) {

        LogUtil.show("###" + javaClass.name + "###onCreate-savedInstanceState:" + savedInstanceState, "AppStatus")

        // 如果是已经退出应用程序了, 那么此Activity也需要销毁.
        if (savedInstanceState != null) {
            // A non-null bundle means the system is recreating this activity, so the status
            // becomes -1; later in onCreate this sends control to restartAllAct.
            AppStatus.setAppStatus(-1)
        } else {
            AppStatus.setAppStatus(1)
        }




        val styleThemeId = getStyleThemeId()

        // setTheme must come before super.onCreate and setContentView to affect the inflated
        // views.
        if (styleThemeId != 0) {
            setTheme(styleThemeId)
        }

        // 使用EventBus
        EventBusUtil.register(this)

        super.onCreate(savedInstanceState)
        if (AppStatus.getAppStatus() == -1) {
            LogUtil.show("###" + javaClass.name + "###AppStatus.getAppStatus():" + AppStatus.getAppStatus(), "AppStatus")
            // If this returns true, onCreate stops here: no layout is set, mEmptyLayout stays null
            // and initView never runs.
            if (restartAllAct()) {
                return
            }
        }

        // Callers pass false for this extra to skip status bar setup, which leaves immersionBar
        // null.
        val isInitImmersionBar = intent!!.getBooleanExtra("initImmersionBar", true)
        LogUtil.show("生命周期-onCreate===isInitImmersionBar:$isInitImmersionBar", this)
        // 添加Activity到堆栈
        AppManager.addActivity(this)

        // 在BaseActivity里初始化
        setContentView(getLayoutId())


        // The empty layout is built after setContentView so that the view from getEmptyLayout
        // already exists; getRelativeWho defaults to 1.
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(),getRelativeWho())

        // The retry action in the empty or error page calls the overridable retry().
        mEmptyLayout!!.setmRetryListener(object :EmptyLayout.onRetryListener{
            override fun retry() {
                this@BaseActivity.retry()
            }
        })

        if (isInitImmersionBar) {

            immersionBar = ImmersionBar.with(this)

            mContext.immersionBar?.let {
                // Dark status bar icons, keyboard handling that only logs, fitsSystemWindows and a
                // white status bar; nothing takes effect until init() is called.
                it.statusBarDarkFont(true,0.2f)
                    .keyboardEnable(true).setOnKeyboardListener { isPopup, keyboardHeight ->
                        LogUtil.show("BaseActivity-isPopup:$isPopup   keyboardHeight-$keyboardHeight")
                    }
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)

                it.init()
            }

        }


        // Called last, once the layout, empty layout and status bar are ready.
        initView()
    }

    open fun retry(){

    }

    open fun showKeyBoard(isPopup: Boolean, keyboardHeight: Int) {

    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.show("生命周期-onRestart", this)
    }


    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
    }


    override fun onPause() {
        super.onPause()


        // Hides the soft keyboard whenever the screen loses the foreground.
        AppUtil.hideInput(this)


        LogUtil.show("生命周期-onPause", this)


    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)
    }

    //保存数据
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (HttpClient.isAllowLoadSdk()) {
            UMShareAPI.get(this).onSaveInstanceState(outState)
        }

    }


    override fun onDestroy() {
        LogUtil.show("生命周期-onDestroy", this)

        // Matches the register call in onCreate, so a destroyed activity stops receiving events.
        EventBusUtil.unRegister(this) //取消注册

        if (null != mSubscription) {
            mSubscription!!.unsubscribe()
        }
        if (null != immersionBar) {
            immersionBar!!.destroy()
        }

        keyBoardUtil?.let {
            it.removeListener()
        }
        AppManager.clearCurrentActivity(this)

        // Dismisses any loading popup before the window is torn down.
        showDialogLoading(false)

        super.onDestroy()

        // UMShareAPI is released only when SDK loading is allowed, as in onSaveInstanceState and
        // onActivityResult.
        if (HttpClient.isAllowLoadSdk()) {
            UMShareAPI.get(this).release()
        }

    }


    fun setLayoutDialogMargin(marLeft: Int, marTop: Int, marRight: Int, marBottom: Int) {
        mLayoutDialogLoading?.setLayoutDialogMargin(marLeft, marTop, marRight, marBottom)
    }


    /**
     * 弹出时加载窗口
     */
    fun showDialogLoading(isShowDialogLoading: Boolean,
                          isOutsideTouchable: Boolean = true,
                          isShowProgress: Boolean = false,
                          progress: Int = 0,
                          tipText: String = "") {
        // The popup is created on the first show and reused; hiding before any show does nothing
        // because the popup is still null.
        if (isShowDialogLoading) {
            if (null == mLayoutDialogLoading) {
                mLayoutDialogLoading = LayoutDialogLoading(this)
            }
            isShowedDialogLoading = true
            mLayoutDialogLoading?.showDialogLoading(this, isOutsideTouchable,isShowProgress, progress,tipText)
        } else {
            isShowedDialogLoading = false
            mLayoutDialogLoading?.hideDialogLoading()
        }
    }


    /**
     * Null until showDialogLoading(true) has run once.
     */
    fun popWindow(): PopupWindow? {
        return mLayoutDialogLoading?.popWindow()
    }

    /**
     * @param tokenMsg token信息
     */
    open fun tokenInvalid(tokenMsg: String?) {}

    /**
     * @param msg         提示信息
     * @param endTimeDate 截止日期
     * @param time        原因
     */
    open fun jubaoFenghao(msg: String?, endTimeDate: String?, time: String?) {}

    /********************* 增加数据的网络请求处理，调用queryDB方法即可开始数据库操作，并返回数据  */

    open fun getData(isRefresh: Boolean = true) {

    }

    open fun dealData(isRefresh: Boolean = true) {

    }

    open fun dealError(isRefresh: Boolean = true) {


    }

    fun queryDB(isRefresh: Boolean = true) {
        // The subscription joins the shared composite, so onDestroy cancels it and no callback
        // reaches a destroyed screen. For example, queryDB(false) runs getData(false) on the io
        // scheduler, then dealData(false) on the main thread. If getData throws, dealError(false)
        // runs on the main thread instead.
        mContext.subscription.add(Observable.create<Boolean> { subscriber ->
            getData(isRefresh) //执行sql操作
            subscriber.onNext(isRefresh)
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Action1<Boolean>{
            override fun call(result: Boolean?) {
                dealData(isRefresh)
            }
        }, object:Action1<Throwable>{
            override fun call(t: Throwable?) {
                dealError(isRefresh)
            }
        }))

    }


    /*******************************************************/

    /************************** 友盟的登录和分享功能  */

    //请求微信登录 --platformAccount微信账号唯一标识 name微信昵称  url微信头像
    open fun requestWxLogin(platformAccount: String, name: String, url: String) {

    }

    //请求QQ登录
    open fun requestQQLogin(platformAccount: String, name: String, url: String) {

    }

    //请求其他第三方登录  //其他第三方
    open fun requestThirdInfo(platformAccount: String, name: String, url: String) {

    }

    /**
     * 分享成功后需要请求的接口
     */
    open fun shareResult(vodId: Int?, userId: Int?) {

    }

    /**
     * vip提示弹框的实现
     */
    open fun showVipTipDialog() {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (HttpClient.isAllowLoadSdk()) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    // 添加键盘弹起关闭监听
    fun addOnSoftKeyBoardVisibleListener(contentView: View) {
        // One KeyBoardUtil is reused across calls, and onDestroy removes its listener; height
        // adjustment is turned off before the listener is added.
        if (null == keyBoardUtil) {
            keyBoardUtil = KeyBoardUtil()
        }

        keyBoardUtil!!.setNeedChangeHeight(false)
        keyBoardUtil!!.addOnSoftKeyBoardVisibleListener(this, contentView)
    }

    /**
     * 在主线程执行的消息
     *
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {

    }

    /**
     * This value is passed to the EmptyLayout constructor in onCreate.
     */
    open fun getRelativeWho(): Int {
        return 1
    }

    /**
     * @return 默认为true
     */
    open fun startFloatView(): Boolean {
        return true
    }

    abstract fun getLayoutId(): Int

    fun isDefaultSelector(): Boolean {
        return true
    }

    /**
     * Consulted only when the app status is -1 after a restore; returning true makes onCreate
     * return early.
     */
    open fun restartAllAct(): Boolean {
        return false
    }

    /**
     * 清除文字内容
     */
    open fun clearTextContent() {}

    /**
     * 退出登录
     */
    open fun requestTuichuDenglu() {}


}
