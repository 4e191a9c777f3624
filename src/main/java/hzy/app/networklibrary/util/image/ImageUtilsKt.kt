/*
 * Loads images into ImageView through Glide from remote urls, local paths, drawable resources or
 * bitmaps, with crop, rounded-corner, circle, blur and GIF variants, and offers callback helpers
 * that report a url's local path, decoded bitmap, or GIF flag and size. Remote urls reach Glide
 * through getProxyUrl, which rewrites the http form of the media bucket prefix to https, and most
 * url loaders also attach a listener from getRequestListenerBitmap or getRequestListenerDrawable
 * built from the same url and options. Every view loader checks contextIsActAndNoFinish first, so
 * nothing loads unless the view's context is a live Activity. Cache checks use the
 * HttpProxyCacheServer from getProxy and files in StorageUtils2's cache directory named by
 * Md5FileNameGenerator, and getUrlCached deletes a leftover .download file whenever the proxy
 * reports a url uncached.
 */
package hzy.app.networklibrary.util.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil

import java.io.File

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Plain url load that delegates with radius 0, isCenterCrop false (so FitCenter) and no size
 * override; a null or empty url therefore shows the placeholder resource through the Int overload
 * of setImageURLRound.
 */
fun ImageView.setImageURL(url: String?, placeholder: Int = R.drawable.default_placeholder) {
    this.setImageURLRound(url, 0, false, 0, 0, placeholder)
}

/**
 * Loads as a Drawable rather than a Bitmap so Glide can decode an animated GIF and play it. A null
 * or empty url returns at once without touching the view, so the view keeps whatever image it
 * already shows.
 */
fun ImageView.setImageURLGif(url: String?, isOriginal: Boolean = false, placeholder: Int = 0) {
    val context = this.context
    if (context != null) {
        if (url.isNullOrEmpty()) {
            return
        }
        var urlEmpty: String = url
        if (urlEmpty.contains("https://media-bucket.example/")) {
            LogUtil.show("之前：url:$urlEmpty", "proxy")
            urlEmpty = urlEmpty.replace(
                "https://media-bucket.example/", "https://media-bucket.example/"
                , true
            )
            LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
        }
        if (!urlEmpty.isNullOrEmpty()) {
            // Rewrites the http form of the media bucket prefix to https; the third argument true
            // makes the match case-insensitive, and the log lines record the url before and after
            // under the proxy tag.
            if (urlEmpty.contains("http://media-bucket.example/")) {
                LogUtil.show("之前：url:$urlEmpty", "proxy")
                urlEmpty = urlEmpty.replace(
                    "http://media-bucket.example/", "https://media-bucket.example/"
                    , true
                )
                LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
            }
        }
        // Disk cache is off and priority is HIGH, so each call fetches the url again instead of
        // reading a Glide disk copy; the memory cache is still used.
        if (contextIsActAndNoFinish(context)) {
            var options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
            // A placeholder of 0 means neither a placeholder nor an error drawable is set on the
            // request.
            if (placeholder != 0) {
                options = options.placeholder(placeholder).error(placeholder)
            }
            // SIZE_ORIGINAL makes Glide decode at the source's own pixel size instead of scaling
            // down to the view's measured size.
            if (isOriginal) {
                options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            }
            // The listener receives the same options so it can work with the request that produced
            // the result; getRequestListenerDrawable repeats the url rewrite, which leaves an
            // already rewritten url unchanged.
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(context).asDrawable().apply(options)
                .listener(getRequestListenerDrawable(this, urlEmpty, options))
            // With its default isUseOriginal, getProxyUrl returns the rewritten url itself,
            // whether or not it names a local file, so the proxy server is not involved here.
            requestBuilder.load(getProxyUrl(context, urlEmpty)).into(this)
        }
    }
}

/**
 * Resource version of the GIF loader: asGif requires the resource to decode as a GIF, and the
 * resource goes straight to Glide with no listener and no url handling.
 */
fun ImageView.setImageURLGif(
    resource: Int?,
    isOriginal: Boolean = false,
    placeholder: Int = 0
) {
    val context = this.context
    if (context != null) {
        if (contextIsActAndNoFinish(context)) {
            var options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
            if (placeholder != 0) {
                options = options.placeholder(placeholder).error(placeholder)
            }
            if (isOriginal) {
                options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            }
            Glide.with(context).asGif().apply(options).load(resource)
                .into(this)
        }
    }
}

/**
 * Like the resource GIF loader, but it lets the caller set how many times the animation plays.
 */
