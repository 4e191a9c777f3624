/*
 * Watches a content view's global layouts to tell when the soft keyboard opens or closes,
 * comparing the root view's height with the bottom of the window's visible frame. On each change
 * of state it records the height on the activity, can pad the content view's bottom by that
 * height, and calls back an owner of either accepted type. It keeps one layout listener at a time,
 * which removeListener() detaches.
 */
package hzy.app.networklibrary.util.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setKeyBoardHeight

/**
 * 监听软键盘弹起、收起；记录键盘高度，needChangeHeight 时把 contentView 的底部内边距设为键盘高度；owner 是 ImmersionBar.OnKeyboardListener 或 BaseDialogFragment 时回调它
 */
class KeyBoardUtil {

    /**
     * Default true: unless told otherwise, the content view's bottom padding follows the keyboard.
     */
    private var needChangeHeight = true
    private var contentView: View? = null
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var isShow = false

    fun setNeedChangeHeight(needChangeHeight: Boolean) {
        this.needChangeHeight = needChangeHeight
    }

    fun addOnSoftKeyBoardVisibleListener(activity: Activity, contentView: View, owner: Any? = null) {
        removeListener()
        this.contentView = contentView
        val decorView = activity.window.decorView
        // Captured once at registration, so closing the keyboard restores the padding the view had
        // before any change.
        val originalBottom = contentView.paddingBottom
        listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = decorView.rootView.height
            // Measured from the root view's bottom, so any bar lying below the visible frame is
            // counted in this height too.
            val keyboardHeight = screenHeight - rect.bottom
            // Any gap over a quarter of the height counts as a keyboard. With a 2000 px root, a
            // frame ending at 1200 gives 800 > 500 and shows; a 120 px gap does not.
            val show = keyboardHeight > screenHeight / 4
            // Only a change of state acts, so repeated layouts while the keyboard stays open do
            // nothing.
            if (show != isShow) {
                isShow = show
                LogUtil.show("键盘 isShow:$show  height:$keyboardHeight", "KeyBoardUtil")
                if (show) {
                    activity.setKeyBoardHeight(keyboardHeight)
                }
                if (needChangeHeight) {
                    contentView.setPadding(contentView.paddingLeft, contentView.paddingTop, contentView.paddingRight,
                        if (show) originalBottom + keyboardHeight else originalBottom)
                }
                (owner as? ImmersionBar.OnKeyboardListener)?.onKeyboardChange(show, keyboardHeight)
                (owner as? BaseDialogFragment)?.showKeyBoard(show, keyboardHeight)
            }
        }
        contentView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun removeListener() {
        val l = listener ?: return
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(l)
        listener = null
        contentView = null
    }
}
