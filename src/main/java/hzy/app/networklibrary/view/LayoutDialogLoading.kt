/*
 * Shows a full-screen loading overlay in a PopupWindow that holds either a spinning ProgressWheel
 * or a BGAProgressBar, plus a tip text. The constructor only creates an empty PopupWindow. The
 * first showDialogLoading call inflates the layout through createLoading and keeps the three child
 * views in fields, and later calls reuse them. While the window is showing, further show calls
 * only switch the indicator and the progress, and hideDialogLoading dismisses it.
 * setLayoutDialogMargin acts only once the content view exists, so it has to come after the first
 * show.
 */
package hzy.app.networklibrary.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame

class LayoutDialogLoading(mContext: Context) {

    private var mContext: Context? = null

    private var mPopWindow: PopupWindow? = null

    private var mProgressWheel: ProgressWheel? = null

    private var mBGAProgressBar: BGAProgressBar? = null

    private var mLoadingTipText: TextView? = null

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        this.mContext = mContext
        mPopWindow = PopupWindow()
    }

    /**
     * The layout is inflated with a null parent, so its root layout params are not applied; the
     * window size set below decides how far the overlay extends.
     */
    private fun createLoading(activity: Activity, layoutId: Int = R.layout.view_loading) {
        val loadingView = LayoutInflater.from(activity).inflate(layoutId, null)
        val loadingLayout = loadingView.findViewById(R.id.loading_layout_dialog) as LinearLayout
        // 拦截点击，避免穿透到下层
        loadingLayout.setOnClickListener(View.OnClickListener { })
        mLoadingTipText = loadingView.findViewById(R.id.loading_tip_text_dialog) as TextView?
        mLoadingTipText?.text = activity.getString(R.string.loading_tip_text_dialog)
        mBGAProgressBar = loadingView.findViewById(R.id.progress_bar_view_loading) as BGAProgressBar?
        mProgressWheel = loadingView.findViewById(R.id.progress_wheel_view_loading) as ProgressWheel?

        mPopWindow?.width = FrameLayout.LayoutParams.MATCH_PARENT
        mPopWindow?.height = FrameLayout.LayoutParams.MATCH_PARENT
        mPopWindow?.isFocusable = true
        mPopWindow?.isOutsideTouchable = true
        // An empty ColorDrawable is transparent, so the activity stays visible behind the overlay.
        mPopWindow?.setBackgroundDrawable(ColorDrawable())
        mPopWindow?.animationStyle = android.R.style.Animation_Dialog
        mPopWindow?.contentView = loadingView
    }

    fun popWindow(): PopupWindow? {
        return mPopWindow
    }

    /**
     * 设置加载对话框的布局边距
     */
    fun setLayoutDialogMargin(left: Int, top: Int, right: Int, bottom: Int) {
        // Before the first showDialogLoading the window has no content view, so this call is
        // ignored rather than kept for later.
        mPopWindow?.contentView?.let { contentView ->
            val loadingLayout = contentView.findViewById(R.id.loading_layout_dialog) as LinearLayout
            loadingLayout.viewSetLayoutParamsMarginFrame(left, top, right, bottom)
        }
    }

    /**
     * 显示加载页面
     */
    fun showDialogLoading(activity: Activity, isOutsideTouchable: Boolean, isShowProgress: Boolean, progress: Int, tipText: String, mView: View? = null) {
        // Inflation happens lazily, once, on the first call; the views then stay bound to the
        // layout inflated from that first activity.
        if (mProgressWheel == null || mBGAProgressBar == null || mLoadingTipText == null) {
            createLoading(activity)
        }
        // For a finishing or destroyed activity the call does nothing, and the window is not
        // shown.
        if (!activity.isFinishing && !activity.isDestroyed) {
            // The fields are copied to locals so that the null checks below can smart-cast them.
            val progressWheel = mProgressWheel
            val bGAProgressBar = mBGAProgressBar
            val loadingTipText = mLoadingTipText
            val popWindow = mPopWindow
            if (progressWheel != null && bGAProgressBar != null && loadingTipText != null && popWindow != null) {

                // An empty tipText falls back to the default string resource; the text is updated
                // whether or not the window is already showing.
                if (tipText.isEmpty()) {
                    loadingTipText.text = activity.getString(R.string.loading_tip_text_dialog)
                } else {
                    loadingTipText.text = tipText
                }

                if (!popWindow.isShowing) {
                    // isShowProgress picks the bar over the spinner: true with progress 40 shows
                    // the BGAProgressBar at 40 and hides the wheel. progress is written to the bar
                    // even when the bar is hidden.
                    if (isShowProgress) {
                        progressWheel.visibility = View.GONE
                        bGAProgressBar.visibility = View.VISIBLE
                    } else {
                        progressWheel.visibility = View.VISIBLE
                        bGAProgressBar.visibility = View.GONE
                    }
                    bGAProgressBar.progress = progress
                    // With isOutsideTouchable, a tap anywhere on the full-screen root hides the
                    // overlay, while the inner loading layout swallows its own clicks, so tapping
                    // the box itself does not hide it. Otherwise the window is made non-focusable
                    // and taps on the root are swallowed.
                    if (isOutsideTouchable) {
                        popWindow.isFocusable = true
                        popWindow.contentView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                hideDialogLoading()
                            }

                        })
                    } else {
                        popWindow.isFocusable = false
                        popWindow.contentView.setOnClickListener(View.OnClickListener { })
                    }
                    // mView, when given, is the anchor; otherwise the activity's content root is.
                    // Gravity.CENTER with zero offsets on a MATCH_PARENT window covers the
                    // anchor's window.
                    if (mView != null) {
                        popWindow.showAtLocation(mView, Gravity.CENTER, 0, 0)
                    } else {
                        popWindow.showAtLocation(activity.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
                    }
                } else {
                    // When the window is already showing, only the indicator and the progress
                    // change; isOutsideTouchable and mView are ignored until it is hidden and
                    // shown again.
                    if (isShowProgress) {
                        progressWheel.visibility = View.GONE
                        bGAProgressBar.visibility = View.VISIBLE
                    } else {
                        progressWheel.visibility = View.VISIBLE
                        bGAProgressBar.visibility = View.GONE
                    }
                    bGAProgressBar.progress = progress
                }
            }
        }
    }

    /**
     * 隐藏加载页面
     */
    fun hideDialogLoading() {
        // Dismisses only a showing window. Any exception from dismiss is printed and swallowed, so
        // callers, including the outside-tap handler, can call this repeatedly without a guard.
        mPopWindow?.let {
            try {
                if (it.isShowing) {
                    it.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
