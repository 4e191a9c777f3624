package lorvato.hzy.app.html

import android.app.Activity
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod
import lorvato.hzy.app.common.WebViewActivity

/**
 * 用于处理富文本的内容，支持图片和链接使用webview打开
 */
object HtmlUtil {

    /**
     * 用于处理富文本的内容，支持图片和链接使用webview打开
     */
    fun setTextLinkOpenByWebView(
        context: BaseActivity,
        content: String?,
        content_text: TextView,
        isSetLinkMovement: Boolean = true,
        isNeedHtml: Boolean = false
    ): SpannableStringBuilder? {
        // Null or empty content yields an empty builder, not null, so callers can set it on a
        // TextView directly.
        if (content.isNullOrEmpty()) {
            return SpannableStringBuilder("")
        }
        val spannable1: Spanned
        // HTML parsing runs only when forced or when the text contains a "<p>" tag
        // (case-insensitive); anything else is returned as plain text with no link handling.
        if (isNeedHtml || content.contains("<p>", true)) {
            if (isSetLinkMovement) {
                content_text.movementMethod = LongClickAbleLinkMovementMethod.getInstance()

                // The movement method is set before parsing so the rebuilt ClickableSpans below
                // respond to taps; without it links render but do nothing.
                spannable1 = Html.fromHtml(content, object : MyImageGetter(
                    context, content_text
                ) {}, MyTagHandler((context as Activity), content_text)
                )
            } else {
                spannable1 = Html.fromHtml(content, object : MyImageGetter(
                    content_text, context
                ) {}, null)
            }
        } else {
            return SpannableStringBuilder(content)
        }

        // URLs are rewritten only when the parsed result is a SpannableStringBuilder; otherwise
        // the raw content is returned and any markup shows as text.
        if (spannable1 is SpannableStringBuilder) {
            val urls = spannable1.getSpans(0, spannable1.length, URLSpan::class.java)
            if (urls != null && urls.isNotEmpty()) {
                for (span in urls) {
                    // Start and end are read before removeSpan, because a removed span no longer
                    // reports its bounds.
                    val start = spannable1.getSpanStart(span)
                    val end = spannable1.getSpanEnd(span)
                    val url = span.url
                    if (span is URLSpan) {
                        spannable1.removeSpan(span)
                        // Each URLSpan is replaced so a tap opens the address in WebViewActivity
                        // instead of the default URL handler.
                        spannable1.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                LogUtil.show(url, "url")
                                WebViewActivity.newInstance(context, url)
                            }
                        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        } else {
            return SpannableStringBuilder(content)
        }
        return spannable1
    }
}
