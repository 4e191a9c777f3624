/*
 * A load-more footer for SmartRefreshLayout made of a single centered text line that follows the
 * layout's state. onStateChanged maps the pull, release and loading states to prompts, and
 * onFinish shows success or failure. setNoMoreData pins the no-more text, and both other callbacks
 * then leave the text alone until the flag is cleared. The drag, animation and color callbacks do
 * nothing.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import hzy.app.networklibrary.R

/**
 * 上拉加载更多的底部视图
 */
class CustomRefreshFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RefreshFooter {

    private val tipText = TextView(context)
    /**
     * While this is true, state changes and finish results do not touch the text.
     */
    private var noMoreData = false

    init {
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.dp_16)
        setPadding(0, padding, 0, padding)
        tipText.textSize = 13f
        tipText.setTextColor(ContextCompat.getColor(context, R.color.gray_9))
        tipText.text = "上拉加载更多"
        addView(tipText)
    }

    override fun getView(): View = this

    /**
     * Translate makes the footer move together with the content as it is pulled.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {}

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    /**
     * The returned 200 is the time in milliseconds that the finish text stays before the footer
     * closes.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (!noMoreData) {
            tipText.text = if (success) "加载完成" else "加载失败"
        }
        return 200
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (noMoreData) return
        // Other states keep the current text, so the finish text stays visible while the footer
        // retracts.
        tipText.text = when (newState) {
            RefreshState.PullUpToLoad -> "上拉加载更多"
            RefreshState.ReleaseToLoad -> "释放立即加载"
            RefreshState.Loading, RefreshState.LoadReleased -> "正在加载…"
            else -> tipText.text
        }
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        this.noMoreData = noMoreData
        // Clearing the flag does not restore a prompt. The text changes again only on the next
        // handled state change.
        if (noMoreData) {
            tipText.text = "没有更多了"
        }
        // Returning true reports that this footer handled the no-more-data setting.
        return true
    }
}
