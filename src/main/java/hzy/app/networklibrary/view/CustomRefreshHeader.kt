/*
 * Provides a pull-to-refresh header for SmartRefreshLayout that responds only to state changes and
 * to the finish callback; every other callback is empty. Construction loads five prompt strings,
 * inflates the layout into the header itself and caches three child views. onStateChanged decides
 * which image is visible and which prompt is shown, and turns the arrow image with 300 ms
 * animations. The arrow's selected flag records that ReleaseToRefresh has been entered, so the
 * arrow only animates back after that state. onFinish then sets the success or failure prompt and
 * returns 100.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.LogUtil

class CustomRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null) : LinearLayout(context,attrs), RefreshHeader {
    /**
     * Inflating with this header as root and attaching returns the root, so this holds the header
     * itself, not the inflated child.
     */
    private lateinit var view:View
    //下拉刷新(默认)
    private var REFRESH_HEADER_PULLDOWN = ""
    //刷新中
    private var REFRESH_HEADER_REFRESHING = ""
    //释放刷新
    private var REFRESH_HEADER_RELEASE = ""
    //刷新完成
    private var REFRESH_HEADER_FINISH = ""
    //刷新失败
    private var REFRESH_HEADER_FAILED = ""
    /**
     * The three lateinit views below are assigned in init(), which runs from the constructor, so
     * callbacks can use them.
     */
    private lateinit var refreshText: TextView
    private lateinit var gifImage: View
    private lateinit var norImage: View
    override fun getView(): View {
        return this
    }
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }
    /**
     * Colors passed in by the refresh layout are ignored, so the header keeps the colors set in
     * its layout file.
     */
    override fun setPrimaryColors(vararg colors: Int) {

    }
    /**
     * This block runs after the string fields above are declared with empty defaults, so init()
     * replaces those defaults with the resource text.
     */
    init {
        init(context)
    }
    override fun onStartAnimator(layout: RefreshLayout, height: Int, extendHeight: Int) {

    }
    /**
     * The prompt set here stays on screen, because the RefreshFinish branch of onStateChanged only
     * logs.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        LogUtil.show("=========================刷新finissh====================" + success)
        if (success) {
            refreshText.text = REFRESH_HEADER_FINISH
        } else {
            refreshText.text = REFRESH_HEADER_FAILED
        }
        // The refresh layout receives this fixed 100 on both success and failure.
        return 100
    }
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }
    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }
    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
    }
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }
    /**
     * This returns true without changing any view.
     */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return true
    }
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            // The spinner is GONE, while the arrow and the text are INVISIBLE and so keep their
            // space. Clearing the selected flag makes the next pull start the arrow at 0° without
            // animating.
            RefreshState.None -> {
                LogUtil.show("=========================刷新None")
                gifImage.visibility = GONE
                norImage.visibility = INVISIBLE
                refreshText.visibility = INVISIBLE
                norImage.isSelected = false
            }
            RefreshState.PullDownToRefresh -> {
                LogUtil.show("=========================下拉刷新")
                // resetView hides both images, so each branch then shows only the image it needs.
                resetView()
                norImage.visibility = VISIBLE
                // Rotate back only when returning from ReleaseToRefresh. On a fresh pull the arrow
                // is set to 0° without animating.
                if (norImage.isSelected) {
                    ViewAnimator.animate(norImage).rotation(180f,0f).duration(300).start()
                } else {
                    norImage.rotation = 0f
                }
                refreshText.text = REFRESH_HEADER_PULLDOWN
            }
            RefreshState.ReleaseToRefresh -> {
                LogUtil.show("=========================释放去刷新")
                resetView()
                norImage.visibility = VISIBLE
                // The flag is set before the 0→180° turn, so a later PullDownToRefresh knows to
                // animate 180→0°.
                norImage.isSelected = true
                ViewAnimator.animate(norImage).rotation(0f,180f).duration(300).start()
                refreshText.text = REFRESH_HEADER_RELEASE
            }
            // The flag is cleared so that returning to a pull after a refresh does not animate the
            // arrow back.
            RefreshState.Refreshing -> {
                norImage.isSelected = false
                resetView()
                gifImage.visibility = VISIBLE
                refreshText.text = REFRESH_HEADER_REFRESHING

            }
            RefreshState.RefreshFinish -> {
                LogUtil.show("=========================刷新完成")
            }
            else -> {
            }
        }
    }
    private fun init(mContext: Context) {
        REFRESH_HEADER_PULLDOWN = mContext.getString(R.string.xiala_tip_refresh_header)
        REFRESH_HEADER_REFRESHING = mContext.getString(R.string.shuaxinzhong_tip_refresh_header)
        REFRESH_HEADER_RELEASE = mContext.getString(R.string.shifang_tip_refresh_header)
        REFRESH_HEADER_FINISH = mContext.getString(R.string.shuaxin_wancheng_refresh_header)
        REFRESH_HEADER_FAILED = mContext.getString(R.string.shuaxin_shibai_refresh_header)
        view = LayoutInflater.from(mContext).inflate(R.layout.refresh_header, this)
        // Posting waits for the next UI pass, when a parent has usually set layout params. The
        // null check skips the change if none have been set yet.
        view.post {
            if(view.layoutParams != null){
                view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        gifImage = view.findViewById<ProgressWheel>(R.id.gif_image)
        refreshText = view.findViewById<TextViewApp>(R.id.refresh_tip_text)
        norImage = view.findViewById<ImageView>(R.id.normal_image)
    }
    /**
     * The text is left VISIBLE, while both images are hidden.
     */
    private fun resetView() {
        gifImage.visibility = GONE
        norImage.visibility = GONE
        refreshText.visibility = VISIBLE
    }
}
