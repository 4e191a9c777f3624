package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.InputFilter
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import com.google.gson.reflect.TypeToken
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.UpdateInfoJson
import java.util.regex.Pattern

// ---------- 文本点击 ----------

/**
 * 点击文本中的用户名，发出 ClickLinkTextViewEvent(eventType, userId)
 */
class SingleKeyWordClickSpan(val userId: Int, val eventType: String, val name: String?) : ClickableSpan() {
    override fun onClick(widget: View) {
        EventBusUtil.post(ClickLinkTextViewEvent(eventType, userId, name ?: ""))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}

/**
 * @某人 文本中的第 position 个关键字
 */
open class MultiAteSpan(val eventType: String, val objectId: Int, val keyword: Array<String>, val position: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        EventBusUtil.post(ClickLinkTextViewEvent(eventType, objectId, keyword.getOrNull(position) ?: ""))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}

/**
 * 同一关键字只有第一次出现可点击
 */
class MultiAteOnlyFirstSpan(eventType: String, id: Int, keyword: Array<String>, position: Int) :
    MultiAteSpan(eventType, id, keyword, position)

/**
 * 点击文本中的网址，用浏览器打开
 */
class UrlClickSpan(
    val strtext: CharSequence, val start: Int, val end: Int, val eventType: String,
    val context: Context, val colorRes: Int, val color: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        var url = strtext.subSequence(start, end).toString()
        if (!url.startsWith("http", true)) {
            url = "http://$url"
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}

// ---------- 输入过滤 ----------

/**
 * 只允许匹配正则的输入
 */
class RegexInputFilter(regex: String) : InputFilter {
    private val pattern = Pattern.compile(regex)
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (source.isEmpty()) return null
        return if (pattern.matcher(source).matches()) null else ""
    }
}

//密码：字母、数字、常用符号
object PwdInputFilter : InputFilter {
    private val pattern = Pattern.compile("^[a-zA-Z0-9!@#\$%^&*._\\-]+\$")
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (source.isEmpty()) return null
        return if (pattern.matcher(source).matches()) null else ""
    }
}

private val EMOJI = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]",
    Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)

//不允许输入表情
object EmojiInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return if (EMOJI.matcher(source).find()) "" else null
    }
}

//编辑框用：去掉表情，保留其余文字
object EmojiFilterForEdit : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (!EMOJI.matcher(source).find()) return null
        return EMOJI.matcher(source).replaceAll("")
    }
}

//不允许输入换行
object EnterInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return if (source.contains("\n")) source.toString().replace("\n", "") else null
    }
}

private fun resultText(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): String {
    return dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
}

//小数，最多两位小数，最大 99999999
object FloatInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = resultText(source, start, end, dest, dstart, dend)
        return if (text.isEmpty() || text.matches(Regex("^\\d{0,8}(\\.\\d{0,2})?\$"))) null else ""
    }
}

//小数，最多两位小数，长度由 LengthFilter 限制
object FloatInputFilterNoLimit : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = resultText(source, start, end, dest, dstart, dend)
        return if (text.isEmpty() || text.matches(Regex("^\\d*(\\.\\d{0,2})?\$"))) null else ""
    }
}

//整数，不能以0开头
object NumberInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = resultText(source, start, end, dest, dstart, dend)
        return if (text.isEmpty() || text.matches(Regex("^[1-9]\\d*\$"))) null else ""
    }
}

//整数，不能以0开头，长度由 LengthFilter 限制
object NumberInputFilterNoLimit : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = resultText(source, start, end, dest, dstart, dend)
        return if (text.isEmpty() || text.matches(Regex("^[1-9]\\d*\$"))) null else ""
    }
}

//纯数字，可以0开头
object NumberNoLimitInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = resultText(source, start, end, dest, dstart, dend)
        return if (text.isEmpty() || text.matches(Regex("^\\d*\$"))) null else ""
    }
}

/**
 * 只允许输入数字
 */
class LimitNumInputFilter(val mContext: Context) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return if (source.isEmpty() || source.matches(Regex("^\\d*\$"))) null else ""
    }
}

/**
 * 价格：最多 limitDecimalNum 位小数，超过 highMaxPrice 时提示并拒绝（maxPrice 为一般上限，仅提示）
 */
class FloatPriceInputFilter(val maxPrice: Double, val highMaxPrice: Double, val mContext: Activity, val limitDecimalNum: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = resultText(source, start, end, dest, dstart, dend)
        if (text.isEmpty()) return null
        if (!text.matches(Regex("^\\d*(\\.\\d{0,$limitDecimalNum})?\$"))) return ""
        val value = text.toDoubleOrNull() ?: return null
        if (highMaxPrice >= 0 && value > highMaxPrice) {
            mContext.showToast("最多可输入$highMaxPrice")
            return ""
        }
        return null
    }
}

// ---------- Gson 类型 ----------

class PhotoRealListToken : TypeToken<ArrayList<String>>()
class DataInfoToken : TypeToken<DataInfoBean>()
class JpushToken : TypeToken<JPushBean>()
class PersonInfoToken : TypeToken<PersonInfoBean>()
class UpdateInfoToken : TypeToken<UpdateInfoJson>()
class ListStringToken : TypeToken<ArrayList<String>>()
class ChatExtToken : TypeToken<ChatInfoExtBean>()
class IntArrayToken : TypeToken<IntArray>()
class ChatExtSearchAddressToken : TypeToken<SearchAddressEvent>()
class WebSocketToken : TypeToken<BaseResponse<JPushBean>>()

// ---------- 权限 ----------

