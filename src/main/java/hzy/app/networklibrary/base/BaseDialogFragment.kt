/*
 * A base DialogFragment that hosts a subclass layout inside a FrameLayout, wraps part of it in an
 * EmptyLayout for loading, empty and error states, and manages a floating loading popup. onCreate
 * registers with EventBus, applies a no-frame style and creates a main-looper handler.
 * onCreateView saves and changes the host activity's soft input mode and returns an empty
 * FrameLayout. initRootLayout, when called, inflates getLayoutId into it and runs initView once.
 * setDefaultHeight and setDialogHeight size the dialog window and may dim the host activity to
 * 0.80 alpha, which dismiss and onDestroy set back to 1 once the dimming dialogs are gone;
 * onDestroy also restores the saved input mode, unregisters from EventBus and drops pending
 * handler messages.
 */
package hzy.app.networklibrary.base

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
import android.widget.PopupWindow

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.LayoutDialogLoading

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 此类用于dialogFragment的处理
 */
abstract class BaseDialogFragment : DialogFragment(), BaseView {
    /**
     * Created on the first showDialogLoading(true) call, so setLayoutDialogMargin and popWindow do
     * nothing or return null before that.
     */
    private var mLayoutDialogLoading: LayoutDialogLoading? = null

    /**
     * Records whether the most recent showDialogLoading call showed the popup (true) or hid it
     * (false).
     */
    private var isShowedDialogLoading = false

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException, so
     * initRootLayout and showDialogLoading need the view to exist first.
     */
    lateinit var mView: FrameLayout

    private var mEmptyLayout: EmptyLayout? = null

    /**
     * Cast on first access (onCreate, via the handler) and cached; it throws if the fragment is
     * not attached to a BaseActivity at that moment.
     */
    val mContext: BaseActivity by lazy {
        getActivity() as BaseActivity
    }

    private var mHandler: BaseHandler? = null


    var pageNum: Int = 0

    var isLastPage: Boolean = true

    /**
     * The getter is renamed because its default JVM name isInitRoot() would clash with the
     * explicit function below.
     */
    @get:JvmName("isInitRootValue")

    var isInitRoot = false

    fun isInitRoot(): Boolean = isInitRoot

    /**
     * Renamed for the same reason as isInitRoot: the default getter would collide with
     * isInitView().
     */
    @get:JvmName("isInitViewValue")

    var isInitView = false

    fun isInitView(): Boolean = isInitView

    /**
     * Never null: setKeyWord maps a null keyword to an empty string.
     */
    private var keywordSearch = ""

    /**
     * For an is-prefixed property the default setter name is setClearAlpha, which would clash with
     * the explicit setClearAlpha below, so it is renamed; clearAlpha is an alias with renamed
     * accessors for the same reason.
     */
    var isClearAlpha = true
        @JvmName("setIsClearAlpha") set
    var clearAlpha: Boolean
        @JvmName("clearAlphaValue") get() = isClearAlpha
        @JvmName("setClearAlphaValue") set(value) {
            isClearAlpha = value
        }

    fun setClearAlpha(clearAlpha: Boolean) {
        isClearAlpha = clearAlpha
    }

    /**
     * Host activity's soft input mode captured in onCreateView; stays null if the view was never
     * created or the window had no attributes, and then onDestroy leaves the mode alone.
     */
    private var softInputMode: Int? = null

    /**
     * True when this dialog dimmed the host activity; set to false when the activity was already
     * dimmed, so stacked dialogs do not each claim the dimming.
     */
    private var isShowAlpha = true

    /**
     * The setter is renamed so it does not clash with the explicit setMOnDismissListener below.
     */
    var mOnDismissListener: OnDismissListener? = null
        @JvmName("setMOnDismissListenerValue") set

    fun setMOnDismissListener(listener: OnDismissListener?) {
        mOnDismissListener = listener
    }

    abstract fun initView(mView: View)

    abstract fun getEmptyLayout(): View?

    open fun getRelativeWho(): Int = 1

    open fun requestSearchData(isFirst: Boolean) {

    }

    open fun setKeyWord(keyword: String?) {
        keywordSearch = keyword ?: ""
    }

    open fun getKeyWord() = keywordSearch

