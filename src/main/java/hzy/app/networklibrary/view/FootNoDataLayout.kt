/*
 * Provides a static footer for SmartRefreshLayout that inflates one fixed layout and never changes
 * it afterward. Every callback is either empty or returns a constant. State changes, drag progress
 * and the no-more-data flag therefore never change what the footer shows, and theme colors are
 * ignored too.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

import hzy.app.networklibrary.R

class FootNoDataLayout(mContext: Context, attributeSet: AttributeSet?=null) : LinearLayout(mContext,attributeSet), RefreshFooter{
    init {
        init(mContext)
    }

    private fun init(mContext: Context){
        // inflate with this as root returns the footer itself, so the layout params set here
        // belong to the footer: full width and wrapping height.
        LayoutInflater.from(mContext).inflate(R.layout.view_no_more_bot,this).
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }


    override fun setPrimaryColors(vararg colors: Int) {


    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, extendHeight: Int) {
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // The refresh layout receives this fixed 100 on both success and failure.
        return 100
    }

    /**
     * This returns true whatever the flag is, and no view is changed.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return true
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return true
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

}
