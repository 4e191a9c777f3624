/*
 * Measures the soft keyboard height with a zero-width, full-height PopupWindow that resizes with
 * the input method. Each global layout of the popup's view compares the bottom of its visible
 * frame with the root view height and reports any change to the observer. start shows the popup
 * over the activity content, posting the call until the content has a window token. close drops
 * the observer and dismisses the popup.
 */
package hzy.app.networklibrary.util.keyboard

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * 用一个不可见的 PopupWindow 测量软键盘高度，变化时回调 observer
 */
class KeyboardHeightProvider(private val activity: Activity, private var observer: KeyboardHeightObserver?) : PopupWindow(activity) {

    interface KeyboardHeightObserver {
        fun onKeyboardHeightChanged(isShow: Boolean, height: Int)
    }

    private val popupView = View(activity)
    /**
     * Starting at -1 makes the first layout always report, even when the height is 0.
     */
    private var lastHeight = -1

    init {
        contentView = popupView
        // Adjust-resize shrinks the popup's visible frame when the keyboard appears, and that
        // frame is what handleOnGlobalLayout reads.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        popupView.viewTreeObserver.addOnGlobalLayoutListener { handleOnGlobalLayout() }
    }

    fun start() {
        val parent = activity.findViewById<View>(android.R.id.content) ?: return
        if (!isShowing && parent.windowToken != null) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
        } else if (parent.windowToken == null) {
            // Rechecked after the post, because the activity may have finished or the popup may
            // already be showing by then.
            parent.post { if (!isShowing && !activity.isFinishing) showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0) }
        }
    }

    fun close() {
        observer = null
        dismiss()
    }

    private fun handleOnGlobalLayout() {
        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = activity.window.decorView.rootView.height
        val keyboardHeight = (screenHeight - rect.bottom).coerceAtLeast(0)
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight
            // The keyboard counts as shown above a fifth of the screen height. For example, a 2000
            // px screen with frame bottom 1200 gives 800 > 400, so it is shown; a gap of 120 is
            // not.
            observer?.onKeyboardHeightChanged(keyboardHeight > screenHeight / 5, keyboardHeight)
        }
    }
}
