/*
 * Adapters between call styles. The Context extension forwards to the function that takes the
 * context. The top-level image functions forward to ImageView extensions and supply defaults: the
 * default placeholders, radius 0, center crop on, and override sizes of 0.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.widget.ImageView
import hzy.app.networklibrary.R

fun Context.contextIsActAndNoFinish(): Boolean = contextIsActAndNoFinish(this)

fun setImageURL(imageView: ImageView, url: String?, placeholder: Int = R.drawable.default_placeholder) =
    imageView.setImageURL(url, placeholder)
/**
 * Passes only the url and radius, leaving the other options to the extension's own defaults.
 */
fun setRoundImageUrl(imageView: ImageView, url: String?, radius: Int) = imageView.setImageURLRound(url, radius)
fun setImageURLRound(imageView: ImageView, url: String?, radius: Int = 0, isCenterCrop: Boolean = true,
                     overrideWidth: Int = 0, overrideHeight: Int = 0, placeholder: Int = R.drawable.default_placeholder) =
    imageView.setImageURLRound(url, radius, isCenterCrop, overrideWidth, overrideHeight, placeholder)
fun setCircleImageUrl(imageView: ImageView, url: String?, defaultHolder: Int = R.drawable.morentouxiang) =
    imageView.setCircleImageUrl(url, defaultHolder)
