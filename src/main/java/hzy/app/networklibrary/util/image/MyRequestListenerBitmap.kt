/*
 * A Glide bitmap request listener for failed loads. It loads the same url again as a java.net.URL,
 * with the original options, into the same ImageView. The view is held weakly, so a pending
 * request does not keep it alive. The new load is posted to the view's queue and is skipped when
 * contextIsActAndNoFinish rejects the context.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.graphics.Bitmap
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
internal class MyRequestListenerBitmap(
    imageView: ImageView,
    val url: String?,
    val requestOptions: RequestOptions
) :
    RequestListener<Bitmap> {
    /**
     * If the view has been collected, a failure does nothing.
     */
    private val weakReference: WeakReference<ImageView> = WeakReference<ImageView>(imageView)

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>?,
        isFirstResource: Boolean
    ): Boolean {
        weakReference.get()?.let { imageView ->
            val context: Context? = imageView.context
            if (context != null) {
                // Posting moves the new load out of the listener callback, where Glide forbids
                // starting loads.
                imageView.post(object : Runnable {
                    override fun run() {
                        if (contextIsActAndNoFinish(context)) {
                            try {
                                val requestBuilder =
                                    Glide.with(context).asBitmap().apply(requestOptions)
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
        // Returning true tells Glide the failure is handled, so the target's own failure handling
        // and error drawable are skipped.
        return true
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: Any?,
        target: Target<Bitmap>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide set the bitmap on the target as usual.
        return false
    }
}
