/*
 * Collects status-bar settings through chained setters on a private instance made by
 * with(activity), then applies them all in one pass when init() is called; nothing reaches the
 * window before that. init() picks the bar colour and system-UI flags, sets fitsSystemWindows on
 * the content view's first child and applies the soft-input mode. When keyboard handling is on, it
 * also hands the content view and listener to a KeyBoardUtil held in this object. destroy()
 * detaches that KeyBoardUtil and drops the listener, so it pairs with init() at the end of the
 * screen's life.
 */
package hzy.app.networklibrary.statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil

/**
 * 状态栏设置：颜色 / 透明、深色字体、fitsSystemWindows、键盘弹起时调整布局
 * 链式设置后调用 init() 生效
 */
class ImmersionBar private constructor(private val activity: Activity) {

    fun interface OnKeyboardListener {
        fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int)
    }

    /**
     * Resource id of the bar colour; 0 means none was chosen.
     */
    private var statusBarColorRes = 0
    private var transparent = false
    private var darkFont = false
    private var darkAlpha = 0f
    private var fits = false
    private var keyboardEnable = false
    private var keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    private var keyboardListener: OnKeyboardListener? = null
    private var keyBoardUtil: KeyBoardUtil? = null

    companion object {
        @JvmStatic
        fun with(activity: Activity): ImmersionBar = ImmersionBar(activity)
    }

    fun statusBarColor(colorRes: Int): ImmersionBar {
        statusBarColorRes = colorRes
        // Choosing a colour cancels an earlier transparentStatusBar() call. The reverse call
        // leaves the colour stored but unused while transparent is set, so in a chain the later of
        // the two wins.
        transparent = false
        return this
    }

    fun transparentStatusBar(): ImmersionBar {
        transparent = true
        return this
    }

    /**
     * @param darkFont 深色字体
     * @param statusAlpha 不支持深色字体时给状态栏加的暗色透明度
     */
    @JvmOverloads
    fun statusBarDarkFont(darkFont: Boolean, statusAlpha: Float = 0f): ImmersionBar {
        this.darkFont = darkFont
        this.darkAlpha = statusAlpha
        return this
    }

    fun fitsSystemWindows(fits: Boolean): ImmersionBar {
        this.fits = fits
        return this
    }

    @JvmOverloads
    fun keyboardEnable(enable: Boolean, keyboardMode: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE): ImmersionBar {
        keyboardEnable = enable
        this.keyboardMode = keyboardMode
        return this
    }

    fun setOnKeyboardListener(listener: OnKeyboardListener): ImmersionBar {
        keyboardListener = listener
        return this
    }

    fun init() {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // A colour resource of 0 also yields a transparent bar, so calling init() with no colour
        // setter gives the same result as transparentStatusBar().
        var color = if (transparent || statusBarColorRes == 0) Color.TRANSPARENT else ContextCompat.getColor(activity, statusBarColorRes)
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Content is laid out under the status bar both for a see-through bar and whenever the
        // root view is not asked to fit system windows.
        if (transparent || !fits) {
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else if (darkAlpha > 0) {
                // Before M the dark-icon flag is unavailable, so the bar colour is darkened
                // instead. A transparent bar blended toward black at 0.3 gets alpha 255 × 0.3 =
                // 76.5, truncated to 76, which gives translucent black.
                color = ColorUtils.blendARGB(color, Color.BLACK, darkAlpha)
            }
        }
        window.statusBarColor = color
        window.decorView.systemUiVisibility = flags
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Only the first child of the content frame gets the flag; a content view with no children
        // is skipped by the safe call.
        content?.getChildAt(0)?.fitsSystemWindows = fits
        // Runs on every init(), even with keyboard handling off, so adjust-resize is set unless
        // keyboardEnable passed another mode.
        window.setSoftInputMode(keyboardMode)
        if (keyboardEnable && content != null) {
            // The helper is reused across init() calls. Its add call removes any listener it added
            // before, so calling init() again does not stack listeners.
            if (keyBoardUtil == null) keyBoardUtil = KeyBoardUtil()
            // Padding changes are switched off, so the content view keeps its size and the
            // keyboard is only reported through the listener.
            keyBoardUtil!!.setNeedChangeHeight(false)
            keyBoardUtil!!.addOnSoftKeyBoardVisibleListener(activity, content, keyboardListener)
        }
    }

    /**
     * 界面销毁时移除键盘监听
     */
    fun destroy() {
        keyBoardUtil?.removeListener()
        keyBoardUtil = null
        keyboardListener = null
    }
}