    open fun retry() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:${isVisibleToUser}", this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtil.show("生命周期-onAttach", this)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment", this)
    }

    /**
     * Becomes false after the first onResume.
     */
    private var isFirstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate", this)
        // Paired with EventBusUtil.unRegister in onDestroy; eventInfo supplies the @Subscribe
        // method EventBus requires for registration.
        EventBusUtil.register(this)
        setStyle( //设置Fragment样式
            DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyle
        )
        // The handler is created here because onActivityCreated later uses it to build the
        // dialog's dismiss message.
        mHandler = BaseHandler(mContext, this)
    }

    /**
     * Holds only weak references, so a queued message keeps neither the activity nor the fragment
     * alive; DIS_MSG dismisses only while both are still reachable, and other message codes are
     * ignored.
     */
    private class BaseHandler(mContext: BaseActivity, instance: BaseDialogFragment) :
        Handler(Looper.getMainLooper()) {
        private val weakReferenceActivity = WeakReference(mContext)
        private val weakReferenceFragment = WeakReference(instance)

        override fun handleMessage(msg: Message) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                if (msg.what == DIS_MSG) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.show("生命周期-onCreateView", this)
        // Saves the activity mode before overwriting it, then sets ADJUST_NOTHING on the host and
        // ADJUST_RESIZE on the dialog window so the keyboard resizes only the dialog content.
        softInputMode = mContext.window?.attributes?.softInputMode
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Only an empty container is returned here; the real content is added by initRootLayout.
        mView = FrameLayout(mContext)
        isInitView = true
        return mView
    }

    val isUserVisible: Boolean
        @JvmName("isUserVisibleValue") get() = isUserVisible()

    /**
     * With a parent fragment, both the parent's and this fragment's visibility hints must be true.
     */
    open fun isUserVisible(): Boolean {
        return if (parentFragment != null) {
            parentFragment!!.userVisibleHint && userVisibleHint
        } else {
            userVisibleHint
        }
    }

    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:${isInitRoot}", this)
        // Guard so repeated calls never inflate and add the layout twice.
        if (isInitRoot) {
            return
        }
        // Inflating with a null root drops the layout's own root layout_ attributes; addView then
        // uses FrameLayout's default MATCH_PARENT parameters.
        val view = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        mView.addView(view)
        // Wraps the view returned by getEmptyLayout; its retry callback is forwarded to this
        // fragment's retry().
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho()).apply {
            setmRetryListener(object : EmptyLayout.onRetryListener {
                override fun retry() {
                    this@BaseDialogFragment.retry()
                }
            })
        }
        // Runs after the EmptyLayout exists, so initView can already call the showEmpty* methods.
        initView(mView)
        isInitRoot = true
    }

    abstract fun getLayoutId(): Int

    /**
     * Fills the width and the display height, anchored at the bottom; for the dimming, if a first
     * dialog already set the activity alpha to 0.8, a second dialog sees 0.8, sets isShowAlpha
     * false and leaves the alpha unchanged.
     */
    fun setDefaultHeight(isShowAlpha: Boolean = true) {
        dialog?.window?.setWindowAnimations(R.style.AnimToUp) //设置窗口弹出动画
        val attributes = dialog?.window?.attributes //获取dialog当前的布局参数
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = AppUtil.getDisplayH()
        attributes?.gravity = Gravity.BOTTOM
        // The edited attributes object has to be assigned back for the window to apply it.
        dialog?.window?.attributes = attributes //必须设置
        this.isShowAlpha = isShowAlpha
        if (isShowAlpha) {
            val attr = mContext.window?.attributes
            val alpha = attr?.alpha ?: 1F
            LogUtil.show("alpha:${alpha}", "dialogFragmentNum")
            if (alpha == 1F) {
                attr?.alpha = 0.80f //透明度
                mContext.window?.attributes = attr
            } else {
                this.isShowAlpha = false
            }
        }
    }

    /**
     * A styleAnim of 0 keeps the current window animation; x and y are offsets applied relative to
     * the chosen gravity.
     */
    fun setDialogHeight(
        height: Int,
        gravity: Int = Gravity.BOTTOM,
        width: Int = WindowManager.LayoutParams.MATCH_PARENT,
        styleAnim: Int = R.style.AnimToUp,
        x: Int = 0,
        y: Int = 0,
        isShowAlpha: Boolean = true
    ) {
        if (styleAnim != 0) {
            dialog?.window?.setWindowAnimations(styleAnim) //设置窗口弹出动画
        }

        val attributes = dialog?.window?.attributes //获取dialog当前的布局参数
        attributes?.width = width
        attributes?.height = height
        attributes?.gravity = gravity
        attributes?.x = x
        attributes?.y = y
        dialog?.window?.attributes = attributes //必须设置

        this.isShowAlpha = isShowAlpha
        if (isShowAlpha) {
            val attr = mContext.window?.attributes
            val alpha = attr?.alpha ?: 1F
            LogUtil.show("alpha:${alpha}", "dialogFragmentNum")
            if (alpha == 1F) {
                attr?.alpha = 0.80f //透明度
                mContext.window?.attributes = attr
            } else {
                this.isShowAlpha = false
            }
        }
    }

    /**
     * 展示emptyContentView内容
     */
    override fun showEmptyContentView() {
        // Switches to content only while the loading view is showing, so an empty or error view
        // already on screen is kept.
        if (emptyLoadingIsVisible()) mEmptyLayout?.showContent()
    }

    /**
     * 展示emptyNoDataView布局
     */
    open fun showEmptyNoDataView(
        noDataText: String = getString(R.string.no_data_text),
        noDataResource: Int = R.drawable.ic_no_data
    ) {
        // Unlike the content and fail variants, this switches to the empty view regardless of the
        // current state.
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    /**
     * 展示emptyFailView布局
     */
    override fun showEmptyFailView(
        error: String?,
        failResource: Int
    ) {
        // Like showEmptyContentView, it only replaces the loading view; a null error falls back to
        // the unknown-error string.
        if (emptyLoadingIsVisible()) mEmptyLayout?.showError(
            failResource, error ?: getString(R.string.weizhi_cuowu_text)
        )
    }

    /**
     * 展示emptyLoading布局
     */
    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    /**
     * EmptyLayout的LoadingView是否显示
     */
    override fun emptyLoadingIsVisible(): Boolean = mEmptyLayout?.isShowLoading() ?: false

    /**
     * EmptyLayout的ContentView是否显示
     */
    private fun emptyContentVisible(): Boolean = mEmptyLayout?.isShowContent() ?: false

    /**
     * 获取EmptyLayout
     */
    fun emptyLayout() = mEmptyLayout

    /**
     * setLayoutDialogMargin
     */
    fun setLayoutDialogMargin(left: Int, top: Int, right: Int, bottom: Int) {
        // Has no effect until the loading popup has been created.
        mLayoutDialogLoading?.setLayoutDialogMargin(left, top, right, bottom)
    }

    /**
     * 显示或隐藏加载弹窗
     */
    fun showDialogLoading(
        isShowDialogLoading: Boolean,
        isOutsideTouchable: Boolean = true,
        isShowProgress: Boolean = false,
        progress: Int = 0,
        tipText: String = ""
    ) {
        // The popup is created lazily and anchored to mView, so this needs onCreateView to have
        // run.
        if (isShowDialogLoading) {
            if (mLayoutDialogLoading == null) {
                mLayoutDialogLoading = LayoutDialogLoading(mContext)
            }
            isShowedDialogLoading = true
            mLayoutDialogLoading?.showDialogLoading(mContext, isOutsideTouchable, isShowProgress, progress, tipText, mView)
        } else {
            isShowedDialogLoading = false
            // Hiding before any show is a no-op because the popup is still null.
            mLayoutDialogLoading?.hideDialogLoading()
        }
    }

    /**
     * Null until the loading popup has been created.
     */
    fun popWindow(): PopupWindow? = mLayoutDialogLoading?.popWindow()

    open fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    /**
     * Sets DialogFragment's private mDismissed to false and mShownByMe to true, as the stock
     * show() does, then adds the fragment with commitAllowingStateLoss so showing after state has
     * been saved does not throw; if the reflection fails, the exception is printed and the
     * transaction is still committed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.set(this, false)
            val mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun dismiss() {
        if (dialog != null) {
            val currentFocus = dialog?.window?.currentFocus
            // The keyboard is hidden only when the focused view is an EditText.
            if (currentFocus is EditText) {
                AppUtil.hideSoft(currentFocus)
            }
        }
        // The listener is told before the dismissal is requested.
        mOnDismissListener?.onDismiss()
        super.dismissAllowingStateLoss()

        val supportFragmentManager = mContext.supportFragmentManager
        var dialogFragmentNum = 0
        // Counts every DialogFragment in the activity's fragment manager and logs each class name.
        supportFragmentManager.fragments.forEach {
            if (it is DialogFragment) {
                dialogFragmentNum++
                LogUtil.show("DialogFragment.isShowing:${it.javaClass.name}", "dialogFragmentNum")
            }
        }
        LogUtil.show("DialogFragment.isShowing: dialogFragmentNum  $dialogFragmentNum", "dialogFragmentNum")
        // Example: a second stacked dialog has isShowAlpha false, so the alpha returns to 1 only
        // when the count is 0; the dialog that did the dimming restores it when isClearAlpha is
        // true. It is skipped while the activity is finishing or destroyed.
        if ((isClearAlpha && isShowAlpha || dialogFragmentNum <= 0) && !mContext.isFinishing && !mContext.isDestroyed) {
            val attr = mContext.window.attributes
            attr.alpha = 1F
            mContext.window.attributes = attr
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // showsDialog is cleared around the super call and set back afterward; the content view,
        // owner activity, listeners and saved state are then set up below.
        if (showsDialog) {
            showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
        showsDialog = true
        if (dialog == null) return

        view?.apply {
            // The fragment's view must not already have a parent before it becomes the dialog's
            // content.
            if (parent != null) {
                throw IllegalStateException("DialogFragment can not be attached to a container view")
            }
            dialog?.setContentView(this)
        }
        activity?.apply {
            dialog?.setOwnerActivity(this)
        }
        // Instead of listeners, the dialog is given a DIS_MSG message from mHandler, which Dialog
        // sends when it dismisses itself (for example on back or outside touch); BaseHandler then
        // calls dismissAllowingStateLoss.
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
        dialog?.setDismissMessage(mHandler?.obtainMessage(DIS_MSG))
        if (savedInstanceState != null) {
            // Restores the dialog state saved under the "android:savedDialogState" key.
            val dialogState = savedInstanceState.getBundle("android:savedDialogState")
            if (dialogState != null) {
                dialog?.onRestoreInstanceState(dialogState)
            }
        }
        LogUtil.show("生命周期-onActivityCreated", this)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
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
        // Hides the keyboard for the activity and again for any EditText focused inside the
        // dialog.
        AppUtil.hideInput(mContext)
        if (dialog != null) {
            val currentFocus = dialog?.window?.currentFocus
            if (currentFocus is EditText) {
                AppUtil.hideSoft(currentFocus)
            }
        }
        // Restores the mode saved in onCreateView, including 0.
        if (softInputMode != null) {
            mContext.window?.setSoftInputMode(softInputMode ?: 0)
        }
        super.onDestroy()
        // The listener's onDestroy runs after the framework's onDestroy, unlike onDismiss, which
        // runs before the dismissal.
        mOnDismissListener?.onDestroy()
        LogUtil.show("生命周期-onDestroy", this)
        EventBusUtil.unRegister(this)

        val supportFragmentManager = mContext.supportFragmentManager
        var dialogFragmentNum = 0
        supportFragmentManager.fragments.forEach {
            if (it is DialogFragment) {
                dialogFragmentNum++
                LogUtil.show("DialogFragment.isShowing:${it.javaClass.name}", "dialogFragmentNum")
            }
        }
        LogUtil.show("DialogFragment.isShowing: dialogFragmentNum  $dialogFragmentNum", "dialogFragmentNum")
        // Same alpha rule as in dismiss, repeated here so the activity alpha is also restored when
        // the fragment is destroyed without dismiss().
        if ((isClearAlpha && isShowAlpha || dialogFragmentNum <= 0) && !mContext.isFinishing && !mContext.isDestroyed) {
            val attr = mContext.window.attributes
            attr.alpha = 1F
            mContext.window.attributes = attr
        }
        // Removes every queued message, so no DIS_MSG reaches the handler after destruction.
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach", this)
    }

    open fun clickBottomRefresh() {

    }

    /**
     * Every method has an empty default body, so an implementation overrides only the callbacks it
     * needs; the onConfirmClick overloads differ only by their parameter lists.
     */
    interface OnDismissListener {
        fun onDismiss() {}
        fun onDismissClick() {}
        fun onConfirmClick() {}
        fun onConfirmClick(time: Long) {}
        fun onConfirmClick(type: Int) {}
        fun onConfirmClick(type: Int, content: String) {}
        fun onConfirmClick(type: Int, info: BaseDataBean) {}
        fun onConfirmClick(info: BaseDataBean) {}
        fun onConfirmClick(info: BaseDataBean, info2: BaseDataBean, content: String) {}
        fun onConfirmClick(info: BaseDataBean, content: String) {}
        fun onConfirmClick(content: String) {}
        fun onConfirmClick(content: String, id: Int) {}
        fun onConfirmClick(content: String, contentNumber: String) {}
        fun onConfirmClick(type: Int, objectId: Int, userId: Int) {}
        fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int, ateUserInfo: PersonInfoBean?) {}
        fun onConfirmClick(list: ArrayList<PersonInfoBean>) {}
        fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {}
        fun onConfirmClick(type: Int, objectData: Any) {}
        fun onConfirmClick(entryType: Int, content: String, contentYouhui: String) {}
        fun onDestroy() {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {

    }

    companion object {
        /**
         * The message code that BaseHandler turns into dismissAllowingStateLoss.
         */
        const val DIS_MSG = 2020
        const val CANCEL_MSG = 2021
    }
}
