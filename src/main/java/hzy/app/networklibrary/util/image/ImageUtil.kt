/*
 * Static entry points for Glide image loading. Most of them forward to ImageView extension
 * functions or to a top-level getProxyUrl in the same package. setImageUrlGif first decides
 * whether the string is a URL or a numeric resource id. A helper builds an OSS resize query
 * string.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.RoundedCornersTransformation2.CornerType

/**
 * imageview图片加载util
 *
 */
object ImageUtil {

    /**
     * 获取oss图片的缩略图，用于java调用（宽度默认屏幕宽度）
     */
     fun getOssPhotoThumbForJava(width: Int = AppUtil.getDisplayW()): String {
         // For example, a width of 1080 gives "?x-oss-process=image/resize,w_1080,m_lfit", which
         // is appended to an image URL. The default width is read again on each call.
         return "?x-oss-process=image/resize,w_" + width + ",m_lfit"
     }

    /**
     * glide加载gif或非gif图片，url为纯数字时按资源id加载
     */

     fun setImageUrlGif(imageView: ImageView, url: String?, isOriginal: Boolean = false) {
        // A null or empty url returns without touching the view, so its previous image stays.
        if (TextUtils.isEmpty(url)) return
        // u stays 0 when the string is not an integer. "123" loads resource 123, while "0" is
        // treated like any URL.
        var u = 0
        try {
            u = url!!.toInt()
        } catch (e: Exception) {
        }
        if (u == 0) {
            imageView.setImageURLGif(url, isOriginal)
        } else {
            val context = imageView.context
            // The load goes ahead only when contextIsActAndNoFinish accepts the view's context.
            if (context != null && contextIsActAndNoFinish(context)) {
                var options =
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                // SIZE_ORIGINAL keeps the source dimensions instead of downsampling to the view
                // size.
                if (isOriginal) options =
                    options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                // Glide treats an Int model as a resource id. asBitmap shows only the first frame
                // of an animated resource.
                Glide.with(context).asBitmap().load(u).apply(options).into(imageView)
            }
        }
    }


    /**
     * 获取图片的代理url
     */
      fun getProxyUrl(context: Context, url: String?, isUseOriginal: Boolean): String? {
          // The qualified name is required. Unqualified, the call would resolve to this member
          // itself and recurse.
          return hzy.app.networklibrary.util.image.getProxyUrl(context, url, isUseOriginal)
      }

    /**
     * glide加载圆角图片
     *
     * @param radius     dp
     * @param isCenterCrop 是否全屏填充
     */
      fun setImageURLRound(
            imageView: ImageView,
            url: String?,
            radius: Int = 0,
            isCenterCrop: Boolean = true,
            overrideWidth: Int = 0,
            overrideHeight: Int = 0,
            @DrawableRes @RawRes placeholder: Int = R.drawable.default_placeholder,
            cornerType: CornerType = CornerType.ALL,
            skipCache: Boolean = false
      ) {
          // The defaults declared here, such as the placeholder and CornerType.ALL, are what Java
          // and Kotlin callers of this object get. Every argument is passed on positionally.
          imageView.setImageURLRound(url, radius, isCenterCrop, overrideWidth, overrideHeight, placeholder, cornerType, skipCache)
      }


}
