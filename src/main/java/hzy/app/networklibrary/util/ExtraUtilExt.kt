/*
 * Extension-function forms of helpers. Each passes its receiver as the first argument to the
 * same-named function that takes a View or BaseActivity, so callers can write
 * view.viewSetLayoutParamsWh(w, h). showToast adds an entry point that takes a nullable Context
 * and shows the toast only when that context is an Activity; a null or non-Activity context shows
 * nothing.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.imagepick.ImageInfo

// 以扩展函数方式调用的写法

fun View.viewSetLayoutParamsWh(width: Int, height: Int) = viewSetLayoutParamsWh(this, width, height)

fun View.viewSetLayoutParamsMarginLinear(left: Int, top: Int, right: Int, bottom: Int) =
    viewSetLayoutParamsMarginLinear(this, left, top, right, bottom)

fun View.viewSetLayoutParamsMarginFrame(left: Int, top: Int, right: Int, bottom: Int) =
    viewSetLayoutParamsMarginFrame(this, left, top, right, bottom)

fun View.viewSetLayoutParamsMarginRecycler(left: Int, top: Int, right: Int, bottom: Int) =
    viewSetLayoutParamsMarginRecycler(this, left, top, right, bottom)

fun View.viewSetLayoutParamsMarginRelative(left: Int, top: Int, right: Int, bottom: Int) =
    viewSetLayoutParamsMarginRelative(this, left, top, right, bottom)

fun BaseActivity.getImageInfo(url: String?, imageView: View): ImageInfo = getImageInfo(this, url, imageView)

/**
 * isAllowDownLoad defaults to true here as well, so Kotlin callers may omit it.
 */
fun BaseActivity.startPreviewImageActivity(listImgInfo: ArrayList<ImageInfo>, position: Int, isAllowDownLoad: Boolean = true) =
    startPreviewImageActivity(this, listImgInfo, position, isAllowDownLoad)

/**
 * 以 context 为参数调用的 toast（context 不是界面时不显示）
 */
fun showToast(context: Context?, msg: String?, isWhiteBg: Boolean = true) {
    (context as? android.app.Activity)?.showToast(msg, isWhiteBg)
}
