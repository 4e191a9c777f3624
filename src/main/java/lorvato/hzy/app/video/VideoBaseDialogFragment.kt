/*
 * Base DialogFragment for video screens that builds an empty FrameLayout root, adds subclass
 * content and an EmptyLayout state view to it, and switches between loading, empty, error and
 * content states through the BaseView callbacks. The expected order is onCreate (EventBus
 * registration, dialog style, message handler), then onCreateView (soft input modes swapped, empty
 * root returned), then a subclass call to initRootLayout, which inflates getLayoutId and passes
 * the root to initView. The show and dismiss overrides commit with state loss allowed, and the
 * dialog's own close is sent back to the fragment as a Handler message. onDestroy undoes the
 * effects on the host Activity: keyboard, soft input mode, window alpha and EventBus registration.
 */
package lorvato.hzy.app.video

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseEvent
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout

import java.lang.ref.WeakReference

import lorvato.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频弹框基类
 */

abstract class VideoBaseDialogFragment : DialogFragment(), BaseView {

    /**根布局**/
    lateinit var mView:FrameLayout
    /**初始化根布局**/
    @get:JvmName("isInitRootValue")
    var isInitRoot = false
    /**
     * The property getter is renamed on the JVM so it does not clash with this function's
     * signature; both return the same flag.
     */
    fun isInitRoot(): Boolean = isInitRoot
    /**是否已创建View**/
    @get:JvmName("isInitViewValue")
    var isInitView = false
    /**
     * The same JVM renaming applies here; the flag becomes true once onCreateView has built mView.
     */
    fun isInitView(): Boolean = isInitView


    /**
     * 获取无数据，无网络，加载中，可出现刷新再试的布局
     */
    private var mEmptyLayout: EmptyLayout? = null // 无数据，无网络，可出现刷新再试的布局

    /**
     * 当前页索引
     */
    var pageNum = 0
    /**
     * 获取绑定的Activity
     */
    val mContext: FragmentActivity by lazy { activity!! }

    /**
     * 搜索关键词
     */
    private var keywordSearch = ""

    // 是否为最后一页
    var isLastPage: Boolean = true
    /**
     * Activity soft input mode captured in onCreateView and written back in onDestroy; it stays
     * null if onCreateView never ran.
     */
    private var softInputMode: Int? = null
    private var isFirstResume = true

    /*** 处理弹框消息的Handler  */
    private var mHandler: BaseHandler? = null


    /**
     * 获取是否清空透明度（对应Activity中设置透明度）默认清空
     */
    var isClearAlpha = true
    /**
     * Optional callback; within this class only its onDestroy hook is called, from onDestroy.
     */
    var mOnDismissListener: OnDismissListener? = null


