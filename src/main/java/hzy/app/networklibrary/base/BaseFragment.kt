/*
 * Base Fragment that builds its view in two stages. onCreateView returns an empty
 * BaseFragmentLayout frame, offset by an optional marginTop argument. initRootLayout later fills
 * that frame with the subclass layout, wraps the subclass's empty-state view in an EmptyLayout,
 * then runs initView and initData once per created view. Loading, empty, error and content states
 * all go through that EmptyLayout, and a loading dialog created on first use is shown over mView.
 * The fragment stays registered with EventBus from onCreate to onDestroy, and it also holds the
 * paging and search-keyword state that subclasses use.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout
import hzy.app.networklibrary.view.LayoutDialogLoading
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：Fragment基类
 */
abstract class BaseFragment : Fragment(), BaseView {
    /**activity：因为fragment要显示在activity中，所以必须装载在activity中才能使用。[isAttach]说明是否装载在Activity中*/
    val mContext: BaseActivity by lazy { activity!! as BaseActivity }
    /**是否装载[BaseActivity]中*/
    var isAttach = false
    /**是否初始化了view[mView]*/
    @get:JvmName("isInitViewValue")
    var isInitView = false
    fun isInitView(): Boolean = isInitView
    /**是否执行[initRootLayout]*/
    @get:JvmName("isInitRootValue")
    var isInitRoot = false
    fun isInitRoot(): Boolean = isInitRoot
    /**空布局*/
    private var mEmptyLayout: EmptyLayout? = null
    private var mLayoutDialogLoading:LayoutDialogLoading? = null

    /**
     * Root frame returned from onCreateView. It is lateinit, so reading it before onCreateView
     * throws; setBaseRootLayoutColor checks isInitView first, but initRootLayout and
     * showDialogLoading do not.
     */
    lateinit var mView: FrameLayout

    /**
     * Backing field for viewBottom, created on first read and then reused.
     */
    private var mViewBottom: View? = null

    /**页码*/
    var pageNum = 0
        /**
         * The renamed JVM accessors leave getPageNum and setPageNum below free to take the plain
         * bean names.
         */
        @JvmName("pageNumValue") get
        @JvmName("setPageNumValue") set

    fun getPageNum() = pageNum
    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    /**
     * setKeyWord stores null as an empty string, so getKeyWord never returns null.
     */
    private var keywordSearch = ""
    /**加载更多（没有新的数据了）*/
    var isLastPage = true
        @JvmName("isLastPageValue") get
        @JvmName("setLastPageValue") set

    fun isLastPage(): Boolean = isLastPage
    /**
     * An alias with no storage of its own; reads and writes go straight through to isLastPage.
     */
    var lastPage: Boolean
        @JvmName("lastPageValue") get() = isLastPage
        @JvmName("setLastPageProperty") set(value) {
            isLastPage = value
        }

    fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    /**marginTop*/
    private var marginTop = -1

    /**空布局*/
    fun emptyLayout(): EmptyLayout? = mEmptyLayout

    /**列表底部布局，首次使用时创建*/
    val viewBottom: View
        get() {
            if (mViewBottom == null) {
                mViewBottom = FootNoDataLayout(mContext)
            }
            return mViewBottom!!
        }

    /**显示加载中布局*/
    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    /**加载中布局是否显示*/
    override fun emptyLoadingIsVisible(): Boolean {
        // Returns false until initRootLayout has built mEmptyLayout.
        return mEmptyLayout?.isShowLoading()?:false
    }