/**
 * 拨打电话权限，授权后打开拨号
 */
class CallPhonePermission(val phoneNum: String, val mContext: Activity) : BasePermission() {
    override fun grantPermission(name: String) {
        try {
            mContext.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNum")))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun deniedAskPermission(name: String) {
        mContext.showToast("未获得打电话权限")
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"打电话权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }
}

// ---------- 礼物动画 ----------

/**
 * 队列播放：当前动画结束后移除视图，播放队列中的下一个
 */
private fun playNextGift(mContext: Activity, svgaImageView: SVGAImageView, parentLayout: FrameLayout?, svgaUrl: String?, assetsSvgaUrl: String?) {
    svgaImageView.stopAnimation(true)
    parentLayout?.removeView(svgaImageView)
    if (parentLayout == null || mContext.isFinishing || mContext.isDestroyed) {
        return
    }
    AppUtil.loadPosition++
    if (AppUtil.loadPosition in 0 until AppUtil.mListLoadGift.size) {
        val next = AppUtil.mListLoadGift[AppUtil.loadPosition]
        if (svgaUrl != null) {
            AppUtil.loadGiftAnimation(mContext, next, assetsSvgaUrl, null, parentLayout, isSkipAddList = true)
        } else {
            AppUtil.loadGiftAnimation(mContext, null, next, null, parentLayout, isSkipAddList = true)
        }
    } else {
        AppUtil.mListLoadGift.clear()
        AppUtil.loadPosition = 0
    }
}

open class SvgaImageCallback(val giftAnimation: SVGAImageView, val mContext: Activity) : SVGACallback {
    override fun onPause() {}
    override fun onFinished() {
        if (giftAnimation.loops > 0) {
            giftAnimation.visibility = View.GONE
        }
    }

    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
}

class SvgaAssetsImageCallback(giftAnimation: SVGAImageView, mContext: Activity) : SvgaImageCallback(giftAnimation, mContext)

class GiftSvgaUrlCallback(val svgaImageView: SVGAImageView, val parentLayout: FrameLayout?, val mContext: Activity, val assetsSvgaUrl: String?) : SVGACallback {
    override fun onPause() {}
    override fun onFinished() {
        playNextGift(mContext, svgaImageView, parentLayout, "", assetsSvgaUrl)
    }

    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
}

class GiftAssetsCallback(val svgaImageView: SVGAImageView, val parentLayout: FrameLayout?, val mContext: Activity, val svgaUrl: String?) : SVGACallback {
    override fun onPause() {}
    override fun onFinished() {
        playNextGift(mContext, svgaImageView, parentLayout, null, null)
    }

    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
}

open class SvgaUrlParseCompletion(val mContext: Activity, val giftAnimation: SVGAImageView, val parentLayout: FrameLayout?, val otherUrl: String?) :
    SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        if (mContext.isFinishing || mContext.isDestroyed) return
        giftAnimation.setVideoItem(videoItem)
        giftAnimation.startAnimation()
    }

    override fun onError() {
        LogUtil.show("礼物动画解析失败", "SVGAParser")
        giftAnimation.callback?.onFinished()
    }
}

class SvgaAssetsParseCompletion(mContext: Activity, giftAnimation: SVGAImageView, parentLayout: FrameLayout?, svgaUrl: String?) :
    SvgaUrlParseCompletion(mContext, giftAnimation, parentLayout, svgaUrl)

/**
 * 缓存完一个礼物动画后缓存下一个
 */
class CacheGiftParseCompletion(
    val position: Int, val giftName: String?, val svgaUrl: String?,
    val list: ArrayList<GiftListInfoBean.GiftListBean>, val mContext: Activity
) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        LogUtil.show("缓存完成 position:$position  giftName:$giftName", "SVGAParser")
        next()
    }

    override fun onError() {
        LogUtil.show("缓存失败 position:$position  giftName:$giftName  svgaUrl:$svgaUrl", "SVGAParser")
        next()
    }

    private fun next() {
        if (mContext.isFinishing || mContext.isDestroyed) return
        AppUtil.cacheGiftAnimation(mContext, list, position + 1)
    }
}

// ---------- 进度条触摸 ----------

/**
 * 点击进度条所在区域时，把事件交给进度条（扩大触摸范围）
 */
class SeekBarLayoutTouchListener(val listener: StringUtil.SeekBarEventListener?, val seekBar: SeekBar) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        listener?.seekBarEvent(event)
        val rect = android.graphics.Rect()
        seekBar.getHitRect(rect)
        val x = (event.x - rect.left).coerceIn(0f, rect.width().toFloat())
        val e = MotionEvent.obtain(event.downTime, event.eventTime, event.action, x, rect.height() / 2f, event.metaState)
        val result = seekBar.onTouchEvent(e)
        e.recycle()
        return result
    }
}

class SeekBarTouchListener(val listener: StringUtil.SeekBarEventListener?) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        listener?.seekBarEvent(event)
        return false
    }
}


// ---------- 权限请求结果 ----------

/**
 * 权限请求结果：全部授权回调 grantPermission，否则 deniedAskPermission
 */
class RequestPermissionsConsumer(val basePermission: BasePermission) : io.reactivex.functions.Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            basePermission.grantPermission("")
        } else {
            basePermission.deniedAskPermission("")
        }
    }
}

object RequestPermissionsErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LogUtil.show("权限请求异常:" + t.message, "RxPermissions")
    }
}

object RequestPermissionsAction : io.reactivex.functions.Action {
    override fun run() {
        LogUtil.show("权限请求完成", "RxPermissions")
    }
}
