/*
 * Provides a base bottom-sheet dialog for BaseActivity hosts: onCreateView returns an empty
 * FrameLayout, and initRootLayout later inflates layoutId into it once, wraps emptyLayout in an
 * EmptyLayout and hands the root to initView. The loading, content, empty and error states are
 * switched through that EmptyLayout, and the content and error switches only act while loading is
 * showing. Showing and dismissing both commit with state loss allowed. Dismissing the dialog
 * window sends DIS_MSG to a weak-referencing main-thread handler, which then removes the fragment.
 * onCreateView saves the host activity's soft-input mode and onDestroy restores it, and onDestroy
 * also resets the activity alpha that the sizing helpers dim.
 */
package hzy.app.networklibrary.base

import android.app.Dialog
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
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.SimpleNotifyInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseSheetDialogFragment : BottomSheetDialogFragment(), BaseView {

    /**
     * Casts the host activity on first access, so this throws if the fragment is detached or its
     * activity is not a BaseActivity; onCreate already touches it when building the handler.
     */
    val mContext by lazy {
        activity!! as BaseActivity
    }

    /**
     * Created in onCreate, supplies the dialog's dismiss message in onActivityCreated and is
     * emptied in onDestroy.
     */
    private var mHandler: BaseHandler? =null

    /**
     * Created in onCreateView; being lateinit, any access before that throws.
     */
    lateinit var mView: FrameLayout

    /**
     * Stays null until initRootLayout runs, so every empty-state call before then is a no-op.
     */
    private var mEmptyLayout: EmptyLayout? = null

    var mOnDismissListener: OnDismissListener? = null

    var pageNum: Int = 0

    private var keywordSearch: String = ""

    /**
     * Renames the generated getter, because the property's default JVM getter isInitRoot() would
     * clash with the explicit function of the same name below.
     */
    @get:JvmName("isInitRootValue")

    var isInitRoot = false

    fun isInitRoot(): Boolean = isInitRoot

    /**
     * 是否为最后一页
     */
    var isLastPage = true


    /**
     * Holds the activity's soft-input mode as read in onCreateView; null means the window was
     * missing then, and onDestroy skips the restore.
     */
    private var softInputMode: Int? = null

    abstract fun initView(mView: View)

    abstract val layoutId: Int

    abstract val emptyLayout: View

    /**
     * Passed unchanged to the EmptyLayout constructor in initRootLayout.
     */
    open val relativeWho: Int = 1

    private var isFirstResume = true

    /**
     * 关闭弹窗时是否恢复背景透明
     */
    var isClearAlpha = true

    fun emptyLayout() = mEmptyLayout

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:${isVisibleToUser}", this@BaseSheetDialogFragment)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtil.show("生命周期-onAttach", this@BaseSheetDialogFragment)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment", this@BaseSheetDialogFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate", this@BaseSheetDialogFragment)

        // Registered here and unregistered in onDestroy, so the registration spans the whole
        // fragment lifetime.
        EventBusUtil.register(this)

        // Must run in onCreate, before the dialog is built, for the style and theme to apply to
        // it.
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentStyle)


        mHandler = BaseHandler(mContext, this@BaseSheetDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //这里，先用一个FrameLayout进行最外层包裹
        LogUtil.show("生命周期-onCreateView", this@BaseSheetDialogFragment)
        // Reads the current mode before overriding it, so onDestroy can put the activity back the
        // way it was; both windows use ADJUST_NOTHING so the keyboard neither resizes nor pans
        // them.
        softInputMode = mContext.window?.attributes?.softInputMode
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Content is added later by initRootLayout, so the dialog shows an empty frame until that
        // is called.
        mView = FrameLayout(mContext)

        // Never reset, so this stays true after onDestroyView.
        isInitView = true

        return mView
    }

    /**
     * A child sheet counts as visible only if its parent is too; for example, a parent hint of
     * false with its own hint true gives false.
     */
    open fun isUserVisible(): Boolean {
        val parent = parentFragment
        if (parent != null) {
            return parent.userVisibleHint && userVisibleHint
        }
        return userVisibleHint
    }

    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:${isInitRoot}", this@BaseSheetDialogFragment)

        // Guards against adding a second copy of the layout and a second EmptyLayout on repeated
        // calls.
        if (isInitRoot) {
            return
        }


        // Inflated with no parent, so the root's layout_ attributes are dropped and addView gives
        // it FrameLayout's default MATCH_PARENT in both directions.
        val viewContent = LayoutInflater.from(mContext).inflate(layoutId, null)
        mView.addView(viewContent)

        //只会初始化一次
        mEmptyLayout = EmptyLayout(mContext, emptyLayout, relativeWho)
        mEmptyLayout?.setmRetryListener(object : EmptyLayout.onRetryListener{
            override fun retry() {
                this@BaseSheetDialogFragment.retry()
            }
        })

        // Receives the root FrameLayout rather than the inflated child, so subclasses look up
        // their views through it.
        initView(mView)

        // Set only after initView returns; if initView throws, a later call inflates everything
        // again.
        isInitRoot = true
    }

    private fun emptyContentVisible() = mEmptyLayout !=null && mEmptyLayout!!.isShowContent


    /**
     * gravity: Gravity.BOTTOM
     * width: ViewGroup.LayoutParams.MATCH_PARENT
     */
    fun setDefaultHeight(isShowAlpha: Boolean = true){
        LogUtil.show("setDefaultHeight===========")
        dialog?.window?.setWindowAnimations(R.style.AnimToUp)
        val params = dialog?.window?.attributes
        // -1 is MATCH_PARENT, and the height is the full display height; all changes are skipped
        // while the dialog or its window is null.
        params?.width = -1//ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = AppUtil.getDisplayH()
        params?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params
        // Dims the host activity to alpha 0.8; onDestroy sets it back to 1 only when isClearAlpha
        // is true.
        if(isShowAlpha){
            val contextParams = mContext.window?.attributes
            contextParams?.alpha = 0.8F
            mContext.window?.attributes = contextParams
        }
    }

    /**
     * Unlike setDefaultHeight this leaves the height alone, and x and y offset the window relative
     * to the given gravity.
     */
    fun setDialogHeight(
            gravity: Int = Gravity.BOTTOM,
            width: Int = -1,
            styleAnim: Int =  R.style.AnimToUp,
            x: Int = 0,
            y: Int = 0,
            isShowAlpha: Boolean = true){
        LogUtil.show("setDialogHeight=========")
        dialog?.window?.setWindowAnimations(styleAnim)
        val params = dialog?.window?.attributes
        params?.width = width//ViewGroup.LayoutParams.MATCH_PARENT
        params?.gravity = gravity
        params?.x = x
        params?.y = y
        dialog?.window?.attributes = params
        if(isShowAlpha){
            val contextParams = mContext.window?.attributes
            contextParams?.alpha = 0.8F
            mContext.window?.attributes = contextParams
        }
    }

    /**
     * 第一步
     * 加载中
     */
    open fun showEmptyLoading(){
        mEmptyLayout?.showLoading()
    }

    /**
     * 返回加载中是否显示
     */
    override fun emptyLoadingIsVisible() = mEmptyLayout != null && mEmptyLayout!!.isShowLoading

    /**
     * 第一步
     * 隐藏加载中
     * 加载成功显示，
     * 加载暂无数据显示
     */
    override fun showEmptyContentView() {
        // Only switches from loading, so a sheet already showing the empty or error state stays
        // there.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showContent()
        }
    }

    /**
     * 第一步
     * 展示空布局
     */
    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text)
                                 , noDataResource: Int = R.drawable.ic_no_data) {
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    /**
     * 第一步
     * 加载失败，或者网络错误
     */
    override fun showEmptyFailView(error: String?, failResource: Int) {
        if (emptyLoadingIsVisible()) {
            // Applies only while loading is showing; a null message falls back to the generic
            // error string.
            mEmptyLayout?.showError(failResource, error?:getString(R.string.weizhi_cuowu_text))
        }
    }

    /**
     * 第一次
     */
    open fun setKeyWord(keyword: String?) {
        // Stores null as an empty string, so getKeyWord never returns null.
        keywordSearch = keyword?:""
    }

    /**
     * 第一次
     */
    open fun getKeyWord() = keywordSearch

    /**
     * 搜索数据
     */
    open fun requestSearchData(isFirst: Boolean){}

    /**
     * 重试按钮监听
     */
    open fun retry(){}

    /**
     * 通过反射设置显示状态，并允许状态丢失地提交显示
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Sets DialogFragment's private shown flags the way its own show does; if the fields
        // cannot be found, the exception is only printed and the fragment is still added.
        try {
            var dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed!!.isAccessible = true
            dismissed.set(this, false)
            var shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown!!.isAccessible = true
            shown.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Allowing state loss lets the sheet be shown after the activity has saved its state
        // without an IllegalStateException, though the transaction may be lost on restore.
        ft.commitAllowingStateLoss()
    }

    override fun dismiss() {
        // Hides the keyboard first, but only when the focused view is an EditText.
        if(dialog != null){
            var currentFocus: View?= null
            if(dialog!!.window != null){
                currentFocus = dialog!!.window!!.currentFocus
            }
            if (currentFocus != null && currentFocus is EditText) {
                AppUtil.hideSoft(currentFocus)
            }
        }
        super.dismissAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // With showsDialog false, the base DialogFragment skips its own dialog setup, which is
        // then redone below with different listeners before the flag is restored.
        if (showsDialog) {
            showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
        showsDialog = true
        if (dialog == null) {
            return
        }
        val view = view
        if (view != null) {
            if (view.parent != null) {
                // A view that already has a parent cannot also become the dialog's content view.
                throw IllegalStateException("DialogFragment can not be attached to a container view")
            }
            dialog?.setContentView(view)
        }
        val activity = activity
        if (activity != null) {
            dialog?.setOwnerActivity(activity)
        }
        // Clearing both listeners stops the dialog from calling the fragment's own cancel and
        // dismiss callbacks; closing is routed through the handler message instead.
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
        // 弹窗关闭时通过handler发送关闭消息
        dialog?.setDismissMessage(mHandler?.obtainMessage(DIS_MSG))
        if (savedInstanceState != null) {
            // This is the key DialogFragment uses to save the dialog's state.
            val dialogState = savedInstanceState.getBundle("android:savedDialogState")
            if (dialogState != null) {
                dialog?.onRestoreInstanceState(dialogState)
            }
        }

        LogUtil.show("生命周期-onActivityCreated", this@BaseSheetDialogFragment)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this@BaseSheetDialogFragment)
    }

    override fun onResume() {
        super.onResume()

        LogUtil.show("生命周期-onResume", this@BaseSheetDialogFragment)

        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        LogUtil.show("生命周期-onPause", this@BaseSheetDialogFragment)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this@BaseSheetDialogFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.show("生命周期-onDestroyView", this@BaseSheetDialogFragment)
    }

    override fun onDestroy() {
        // Hides the keyboard at the activity level, then separately from any focused EditText
        // inside the dialog.
        AppUtil.hideInput(mContext)
        if(dialog != null){
            var currentFocus: View?= null
            if(dialog!!.window != null){
                currentFocus = dialog!!.window!!.currentFocus
            }
            if (currentFocus != null && currentFocus is EditText) {
                AppUtil.hideSoft(currentFocus)
            }
        }
        // The mode saved in onCreateView is written back, including 0.
        if(softInputMode != null){
            //做这种操作是为了关闭弹窗后恢复页面的动态输入法模式
            val window = mContext.window
            window?.setSoftInputMode(softInputMode?:0)
        }
        super.onDestroy()
        LogUtil.show("生命周期-onDestroy", this@BaseSheetDialogFragment)
        EventBusUtil.unRegister(this)
        // The alpha is reset to 1 whatever it was before, and only while the activity is still
        // alive.
        if(isClearAlpha && !mContext.isFinishing && !mContext.isDestroyed){
            val params = mContext.window.attributes
            params.alpha = 1f
            mContext.window.attributes = params
        }

        //清除队列中未处理的消息
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach", this@BaseSheetDialogFragment)
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the overloads it
     * uses.
     */
    interface OnDismissListener {

        fun onConfirmClick(){}

        fun onConfirmClick(type: Int){}

        fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int){}

        fun onConfirmClick(type: Int, info: BaseDataBean){}

        fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String,
                           goodsSpecName: String, goodsSpecPrice: String){}

        fun onConfirmClick(info: BaseDataBean){}

        fun onConfirmClick(content: String){}

        fun onConfirmClick(content: String, id: Int){}

        fun onConfirmClick(list: ArrayList<KindInfoBean>){}
    }

    open fun showKeyBoard(isShow: Boolean, height: Int){}

    open fun clickBottomRefresh() {

    }

    /**
     * A final main-thread BaseEvent subscriber with an empty body; subclasses cannot override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {
    }

    /**
     * Only forwards to the BaseView default.
     */
    override fun getSimpleNotifyList(response: BaseResponse<List<SimpleNotifyInfoBean>>?, type: String?, ) {
        super.getSimpleNotifyList(response, type)
    }

    /**
     * Same getter rename as isInitRoot, for the same clash with isInitView().
     */
    @get:JvmName("isInitViewValue")

    var isInitView: Boolean = false

    fun isInitView(): Boolean = isInitView

    /**
     * Holds the activity and fragment weakly, so a queued message does not keep them alive; if
     * either has been collected, the message is ignored.
     */
    private class BaseHandler(activity: BaseActivity, instance: BaseSheetDialogFragment): Handler(Looper.getMainLooper()) {
        private var weakReferenceActivity = WeakReference<BaseActivity>(activity)
        private var weakReferenceFragment = WeakReference<BaseSheetDialogFragment>(instance)
        override fun handleMessage(msg: Message) {
            val myRefActivity = weakReferenceActivity.get()
            val myRefFragment = weakReferenceFragment.get()
            if(myRefActivity == null || myRefFragment == null){
                return
            }
            when (msg.what) {
                DIS_MSG -> {
                    // Removes the fragment after the dialog window has already closed itself,
                    // again allowing state loss.
                    myRefFragment.dismissAllowingStateLoss()
                }
                else -> {

                }
            }
        }
    }

    companion object{
        /**
         * Message codes for msg.what, and DIS_MSG is the only code the handler acts on.
         */
        const val DIS_MSG = 2020
        const val CANCEL_MSG = 2021
    }
}
