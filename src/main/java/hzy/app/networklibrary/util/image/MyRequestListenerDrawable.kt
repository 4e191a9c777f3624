/*
 * A Drawable request listener that, after a failed load, posts one more attempt to the same
 * ImageView. That attempt uses the url wrapped in java.net.URL and the same options. The view is
 * referenced weakly, and the attempt runs only if contextIsActAndNoFinish still accepts the
 * context. asDrawable keeps animated images animated, unlike the bitmap variant.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.lang.ref.WeakReference
import java.net.URL

//加载失败的回调，来优化再试一次的显示
internal class MyRequestListenerDrawable(
    imageView: ImageView,
    val url: String?,
    val requestOptions: RequestOptions
) :
    RequestListener<Drawable> {
    /**
     * A weak reference, so a pending Glide request does not keep the view alive.
     */
    private val weakReference: WeakReference<ImageView> = WeakReference(imageView)

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        weakReference.get()?.let { imageView ->
            val context: Context? = imageView.context
            if (context != null) {
                // The load runs after this callback returns, because Glide refuses new loads
                // started inside listener callbacks.
                imageView.post(object : Runnable {
                    override fun run() {
                        if (contextIsActAndNoFinish(context)) {
                            try {
                                val requestBuilder =
                                    Glide.with(context).asDrawable().apply(requestOptions)
                                if (!url.isNullOrEmpty()) {
                                    // 以URL对象重新加载一次
                                    requestBuilder.load(URL(url)).into(imageView)
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }
                    }
                })
            }
        }
        // True consumes the failure, so Glide does not apply the error drawable to the target.
        return true
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // False leaves normal delivery of the drawable to the target.
        return false
    }
}
