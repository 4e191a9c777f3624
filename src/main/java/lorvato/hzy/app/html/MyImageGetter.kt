/*
 * ImageGetter for Html.fromHtml that returns an empty LevelListDrawable at once and loads the
 * image with Glide. When the bitmap arrives it becomes level 1 of that drawable, scaled to fit the
 * TextView's text width, and the text is set again so the layout shows it.
 */
package lorvato.hzy.app.html

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 富文本图片加载：先返回空占位，图片下载完成后按 TextView 宽度等比缩放并刷新文字
 */
open class MyImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val levelDrawable = LevelListDrawable()
        // A null or empty source gets an empty placeholder and no load.
        if (source.isNullOrEmpty()) {
            return levelDrawable
        }
        Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val drawable = BitmapDrawable(context.resources, resource)
                // 宽度超出文字区域时按比例缩小
                val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                var width = resource.width
                var height = resource.height
                // Scales only when the text area has a positive width narrower than the image. A
                // 1000x500 image in a 400-wide area becomes 400x200, using integer division.
                if (maxWidth in 1 until width) {
                    height = height * maxWidth / width
                    width = maxWidth
                }
                levelDrawable.addLevel(1, 1, drawable)
                levelDrawable.setBounds(0, 0, width, height)
                // Switching to level 1 shows the bitmap that was just added in the placeholder
                // returned earlier.
                levelDrawable.level = 1
                // Setting the same text again makes the TextView lay out once more with the new
                // drawable bounds.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
        return levelDrawable
    }
}
