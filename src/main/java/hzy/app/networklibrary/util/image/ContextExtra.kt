package hzy.app.networklibrary.util.image

import android.content.Context
import android.widget.ImageView

fun Context.contextIsActAndNoFinish(): Boolean = contextIsActAndNoFinish(this)

fun setImageURL(imageView: ImageView, url: String?) = imageView.setImageURL(url)
fun setRoundImageUrl(imageView: ImageView, url: String?, radius: Int) = imageView.setImageURLRound(url, radius)