fun ImageView.setImageURLGifLoopCount(
    resource: Int?,
    loopCount: Int,
    isOriginal: Boolean = false,
    placeholder: Int = 0
) {
    val context = this.context
    if (context != null) {
        if (contextIsActAndNoFinish(context)) {
            var options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
            if (placeholder != 0) {
                options = options.placeholder(placeholder).error(placeholder)
            }
            if (isOriginal) {
                options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            }
            // The GifDrawable goes to this custom target instead of straight into the view, so the
            // loop count is set before the drawable is placed on the view and started; for example
            // loopCount 1 plays the animation once and then stops.
            Glide.with(context).asGif().apply(options).load(resource)
                .into(object : SimpleTarget<GifDrawable>() {
                    override fun onResourceReady(
                        resource: GifDrawable,
                        transition: Transition<in GifDrawable>?
                    ) {
                        //设置重复次数，默认静态常量LOOP_FOREVER表示无限循环
                        resource.setLoopCount(loopCount)
                        this@setImageURLGifLoopCount.setImageDrawable(resource)
                        resource.start() //开始播放gif
                    }
                })
        }
    }
}


/**
 * asBitmap decodes a single still image, so an animated resource shows only one frame; dontAnimate
 * drops the fade-in. Any exception raised while building the request is printed and swallowed,
 * leaving the view unchanged.
 */