    /**空提示内容是否显示*/
    fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent()?:false
    }

    /**
     * True only when an EmptyLayout exists and is not showing its content; before initRootLayout
     * it is false.
     */
    val isHideContent get() = mEmptyLayout?.isShowContent()?.not()?:false

    /**空提示布局是否显示*/
    fun emptyNoDataVisible(): Boolean {
        return mEmptyLayout?.isShowEmpty()?:false
    }

    /** 显示空提示布局内容*/
    override fun showEmptyContentView() {
        // Content replaces only the loading state; if the empty or error view is showing, this
        // call leaves it as it is.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showContent()
        }
    }

    /**
     * 显示无数据，需要继承用于修改
     * @param noDataText 提示文字
     * @param noDataResource 提示图片
     */
    open fun showEmptyNoDataView(noDataText:String =getString(R.string.no_data_text),noDataResource:Int= R.drawable.ic_no_data) {
        // The default text comes from getString, so it is resolved at call time and needs the
        // fragment to be attached.
        mEmptyLayout?.showEmpty(noDataResource,noDataText)
    }

    /** 显示空提示布局错误内容*/
    override fun showEmptyFailView(error: String?, failResource: Int) {
        // As in showEmptyContentView, an error replaces only the loading state; a null error falls
        // back to R.string.weizhi_cuowu_text.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showError(failResource,error?:getString(R.string.weizhi_cuowu_text))
        }
    }

    /**
     * Registering here pairs with unRegister in onDestroy, so the subscription spans the
     * fragment's whole life and not only its view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate",this)
        //读取页面传递数据
        val bundle = arguments
        if (bundle != null) {
            // Only a key that is present overrides the -1 default, so an explicit -1 argument acts
            // as unset.
            if (bundle.containsKey(MARGIN_TOP_KEY)) {
                marginTop = bundle.getInt(MARGIN_TOP_KEY)
            }
        }
        //注册EventBus
        EventBusUtil.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show("###"+javaClass.name+"###onCreateView-savedInstanceState:"+savedInstanceState, "AppStatus")
        LogUtil.show("生命周期-onCreateView",this)
        // mContext casts the host activity to BaseActivity, so a host of any other type throws
        // ClassCastException here.
        val layout = BaseFragmentLayout(mContext)
        // -1 means unset; any other value, 0 included, is passed to
        // BaseFragmentLayout.setMarginTop.
        if (marginTop != -1) {
            layout.setMarginTop(marginTop)
        }
        mView = layout
        // onDestroyView clears this flag again.
        isInitView = true
        return mView
    }

    /**设置根布局的背景颜色*/
    fun setBaseRootLayoutColor(@ColorRes color: Int) {
        // Before onCreateView, mView is uninitialised, so the method returns instead of throwing.
        if (!isInitView)return
        val rootView = mView
        // The type check skips any other kind of frame assigned to mView.
        if (rootView is BaseFragmentLayout) {
            rootView.setRootLayoutColor(color)
        }
    }

    open fun isDisallowGeoLocation() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.show("生命周期-onViewCreated",this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {}

    /**
     * Passed to the EmptyLayout constructor in initRootLayout together with getRelativeWho(); it
     * may be null.
     */
    abstract fun getEmptyLayout(): View?
    /**显示最先的布局*/
    abstract fun getLayoutId(): Int
    /**初始化布局*/
    abstract fun initView(mView: View)

    /**
     * Third EmptyLayout constructor argument, 1 unless overridden.
     */
    open fun getRelativeWho() = 1

    /**空布局点击重试*/
    open fun retry() {}

    /**
     * 请求默认获取数据
     */
    abstract fun initData()

    /** 请求指定[objectId]的接口 */
    open fun refreshData(objectId: Int) {}
    /** 刷新数据*/
    open fun refreshData() {}
    /**
     * A hook with no base behaviour; how isFirst is read is up to the subclass.
     */
    open fun requestSearchData(isFirst:Boolean) {}
    /**底部刷新数据*/
    open fun clickBottomRefresh() {}

    /**当前Fragment及其父Fragment是否都对用户可见*/
    val isUserVisible: Boolean
        @JvmName("isUserVisibleValue") get() = isUserVisible()

    /**
     * Combines userVisibleHint over at most two ancestor levels. For example, self true, parent
     * true and grandparent false gives false; with no parent the result is this fragment's own
     * hint. Ancestors above the grandparent are not checked.
     */
    open fun isUserVisible(isShowLog:Boolean = true): Boolean {
        var value =userVisibleHint
        if (parentFragment!=null) {
            val parentParentFragment=parentFragment!!.parentFragment
            if (parentParentFragment != null) {
                value =(parentParentFragment.userVisibleHint&&parentFragment!!.userVisibleHint)&&userVisibleHint
            }else {
                value =parentFragment!!.userVisibleHint&&userVisibleHint
            }
        }
        // The isUserVisible property passes the default true, so reading the property also logs.
        if (isShowLog) {
            LogUtil.show("生命周期-isUserVisible:${value}",this)
        }
        return value
    }

    open fun setKeyWord(keyword: String?) {
        keywordSearch =keyword?:""
    }

    open fun getKeyWord():String {
      return keywordSearch
    }

    var keyWord: String
        @JvmName("keyWordValue") get() = getKeyWord()
        @JvmName("setKeyWordValue") set(value) {
            setKeyWord(value)
        }

    /**
     * Must run after onCreateView because it uses mView. The frame is emptied first, which also
     * removes the base layout that BaseFragmentLayout inflated, and then the subclass layout is
     * added. Next come the EmptyLayout, initView, the flag and finally initData.
     */
    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:${isInitRoot}",this)
        // Runs at most once per created view: a second call returns here, so initView and initData are
        // not repeated.
        if (isInitRoot) {
            return
        }
        mView.removeAllViews()
        // With a null parent, the layout root's own layout_* attributes are not applied; addView
        // then gives it FrameLayout's default match_parent params.
        val view = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        mView.addView(view)
        //初始化EmptyLayout
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho()).apply {
            // Retry taps inside the empty layout are forwarded to this fragment's open retry().
            setmRetryListener(object : EmptyLayout.onRetryListener{
                override fun retry() {
                    this@BaseFragment.retry()
                }
            })
        }
        //view具体布局要求用户自定义显示view
        initView(mView)
        // The flag is set before initData, so a call back into initRootLayout from initData
        // returns early.
        isInitRoot = true
        /**执行刷新数据*/
        initData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.show("生命周期-onHiddenChanged:hidden:$hidden",this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:$isVisibleToUser",this)
    }

    /**Fragment开始和Activity关联时执行，方法可获取上下文*/
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays true from onAttach until onDetach sets it back to false.
        isAttach = true
        LogUtil.show("生命周期-onAttach",this)
    }

    /**FragmentTabHost嵌套Fragment：生命周期onAttachFragment*/
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment",this)
    }

    /**FragmentTabHost嵌套Fragment：生命周期onActivityCreated*/
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.show("生命周期-onActivityCreated",this)
    }

    /**用户可以看到fragment，非前端运行状态，例如activity中断，activity调用onStart进行显示，*/
    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart",this)
    }

    /**FragmentTabHost嵌套Fragment：生命周期onResume*/
    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume",this)
    }

    /**FragmentTabHost嵌套Fragment：生命周期onPause*/
    override fun onPause() {
        super.onPause()
        LogUtil.show("生命周期-onPause",this)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop",this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the next onCreateView and initRootLayout pair rebuilds the layout and
        // runs initView and initData again.
        isInitRoot = false
        isInitView = false
        LogUtil.show("生命周期-onDestroyView",this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.show("生命周期-onDestroy",this)
        // Unregistered here rather than in onDestroyView, matching the registration in onCreate.
        EventBusUtil.unRegister(this)
    }

    override fun onDetach() {
        super.onDetach()
        isAttach = false
        LogUtil.show("生命周期-onDetach",this)
    }

    /**
     * Has no effect until the first showDialogLoading(true) has created the dialog.
     */
    fun setLayoutDialogMargin(left: Int, top: Int, right: Int, bottom: Int) {
        mLayoutDialogLoading?.setLayoutDialogMargin(left, top, right, bottom)
    }

    /**显示dialog加载。控制[isShowedDialogLoading]*/
    private var isShowedDialogLoading = false

    /**
     * 显示
     * @param isShowDialogLoading 是否显示加载框
     * @param isOutsideTouchable 是否外触响应事件
     * @param isShowProgress 是否显示进度
     * @param progress 进度
     * @param tipText 提示下载字符串
     */
    fun showDialogLoading(isShowDialogLoading: Boolean, isOutsideTouchable: Boolean = true, isShowProgress:Boolean=false, progress:Int=0, tipText:String = "",) {
        // The dialog is created on the first show and reused afterwards; hiding before any show
        // does nothing except clear the flag.
        if (isShowDialogLoading) {
            if (mLayoutDialogLoading == null) {
                mLayoutDialogLoading = LayoutDialogLoading(mContext)
            }
            isShowedDialogLoading = true
            mLayoutDialogLoading?.showDialogLoading( mContext, isOutsideTouchable, isShowProgress, progress, tipText, mView)
        } else {
            isShowedDialogLoading = false
            mLayoutDialogLoading?.hideDialogLoading()
        }
    }

    /**
     * Null until a loading dialog has been shown once.
     */
    fun popWindow(): PopupWindow? = mLayoutDialogLoading?.popWindow()

    /**
     * MARGIN_TOP_KEY is read from the arguments in onCreate.
     */
    companion object {
        /**界面向添加控件到某一层级，设置marginTop值*/
        const val MARGIN_TOP_KEY  = "marginTop"
    }
}
