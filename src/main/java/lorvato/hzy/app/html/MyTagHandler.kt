/*
 * TagHandler for Html.fromHtml that, when the closing html tag is reached, makes every image in
 * the text tappable. A tap opens the image viewer over all the images, starting at the tapped one.
 */
package lorvato.hzy.app.html

import android.app.Activity
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.view.imagepick.ImageInfo
import org.xml.sax.XMLReader

/**
 * 富文本标签处理：文档结束时给每张图片加点击，点击后预览全部图片
 */
class MyTagHandler(private val activity: Activity, private val textView: TextView) : Html.TagHandler {

    override fun handleTag(opening: Boolean, tag: String?, output: Editable, xmlReader: XMLReader?) {
        // Acts only on the closing html tag, so the source must be wrapped in html tags; by then
        // every image span already exists in output.
        if (opening || !tag.equals("html", true)) {
            return
        }
        val images = output.getSpans(0, output.length, ImageSpan::class.java)
        // URLs in span order, used as the viewer's list for every tap.
        val urls = images.mapNotNull { it.source }
        images.forEach { span ->
            val source = span.source ?: return@forEach
            output.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val mContext = activity as? BaseActivity ?: return
                    val list = ArrayList<ImageInfo>()
                    urls.forEach { list.add(getImageInfo(mContext, it, textView)) }
                    // indexOf finds the first match, so a repeated URL opens at its first copy; a
                    // missing one becomes index 0.
                    startPreviewImageActivity(mContext, list, urls.indexOf(source).coerceAtLeast(0))
                }
            }, output.getSpanStart(span), output.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