fun ImageView.setImageURL(resource: Int, placeholder: Int = R.drawable.default_placeholder) {
    val context = this.context
    if (context != null) {
        try {
            if (contextIsActAndNoFinish(context)) {
                var requestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                if (placeholder != 0) {
                    requestOptions = requestOptions.placeholder(placeholder).error(placeholder)
                }
                Glide.with(context).asBitmap().load(resource).apply(requestOptions).into(this)

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * Blurs a drawable resource with BlurTransformation at the given radius (24 by default) and
 * sampling 3. No crop or fit transform is added, so the blurred bitmap is shown as the view's
 * scale type lays it out.
 */
fun ImageView.setImageURLGs(
    resource: Int,
    default_placeholder: Int = R.drawable.default_placeholder,
    radius: Int = 24
) {
    val context = this.context
    if (context != null) {
        try {
            if (contextIsActAndNoFinish(context)) {
                val requestOptions = RequestOptions()
                    .placeholder(default_placeholder)
                    .error(default_placeholder)
                    .transforms(
                        BlurTransformation(radius, 3)
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()

                Glide.with(context).asBitmap().load(resource).apply(requestOptions).into(this)

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * Transforms run in the listed order: crop or fit to the target size, then
 * RoundedCornersTransformation2 with radiusImage (0 by default), then the blur with radius. A null
 * or empty url returns without setting anything.
 */
fun ImageView.setImageURLGs(
    url: String?,
    default_placeholder: Int = R.drawable.default_placeholder,
    isCenterCrop: Boolean = true,
    radiusImage: Int = 0,
    radius: Int = 24
) {
    val context = this.context
    if (context != null) {
        if (url.isNullOrEmpty()) {
            return
        }
        var urlEmpty: String = url
        if (urlEmpty.contains("https://media-bucket.example/")) {
            LogUtil.show("之前：url:$urlEmpty", "proxy")
            urlEmpty = urlEmpty.replace(
                "https://media-bucket.example/", "https://media-bucket.example/"
                , true
            )
            LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
        }
        if (!urlEmpty.isNullOrEmpty()) {
            // Same case-insensitive http-to-https rewrite of the media bucket prefix as in the
            // other url loaders.
            if (urlEmpty.contains("http://media-bucket.example/")) {
                LogUtil.show("之前：url:$urlEmpty", "proxy")
                urlEmpty = urlEmpty.replace(
                    "http://media-bucket.example/", "https://media-bucket.example/"
                    , true
                )
                LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
            }
        }
        if (contextIsActAndNoFinish(context)) {
            val options = RequestOptions()
                .placeholder(default_placeholder)
                .error(default_placeholder)
                .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter()
                    , RoundedCornersTransformation2(
                        radiusImage,
                        0,
                        RoundedCornersTransformation2.CornerType.ALL
                    )
                    , BlurTransformation(radius, 3)
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()

            // The bitmap listener is built from the rewritten url and the same options; the url
            // then passes through getProxyUrl before Glide loads it.
            val requestBuilder: RequestBuilder<Bitmap> = Glide.with(context).asBitmap()
                .listener(getRequestListenerBitmap(this, urlEmpty, options))
                .apply(options)
            requestBuilder.load(getProxyUrl(context, urlEmpty)).into(this)
        }
    }
}

/**
 * Main url loader for rounded images; most other url helpers in this file end up here or copy its
 * option set.
 */
fun ImageView.setImageURLRound(
    url: String?,
    radius: Int = 0,
    isCenterCrop: Boolean = true,
    overrideWidth: Int = 0,
    overrideHeight: Int = 0,
    placeholder: Int = R.drawable.default_placeholder,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL,
    skipCache: Boolean = false
) {
    val context = this.context
    if (context != null) {
        // An empty url still shows something: the placeholder resource itself is loaded through
        // the Int overload with the same radius, crop and size. cornerType is not passed on, so
        // that overload's default ALL applies.
        if (url.isNullOrEmpty()) {
            setImageURLRound(
                placeholder,
                radius,
                isCenterCrop,
                overrideWidth,
                overrideHeight,
                placeholder
            )
            return
        }
        var urlEmpty: String = url
        if (urlEmpty.contains("https://media-bucket.example/")) {
            LogUtil.show("之前：url:$urlEmpty", "proxy")
            urlEmpty = urlEmpty.replace(
                "https://media-bucket.example/", "https://media-bucket.example/"
                , true
            )
            LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
        }
        if (!urlEmpty.isNullOrEmpty()) {
            // Case-insensitive rewrite of the http bucket prefix to https, logged before and
            // after.
            if (urlEmpty.contains("http://media-bucket.example/")) {
                LogUtil.show("之前：url:$urlEmpty", "proxy")
                urlEmpty = urlEmpty.replace(
                    "http://media-bucket.example/", "https://media-bucket.example/"
                    , true
                )
                LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
            }
        }

        if (contextIsActAndNoFinish(context)) {
            // ALL disk caching plus dontAnimate; radius 0 by default passes 0 as the first
            // argument of RoundedCornersTransformation2.
            var options = RequestOptions()
                .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(radius, 0, cornerType)
                )
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
            // The override applies only when both sides are non-zero; for example 200 by 0 is
            // ignored and Glide sizes the image to the view.
            if (overrideWidth != 0 && overrideHeight != 0) {
                options = options.override(overrideWidth, overrideHeight)
            }
            // skipCache replaces the ALL disk strategy set above and also bypasses the memory
            // cache, so each load fetches the url again.
            if (skipCache) {
                options =
                    options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            }
            val requestBuilder: RequestBuilder<Bitmap> = Glide.with(context).asBitmap()
                .listener(getRequestListenerBitmap(this, urlEmpty, options))
                .apply(options)
            requestBuilder.load(getProxyUrl(context, urlEmpty)).into(this)
        }
    }
}

/**
 * Same parameters as setImageURLRound, but loads a Drawable without dontAnimate so an animated GIF
 * keeps playing. Disk caching is always off here, so skipCache only adds the memory-cache bypass.
 */
fun ImageView.setImageURLRoundGif(
    url: String?, radius: Int = 0, isCenterCrop: Boolean = true,
    overrideWidth: Int = 0, overrideHeight: Int = 0,
    placeholder: Int = R.drawable.default_placeholder,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL,
    skipCache: Boolean = false
) {
    val context = this.context
    if (context != null) {
        // An empty url falls back to the static Int overload of setImageURLRound, so the
        // placeholder is shown as a bitmap.
        if (url.isNullOrEmpty()) {
            setImageURLRound(
                placeholder,
                radius,
                isCenterCrop,
                overrideWidth,
                overrideHeight,
                placeholder
            )
            return
        }
        var urlEmpty: String = url
        if (urlEmpty.contains("https://media-bucket.example/")) {
            LogUtil.show("之前：url:$urlEmpty", "proxy")
            urlEmpty = urlEmpty.replace(
                "https://media-bucket.example/", "https://media-bucket.example/"
                , true
            )
            LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
        }
        if (!urlEmpty.isNullOrEmpty()) {
            // Same http-to-https rewrite of the bucket prefix as in setImageURLRound.
            if (urlEmpty.contains("http://media-bucket.example/")) {
                LogUtil.show("之前：url:$urlEmpty", "proxy")
                urlEmpty = urlEmpty.replace(
                    "http://media-bucket.example/", "https://media-bucket.example/"
                    , true
                )
                LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
            }
        }

        if (contextIsActAndNoFinish(context)) {
            var options = RequestOptions()
                .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(radius, 0, cornerType)
                )
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
            if (overrideWidth != 0 && overrideHeight != 0) {
                options = options.override(overrideWidth, overrideHeight)
            }
            if (skipCache) {
                options =
                    options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            }
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(context).asDrawable()
                .apply(options)
                .listener(getRequestListenerDrawable(this, urlEmpty, options))
            requestBuilder.load(getProxyUrl(context, urlEmpty)).into(this)
        }
    }
}

/**
 * Resource overload: its default radius is AppUtil.dp2px(6f), not the url overload's 0, and the
 * resource is loaded with no listener and no proxy step.
 */
fun ImageView.setImageURLRound(
    url: Int, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true,
    overrideWidth: Int = 0, overrideHeight: Int = 0,
    placeholder: Int = R.drawable.default_placeholder,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL
) {
    val context = this.context
    if (context != null) {
        if (contextIsActAndNoFinish(context)) {
            var options = RequestOptions()
                .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(radius, 0, cornerType)
                )
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
            if (overrideWidth != 0 && overrideHeight != 0) {
                options = options.override(overrideWidth, overrideHeight)
            }
            Glide.with(context).asBitmap().load(url).apply(options).into(this)
        }
    }
}

fun ImageView.setImageURLRound(
    resource: Bitmap?, radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true,
    placeholder: Int = R.drawable.default_placeholder,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL,
    overrideWidth: Int = 0, overrideHeight: Int = 0
) {
    val context = this.context
    if (context != null) {
        // A null bitmap returns early and the view keeps its current image.
        if (resource == null) {
            return
        }
        if (contextIsActAndNoFinish(context)) {

            var options = RequestOptions()
                .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(radius, 0, cornerType)
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
            // A placeholder of 0 sets neither a placeholder nor an error drawable.
            if (placeholder != 0) {
                options = options.placeholder(placeholder).error(placeholder)
            }
            if (overrideWidth != 0 && overrideHeight != 0) {
                options = options.override(overrideWidth, overrideHeight)
            }

            Glide.with(context).asBitmap().load(resource).apply(options).into(this)
        }

    }
}

/**
 * Applies only the rounded-corner transform, with no CenterCrop or FitCenter step, and always uses
 * the default placeholder for both placeholder and error.
 */
fun ImageView.setImageURLRoundNoScaleType(
    resource: Bitmap?,
    radius: Int = AppUtil.dp2px(6f),
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL
) {
    val context = this.context
    if (context != null) {
        if (resource == null) {
            return
        }
        if (contextIsActAndNoFinish(context)) {
            val options = RequestOptions()
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder)
                .transforms(
                    RoundedCornersTransformation2(radius, 0, cornerType)
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()

            Glide.with(context).asBitmap().load(resource).apply(options).into(this)
        }

    }
}

/**
 * 圆角圖片
 * @param url String?
 * @param radius Int
 */
fun ImageView.setImageURLRoundTop(
    url: String?,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    // Unlike setImageURLRound, a null or empty url leaves the view unchanged, and this function
    // does no bucket rewrite of its own; getRequestListenerBitmap and getProxyUrl each rewrite the
    // raw url, so the listener and the load still see the same address.
    val context = this.context
    if (context != null) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (contextIsActAndNoFinish(context)) {
            val options = RequestOptions()
                .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(
                        radius,
                        0,
                        RoundedCornersTransformation2.CornerType.TOP
                    )
                )
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
            // CornerType.TOP is passed to RoundedCornersTransformation2; the options are shared
            // with the listener.
            val requestBuilder: RequestBuilder<Bitmap> = Glide.with(context).asBitmap()
                .listener(getRequestListenerBitmap(this, url, options))
                .apply(options)
            requestBuilder.load(getProxyUrl(context, url)).into(this)
        }
    }
}

/**
 * 圆角圖片
 * @param url String?
 * @param radius Int
 */
fun ImageView.setImageURLRoundLeft(
    url: String?,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    // Same flow as setImageURLRoundTop, with CornerType.LEFT and no try/catch around the request.
    val context = this.context
    if (context != null) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (contextIsActAndNoFinish(context)) {
            val options = RequestOptions()
                .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(
                        radius,
                        0,
                        RoundedCornersTransformation2.CornerType.LEFT
                    )
                )
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
            val requestBuilder: RequestBuilder<Bitmap> = Glide.with(context).asBitmap()
                .listener(getRequestListenerBitmap(this, url, options))
                .apply(options)
            requestBuilder.load(getProxyUrl(context, url)).into(this)
        }
    }
}

/**
 * 圆角圖片
 * @param url String?
 * @param radius Int
 */
fun ImageView.setImageURLRoundBottom(
    url: String?,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    // Same flow as setImageURLRoundTop with CornerType.BOTTOM, but the whole body sits in a
    // try/catch that prints and swallows any exception.
    val context = this.context
    if (context != null) {
        try {
            if (url.isNullOrEmpty()) {
                return
            }
            if (contextIsActAndNoFinish(context)) {
                val options = RequestOptions()
                    .transforms(
                        if (isCenterCrop) CenterCrop() else FitCenter(),
                        RoundedCornersTransformation2(
                            radius,
                            0,
                            RoundedCornersTransformation2.CornerType.BOTTOM
                        )
                    )
                    .placeholder(R.drawable.default_placeholder)
                    .error(R.drawable.default_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                val requestBuilder: RequestBuilder<Bitmap> = Glide.with(context).asBitmap()
                    .listener(getRequestListenerBitmap(this, url, options))
                    .apply(options)
                requestBuilder.load(getProxyUrl(context, url)).into(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 圆角圖片
 * @param url Int
 * @param radius Int
 */
fun ImageView.setImageURLRoundTop(url: Int, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true) {
    // Resource version: the options are built inline with the same crop, corner, placeholder and
    // cache settings as the url version, and any exception is printed and swallowed.
    val context = this.context
    if (context != null) {
        try {
            if (contextIsActAndNoFinish(context)) {
                Glide.with(context).asBitmap().load(url)
                    .apply(
                        RequestOptions()
                            .transforms(
                                if (isCenterCrop) CenterCrop() else FitCenter(),
                                RoundedCornersTransformation2(
                                    radius,
                                    0,
                                    RoundedCornersTransformation2.CornerType.TOP
                                )
                            )
                            .placeholder(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(this)

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * 圆角圖片
 * @param url Int
 * @param radius Int
 */
fun ImageView.setImageURLRoundLeft(url: Int, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true) {
    // Resource version with CornerType.LEFT; otherwise identical to the top variant.
    val context = this.context
    if (context != null) {
        try {
            if (contextIsActAndNoFinish(context)) {
                Glide.with(context).asBitmap().load(url)
                    .apply(
                        RequestOptions()
                            .transforms(
                                if (isCenterCrop) CenterCrop() else FitCenter(),
                                RoundedCornersTransformation2(
                                    radius,
                                    0,
                                    RoundedCornersTransformation2.CornerType.LEFT
                                )
                            )
                            .placeholder(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(this)

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * 圆角圖片
 * @param url Int
 * @param radius Int
 */
fun ImageView.setImageURLRoundBottom(url: Int, radius: Int = AppUtil.dp2px(6f), isCenterCrop: Boolean = true) {
    // Resource version with CornerType.BOTTOM; otherwise identical to the top variant.
    val context = this.context
    if (context != null) {
        try {
            if (contextIsActAndNoFinish(context)) {
                Glide.with(context).asBitmap().load(url)
                    .apply(
                        RequestOptions()
                            .transforms(
                                if (isCenterCrop) CenterCrop() else FitCenter(),
                                RoundedCornersTransformation2(
                                    radius,
                                    0,
                                    RoundedCornersTransformation2.CornerType.BOTTOM
                                )
                            )
                            .placeholder(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(this)

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * Goes through setImageURLRound with radius 0 and CenterCrop, using defaultHolder as placeholder
 * and error image; an empty url loads defaultHolder itself as a resource.
 */
fun ImageView.setCircleImageUrl(
    urlEmpty: String?,
    defaultHolder: Int = R.drawable.morentouxiang
) {
    val context = this.context
    if (context != null) {
        if (urlEmpty.isNullOrEmpty()) {
            setImageURLRound(defaultHolder, 0, true, 0, 0, defaultHolder)
            return
        }
        if (contextIsActAndNoFinish(context)) {
            // A url containing the host literal checked here is first passed through
            // AppUtil.getWxHeaderUrl; every other url is used unchanged.
            val url = if (urlEmpty
                    .contains("thirdwx.qlogo.cn")
            ) AppUtil.getWxHeaderUrl(urlEmpty) else urlEmpty

            setImageURLRound(url, 0, true, 0, 0, defaultHolder)


        }
    }
}


/**
 * Animated counterpart of setCircleImageUrl: the url loads as a Drawable so a GIF can play, while
 * an empty url still falls back to a static resource load.
 */
fun ImageView.setCircleImageUrlGif(
    urlEmpty: String?,
    defaultHolder: Int = R.drawable.morentouxiang
) {
    val context = this.context
    if (context != null) {
        if (urlEmpty.isNullOrEmpty()) {
            setImageURLRound(defaultHolder, 0, true, 0, 0, defaultHolder)
            return
        }
        if (contextIsActAndNoFinish(context)) {
            val url = if (urlEmpty
                    .contains("thirdwx.qlogo.cn")
            ) AppUtil.getWxHeaderUrl(urlEmpty) else urlEmpty
            // circleCropTransform crops the image to a circle; disk caching is off and priority is
            // HIGH, as in the other GIF loaders.
            val options = RequestOptions.circleCropTransform().placeholder(defaultHolder)
                .error(defaultHolder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(context).asDrawable()
                .apply(options)
                .listener(getRequestListenerDrawable(this, url, options))
            requestBuilder.load(getProxyUrl(context, url)).into(this)
        }
    }
}

/**
 * Only checks the context before delegating, and the Int overload of setImageURLRound checks it
 * again.
 */
fun ImageView.setCircleImageUrl(
    resource: Int,
    defaultHolder: Int = R.drawable.morentouxiang
) {
    val context = this.context
    if (context != null) {
        if (contextIsActAndNoFinish(context)) {
            setImageURLRound(resource, 0, true, 0, 0, defaultHolder)
        }
    }
}

/**
 * Builds the Drawable listener passed to Glide, repeating the bucket rewrite so a caller can hand
 * in the raw url. Returns null when the view has no context.
 */
fun getRequestListenerDrawable(
    imageView: ImageView,
    url: String?,
    requestOptions: RequestOptions
): RequestListener<Drawable>? {
    if (imageView.context != null) {
        var urlEmpty = url
        if (!urlEmpty.isNullOrEmpty()) {
            if (urlEmpty.contains("https://media-bucket.example/")) {
                LogUtil.show("之前：url:$urlEmpty", "proxy")
                urlEmpty = urlEmpty.replace(
                    "https://media-bucket.example/", "https://media-bucket.example/"
                    , true
                )
                LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
            }
        }
        if (!urlEmpty.isNullOrEmpty()) {
            // Case-insensitive http-to-https rewrite; a null or empty url skips both blocks and
            // reaches the listener unchanged.
            if (urlEmpty.contains("http://media-bucket.example/")) {
                LogUtil.show("之前：url:$urlEmpty", "proxy")
                urlEmpty = urlEmpty.replace(
                    "http://media-bucket.example/", "https://media-bucket.example/"
                    , true
                )
                LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
            }
        }

        return MyRequestListenerDrawable(imageView, urlEmpty, requestOptions)
    } else {
        return null
    }
}

/**
 * Bitmap counterpart of getRequestListenerDrawable, with the same rewrite and the same null result
 * when the view has no context.
 */
fun getRequestListenerBitmap(
    imageView: ImageView,
    url: String?,
    requestOptions: RequestOptions
): RequestListener<Bitmap>? {
    if (imageView.context != null) {
        var urlEmpty = url
        if (!urlEmpty.isNullOrEmpty()) {
            if (urlEmpty.contains("https://media-bucket.example/")) {
                LogUtil.show("之前：url:$urlEmpty", "proxy")
                urlEmpty = urlEmpty.replace(
                    "https://media-bucket.example/", "https://media-bucket.example/"
                    , true
                )
                LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
            }
        }

        if (!urlEmpty.isNullOrEmpty()) {
            if (urlEmpty.contains("http://media-bucket.example/")) {
                LogUtil.show("之前：url:$urlEmpty", "proxy")
                urlEmpty = urlEmpty.replace(
                    "http://media-bucket.example/", "https://media-bucket.example/"
                    , true
                )
                LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
            }
        }

        return MyRequestListenerBitmap(imageView, urlEmpty, requestOptions)
    } else {
        return null
    }
}

/**
 * 判断是否是gif
 * @param url String
 */
fun isGif(context: Context, url: String): Boolean {
    // With inJustDecodeBounds set, BitmapFactory reads only the image header: it returns null and
    // fills outMimeType, outWidth and outHeight, so bitmap stays null here and the recycle in
    // finally has nothing to free.
    var isGif = false
    var bitmap: Bitmap? = null
    try {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true // 只解码边界
        // A local path is read directly. A remote url is read only when getUrlCached reports it
        // cached; otherwise nothing is downloaded, mimeType stays null and the result is false.
        if (FileUtils.isFileExists(url)) {
            bitmap = BitmapFactory.decodeFile(File(url).absolutePath, options)
        } else {
            // getUrlCached has a side effect: when the proxy has no copy, it deletes the url's
            // leftover .download file.
            if (getUrlCached(context, url)) {
                val file = getCacheFile(context, url)
                if (file != null && file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                }
            }
        }

        val mimeType: String? = options.outMimeType
        // The match is a case-insensitive substring test, so image/gif counts as a GIF and
        // image/png does not.
        if (mimeType != null && mimeType.contains("gif", ignoreCase = true)) {
            isGif = true
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
    return isGif
}

/**
 * Reports the GIF flag, width and height through callBack: synchronously for a local file or a
 * cached copy, otherwise after Glide downloads the url to a file. A null or empty url, or a
 * context that is not a live Activity when a download is needed, returns without calling callBack
 * at all.
 */
fun getIsGifWH(context: Context, url: String?, callBack: GifCallBack) {
    if (url == null) {
        return
    }
    if (url.isEmpty()) {
        return
    }
    var isGif = false
    var bitmap: Bitmap? = null
    // One Options object serves every path, including the asynchronous download target below, so
    // inJustDecodeBounds stays true for every decode.
    val options = BitmapFactory.Options()
    try {

        options.inJustDecodeBounds = true // 只解码边界
        if (FileUtils.isFileExists(url)) {
            bitmap = BitmapFactory.decodeFile(File(url).absolutePath, options)
            val mimeType: String? = options.outMimeType
            if (mimeType != null && mimeType.contains("gif", ignoreCase = true)) {
                isGif = true
            }
            callBack.gifCallback(
                isGif,
                options.outWidth, options.outHeight
            )
        } else {
            // The cache file is resolved before getUrlCached runs; getUrlCached can delete only
            // the .download sibling, not this file.
            val file = getCacheFile(context, url)

            if (getUrlCached(context, url) && file != null && file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                val mimeType: String? = options.outMimeType
                if (mimeType != null && mimeType.contains("gif", ignoreCase = true)) {
                    isGif = true
                }
                callBack.gifCallback(
                    isGif,
                    options.outWidth, options.outHeight
                )
            } else {
                // The download is posted to the activity's UI thread, so on this path callBack
                // runs later, on that thread, after this function has returned.
                if (contextIsActAndNoFinish(context)) {
                    (context as Activity).runOnUiThread(object : Runnable {
                        override fun run() {
                            Glide.with(context as Activity)
                                .asFile()
                                .load(getProxyUrl(context, url))
                                .into(object : SimpleTarget<File>() {
                                    override fun onResourceReady(
                                        resource: File,
                                        transition: Transition<in File>?
                                    ) {
                                        var bitmap: Bitmap? = null
                                        try {
                                            // Only the header of the downloaded file is read,
                                            // because the shared options still have
                                            // inJustDecodeBounds set; a failure here reports false
                                            // with 0 by 0.
                                            bitmap =
                                                BitmapFactory.decodeFile(resource.absolutePath, options)
                                            val mimeType: String? = options.outMimeType
                                            val isGif =
                                                mimeType != null && mimeType.contains(
                                                    "gif",
                                                    ignoreCase = true
                                                )

                                            callBack.gifCallback(
                                                isGif,
                                                options.outWidth, options.outHeight
                                            )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            callBack.gifCallback(false, 0, 0)
                                        } finally {
                                            if (bitmap != null && !bitmap!!.isRecycled) {
                                                bitmap!!.recycle()
                                            }
                                        }
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        // A failed download reports false with a size of 0 by 0,
                                        // the same values as the exception path.
                                        callBack.gifCallback(false, 0, 0)

                                    }
                                })
                        }
                    })
                }

            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Exceptions on the synchronous paths also report false with 0 by 0.
        callBack.gifCallback(false, 0, 0)
    } finally {
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
        }
    }
}

/**
 * Reports the absolute path of a local copy of url: the file itself or the proxy cache file when
 * getUrlCached says it is cached, else the file Glide downloads. An empty string signals failure;
 * a null or empty url, or a non-Activity context when a download is needed, produces no callback.
 */
fun getPhotoPathByUrl(context: Context, url: String?, callBack: PhotoPathCallBack) {
    if (url == null) {
        return
    }
    if (url.isEmpty()) {
        return
    }
    try {
        val file = getCacheFile(context, url)
        if (getUrlCached(context, url) && file != null && file.exists()) {
            callBack.photoPathCallback(file.absolutePath)
        } else {
            if (contextIsActAndNoFinish(context)) {
                (context as Activity).runOnUiThread(object : Runnable {
                    override fun run() {
                        Glide.with(context as Activity)
                            .asFile()
                            .load(getProxyUrl(context, url))
                            .into(object : SimpleTarget<File>() {
                                override fun onResourceReady(
                                    resource: File,
                                    transition: Transition<in File>?
                                ) {
                                    // An empty string is reported if the file Glide handed back no
                                    // longer exists at that path.
                                    if (FileUtils.isFileExists(resource.absolutePath)) {
                                        callBack.photoPathCallback(resource.absolutePath)
                                    } else {
                                        callBack.photoPathCallback("")
                                    }

                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    callBack.photoPathCallback("")

                                }
                            })
                    }
                })
            }

        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception on the synchronous path reports an empty string, the same as a failed
        // download.
        callBack.photoPathCallback("")
    }
}

/**
 * Decodes a full-size bitmap, with no options and no sampling, from a local path, a cached proxy
 * file or a Glide download. Unlike the two helpers above, the download starts on the calling
 * thread instead of being posted to the UI thread.
 */
fun getBitmapByUrl(context: Context, url: String?, callBack: BitmapCallBack) {
    if (url == null) {
        return
    }
    if (url.isEmpty()) {
        return
    }
    var bitmap: Bitmap? = null
    try {
        if (FileUtils.isFileExists(url)) {
            // callBack may receive null here if BitmapFactory cannot decode the file.
            bitmap = BitmapFactory.decodeFile(File(url).absolutePath)
            callBack.bitmapCallback(bitmap)
        } else {
            val file = getCacheFile(context, url)
            if (getUrlCached(context, url) && file != null && file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.absolutePath)
                callBack.bitmapCallback(bitmap)
            } else {
                if (contextIsActAndNoFinish(context)) {
                    Glide.with(context)
                        .asFile()
                        .load(getProxyUrl(context, url))
                        .into(object : SimpleTarget<File>() {
                            override fun onResourceReady(
                                resource: File,
                                transition: Transition<in File>?
                            ) {
                                var bitmap: Bitmap? = null
                                try {
                                    // A decode failure is printed and null is passed on, so
                                    // callBack runs exactly once either way.
                                    bitmap = BitmapFactory.decodeFile(resource.absolutePath)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                callBack.bitmapCallback(bitmap)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                callBack.bitmapCallback(null)

                            }
                        })
                }

            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // If the exception came after a decode, for example from inside callBack, the decoded
        // bitmap is passed again; otherwise null is passed.
        callBack.bitmapCallback(bitmap)
    }
}

/**
 * Returns true only for an Activity that is neither finishing nor destroyed. An application
 * context, a service, or a wrapper around an activity returns false, and the view loaders above
 * then do nothing.
 */
fun contextIsActAndNoFinish(context: Context): Boolean {
    return if (context is Activity) {
        if (context.isFinishing
            || context.isDestroyed
        ) {
            false
        } else true
    } else {
        false
    }
}

/**
 * 检查缓存，没有缓存时删除残留的下载文件
 */
fun getUrlCached(context: Context, url: String?): Boolean {
    // A null or empty url is never cached, and an existing local path always counts as cached
    // without asking the proxy.
    return if (url == null || url.isEmpty()) {
        false
    } else if (FileUtils.isFileExists(url)) true else {
        // For a remote url the proxy's answer is the result; the deletion below changes nothing
        // about the return value, and its failures are printed and ignored.
        val isCache = getProxy(context).isCached(url)
        LogUtil.show("#######url:$url#######isCache:$isCache", "proxy")
        if (!isCache) {
            try {
                val file: File? = getCacheFileDownLoad(context, url)
                LogUtil.show("#######file:${file?.name}", "proxy")
                if (file != null && file.exists()) {
                    val deleteCacheFile = file.delete()
                    LogUtil.show("#######deleteCacheFile:$deleteCacheFile", "proxy")

                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }
        isCache
    }
}

/**
 * Every call goes through ExecutorObj.newProxy with the application context, so the proxy is given
 * that context and never the Activity passed in.
 */
fun getProxy(context: Context): HttpProxyCacheServer = ExecutorObj.newProxy(context.applicationContext)

/**
 * A null or empty url gives an empty string. With isUseOriginal true, the default and the value
 * used by every call in this file, the rewritten url is returned as is; only false sends a remote
 * url through the proxy's getProxyUrl.
 */
fun getProxyUrl(context: Context, url: String?, isUseOriginal: Boolean = true): String {
    if (url == null || url.isEmpty()) {
        return ""
    }

    var urlEmpty: String = url
    if (urlEmpty.contains("https://media-bucket.example/")) {
        LogUtil.show("之前：url:$urlEmpty", "proxy")
        urlEmpty = urlEmpty.replace(
            "https://media-bucket.example/", "https://media-bucket.example/"
            , true
        )
        LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
    }

    // For example, an http url under the media bucket prefix comes out as the same url with https;
    // since ignoreCase is true, an upper-case HTTP prefix matches too.
    if (urlEmpty.contains("http://media-bucket.example/")) {
        LogUtil.show("之前：url:$urlEmpty", "proxy")
        urlEmpty = urlEmpty.replace(
            "http://media-bucket.example/", "https://media-bucket.example/"
            , true
        )
        LogUtil.show("替换CDN之后：url:$urlEmpty", "proxy")
    }
    // 检查url是否指向本地文件
    return if (FileUtils.isFileExists(urlEmpty)) {
        // 如果是本地文件，直接返回
        LogUtil.show("本地已存在#######url:$urlEmpty", "proxy")
        urlEmpty
    } else {
        // Both branches of the local-file test return urlEmpty unless isUseOriginal is false, so
        // the local check affects only the log line.
        if (isUseOriginal) {
            LogUtil.show(
                "#######isUseOriginal:$isUseOriginal   url:$urlEmpty",
                "proxy"
            )
            urlEmpty
        } else {
            // The proxy returns its own url for the remote address, and that url is handed to
            // Glide instead.
            val getProxyUrl: String = getProxy(context).getProxyUrl(urlEmpty)
            LogUtil.show(
                "#######getProxyUrl:$getProxyUrl    url:$urlEmpty",
                "proxy"
            )
            getProxyUrl
        }

    }
}

/**
 * A local path maps to itself; a remote url maps to a file in
 * StorageUtils2.getIndividualCacheDirectory named by Md5FileNameGenerator, so the same url always
 * gives the same file. The file may not exist yet, so callers check exists().
 */
fun getCacheFile(context: Context, url: String?): File? {
    return if (url == null || url.isEmpty()) {
        null
    } else if (FileUtils.isFileExists(url)) {
        File(url)
    } else {
        File(
            StorageUtils2.getIndividualCacheDirectory(context),
            Md5FileNameGenerator().generate(url)
        )
    }
}

/**
 * Same directory and generated name plus a .download suffix, with no local-path shortcut;
 * getUrlCached deletes this file when the proxy reports the url uncached.
 */
fun getCacheFileDownLoad(context: Context, url: String?): File? {
    return if (url == null || url.isEmpty()) {
        null
    } else {
        File(
            StorageUtils2.getIndividualCacheDirectory(context),
            "${Md5FileNameGenerator().generate(url)}.download"
        )
    }
}
