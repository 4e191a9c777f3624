/*
 * Bundles process-wide helpers for an Android app into one singleton. They cover regex checks,
 * screen and status-bar metrics, price and count formatting, span builders that colour, bold or
 * make clickable keyword hits, EditText filter setup, Gson parsing into app beans, and SVGA gift
 * playback. Most helpers keep no state and read resources through App.instance(). isFastClick
 * shares lastClickTime across every caller, and the gift path shares mListLoadGift, loadPosition
 * and lastAct between calls. loadGiftAnimationModule delegates to loadGiftAnimation and otherwise
 * shows a static image from the bean. loadGiftAnimation queues URLs, adds one SVGAImageView to the
 * parent layout and calls itself to decode the queue entry at loadPosition.
 */
package hzy.app.networklibrary.util

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.Point
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.opensource.svgaplayer.SVGACache
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.ToJsonAdapterFactory
import hzy.app.networklibrary.bean.UpdateInfoJson
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.ClickableImageSpan
import hzy.app.networklibrary.view.ShaderForegroundSpan

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

/**
 * A Kotlin object, so there is one instance per process. Its mutable fields (lastClickTime and the
 * gift queue state) are plain vars with no synchronization, and every caller reads and writes the
 * same values.
 */
object AppUtil {
    private var lastClickTime: Long = 0
    private const val MIN_DELAY_TIME = 300 // 两次点击间隔不能少于300ms
    const val URL = "((https|http)://)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\.[a-z]{1,10})(:[0-9]{1,4})?((/?)|(/[0-9a-z_!~*'().;?:@&=+$,%#-]+)+/?)\$"
    /**
     * Applied with find(), so it can hit anywhere in a message. It needs one character outside
     * U+4E00–U+9FA5, then 8 to 12 ASCII word characters (letters, digits, underscore), then
     * another such non-CJK character. For example, ten letters wrapped in spaces or symbols match.
     */
    private const val TAO_CODE = "[^\\u4e00-\\u9fa5]\\w{8,12}[^\\u4e00-\\u9fa5]"
    /**
     * Whole-string match of exactly 18 digits or exactly 15 digits and nothing else. A 16-digit
     * string or any string containing a letter does not match.
     */
    private const val MOBILE_CARD = "(^\\d{18}$)|(^\\d{15}$)"
    /**
     * Eleven digits whose first digit is 1, matched against the whole string. "10000000000"
     * passes, while a 10-digit string or one starting with 2 fails.
     */
    private const val MOBILE = "^(1[0-9][0-9])\\d{8}$"
    private const val CAR_NO = "^(([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z](([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))" +
            "|" + "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z]" + // 车头
            "[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳使领]))$"
    private const val EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}\$"

    /**
     * Hits a run of five or more ASCII digits, or five or more ASCII letters. A mixed run such as
     * ab12c counts only if one kind alone reaches five in a row.
     */
    const val NUM_AND_ZIMU_REGEX = "([0-9]{5,})|([a-zA-Z]{5,})"

    /**
     * A '#' followed by one or more CJK characters, ASCII letters or digits. In "#abc123 x" the
     * hit is "#abc123", and the space ends it.
     */
    const val TOPIC_REGEX = "#[\\u4e00-\\u9fa5a-zA-Z0-9]+"

    /**
     * 正则表达式(连续数字,长度>=4)
     */
    const val NUM_REGEX = "([0-9]{4,})"

    /**
     * 正则表达式(第一个字符,中文数字字母)
     */
    const val FIRST_STR_REGEX = "[\\u4e00-\\u9fa5a-zA-Z0-9]"

    /**
     * 判断字符串是否是电话号码
     *
     * @param str 字符串
     * @return
     */
    fun isPhoneNo(str: String): Boolean {
        // Empty input returns false before any Pattern is built. Otherwise MOBILE is compiled
        // afresh on each call and must cover the whole string.
        return if (TextUtils.isEmpty(str)) false else Pattern.compile(MOBILE).run { isMatches(str, this) }
    }

    /**
     * 判断车牌号是否合法
     *
     * @param str
     * @return
     */
    fun isCarNo(str: String): Boolean {
        // CASE_INSENSITIVE lets lowercase letters satisfy the [A-Z] classes of CAR_NO, so "a" in
        // the second position is accepted like "A".
        return if (TextUtils.isEmpty(str)) false else Pattern.compile(CAR_NO, Pattern.CASE_INSENSITIVE).run { isMatches(str, this) }
    }

    /**
     * 判断字符串是否是身份证号
     *
     * @param str 字符串
     * @return
     */
    fun isCardNo(str: String): Boolean {
        return if (TextUtils.isEmpty(str)) false else Pattern.compile(MOBILE_CARD).run { isMatches(str, this) }
    }

    /**
     * 判断邮件是否合法
     *
     * @param email
     * @return
     */
    fun isEmail(email: String?): Boolean {
        // The non-null assertion cannot throw here, because TextUtils.isEmpty has already returned
        // false, which rules out null.
        return if (TextUtils.isEmpty(email)) false else Pattern.compile(EMAIL).run { isMatches(email!!, this) }
    }

    fun isTaoCode(content: String?): Boolean {
        // Uses isFind rather than isMatches, so a TAO_CODE hit anywhere inside a longer pasted
        // message returns true.
        return if (TextUtils.isEmpty(content)) false else Pattern.compile(TAO_CODE).run { isFind(content!!, this) }
    }

    /**
     * 正则匹配整个字符串
     * @param text   字符串
     * @param regex  正则对象
     * @return   TRUE 合法  FALSE 非法
     */
    private fun isMatches(text: CharSequence, regex: Pattern): Boolean {
        // matches() requires the pattern to span the entire text. isFind below instead accepts the
        // first hit found anywhere.
        return if (TextUtils.isEmpty(text)) {
            false
        } else regex.matcher(text).matches()
    }

    /**
     * 正则在字符串中查找子串
     * @param text   字符串
     * @param regex  正则对象
     * @return   TRUE 合法  FALSE 非法
     */
    private fun isFind(text: CharSequence, regex: Pattern): Boolean {
        return if (TextUtils.isEmpty(text)) {
            false
        } else regex.matcher(text).find()
    }

    /**
     * 判断点击是否过快
     *
     * @return true 点击较快，直接return false否则执行方法
     */
    fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Worked example: a click at 1000 ms passes and stores 1000. One at 1200 ms returns true,
        // so the click is blocked, and the next accepted click comes at 1300 ms or later. The
        // window is global, so a tap on one button also throttles a different button.
        if (currentTime - lastClickTime < MIN_DELAY_TIME) {
            //快速连续点击，直接return
            return true
        }
        // Only accepted clicks move the window start. Rejected clicks leave lastClickTime
        // untouched, so a burst of rapid taps cannot keep pushing the block forward.
        lastClickTime = currentTime
        return false
    }

    /**
     * 缓存键盘的高度
     *
     * @param keyboardHeight
     */
    fun setKeyboardHeight(keyboardHeight: Int) {
        // The height is held in the App singleton, so any screen can read it back through
        // getKeyBoardHeight or the keyBoardHeight property.
        App.instance().setKeyBoardHeight(keyboardHeight)
    }

    /**
     * 获取键盘的高度
     *
     * @return
     */
    fun getKeyBoardHeight(): Int {
        return App.instance().getKeyBoardHeight()
    }

    fun getDisplayH(): Int {
        // Comes from the app Resources display metrics, which can be smaller than the physical
        // height from getRealFullScreenHeight because system decor may be excluded.
        return App.instance().resources.displayMetrics.heightPixels
    }

    //以属性方式取屏幕宽度
    val displayW: Int
        /**
         * The JvmName annotations rename the JVM getters. Otherwise the getter for displayW would
         * compile to getDisplayW() and clash with the function of the same signature; the same
         * holds for displayH and keyBoardHeight.
         */
        @JvmName("displayWValue") get() = getDisplayW()
    val displayH: Int
        @JvmName("displayHValue") get() = getDisplayH()
    val keyBoardHeight: Int
        @JvmName("keyBoardHeightValue") get() = getKeyBoardHeight()

    fun getDisplayW(): Int {
        return App.instance().resources.displayMetrics.widthPixels
    }

    fun getRealFullScreenHeight(): Int {
        return App.instance().getSystemService(Context.WINDOW_SERVICE).let {
            val windowManager = (it as WindowManager)
            val outMetrics = DisplayMetrics()
            // getRealMetrics reports the whole physical panel, including status and navigation
            // bars. For example, a 1080×2400 panel returns 2400 even when a navigation bar
            // occupies part of it.
            windowManager.defaultDisplay.getRealMetrics(outMetrics)
            outMetrics.heightPixels
        }
    }

    fun getRealFullScreenWidth(): Int {
        return App.instance().getSystemService(Context.WINDOW_SERVICE).let {
            val windowManager = (it as WindowManager)
            val outMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(outMetrics)
            outMetrics.widthPixels
        }
    }

    fun getRealFullScreenContentHeight(): Int {
        return App.instance().getSystemService(Context.WINDOW_SERVICE).let {
            // Display.getSize returns the area available to app windows, which leaves out decor
            // such as a navigation bar. So this value can be below getRealFullScreenHeight.
            val display = (it as WindowManager).getDefaultDisplay()
            val size = Point()
            display.getSize(size)
            size.y
        }
    }

    fun getRealFullScreenContentWidth(): Int {
        return App.instance().getSystemService(Context.WINDOW_SERVICE).let {
            val display = (it as WindowManager).getDefaultDisplay()
            val size = Point()
            display.getSize(size)
            size.x
        }
    }

    /**
     * 获取通知栏高度
     */
    fun getStatusBarReal(context: Context): Int {
        var result = 0
        // Looks up the framework dimen status_bar_height by name. getIdentifier returns 0 when it
        // does not exist, and the method then returns 0 instead of throwing.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun hideInput(activity: Activity) {
        try {
            val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A window token is needed to hide the keyboard, so nothing happens when the activity
            // has no focused view. Any exception is printed and swallowed.
            if (imm.isActive && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()!!.getWindowToken(), 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获得CorePoolSize
     * @return
     */
    fun getCorePoolSize(): Int {
        // Clamps one less than the processor count into 2..4. With 8 cores, min(7, 4) = 4 and
        // max(2, 4) = 4. With 2 cores, min(1, 4) = 1 and max(2, 1) = 2.
        return Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4))
    }

    /**
     * 处理微信头像地址
     */
    fun getWxHeaderUrl(picture: String?): String {
        if (picture.isNullOrEmpty()) {
            return ""
        }
        // The URL is split on '/' into a mutable list so the last path segment can be replaced in
        // place. For "a/b/132" the list is [a, b, 132].
        val photo = picture.split("/")
        val urlSplice = ArrayList<String>()
        urlSplice.addAll(photo)
        if (urlSplice[urlSplice.size - 1] != "46" || urlSplice[urlSplice.size - 1] != "64" ||
                urlSplice[urlSplice.size - 1] != "96" || urlSplice[urlSplice.size - 1] != "132") {
            urlSplice[urlSplice.size - 1] = "0"
        }
        // Rejoins the segments with '/' and then drops the trailing separator the loop appends.
        // The number and order of segments match the split above.
        var photoNew = ""
        for (item in urlSplice) {
            photoNew = "$photoNew$item/"
        }
        photoNew = photoNew.substring(0, photoNew.length - 1)
        return photoNew
    }

    /**
     * 输入法隐藏
     *
     * @param view
     */
    fun hideSoft(view: EditText) {
        try {
            // Focus is moved onto this EditText before hiding the keyboard, so after the call this
            // field holds focus with the keyboard closed.
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.requestFocus()
            val imm: InputMethodManager = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getRMBTip(): String {
        // Decodes the &yen HTML entity into its currency sign. formatPriceWithRmb prefixes every
        // result with it.
        return Html.fromHtml("&yen").toString()
    }

    //开头是0.00 小数点后保留2为，下面格式：0.0，0
    fun formatPrice(originalValue: Double, isShowDouble: Boolean = false, formatDouble: DecimalFormat = DecimalFormat("0.00")): String {
        // Produces the shortest of 0, 0.0 or 0.00 that loses nothing. 12.0 gives "12", 12.5 gives
        // "12.5" and 12.34 gives "12.34". With isShowDouble the caller's formatDouble is always
        // used, so 12.0 gives "12.00" with the default.
        val formatZero = DecimalFormat("0")
        val formatZeroPointZero = DecimalFormat("0.0")
        var doubleStr = ""
        if (isShowDouble) {
            doubleStr = formatDouble.format(originalValue)
        } else {
            val str0 = formatZero.format(originalValue)
            // Reparsing the formatted text shows whether dropping decimals changed the value. 12.0
            // formats to "12", parses to 12.0 and is kept. 12.5 formats to "12", parses to 12.0,
            // differs, and falls through to one decimal.
            if (originalValue == java.lang.Double.valueOf(str0).toDouble()) {
                doubleStr = formatZero.format(originalValue)
            } else {
                val str0point0 = formatZeroPointZero.format(originalValue)
                if (originalValue == java.lang.Double.valueOf(str0point0).toDouble()) {
                    doubleStr = formatZeroPointZero.format(originalValue)
                } else {
                    doubleStr = formatDouble.format(originalValue)
                }
            }
        }
        return doubleStr
    }

    //开头是￥0.00 小数点后保留2为，下面格式：￥0.0，￥0
    fun formatPriceWithRmb(originalValue: Double, isShowDouble: Boolean = false): String {
        // Applies the same three-step shortening as formatPrice, but the last step is fixed at
        // 0.00 and the getRMBTip sign is prepended. 8.0 becomes sign+"8" and 8.25 becomes
        // sign+"8.25".
        val formatZero = DecimalFormat("0")
        val formatZeroPointZero = DecimalFormat("0.0")
        var doubleStr = ""
        val formatDouble = DecimalFormat("0.00")
        if (isShowDouble) {
            doubleStr = getRMBTip() + formatDouble.format(originalValue)
        } else {
            val str0 = formatZero.format(originalValue)
            if (originalValue == java.lang.Double.valueOf(str0).toDouble()) {
                doubleStr = getRMBTip() + formatZero.format(originalValue)
            } else {
                val str0point0 = formatZeroPointZero.format(originalValue)
                if (originalValue == java.lang.Double.valueOf(str0point0).toDouble()) {
                    doubleStr = getRMBTip() + formatZeroPointZero.format(originalValue)
                } else {
                    doubleStr = getRMBTip() + formatDouble.format(originalValue)
                }
            }
        }
        return doubleStr
    }

    /**
     * 复制
     */
    fun copy(mContext: BaseActivity, copyStr: String?, toast: String) {
        // Null or empty text shows a fixed toast and leaves the clipboard untouched. Otherwise the
        // text is copied and the caller's toast message is shown.
        if (copyStr.isNullOrEmpty()) {
            showToast(mContext, "数据为空，不可复制")
            return
        }
        val cmbd = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmbd.setText(copyStr)
        showToast(mContext, toast)
    }

    fun getAndroidId(): String {
        // Falls back to the empty string when the setting is missing, and logs the value under the
        // 设备信息 tag.
        val androidId: String = (Settings.System.getString(App.instance().getContentResolver(), Settings.Secure.ANDROID_ID) ?: "")
        LogUtil.show("androidId:$androidId", "设备信息")
        return androidId
    }

    fun getAndroidUUID(): String {
        // UUID.nameUUIDFromBytes builds a name-based (MD5, version 3) UUID. The same Android ID
        // therefore always gives the same result. Removing the four dashes leaves 32 hex
        // characters, and the "2" prefix makes 33.
        return "2" + UUID.nameUUIDFromBytes(getAndroidId().toByteArray()).toString().replace("-", "")
    }

    /**
     * 获取设备标识（androidId）
     *
     * @return
     */
    fun getPhoneIMEI(): String {
        // Delegates to getAndroidId, so the value returned is the Android ID.
        return getAndroidId()
    }

    /**
     * 设置设备imei
     */
    fun setPhoneIMEI(imei: String) {
        App.instance().setPhoneIMEI(imei)
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(dpValue: Float): Int {
        val scale: Float = App.instance().getResources().getDisplayMetrics().density
        // Multiplies by screen density and adds 0.5 before truncating, which rounds positive
        // values to the nearest pixel. At density 3.0, 10.2dp gives 30.6 + 0.5 = 31.1, so 31 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @param pxValue
     * @return
     */
    fun px2dp(pxValue: Float): Int {
        val scale: Float = App.instance().getResources().getDisplayMetrics().density
        // The inverse of dp2px with the same rounding. At density 3.0, 31 px gives 10.33 + 0.5 =
        // 10.83, so 10 dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * url encode
     *
     * @param content
     * @return
     */
    @Throws(UnsupportedEncodingException::class)
    fun encode(content: String?): String {
        if (content.isNullOrEmpty()) {
            return ""
        }
        // URLEncoder produces form encoding: a space becomes '+' and non-ASCII characters become
        // UTF-8 %XX escapes, so "a b" becomes "a+b". Null or empty input returns "" without
        // encoding.
        return URLEncoder.encode(content, "UTF-8")
    }

    /**
     * url decode
     *
     * @param content
     * @return
     */
    fun decode(content: String?): String {
        if (content.isNullOrEmpty()) {
            return ""
        }
        var decodeContent = content
        try {
            // A '%' not followed by two hex digits is escaped to %25 so URLDecoder does not reject
            // it. "50%off" becomes "50%25off" and decodes back to "50%off".
            decodeContent = decodeContent!!.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25")
            // A literal '+' is escaped to %2B first, so it survives decoding as '+' instead of
            // turning into a space as form decoding would.
            decodeContent = decodeContent.replace("\\+".toRegex(), "%2B")
            decodeContent = URLDecoder.decode(decodeContent, "UTF-8")
        } catch (e: Exception) {
        }
        // If any step throws, the exception is ignored and the string as it stood after the last
        // completed replacement is returned.
        return decodeContent!!
    }

    /**
     * view转bitmap
     *
     * @param view
     * @return
     */
    fun loadBitmapFromView(view: View): Bitmap? {
        var w: Int = view.getWidth()
        var h: Int = view.getHeight()
        // A view that has not been laid out reports 0×0. Measuring with UNSPECIFIED specs asks it
        // for its natural size, for example a TextView sized to its text.
        if (w == 0 || h == 0) {
            val w1: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val h1: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(w1, h1)
            w = view.getMeasuredWidth()
            h = view.getMeasuredHeight()
        }
        // Still 0 after measuring means there is nothing to draw, so null is returned before any
        // bitmap is allocated.
        if (w == 0 || h == 0) { //无宽高
            return null
        }
        // Forces a layout at the origin with the chosen size, so even a detached view has bounds
        // to draw into.
        view.layout(0, 0, w, h)
        // The drawing-cache bitmap belongs to the view, and the cache stays enabled after this
        // method returns. Callers that need an independent copy should use
        // loadBitmapFromViewByCanvas.
        view.setDrawingCacheEnabled(true)
        view.buildDrawingCache()
        var resultBitmap: Bitmap? = view.getDrawingCache()
        if (resultBitmap == null) {
            LogUtil.show("=====view.getDrawingCache为null======", "bitmap")
            // When the drawing cache is unavailable, the view is drawn straight into a new
            // ARGB_8888 bitmap of the same size.
            resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(resultBitmap))
        } else {
            LogUtil.show("=====view.getDrawingCache不为空======", "bitmap")
        }
        return resultBitmap
    }

    fun loadBitmapFromViewByCanvas(view: View): Bitmap? {
        var w: Int = view.getWidth()
        var h: Int = view.getHeight()
        if (w == 0 || h == 0) {
            val w1: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val h1: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(w1, h1)
            w = view.getMeasuredWidth()
            h = view.getMeasuredHeight()
        }
        if (w == 0 || h == 0) { //无宽高
            return null
        }
        view.layout(0, 0, w, h)
        // Always allocates a fresh ARGB_8888 bitmap and draws the view into it, so the result does
        // not depend on the view's drawing cache.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        //创建画布
        val canvas = Canvas(bitmap)
        //将view绘制到画布
        view.draw(canvas)
        return bitmap
    }

    fun getBitmapDrawable(mContext: Context, bitmap: Bitmap?): Drawable? {
        if (bitmap == null) {
            return null
        }
        val drawable = BitmapDrawable(mContext.resources, bitmap)
        return drawable
    }

    fun textViewDrawLeft(text: String?, drawable: Drawable?): SpannableString {
        if (drawable == null) {
            return SpannableString(text ?: "")
        }
        // Bounds are set to the drawable's intrinsic size; without bounds the image span would
        // draw at 0×0.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // A single leading space is added as the placeholder character that the image span at
        // index 0..1 replaces. Null text yields just the image.
        val sString = SpannableString(" " + (text ?: ""))
        val centerImageSpan = ClickableImageSpan(drawable)
        sString.setSpan(centerImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return sString
    }

    fun textViewDrawLeft(mContext: Context, text: String?, resourceId: Int): SpannableString {

        val drawable = mContext.resources.getDrawable(resourceId)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // This overload prepends two spaces but spans only the first. The second space remains as
        // a gap between the icon and the text.
        val sString = SpannableString("  " + (text ?: ""))
        val centerImageSpan = ClickableImageSpan(drawable)
        sString.setSpan(centerImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return sString
    }

    fun setFullScreenAndMarginImmersion(immersionBar: ImmersionBar?, mContext: Context?, view: View,
                                        isTransStatusBar:Boolean=false, isBlackFont: Boolean = true, statusBarColor: Int = R.color.white,
                                        isKeyboardEnable:Boolean=true) {
        if (immersionBar == null || mContext == null) {
            return
        }
        // Content draws under the status bar with fitsSystemWindows false, so the view passed in
        // is pushed down by the status bar height further below.
        val bar = immersionBar.fitsSystemWindows(false)

        if (isTransStatusBar) {
            bar.transparentStatusBar()
        } else {
            bar.statusBarColor(statusBarColor)
        }

        if (isBlackFont) {
            bar.statusBarDarkFont(true, 0.2f)
        } else {
            bar.statusBarDarkFont(false)
        }
        if (!isKeyboardEnable){
            // With isKeyboardEnable false the window is also asked to keep the keyboard hidden at
            // start and not resize for it. The other two variants pass only the adjust-nothing
            // flag.
            bar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        bar.init()

        // Uses the status bar height from getStatusHeight as the top value, so the view sits just
        // below the transparent or coloured bar.
        viewSetLayoutParamsMarginLinear(view, 0, getStatusHeight(mContext), 0, 0)
    }

    fun setFullScreenImmersion(immersionBar: ImmersionBar?, mContext: Context?, isTransStatusBar:Boolean=true,
                               isBlackFont: Boolean = true, statusBarColor: Int=R.color.white,isKeyboardEnable:Boolean=true) {
        if (immersionBar == null || mContext == null) {
            return
        }
        val bar = immersionBar.fitsSystemWindows(false)

        if (isTransStatusBar) {
            bar.transparentStatusBar()
        } else {
            bar.statusBarColor(statusBarColor)
        }

        if (isBlackFont) {
            bar.statusBarDarkFont(true, 0.2f)
        } else {
            bar.statusBarDarkFont(false)
        }
        if (!isKeyboardEnable){
            bar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        bar.init()
    }

    fun setImmersion(immersionBar: ImmersionBar?, isBlackFont: Boolean = true, statusBarColor: Int=R.color.white,isKeyboardEnable:Boolean=true) {
        if (immersionBar == null) {
            return
        }
        // Unlike the two full-screen variants, fitsSystemWindows(true) keeps content below the
        // status bar, and a solid statusBarColor is always applied.
        val bar = immersionBar.fitsSystemWindows(true)

        bar.statusBarColor(statusBarColor)

        if (isBlackFont) {
            bar.statusBarDarkFont(true, 0.2f)
        } else {
            bar.statusBarDarkFont(false)
        }
        if (!isKeyboardEnable){
            bar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        bar.init()
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusHeight(mContext: Context): Int {
        var statusHeight = 0
        // Below KitKat the result stays 0. From KitKat on, it delegates to getStatusBarReal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = AppUtil.getStatusBarReal(mContext)
        }
        return statusHeight
    }

    /**
     * 解析返回的图片数据
     */
    private fun getPhotoRealListFromJson(picture: String?): ArrayList<String> {
        val photoList = ArrayList<String>()
        if (picture.isNullOrEmpty()) {
            return photoList
        }
        try {
            // Gson needs the PhotoRealListToken type to rebuild ArrayList<String>. A parse failure
            // is printed and yields an empty list, not null.
            val photoList1 = Gson().fromJson<ArrayList<String>>(picture, PhotoRealListToken().getType());
            photoList.addAll(photoList1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return photoList
    }

    fun getPhotoRealList(picture: String?): ArrayList<String> {
        val photoList = ArrayList<String>()
        if (picture.isNullOrEmpty()) {
            return photoList
        }
        // Input starting with '[' is treated as a JSON array. Anything else goes through the
        // comma-splitting path below.
        if (picture.startsWith("[")) {
            return getPhotoRealListFromJson(picture)
        }
        val photoArr = picture.split(",")
        var photoStr = ""
        for (i in 0 until photoArr.size) {
            photoStr = if (photoStr.isEmpty()) {
                photoArr[i]
            } else {
                photoStr + "----------" + photoArr[i]
            }
            var photoItem = photoArr[i]
            if (photoItem.startsWith("http", true) || photoItem.startsWith("/", true)) {
                for (j in i + 1 until photoArr.size) {
                    val photoItemNext = photoArr[j]
                    if (photoItemNext.startsWith("http", true) ||
                            photoItemNext.startsWith("/", true)) {
                        break
                    } else {
                        photoItem += "," + photoItemNext
                    }
                }
                photoList.add(photoItem)
            }
        }
        return photoList
    }

    /**
     * 简单的关键字匹配替换，颜色,,textSize
     */
    fun putStrSearchColorInt(context: Context, keyword: String?, strtext: CharSequence?, colorId: Int, textSize: Int?=null): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }

        val spannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)) {
            return spannableString
        }

        // Pattern.quote makes the keyword literal, so characters like '.' or '(' in user input
        // match themselves and cannot break the regex.
        val p = Pattern.compile(Pattern.quote(keyword ?: ""))
        val m = p.matcher(spannableString)

        while (m.find()) {
            val start = m.start()
            val end = m.end()
            // Takes a ready colour int, whereas the putStrSearch overloads resolve a colour
            // resource id through context.resources.getColor.
            spannableString.setSpan(ForegroundColorSpan(colorId), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (textSize!=null){
                spannableString.setSpan(AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }

    /**
     * 简单的关键字匹配替换，颜色,,textSize
     */
    fun putStrSearch(context: Context, keyword: String?, strtext: CharSequence?, colorRes: Int, textSize: Int?=null): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }

        val spannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)) {
            return spannableString
        }

        val p = Pattern.compile(Pattern.quote(keyword ?: ""))
        val m = p.matcher(spannableString)

        // Every occurrence is styled. With textSize set, each hit also gets an AbsoluteSizeSpan in
        // pixels alongside the colour span.
        while (m.find()) {
            val start = m.start()
            val end = m.end()
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (textSize!=null){
                spannableString.setSpan(AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }

    /**
     * 简单的关键字匹配替换，颜色，字体
     */
    fun putStrSearch(context: Context, keyword: String?, strtext: CharSequence?, colorRes: Int, isBold: Boolean): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }

        val spannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)) {
            return spannableString
        }

        val p = Pattern.compile(Pattern.quote(keyword ?: ""))
        val m = p.matcher(spannableString)

        while (m.find()) {
            val start = m.start()
            val end = m.end()
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isBold) {
                val style = StyleSpan(Typeface.BOLD)
                spannableString.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }

    /**
     * 简单的关键字匹配替换，颜色，字体
     */
    fun putStrSearch(context: Context, keyword: String?, strtext: CharSequence?, colorRes: Int, isBold: Boolean, isOnlyFirst: Boolean): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }

        val spannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)) {
            return spannableString
        }

        val p = Pattern.compile(Pattern.quote(keyword))
        val m = p.matcher(spannableString)
        var hasFind = false

        while (m.find()) {
            // With isOnlyFirst the loop stops at the second hit, so only the first occurrence is
            // coloured and bolded.
            if (isOnlyFirst && hasFind) {
                break
            }
            val start = m.start()
            val end = m.end()
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isBold) {
                val style = StyleSpan(Typeface.BOLD)
                spannableString.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            hasFind = true
        }
        return spannableString
    }

    fun SingleKeyWordClickToUserInfo(textView: TextView, context: Context, keyword: String?, strtext: CharSequence, colorRes: Int, name: String?, userId: Int, eventType: String): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }
        // Click spans only receive touches when the TextView has a link movement method, so one is
        // installed whenever a non-zero userId is given.
        if (userId != 0) {
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
        }
        val spannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)) {
            return spannableString
        }

        val p = Pattern.compile(Pattern.quote(keyword ?: ""))
        val m = p.matcher(spannableString)
        var hasFind = false

        while (m.find()) {
            // hasFind is set on the first pass, so the loop exits on its next iteration and only
            // the first keyword hit gets the click and colour spans.
            if (hasFind) {
                break
            }

            hasFind = true

            val start = m.start()
            val end = m.end()
            LogUtil.show("=====matcher.find():" + m.find() + "===isFind:$hasFind" + "==start:" + start + "===end:" + end, "matcher")
            spannableString.setSpan(SingleKeyWordClickSpan(userId, eventType, name), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    fun putStrMultiAte(textView: TextView?, context: Context, keyword: Array<String>?, ids: Array<Int>?, strtext: CharSequence, eventType: String, colorRes: Int): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }
        if (ids != null && textView != null) {
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
        }
        val spannableString = SpannableString(strtext)

        if (keyword != null && keyword.isNotEmpty()) {
            for (k in keyword.indices) {
                // keyword and ids are parallel arrays: when ids is non-null, it must have an entry
                // at every index k of keyword. Empty keywords are skipped entirely.
                if (keyword[k].isNotEmpty()) {
                    val p = Pattern.compile(Pattern.quote(keyword[k]))
                    val m = p.matcher(spannableString)
                    while (m.find()) {
                        val start = m.start()
                        val end = m.end()
                        if (ids != null) {
                            LogUtil.show("===========" + ids[k])
                            if (ids[k] != 0) {
                                // An id of 0 leaves the hit coloured but not clickable. Any other
                                // id attaches a MultiAteSpan carrying the event type, id, the
                                // whole keyword array and the index.
                                spannableString.setSpan(MultiAteSpan(eventType, ids[k], keyword, k), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                        spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        return spannableString
    }

    fun setFirstBigBold(content: CharSequence?, textSize: Int=dp2px(22f)): SpannableString {
        if (content.isNullOrEmpty()) {
            return SpannableString("")
        }
        val pattern = Pattern.compile(FIRST_STR_REGEX)
        val matcher = pattern.matcher(content)
        var isFind = false
        var start = -1
        // The loop stops after the first hit, so start holds the index of the first CJK character,
        // letter or digit. For "  #abc" that is 3.
        while (matcher.find() && !isFind) {
            isFind = true
            start = matcher.start()
            val end = matcher.end()
            LogUtil.show("正则匹配 start:$start  end:$end" + "  regex:$FIRST_STR_REGEX", "FirstBigBold")
        }
        val sp = SpannableString(content)
        // With no such character, the first character of the content is enlarged and bolded
        // instead. The span covers one UTF-16 unit, so a surrogate pair is split.
        if (start!=-1){
            sp.setSpan(AbsoluteSizeSpan(textSize), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.setSpan(StyleSpan(Typeface.BOLD), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }else{
            sp.setSpan(AbsoluteSizeSpan(textSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.setSpan(StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return sp
    }

    fun setMatchContentFirstBigBold(context: Context, content: CharSequence?, editable: Editable?, textSize: Int=dp2px(22f)){
        if (content.isNullOrEmpty()) {
            return
        }
        if (editable==null){
            return
        }
        val pattern = Pattern.compile(FIRST_STR_REGEX)
        val matcher = pattern.matcher(content)
        var isFind = false
        var start = -1
        while (matcher.find() && !isFind) {
            isFind = true
            start = matcher.start()
            val end = matcher.end()
            LogUtil.show("正则匹配 start:$start  end:$end" + "  regex:$FIRST_STR_REGEX", "FirstBigBold")
        }
        // Indices come from content but the spans go onto editable, so both must hold the same
        // text, as when content is the editable's own text.
        if (start!=-1){
            editable.setSpan(AbsoluteSizeSpan(textSize), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            editable.setSpan(StyleSpan(Typeface.BOLD), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }else{
            editable.setSpan(AbsoluteSizeSpan(textSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            editable.setSpan(StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Highlights every run of four or more digits by default. It returns true when at least one
     * match was coloured, so callers can react, for example by warning about numbers in the input.
     */
    fun setMatchContentLimitNum(context: Context, content: CharSequence?, editable: Editable?, highLightColorRes: Int, regex: String = NUM_REGEX): Boolean{
        var isFind = false
        if (content.isNullOrEmpty()) {
            return isFind
        }
        if (editable==null){
            return isFind
        }
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(content)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val matcherStr=content.subSequence(start,end)
            editable.setSpan(ForegroundColorSpan(context.resources.getColor(highLightColorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            LogUtil.show("正则匹配 start:$start  end:$end"+"   matcherStr:"+matcherStr+"  regex:$regex")
            isFind=true
        }
        return isFind
    }

    fun setMatchContent(context: Context, content: CharSequence?, editable: Editable?, highLightColorRes: Int, regex: String = TOPIC_REGEX){
        if (content.isNullOrEmpty()) {
            return
        }
        if (editable==null){
            return
        }
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(content)
        // Colours every TOPIC_REGEX hit by default. As in setMatchContentLimitNum, the spans are
        // added to the Editable and not removed, so earlier spans remain unless the caller clears
        // them.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val matcherStr=content.subSequence(start,end)
            editable.setSpan(ForegroundColorSpan(context.resources.getColor(highLightColorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            LogUtil.show("正则匹配 start:$start  end:$end"+"   matcherStr:"+matcherStr+"  regex:$regex")
        }
    }

    fun setInputFilterLimitNum(mContext: BaseActivity, edittext: EditText, maxLength: Int) {
        val inputFilters = ArrayList<InputFilter>()
        inputFilters.add(LimitNumInputFilter(mContext))
        inputFilters.add( InputFilter.LengthFilter(maxLength))
        // Assigning filters replaces any existing ones, such as a maxLength from XML. Filters run
        // in array order, so LengthFilter counts characters after LimitNumInputFilter has
        // processed the input.
        edittext.filters = inputFilters.toTypedArray()
    }

    fun putStrMultiAte(textView: TextView?, context: Context, keyword: Array<String>?, ids: Array<Int>?, strtext: CharSequence, eventType: String, colorRes: Int, isBold: Boolean, isOnlyFirst: Boolean = false): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }
        if (ids != null && textView != null) {
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
        }
        val spannableString = SpannableString(strtext)

        if (keyword != null && keyword.isNotEmpty()) {
            for (k in keyword.indices) {
                if (keyword[k].isNotEmpty()) {
                    val p = Pattern.compile(Pattern.quote(keyword[k]))
                    val m = p.matcher(spannableString)
                    // hasFind is reset for each keyword, so with isOnlyFirst each keyword still
                    // gets its own first hit styled.
                    var hasFind = false

                    while (m.find()) {
                        if (isOnlyFirst && hasFind) {
                            break
                        }
                        val start = m.start()
                        val end = m.end()
                        if (ids != null) {
                            LogUtil.show("===========" + ids[k])
                            if (ids[k] != 0) {
                                spannableString.setSpan(MultiAteOnlyFirstSpan(eventType, ids[k], keyword, k), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                        spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        if (isBold) {
                            val style = StyleSpan(Typeface.BOLD)
                            spannableString.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        hasFind = true
                    }
                }
            }
        }
        return spannableString
    }

    fun putUrlClick(textView: TextView, context: Context, strtext: CharSequence, colorRes: Int, eventType: String): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }
        val spannableString = SpannableString(strtext)
        try {
            // CASE_INSENSITIVE lets uppercase schemes and hosts match the lowercase classes in
            // URL.
            val pattern = Pattern.compile(URL, Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(spannableString)
            while (matcher.find()) {
                // The movement method is installed only once a URL is found, so text without links
                // keeps the TextView's existing behaviour.
                textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
                val start = matcher.start()
                val end = matcher.end()
                // UrlClickSpan receives the full text plus the match bounds and both the colour
                // resource and resolved colour. A colour span is also added so the link is tinted.
                spannableString.setSpan(UrlClickSpan(strtext, start, end, eventType, context, colorRes, context.resources.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannableString
    }

    private fun getInputFilter(): InputFilter {
        return RegexInputFilter("^[a-zA-Z0-9\\u4e00-\\u9fa5]+\$")
    }

    fun getInputFilterPwd(): InputFilter {
        return PwdInputFilter
    }

    fun getInputFilterEmoji(): InputFilter {
        return EmojiInputFilter
    }

    /**
     * JvmName again avoids a JVM signature clash between the property getters and the
     * getInputFilterPwd/getInputFilterEmoji functions.
     */
    val inputFilterPwd: InputFilter
        @JvmName("inputFilterPwdValue") get() = getInputFilterPwd()
    val inputFilterEmoji: InputFilter
        @JvmName("inputFilterEmojiValue") get() = getInputFilterEmoji()

    /**
     * 设置输入过滤器，最大长度
     *
     * @param edittext
     */
    fun setInputFilterEmoji(edittext: EditText, maxLength: Int) {
        val inputFilters = ArrayList<InputFilter>()
        // Order matters: EmojiFilterForEdit runs first and LengthFilter second, so the length
        // limit applies to text after emoji filtering. Any earlier filters on the EditText are
        // discarded.
        inputFilters.add(EmojiFilterForEdit)
        inputFilters.add(InputFilter.LengthFilter(maxLength))
        edittext.setFilters(inputFilters.toTypedArray())
    }

    /**
     * 设置输入过滤器，最大长度,不允许输入换行
     *
     * @param edittext
     */
    fun setInputFilterEnter(edittext: EditText, maxLength: Int) {
        edittext.filters = arrayOf(EnterInputFilter, InputFilter.LengthFilter(maxLength))
    }

    /**
     * 设置输入过滤器，最大长度,不允许输入换行和emoji
     *
     * @param edittext
     */
    fun setInputFilterEnterEmoji(edittext: EditText, maxLength: Int) {
        // Three filters applied in order: EnterInputFilter, then EmojiInputFilter, then
        // LengthFilter, each seeing the previous one's output.
        edittext.filters = arrayOf(EnterInputFilter, EmojiInputFilter, InputFilter.LengthFilter(maxLength))
    }

    fun setLengthInputFilter(edittext: EditText, maxLength: Int) {
        edittext.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun setFloatEdittext(edittext: EditText) {
        edittext.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Decimal keypad, FloatInputFilter, and a fixed cap of 8 characters including the decimal
        // point.
        edittext.filters = arrayOf(FloatInputFilter, InputFilter.LengthFilter(8))
    }

    fun setFloatEdittext(edittext: EditText, maxLength: Int) {
        edittext.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        edittext.filters = arrayOf(FloatInputFilterNoLimit, InputFilter.LengthFilter(maxLength))
    }

    fun setNumberEdittext(edittext: EditText) {
        edittext.inputType = InputType.TYPE_CLASS_NUMBER
        // Integer keypad, NumberInputFilter, and a fixed cap of 11 characters, which is also the
        // length MOBILE expects.
        edittext.filters = arrayOf(NumberInputFilter, InputFilter.LengthFilter(11))
    }

    //设置没有上限的number整型
    fun setNumberEdittext(edittext: EditText, maxLength: Int) {
        edittext.inputType = InputType.TYPE_CLASS_NUMBER
        edittext.filters = arrayOf(NumberInputFilterNoLimit, InputFilter.LengthFilter(maxLength))
    }

    //设置没有上限的number整型
    fun setNumberEditNoLimit(edittext: EditText, maxLength: Int) {
        edittext.inputType = InputType.TYPE_CLASS_NUMBER
        edittext.filters = arrayOf(NumberNoLimitInputFilter, InputFilter.LengthFilter(maxLength))
    }

    fun getAgeByBirth(birthday: Date): Int {
        var age = 0
        try {
            val now = Calendar.getInstance() // 当前时间
            now.time = Date()
            val birth = Calendar.getInstance()
            birth.time = birthday
            // Worked example: born in June of year Y, today in March of Y+24. The years differ by
            // 24, March comes before June, so the result is 23. In July it would be 24.
            if (birth.after(now)) { //如果传入的时间，在当前时间的后面，返回0岁
                age = 0
            } else {
                // Counts calendar years, less one before this year's birthday.
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
                // A birthday later in the year than today, or the same month with a later day,
                // means this year's birthday is still ahead.
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
                        (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                    age--
                }
            }
        } catch (e: Exception) { //异常后返回已有结果
            return age
        }
        return age
    }

    fun changeColor(drawable: Bitmap?): Bitmap? {
        if (drawable == null) {
            return null
        }
        val w = drawable.width
        val h = drawable.height
        // Allocates w×h ints and reads each pixel with getPixel. A 1000×1000 bitmap costs a
        // million calls and about 4 MB of buffer.
        val pixels = IntArray(w * h)
        var pos = 0
        for (y in 0 until h) {
            for (x in 0 until w) {
                val argb = drawable.getPixel(x, y)
                pixels[pos++] = getMixtureWhite(argb)
            }
        }
        // The output is fully opaque, because getMixtureWhite flattens alpha against white and
        // Color.rgb sets alpha to 255.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    private fun getMixtureWhite(color: Int): Int {
        val alpha = Color.alpha(color) //透明度
        val red = Color.red(color) //rgb
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.rgb(
                getSingleMixtureWhite(red, alpha),
                getSingleMixtureWhite(green, alpha),
                getSingleMixtureWhite(blue, alpha)
        )
    }

    private fun getSingleMixtureWhite(color: Int, alpha: Int): Int {
        // Blends the channel over white by alpha. Red 200 at alpha 128 gives 200*128/255 = 100
        // with integer division, plus 255-128 = 127, so 227. Alpha 0 yields 255 and alpha 255
        // leaves the channel unchanged.
        val newc = color * alpha / 255 + 255 - alpha
        return if (newc <= 255) {
            newc
        } else {
            255
        }
    }

    fun isServiceRunning(context: Context, ServiceName: String): Boolean {
        if (TextUtils.isEmpty(ServiceName)) {
            return false
        }
        val myManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getRunningServices only reports services visible to this app on newer Android versions.
        // The check compares package and fully qualified class name, so ServiceName must be the
        // full class name.
        val runningService = ArrayList(myManager.getRunningServices(Integer.MAX_VALUE))
        for (i in runningService.indices) {
            if (runningService[i].service.packageName == context.packageName) {
                if (runningService[i].service.className == ServiceName) {
                    return true
                }
            }
        }
        return false
    }

    ///判断有没有应用市场
    private fun isMarketInstalled(context: BaseActivity): Boolean {
        val uri = Uri.parse("market://details?id=android.browser")
        val intent = Intent()
        intent.data = uri
        val list = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.size != 0
    }

    fun goToMarket(context: BaseActivity) {
        if (!isMarketInstalled(context)) {
            showToast(context, "您的手机没有安装应用市场")
            return
        }
        try {
            val marketUri = Uri.parse("market://details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, marketUri)
            // NEW_TASK lets the store open in its own task. If no activity resolves the intent, a
            // "not found" toast is shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else
                showToast(context, "应用市场中未找到该APP")
        } catch (e: Exception) {
            showToast(context, "手机没有安装应用市场")
        }

    }

    /**
     * 将标签列表中的name拼接，用于显示
     *
     * @param listBeans
     * @return
     */
    fun getSplitStrKindName(listBeans: ArrayList<KindInfoBean>?, split: String = "、"): String {
        var kindnameStr = ""
        if (listBeans != null && !listBeans.isEmpty()) {
            for (beanItem in listBeans) {
                if (beanItem != null) {
                    // Joins names with the separator and skips null entries. Names A and B give
                    // "A、B" by default, and a null or empty list gives "".
                    kindnameStr = if (kindnameStr.isEmpty()) {
                        beanItem.name
                    } else {
                        kindnameStr + split + beanItem.name
                    }
                }
            }
        }
        return kindnameStr
    }

    /**
     * 将标签列表中的id拼接
     *
     * @param listBeans
     * @return
     */
    fun getSplitStrKindId(listBeans: ArrayList<KindInfoBean>?, split: String = ","): String {
        var kindidStr = ""
        if (listBeans != null && !listBeans.isEmpty()) {
            for (beanItem in listBeans) {
                if (beanItem != null) {
                    // Same joining for ids with a comma by default. Ids 3 and 7 give "3,7".
                    kindidStr = if (kindidStr.isEmpty()) {
                        beanItem.id.toString()
                    } else {
                        kindidStr + split + beanItem.id
                    }
                }
            }
        }
        return kindidStr
    }

    fun getLocalVideoDuration(videoPath: String): Int {
        try {
            val retr = MediaMetadataRetriever()
            // Any failure, including missing duration metadata hitting the non-null assertion, is
            // caught and reported as 0.
            retr.setDataSource(videoPath)
            val duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)// 播放时长单位为毫秒
            return duration!!.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    fun getLocalVideoThumb(context: Context, videoPath: String): String? {
        try {
            val ml = MediaMetadataRetriever()
            ml.setDataSource(videoPath) //设置数据源
            // getFrameAtTime() without a time argument returns a representative frame. It is saved
            // through ImageDownloadUtil, whose returned path is passed back; null means no frame
            // or a failure.
            val bitmap = ml.getFrameAtTime() //获取视频帧的Bitmap对象
            //保存图片
            if (bitmap != null) {
                val url = ImageDownloadUtil.saveImageToGalleryCache(context, bitmap)
                return url
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 获取本地视频的时长和缩略图
     *
     * @param videoPath
     * @return
     */
    fun getLocalVideoInfo(context: Context, videoPath: String): VideoEventBean {
        val info = VideoEventBean()
        info.path = videoPath
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoPath)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)// 播放时长单位为毫秒
            // Duration is read first. If it throws, the thumbnail step is skipped and the bean
            // comes back with only path set.
            info.duration = duration!!.toInt()

            val ml = retriever //媒体文件检索方法
            val bitmap = ml.getFrameAtTime() //获取视频帧的Bitmap对象
            if (bitmap != null) {
                val url = ImageDownloadUtil.saveImageToGalleryCache(context, bitmap)
                info.thumbPath = url
            }
            return info
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return info
    }

    fun callPhoneToActivity(mContext: BaseActivity, phoneNum: String?) {
        if (phoneNum.isNullOrEmpty()) {
            showToast(mContext, "手机号为空")
            return
        }
        // Dialling goes through the permission helper. CallPhonePermission receives the number and
        // the activity, and the dialog text explains the CALL_PHONE request.
        StringUtil.requestPermissionsWithDialog(mContext, CallPhonePermission(phoneNum, mContext), "拨打电话，需要访问 \"打电话权限\"", Manifest.permission.CALL_PHONE)
    }

    fun hideName(name: String?): String {
        var result = (name ?: "").trim()
        // Keeps the first character and masks the rest with a fixed count. "ab" becomes "a*",
        // "abcd" becomes "a**", and a single character or empty string is returned unchanged.
        if (result.length > 1) {
            if (result.length <= 2) {
                result = result.substring(0, 1) + "*"
            } else {
                result = result.substring(0, 1) + "**"
            }
        }
        return result
    }

    fun hidePhone(phoneNum: String?): String {
        var result = phoneNum ?: ""
        // Strings longer than 7 keep the first 3 and last 4 characters around "****".
        // "12345678901" becomes "123****8901". Shorter input is returned as is.
        if (result.length > 7) {
            result = "" + result.subSequence(0, 3) + "****" + result.substring(result.length - 4)
        }
        return result
    }

    fun getPhoneFirst(phoneNum: String?): String {
        var result = phoneNum ?: ""
        // Returns the first three characters only for inputs longer than 7. Anything shorter comes
        // back whole, as getPhoneLast does with its last four.
        if (result.length > 7) {
            result = result.substring(0, 3)
        }
        return result
    }

    fun getPhoneLast(phoneNum: String?): String {
        var result = phoneNum ?: ""
        if (result.length > 7) {
            result = result.substring(result.length - 4)
        }
        return result
    }

    fun getContentIsNumber(mContext: BaseActivity, content_edit: EditText, hintText: String?, isAllowZero: Boolean = true): Boolean {
        if (content_edit.text.isNullOrEmpty()) {
            if (!hintText.isNullOrEmpty()) {
                showToast(mContext, hintText)
            }
            return false
        }

        val contentStr = content_edit.text.toString()
        // Rejects text starting or ending with '.', such as ".5" or "1.", and a plain "0" when
        // isAllowZero is false. Each rejection shows hintText as a toast when it is non-empty.
        if (contentStr.startsWith(".") ||
                contentStr.endsWith(".") ||
                (!isAllowZero && contentStr == "0")) {
            if (!hintText.isNullOrEmpty()) {
                showToast(mContext, hintText)
            }
            return false
        }
        try {
            // A parse failure such as "1.2.3" goes to the catch block, which toasts the hint and
            // returns false.
            val number: Double? = contentStr.toDouble()
            LogUtil.show("number：$number", "数据")
            if (number!=null){
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (!hintText.isNullOrEmpty()) {
                showToast(mContext, hintText)
            }
            return false
        }
        if (!hintText.isNullOrEmpty()) {
            showToast(mContext, hintText)
        }
        return false
    }

    /**
     * 默认yyyy年MM月dd日
     */
    fun getSimpleDateFormat(format: String = "yyyy年MM月dd日"): SimpleDateFormat {
        // Locale.CHINA fixes month and weekday names. A new SimpleDateFormat is returned on each
        // call, so callers do not share mutable formatter state.
        return SimpleDateFormat(format, Locale.CHINA)
    }

    fun toCustomFormat(time: Long, sdf: SimpleDateFormat): String {
        return sdf.format(Date(time))
    }

    fun setFloatPriceEdit(mContext: BaseActivity, edittext: EditText, maxPrice: Double, highMaxPrice: Double, limitDecimalNum: Int = 3, maxLength: Int = 8, isNumber: Boolean = false) {
        if (isNumber) {
            edittext.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            edittext.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        edittext.filters = arrayOf(FloatPriceInputFilter(maxPrice, highMaxPrice, mContext, limitDecimalNum), InputFilter.LengthFilter(maxLength))
    }

    /**
     * 设置只能输入字符 0-9 x X 阿拉伯数字或者字母x
     * @param edittext
     */
    fun setCardNoEditText(edittext: EditText, digist: String="0123456789Xx"){
        edittext.inputType = InputType.TYPE_CLASS_NUMBER
        edittext.keyListener=DigitsKeyListener.getInstance(digist)
        edittext.filters = arrayOf(InputFilter.LengthFilter(18))
    }

    fun setDigitsNumberEditText(edittext: EditText, digist: String, maxLength:Int){
        edittext.inputType = InputType.TYPE_CLASS_NUMBER
        edittext.keyListener=DigitsKeyListener.getInstance(digist)
        edittext.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun getTimeStr(createdDate: Long): String {
        var timeStr = ""
        try {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // A timestamp of 0 yields "". Other values are formatted as yyyy-MM-dd in the device's
            // default time zone.
            if (createdDate != 0L) {
                timeStr = format.format(Date(createdDate))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return timeStr
    }

    fun setFullScreenMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val lp = activity.window.attributes
                // From Android P on, the window may draw into the display cutout along the short
                // edges. Earlier versions are left untouched.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                activity.window.attributes = lp
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Counts whole days between now and this timestamp, rounding any partial day up, in either
     * direction because of abs. A gap of 36 h gives 1 day plus 12 h, so 2. Exactly 48 h gives 2,
     * and 0 gives 0.
     */
    fun Long.toTotalDay(): Long {
        val deltaTime = Math.abs(System.currentTimeMillis() - this)
        val oneDayTimeMillis = 24 * 60 * 60 * 1000L
        return if (deltaTime % oneDayTimeMillis > 0) {
            deltaTime / oneDayTimeMillis + 1
        } else {
            deltaTime / oneDayTimeMillis
        }
    }

    fun getFormatNumber(number: Int): String {
        // Below 10000 the plain integer is returned. 12345 becomes 1.2345, which formatPrice
        // shortens to "1.23", giving "1.23w". 150000000 becomes 1.5 and gives "1.5亿".
        if (number < 10000) {
            return number.toString();
        } else if (number < 100000000) {
            val result = number.toDouble() / 10000
            return formatPrice(result) + "w"
        }
        val result = number.toDouble() / 100000000
        return formatPrice(result) + "亿"
    }

    fun getFormatNumber(number: Double): String {
        // The Double overload applies formatPrice even below 10000, so 12.0 gives "12" and 12.34
        // gives "12.34".
        if (number < 10000) {
            return formatPrice(number);
        } else if (number < 100000000) {
            val result = number / 10000
            return formatPrice(result) + "w"
        }
        val result = number / 100000000
        return formatPrice(result) + "亿"
    }



      fun isAllScreenDevice(context: Context): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false
            }
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE)
            if (windowManager != null) {
                val display = (windowManager as WindowManager).defaultDisplay
                val point = Point()
                display.getRealSize(point)
                var width = 0f
                var height = 0f
                // Orientation is normalised so width is the shorter side and height the longer
                // one. A landscape device is therefore judged the same as in portrait.
                if (point.x < point.y) {
                    width = point.x.toFloat()
                    height = point.y.toFloat()
                } else {
                    width = point.y.toFloat()
                    height = point.x.toFloat()
                }
                // The aspect ratio of the real display is compared with 1.97. 1080×2340 gives
                // about 2.17, so true. 1080×1920 gives about 1.78, so false.
                if (height / width >= 1.97f) {
                    return true
                }
            }
            return false
        }

    fun getDataInfoBean(json: String?): DataInfoBean? {
        if (json.isNullOrEmpty()) {
            return null
        }
        // Text without '{' is rejected before Gson runs. Malformed JSON is printed and yields
        // null, so callers only need to handle null.
        if (json.contains("{")) {
            try {
                val gson = Gson()
                return gson.fromJson(json, DataInfoToken().type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }


    fun getJpushBean(json: String?): JPushBean? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                val gson = Gson()
                return gson.fromJson(json, JpushToken().type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getPersonInfoBean(json: String?): PersonInfoBean? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                val gson = Gson()
                return gson.fromJson(json, PersonInfoToken().type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getUpdateInfoBean(json: String?): UpdateInfoJson? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                val gson = Gson()
                return gson.fromJson<UpdateInfoJson>(json, UpdateInfoToken().type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getListString(json: String?): ArrayList<String>? {
        if (json.isNullOrEmpty()) {
            return null
        }
        // This parser requires '[' instead of '{' because it expects a JSON array of strings.
        if (json.contains("[")) {
            try {
                val gson = Gson()
                return gson.fromJson<ArrayList<String>>(json, ListStringToken().type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getChatExtBean(json: String?): ChatInfoExtBean? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                val gson = Gson()
                return gson.fromJson<ChatInfoExtBean>(json, ChatExtToken().type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getIntArray(json: String?): IntArray? {
        if (json.isNullOrEmpty()) {
            return null
        }
        // Unlike the other parsers, there is no bracket check, so any non-empty text goes to Gson
        // and a failure returns null.
        try {
            val gson = Gson()
            return gson.fromJson<IntArray>(json, IntArrayToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getChatExtSearchAddressEvent(json: String?): SearchAddressEvent? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                val gson = Gson()
                return gson.fromJson<SearchAddressEvent>(json, ChatExtSearchAddressToken().type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getWebSocketBean(json: String?): BaseResponse<JPushBean>? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                val gson = Gson()
                return gson.fromJson<BaseResponse<JPushBean>>(json, WebSocketToken().type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun setTextViewTypeFaceBold(textView: TextView, setTypeFace:Boolean=false){
        if (setTypeFace){
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        val paint=textView.paint
        // Fake bold thickens strokes on the TextView's own paint, so it also works for fonts
        // without a bold face. Passing setTypeFace also switches the typeface to BOLD.
        paint.isFakeBoldText=true
    }

    fun setTextViewTypeFaceNormal(textView: TextView, setTypeFace: Boolean=false){
        if (setTypeFace){
            textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        val paint=textView.paint
        paint.isFakeBoldText=false
    }

    /**
     * 加载礼物动画
     */
    fun loadGiftAnimationModule(mContext: Activity, svgaUrl: String?, assetsSvgaUrl: String?, giftAnimation: SVGAImageView?,
                                parentLayout: FrameLayout? = null,baseBean: BaseDataBean?=null, stopSvga:Boolean=true,forceStopSvga:Boolean=false): Boolean {
        // The animation is attempted if any of these holds: a stop flag is set, the bean or view
        // is null, or the view still has loops left. The static image branch below is reached only
        // when both flags are false, bean and view are present, and loops ≤ 0.
        if (forceStopSvga || stopSvga || baseBean==null || giftAnimation==null || giftAnimation.loops>0) {
            val isLoadSvga=AppUtil.loadGiftAnimation(mContext, svgaUrl, assetsSvgaUrl, giftAnimation, parentLayout)
            if (isLoadSvga){
                return true
            }else{
                // When no animation was started, the fallback checks the bean's type in order:
                // JueweiInfoBean.icoUrl, then GiftListBean.url, then DataInfoBean.icoUrl. The
                // first type that matches with a non-empty URL stops the view, clears it and loads
                // the URL as a still image.
                if (baseBean!=null && giftAnimation != null && giftAnimation.loops<=0) {
                    val jueweiInfoBean: JueweiInfoBean? = baseBean as? JueweiInfoBean
                    if (jueweiInfoBean != null) {
                        val icoUrl = jueweiInfoBean.icoUrl
                        if (!icoUrl.isNullOrEmpty()) {
                            giftAnimation.stopAnimation(true)
                            giftAnimation.clear()
                            setImageURL(giftAnimation, jueweiInfoBean.icoUrl)
                        }
                    } else {
                        val bean: GiftListInfoBean.GiftListBean? = baseBean as? GiftListInfoBean.GiftListBean
                        if (bean != null) {
                            val url = bean.url
                            if (!url.isNullOrEmpty()) {
                                giftAnimation.stopAnimation(true)
                                giftAnimation.clear()
                                setImageURL(giftAnimation, bean.url)
                            }
                        } else {
                            val bean: DataInfoBean? = baseBean as? DataInfoBean
                            if (bean != null) {
                                val icoUrl = bean.icoUrl
                                if (!icoUrl.isNullOrEmpty()) {
                                    giftAnimation.stopAnimation(true)
                                    giftAnimation.clear()
                                    setImageURL(giftAnimation, bean.icoUrl)
                                }
                            }
                        }
                    }
                }
                return false
            }
        }else{
            // 不播放动画时只显示静态图
            val jueweiInfoBean: JueweiInfoBean? = baseBean as? JueweiInfoBean
            // The same type-ordered static image selection as the fallback above. The method
            // returns false here because no animation was played.
            if (jueweiInfoBean != null) {
                val icoUrl = jueweiInfoBean.icoUrl
                if (!icoUrl.isNullOrEmpty()) {
                    giftAnimation.stopAnimation(true)
                    giftAnimation.clear()
                    setImageURL(giftAnimation, jueweiInfoBean.icoUrl)
                }
            } else {
                val bean: GiftListInfoBean.GiftListBean? = baseBean as? GiftListInfoBean.GiftListBean
                if (bean != null) {
                    val url = bean.url
                    if (!url.isNullOrEmpty()) {
                        giftAnimation.stopAnimation(true)
                        giftAnimation.clear()
                        setImageURL(giftAnimation, bean.url)
                    }
                } else {
                    val bean: DataInfoBean? = baseBean as? DataInfoBean
                    if (bean != null) {
                        val icoUrl = bean.icoUrl
                        if (!icoUrl.isNullOrEmpty()) {
                            giftAnimation.stopAnimation(true)
                            giftAnimation.clear()
                            setImageURL(giftAnimation, bean.icoUrl)
                        }
                    }
                }
            }
            return false
        }
    }

    //队列
    internal val mListLoadGift = ArrayList<String>()
    //播放位置
    internal var loadPosition=0
    /**
     * Remembers which activity owns the queued gift URLs. A call from another activity clears the
     * queue so URLs are not replayed on the wrong screen.
     */
    private var lastAct: Activity? = null

    /**
     * 加载礼物动画
     */
    fun loadGiftAnimation(mContext: Activity, svgaUrl: String?, assetsSvgaUrl: String?, giftAnimation: SVGAImageView?,
                          parentLayout: FrameLayout?=null,isSkipAddList: Boolean=false, isSkipParentLayout: Boolean=false): Boolean {
        if (!svgaUrl.isNullOrEmpty()){
            try {
                // Under memory pressure, or while BlockDetectByPrinter reports a stall, a GC is
                // requested and the queue is dropped. False is returned so the caller can fall
                // back to a static image.
                val isUseMemory=AppUtilJava.getTotalMemory() > AppUtilJava.getMaxMemory() * 2 / 3.0f && AppUtilJava.getFreeMemory() < 30.0f
                if (BlockDetectByPrinter.isKadun || isUseMemory) {
                    Runtime.getRuntime().gc()
                    mListLoadGift.clear()
                    loadPosition = 0
                    lastAct = null
                    return false
                }
                // Switching activities resets mListLoadGift and loadPosition before the new
                // activity is recorded.
                if (lastAct!=mContext){
                    mListLoadGift.clear()
                    loadPosition = 0
                    lastAct = null
                }
                lastAct = mContext

                val isAnimating =giftAnimation?.isAnimating ?: false
                val loops =giftAnimation?.loops ?: 1
                LogUtil.show("svgaUrl 加载动画 isAnimating:$isAnimating  loops:$loops   parentLayout != null:"+(parentLayout != null),"SVGAImageView")
                // Queue mode: with a parent layout and loops above zero, the URL is appended to
                // mListLoadGift. isSkipParentLayout marks a nested call that should decode
                // directly instead.
                if (!isSkipParentLayout && parentLayout != null && loops > 0) {
                    LogUtil.show("svgaUrl 加载动画  parentLayout.childCount:"+parentLayout.childCount+"   isSkipAddList:$isSkipAddList  mContext:$mContext  loadPosition:$loadPosition   mListLoadGift.size:"+mListLoadGift.size,"SVGAImageView")
                    if (!isSkipAddList) {
                        mListLoadGift.add(svgaUrl)
                    }

                    // A child in the parent layout means a gift is already playing, so the URL
                    // only waits in the queue and true is returned.
                    if (parentLayout.childCount >= 1) {
                        return true
                    }

                    val svgaImageView = SVGAImageView(mContext)
                    val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams.gravity = Gravity.CENTER
                    svgaImageView.layoutParams = layoutParams
                    // Each queued gift plays once. The callback attached below receives the view,
                    // layout, activity and assets URL to act on when playback ends.
                    svgaImageView.loops = 1
                    svgaImageView.visibility = View.VISIBLE

                    svgaImageView.callback=GiftSvgaUrlCallback(svgaImageView, parentLayout, mContext, assetsSvgaUrl)

                    parentLayout.addView(svgaImageView)

                    // Starts the entry at loadPosition, not necessarily the URL just added.
                    // Passing isSkipParentLayout = true sends the nested call to the direct decode
                    // path with the new view.
                    if (loadPosition in 0..mListLoadGift.size-1) {
                        val svgaUrl = mListLoadGift[loadPosition]
                        loadGiftAnimation(mContext, svgaUrl, assetsSvgaUrl, svgaImageView, parentLayout,isSkipAddList = false, isSkipParentLayout = true)
                    }
                    return true
                }
                // Direct path: the view is made visible and a SvgaImageCallback is attached only
                // if none is set, so a queue callback is kept. The file is then decoded from the
                // network URL.
                if (giftAnimation!=null){
                    giftAnimation.visibility = View.VISIBLE
                    val parser = SVGAParser(mContext)
                    if (giftAnimation.callback==null){
                        giftAnimation.callback = SvgaImageCallback(giftAnimation, mContext)
                    }

                    parser.decodeFromURL(java.net.URL(svgaUrl), SvgaUrlParseCompletion(mContext, giftAnimation, parentLayout, assetsSvgaUrl))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else if (!assetsSvgaUrl.isNullOrEmpty()){
            try {
                // The assets branch mirrors the URL branch, including the activity reset and queue
                // handling. It skips the memory and stall check and decodes from bundled assets.
                if (lastAct!=mContext){
                    mListLoadGift.clear()
                    loadPosition = 0
                    lastAct = null
                }
                lastAct = mContext

                val isAnimating =giftAnimation?.isAnimating ?: false
                val loops =giftAnimation?.loops ?: 1
                LogUtil.show("svgaUrl 加载动画 isAnimating:$isAnimating  loops:$loops   parentLayout != null:"+(parentLayout != null)+" ","SVGAImageView")
                if (!isSkipParentLayout && parentLayout != null && loops > 0) {
                    LogUtil.show("svgaUrl 加载动画  parentLayout.childCount:"+parentLayout.childCount+"   isSkipAddList:$isSkipAddList   mContext:$mContext  loadPosition:$loadPosition   mListLoadGift.size:"+mListLoadGift.size,"SVGAImageView")
                    if (!isSkipAddList) {
                        mListLoadGift.add(assetsSvgaUrl)
                    }

                    if (parentLayout.childCount >= 1) {
                        return true
                    }

                    val svgaImageView = SVGAImageView(mContext)
                    val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams.gravity = Gravity.CENTER
                    svgaImageView.layoutParams = layoutParams
                    svgaImageView.loops = 1
                    svgaImageView.visibility = View.VISIBLE

                    svgaImageView.callback=GiftAssetsCallback(svgaImageView, parentLayout, mContext, svgaUrl)

                    parentLayout.addView(svgaImageView)

                    if (loadPosition >= 0 && loadPosition <= mListLoadGift.size-1) {
                        val assetsSvgaUrl = mListLoadGift[loadPosition]
                        loadGiftAnimation(mContext, svgaUrl, assetsSvgaUrl, svgaImageView, parentLayout,isSkipAddList = false, isSkipParentLayout = true)
                    }
                    return true
                }

                if (giftAnimation!=null){
                    giftAnimation.visibility = View.VISIBLE
                    if (giftAnimation.callback==null){
                        giftAnimation.callback = SvgaAssetsImageCallback(giftAnimation, mContext)
                    }
                    val parser = SVGAParser(mContext)
                    parser.decodeFromAssets(assetsSvgaUrl, SvgaAssetsParseCompletion(mContext, giftAnimation, parentLayout, svgaUrl))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else{
            // True is returned whenever a URL or assets path was given, even if an exception was
            // caught. False only means both were empty here, or the memory bail-out above was
            // taken.
            return false
        }
        return true
    }

    fun cacheGiftAnimation(mContext: Activity, list: ArrayList<GiftListInfoBean.GiftListBean>, position: Int=0) {
        try {
            // The same memory and stall guard as loadGiftAnimation, so no caching work starts
            // while the app is under pressure.
            val isUseMemory = AppUtilJava.getTotalMemory() > AppUtilJava.getMaxMemory() * 2 / 3.0f && AppUtilJava.getFreeMemory() < 30.0f
            if (BlockDetectByPrinter.isKadun || isUseMemory) {
                Runtime.getRuntime().gc()
                return
            }
            if (list.isEmpty()) {
                return
            }

            // An out-of-range position ends the walk. This also stops the chain once the last item
            // has been handled.
            if (position < 0 || position > list.size-1) {
                return
            }

            val item = list[position]

            val svgaUrl = item.gifUrl
            val giftName = item.name
            // Items without a gifUrl are skipped by moving straight to the next position.
            if (svgaUrl.isNullOrEmpty()) {
                LogUtil.show("未缓存 position:$position   giftName:$giftName    svgaUrl为空", "SVGAParser")
                val nextPosition=position + 1
                if (nextPosition >= 0 && nextPosition <= list.size-1) {
                    cacheGiftAnimation(mContext, list, nextPosition)
                }
                return
            }
            val mUrl = java.net.URL(svgaUrl)
            // SVGACache derives the cache key from the URL. An item already in the cache is
            // skipped and the walk continues with the next index.
            val cacheKey = SVGACache.buildCacheKey(mUrl)
            val isCache = SVGACache.isCached(cacheKey)

            if (!isCache) {
                LogUtil.show("未缓存 position:$position  giftName:$giftName   svgaUrl:$svgaUrl", "SVGAParser")
                val parser: SVGAParser = SVGAParser(mContext)
                // An uncached item starts a download and decode. CacheGiftParseCompletion receives
                // the position, name, URL, list and activity.
                parser.decodeFromURL(mUrl, CacheGiftParseCompletion(position, giftName, svgaUrl, list, mContext))
            } else {
                LogUtil.show("已缓存 position:$position   giftName:$giftName     svgaUrl:$svgaUrl", "SVGAParser")
                val nextPosition=position + 1
                if (nextPosition >= 0 && nextPosition <= list.size-1) {
                    cacheGiftAnimation(mContext, list, nextPosition)
                }
            }
        }finally {
        }
    }

    /**
     * 设置昵称颜色，可以渐变
     */
    fun setNichengYanse(context: Context, caiseNiChenStr: String?, caise_nicheng_text: TextView, colorRes: Int) {
        // The colour string goes through getPhotoRealList. Comma segments there must start with
        // http or /, so colours reach this code through the JSON array form, such as
        // ["#FF0000","#0000FF"].
        val colorList = getPhotoRealList(caiseNiChenStr)
        val paint = caise_nicheng_text.paint
        // Clears any gradient left on the shared paint by an earlier call, since recycled
        // TextViews keep their paint.
        paint.setShader(null)
        if (!colorList.isNullOrEmpty()) {
            try {
                if (colorList.size > 1) {
                    caise_nicheng_text.measure(0, 0)
                    // Two or more colours give a vertical gradient from the first to the second
                    // colour over the measured text height. Colours after the second are ignored.
                    val linearGradient = LinearGradient(0.0f, 0.0f, 0.0f, caise_nicheng_text.measuredHeight.toFloat(), Color.parseColor(colorList[0]), Color.parseColor(colorList[1]), Shader.TileMode.CLAMP)
                    val textPaint = caise_nicheng_text.paint
                    textPaint.setShader(linearGradient)
                } else {
                    val color = Color.parseColor(colorList[0])
                    caise_nicheng_text.setTextColor(color)
                }
            } catch (e:Exception) {
                e.printStackTrace()
                // An unparseable colour string makes Color.parseColor throw, and the TextView then
                // uses the colour resource passed in.
                caise_nicheng_text.setTextColor(context.resources.getColor(colorRes))
            }
        } else {
            caise_nicheng_text.setTextColor(context.resources.getColor(colorRes))
        }
    }

    fun putStrSearchParseColor(caise_nicheng_text: TextView, keyword: String?, strtext: CharSequence?, caiseNiChenStr: String?, isBold: Boolean, isOnlyFirst:Boolean): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }
        val sString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)) {
            return sString
        }
        if (caiseNiChenStr.isNullOrEmpty()) {
            return sString
        }
        val p = Pattern.compile(Pattern.quote(keyword))
        val m = p.matcher(sString)
        var hasFind = false
        while (m.find()) {
            if (isOnlyFirst && hasFind) {
                break
            }
            val start = m.start()
            val end = m.end()
            try {
                // The colour list is parsed again for every match. A bad colour only skips that
                // match's colour, while bolding still applies.
                val colorList = getPhotoRealList(caiseNiChenStr)
                if (!colorList.isNullOrEmpty()) {
                    if (colorList.size > 1) {
                        caise_nicheng_text.measure(0, 0)
                        val linearGradient = LinearGradient(0f, 0f, 0f, caise_nicheng_text.measuredHeight.toFloat(), Color.parseColor(colorList[0]), Color.parseColor(colorList[1]), Shader.TileMode.CLAMP)
                        sString.setSpan(ShaderForegroundSpan(linearGradient), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        val color = Color.parseColor(colorList[0])
                        sString.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            } catch (e:Exception) {
                e.printStackTrace()
            }
            if (isBold) {
                val style = StyleSpan(Typeface.BOLD)
                sString.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            hasFind = true
        }
        return sString
    }

    fun toJsonCustom(any: Any?): String {
        if (any==null){
            return ""
        }
        // A new Gson with ToJsonAdapterFactory is built on each call. Null input returns ""
        // without touching Gson, and the output is logged under toJsonCustom.
        val jsonStr=GsonBuilder().registerTypeAdapterFactory(ToJsonAdapterFactory()).create().toJson(any)?:""
        LogUtil.show(jsonStr,"toJsonCustom")
        return jsonStr
    }

    fun setTextWithDrawable(
        drawableWidth:Int,
        drawableheight:Int,
        drawable: Drawable?,
        content: CharSequence?,
        start: Int,
        end: Int,
    ): SpannableString {
        if (drawable==null||content.isNullOrEmpty()){
            return SpannableString(content ?: "")
        }
        val sString = SpannableString(content)
        // The drawable is sized to the given width and height instead of its intrinsic size. start
        // and end must lie within content or setSpan throws.
        drawable.setBounds(0, 0, drawableWidth, drawableheight)
        val sImage = ClickableImageSpan(drawable)
        sString.setSpan(sImage, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return sString
    }

    //设置饱和度滤镜
    fun setColorMatrix(imageView: ImageView, alpha: Int) {
        val colorMatrix = ColorMatrix()
        // alpha is a saturation percentage: 0 gives greyscale, 100 keeps the original colours, and
        // 50 applies a saturation of 0.5.
        colorMatrix.setSaturation((alpha * 1.0f) / 100)
        imageView.colorFilter = ColorMatrixColorFilter(colorMatrix)
    }

    fun saveLoginedAccount(mContext: Context, info: LoginInfoBean) {
    }

}