    fun emptyLayout(): EmptyLayout? {
        return this.mEmptyLayout
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:$isVisibleToUser", this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtil.show(
            "生命周期-onAttach",
            this
        )
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        LogUtil.show(
            "生命周期-onAttachFragment",
            this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate", this)
        EventBusUtil.register(this)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyle)
        // The handler is built here, before onActivityCreated attaches its DIS_MSG as the dialog's
        // dismiss message; this first access to mContext also caches the Activity, so the fragment
        // must already be attached.
        mHandler = BaseHandler(
            mContext,
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.show("生命周期-onCreateView", this)
        softInputMode = mContext.window?.attributes?.softInputMode //记录输入框的样式,以便关闭界面的时候进行恢复
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) //输入法弹出时不调整Activity界面
        // Unlike the Activity, the dialog window resizes for the keyboard, so input fields in the
        // dialog stay above it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The root starts empty; content and the state layout are added later by initRootLayout,
        // which needs mView to exist first.
        mView = FrameLayout(mContext)
        isInitView = true
        return mView

    }

    /**
     * 是否可见
     */
    open fun isUserVisible(): Boolean {
        // Visible only when both this fragment's hint and its parent's hint are true; with no
        // parent, its own hint decides.
        return if (parentFragment != null) {
            parentFragment!!.userVisibleHint && userVisibleHint
        } else userVisibleHint
    }

    /**
     * 设置关键词
     */
    open fun setKeyWord(word: String?) {
        // Null is stored as an empty string, so getKeyWord never returns null.
        keywordSearch = word ?: ""
    }

    /**
     * 获取关键词
     */
    open fun getKeyWord(): String {
        return keywordSearch
    }

    /**
     * 获取内容部分的布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 获取需要显示的无数据，加载中，无数据再试按钮的布局
     */
    abstract fun getEmptyLayout(): View

    open fun getRelativeWho(): Int = 1

    /**
     * 此方法用于初始化root, loading, empty, title部分
     */
    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:$isInitRoot", this)
        // This guard makes repeated calls do nothing, so content is inflated and initView runs
        // once per instance.
        if (isInitRoot) return
        /**
         * EmptyLayout必须要在initView前面被调用
         */
        val mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        // Content is added before EmptyLayout is built and before initView; inflating with a null
        // parent means the root layout params from the XML are not applied.
        mView.addView(mContentView)
        mEmptyLayout = EmptyLayout(
            mContext, getEmptyLayout(),
            getRelativeWho()
        )
        // The retry button of the state layout forwards to this fragment's retry, which subclasses
        // override to request data again.
        mEmptyLayout?.setmRetryListener(object : EmptyLayout.onRetryListener{
            override fun retry() {
                this@VideoBaseDialogFragment.retry()
            }

        })
        initView(mView)
        // Set only after initView returns, so an exception thrown inside initView leaves the flag
        // false.
        isInitRoot = true
    }

    /**
     * 在initRootLayout调用完毕后，会调用这一方法，可以用来初始化View
     */
    abstract fun initView(parent: View)

    /**
     * 刷新数据，对于传递过来的搜索关键词有需要进行搜索的请求 数据
     *
     * @param isFirst 传入true 以为重新请求为重新刷新
     */
    open fun requestSearchData(isFirst: Boolean) {}

    /**
     * 重新请求接口
     */
    open fun retry() {}

    /**
     * 设置高度
     */
    fun setDefaultHeight(isShowAlpha:Boolean=true) {
        // Fills the width, takes the full display height from AppUtil and is anchored at the
        // bottom; with isShowAlpha true the host Activity window is dimmed to alpha 0.8, which
        // onDestroy restores to 1.0 when isClearAlpha is set.
        dialog?.window?.setWindowAnimations(R.style.AnimToUp)
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = AppUtil.getDisplayH()
        params?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params
        if (isShowAlpha) {//是否显示背景透明色
            val lp: WindowManager.LayoutParams? = mContext.window?.attributes
            lp?.alpha = 0.8f
            mContext.window?.attributes = lp
        }
    }

    /**
     * 设置高度
     */
    fun setDialogHeight(height:Int,gravity:Int=Gravity.BOTTOM,width:Int=WindowManager.LayoutParams.MATCH_PARENT,styleAnim:Int=R.style.AnimToUp,x:Int=0,y:Int=0,isShowAlpha:Boolean=true) {
        // Example: setDialogHeight(600) gives width MATCH_PARENT, height 600, gravity BOTTOM,
        // offsets x=0 and y=0, the AnimToUp animation and an Activity alpha of 0.8. The attributes
        // are read, edited and assigned back so the window applies the change.
        dialog?.window?.setWindowAnimations(styleAnim)
        val params = dialog?.window?.attributes
        params?.width = width
        params?.height = height
        params?.gravity = gravity
        params?.x = x
        params?.y = y
        dialog?.window?.attributes = params
        if (isShowAlpha) {//是否显示背景透明色
            val lp: WindowManager.LayoutParams? = mContext.window?.attributes
            lp?.alpha = 0.8f
            mContext.window?.attributes = lp
        }
    }

    /**
     * 显示键盘
     *
     * @param show   是否显示
     * @param height 键盘高度
     */
    open fun showKeyBoard(show: Boolean, height: Int) {

    }

    /**
     * Loading is shown without any check; the content and fail methods below act only while this
     * loading state is visible.
     */
    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    override fun emptyLoadingIsVisible(): Boolean {
        return mEmptyLayout?.isShowLoading()?:false
    }

    private fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent()?:false
    }

    override fun showEmptyContentView() {
        // Switches to content only if loading is showing, so an empty or error state that is
        // already visible stays in place.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showContent()
        }
    }

    open fun showEmptyNoDataView(
        noDataText: String = getString(R.string.no_data_text),
        noDataResource: Int = R.drawable.ic_no_data
    ) {
        // Unlike the content and fail methods, this one does not check for loading first; the
        // defaults are the shared no-data text and image.
        mEmptyLayout?.showEmpty(noDataResource,noDataText)
    }

    override fun showEmptyFailView(
        error: String?,
        failResource: Int
    ) {
        // The error state replaces loading only; a null message falls back to the unknown-error
        // string.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showError(
                failResource,
                error ?: getString(R.string.weizhi_cuowu_text)
            )
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Before adding, the private DialogFragment flags mDismissed and mShownByMe are set
        // through reflection to false and true, so the fragment's state matches a normal show; if
        // a field cannot be found, the exception is printed and the fragment is still added.
        try {
            // 通过反射设置DialogFragment的显示状态
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The transaction is committed with state loss allowed, so calling show after the Activity
        // has saved its state does not throw.
        val ft: FragmentTransaction? = manager.beginTransaction()
        ft?.add(this, tag)
        // 允许状态丢失后提交
        ft?.commitAllowingStateLoss()
    }

    override fun dismiss() {
        // Before dismissing, the keyboard is hidden if an EditText in the dialog has focus; the
        // dismissal itself then takes the state-loss-tolerant path, so it also works after
        // onSaveInstanceState.
        if (dialog != null && dialog?.window != null) {
            val focusView = dialog?.window?.currentFocus
            if (focusView != null && focusView is EditText) {
                AppUtil.hideSoft(focusView)
            }
        }
        super.dismissAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // showsDialog is forced off during the superclass call and switched back on afterwards;
        // this method then attaches the view to the dialog itself.
        val showsDialog =
            showsDialog
        if (showsDialog) {
            this.showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
        this.showsDialog = true
        if (dialog == null) {
            return
        }
        val view = view
        dialog?.let {
            if (view != null) {
                // A root that already sits in another parent cannot become the dialog content, so
                // this fails at once.
                check(view.parent == null) { "DialogFragment can not be attached to a container view" }
                it.setContentView(view)
            }
            val activity: Activity? = activity
            if (activity != null) {
                it.setOwnerActivity(activity)
            }
            // Clearing both listeners and setting a dismiss Message means that closing the dialog
            // posts DIS_MSG to mHandler, which then dismisses the fragment.
            it.setOnCancelListener(null)
            it.setOnDismissListener(null)
            it.setDismissMessage(mHandler?.obtainMessage(DIS_MSG))
            if (savedInstanceState != null) {
                // Restores dialog state saved under the same bundle key the framework uses.
                val dialogState = savedInstanceState.getBundle("android:savedDialogState")
                if (dialogState != null) {
                    it.onRestoreInstanceState(dialogState)
                }
            }
        }
        LogUtil.show(
            "生命周期-onActivityCreated",
            this
        )
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
        // Cleared on every resume, so it is true only until the first onResume.
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        LogUtil.show("生命周期-onPause", this)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.show("生命周期-onDestroyView", this)

    }

    override fun onDestroy() {
        // Order matters: the keyboard is hidden and the saved soft input mode restored first, then
        // the listener, EventBus and window alpha are handled, and pending handler messages are
        // removed last so no DIS_MSG is handled after destruction.
        AppUtil.hideInput(mContext)
        if (dialog != null && dialog?.window != null) {
            val focusView = dialog?.window?.currentFocus
            if (focusView != null && focusView is EditText) {
                AppUtil.hideSoft(focusView)
            }
        }
        // The mode is written back whenever one was saved in onCreateView, including unspecified.
        if (softInputMode != null) {
            mContext.window?.setSoftInputMode(softInputMode ?: WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
        }
        super.onDestroy()
        mOnDismissListener?.onDestroy()
        LogUtil.show("生命周期-onDestroy", this)
        EventBusUtil.unRegister(this)

        // Alpha is reset only when the Activity is neither finishing nor destroyed; setting
        // isClearAlpha to false leaves the Activity dimmed after this dialog goes.
        if (isClearAlpha) {
            //恢复Activity背景透明度
            if (!mContext.isFinishing && !mContext.isDestroyed) {
                val lp: WindowManager.LayoutParams = mContext.window.attributes
                lp.alpha = 1.0f
                mContext.window.attributes = lp
            }
        }
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach", this)
    }

    open fun clickBottomRefresh() {

    }

    /**
     * 接收eventbus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {
    }

    /**
     * 单击取消回调
     */
    interface OnDismissListener {
        /**
         * Every method has an empty default body, so an implementer overrides only the overloads
         * it uses; the onConfirmClick variants differ only in their parameter types.
         */
        fun onDismissClick() {}
        fun onDestroy() {}
        fun onConfirmClick() {}
        fun onConfirmClick(type:Int) {}
        /**
         * @param  type objectInfo
         */
        fun onConfirmClick(type:Int,objectData:Any) {}
        fun onConfirmClick(type: Int, info: BaseDataBean) {}
        fun onConfirmClick(content: String) {}
        fun onConfirmClick(content: String, id: Int) {}
        /**
         * @param  type objectId  userId
         */
        fun onConfirmClick(type:Int, objectId:Int, userId:Int) {}
        //回复动态评论id（0） 动态ID  内容 被回复人ID  回复动态（0）   被回复的动态评论id  内容 被回复人ID  被回复类型，0：对贴 1：对动贴 2：动动
        fun onConfirmClick(objectId:Int, replyId:Int, content:String, ateId:String,objectType:Int) {}
        fun onConfirmClick(time: Long) {}
        fun onConfirmClick(list: ArrayList<KindInfoBean>) {}
        fun onConfirmClick(info: BaseDataBean, content: String) {}
        fun onConfirmClick(type: Int, content: String) {}
        fun onConfirmClick(entryType: Int, content: String, contentYouhui: String) {}

        /**点击购买商品
         *
         * @param   goodId - 商品id
         * @param   goodsAttrId - 商品类型id
         * @param   goodsAttrName  - 商品类型名字
         * @param   goodsSpecId  规格id
         * @param   goodsSpecName 规格名字
         * @param   goodsSpecPrice  规格价格
         */
        fun onConfirmClick(goodId:Int,goodsAttrId:String,goodsAttrName:String,goodsSpecId:String,goodsSpecName:String,goodsSpecPrice:String) {}
        fun onConfirmClick(info: BaseDataBean, info2: BaseDataBean, content: String) {}
        fun onConfirmClick(content: String, contentNumber: String) {}
        fun onConfirmClick(info: BaseDataBean) {}
    }

    /**
     * Holds the Activity and the fragment through weak references, so a queued message does not
     * keep them alive; if either has been collected, the message is ignored.
     */
    private class BaseHandler internal constructor(
        activity: FragmentActivity,
        instance: VideoBaseDialogFragment
    ) :
        Handler(Looper.getMainLooper()) {
        private val weakReferenceActivity: WeakReference<FragmentActivity>
        private val weakReferenceFragment: WeakReference<VideoBaseDialogFragment>
        override fun handleMessage(msg: Message) {
            val activityTemp = weakReferenceActivity.get()
            val fragmentTemp = weakReferenceFragment.get()
            if (activityTemp == null || fragmentTemp == null) {
                return
            }
            when (msg.what) {
                // DIS_MSG completes the fragment-side dismissal after the dialog itself has
                // closed; CANCEL_MSG does nothing.
                DIS_MSG -> fragmentTemp.dismissAllowingStateLoss() //原本仍是show，没有dismiss dialog，是真的dismiss了的情况使用
                CANCEL_MSG -> {
                }
            }
        }

        init {
            weakReferenceActivity = WeakReference(activity)
            weakReferenceFragment = WeakReference(instance)
        }
    }

    /**
     * These what codes are shared by onActivityCreated and BaseHandler; 2020 is the dismiss
     * message, and this class never sends 2021.
     */
    companion object {
        // 对应消息Handler中对应消息Message的what值
        const val DIS_MSG = 2020
        const val CANCEL_MSG = 2021
    }
}
