/*
 * Builds a vertical strip of long images inside a given ViewGroup, one LayoutPhotoView per URL.
 * Each image is loaded through Glide at original size and then scaled to the screen width. If the
 * first load fails, secondLoadImg retries it once as a java.net.URL for http or https addresses,
 * and a second failure shows a toast. Tapping an image builds an ImageInfo for every URL and opens
 * MyImagePreviewActivity at the tapped index with no transition animation. Bitmaps that arrive
 * after the activity is finishing or destroyed are not shown.
 */
package hzy.app.networklibrary.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.imagepick.MyImagePreviewActivity

import java.io.Serializable
import java.net.URL

import uk.co.senab.photoview.PhotoView

class ShowLongPhoto(){
    /**
     * 处理长图
     */
    fun initPhotoData(mContext: BaseActivity, list: ArrayList<String>, photo_parent_layout: ViewGroup) {
        // Clearing first means a repeat call with a new list replaces the old views instead of
        // stacking them.
        photo_parent_layout.removeAllViews()
        list.forEachIndexed { index, url ->
            val layout = LayoutPhotoView(mContext)
            // An empty URL adds no view, because addView is only in the other branch. Its index
            // still counts, so a later image opens the preview at its position in the full list.
            if(TextUtils.isEmpty(url)){ // 空图
                layout.findViewById<PhotoView>(R.id.longImg2).visibility = View.GONE
            }else{ // 有图处理
                layout.findViewById<PhotoView>(R.id.longImg2).visibility = View.VISIBLE
                if (contextIsActAndNoFinish(mContext)) {
                    // SIZE_ORIGINAL keeps the full decoded width, so scaleBitmapByWidth scales
                    // from the real pixel size and not from a view-sized bitmap.
                    val options = RequestOptions()
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                    // builder is kept and handed to the retry, so the second attempt uses the same
                    // options.
                    val builder = Glide.with(mContext).asBitmap().apply(options)
                    builder.load(getProxyUrl(mContext, url))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                displayLongPic(mContext, resource, layout.findViewById(R.id.longImg2))
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                // 第一次加载失败时再加载一次
                                secondLoadImg(mContext, url, layout, builder)
                            }
                        })
                }
                layout.findViewById<PhotoView>(R.id.longImg2).isEnabled = false
                val layout_root = layout.findViewById<FrameLayout>(R.id.long_root_layout)
                layout_root.setOnClickListener {
                    // Every ImageInfo takes its size and window position from this tapped layout's
                    // longImg2; only the URL differs between entries.
                    val listImgInfo = ArrayList<ImageInfo>()
                    list.forEach { imgUrl ->
                        listImgInfo.add(getImageInfo(mContext, imgUrl, layout.findViewById(R.id.longImg2)))
                    }
                    startPreviewImageActivity(mContext, listImgInfo, index)
                }
                photo_parent_layout.addView(layout)
            }
        }
    }

    /**
     * 获取图片信息
     */
    internal fun getImageInfo(mContext: BaseActivity, url: String, imageView: ImageView): ImageInfo {
        val info = ImageInfo()
        // The same URL serves as both the thumbnail and the full-size image.
        info.bigImageUrl = url
        info.thumbnailUrl = url
        info.imageViewWidth = imageView.width
        info.imageViewHeight = imageView.height

        val location = IntArray(2)
        imageView.getLocationInWindow(location)

        info.imageViewX = location[0]
        // Moves Y below the status bar. Example: a window Y of 300 with a 72 px status bar gives
        // 228.
        info.imageViewY = location[1] - AppUtil.getStatusBarReal(mContext)

        return info
    }

    /**
     * 去预览
     */
    internal fun startPreviewImageActivity(mContext: BaseActivity, listImgInfo: ArrayList<ImageInfo>?, position: Int) {
        val intent = Intent(mContext, MyImagePreviewActivity::class.java)
        val bundle = Bundle()
        // The list goes into the bundle whole under IMAGE_INFO, and CURRENT_ITEM picks the page
        // the preview opens on.
        bundle.putSerializable("IMAGE_INFO", listImgInfo as Serializable)
        bundle.putInt("CURRENT_ITEM", position)
        intent.putExtras(bundle)
        mContext.startActivity(intent)
        // Passing 0 for both animations turns off the default window transition.
        mContext.overridePendingTransition(0, 0)
    }

    /**
     * 第二次加载图片
     */
    internal fun secondLoadImg(mContext: BaseActivity, url: String, layout: LayoutPhotoView, builder: RequestBuilder<Bitmap>) {
        if (contextIsActAndNoFinish(mContext)) {
            // Glide's into has to be called on the main thread, and this callback may arrive from
            // the first request's failure path.
            mContext.runOnUiThread {
                // Addresses that do not start with http, in any case, get no retry and no toast.
                if (url.startsWith("http", true)) {
                    // Loads the same proxied address again, this time as a java.net.URL model
                    // instead of a String.
                    builder.load(URL(getProxyUrl(mContext, url)))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onLoadFailed(error: Drawable?) {
                                if (contextIsActAndNoFinish(mContext)) {
                                    mContext.runOnUiThread {
                                        mContext.showToast("加载图片失败")
                                    }
                                }
                            }

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val thread: Thread = Thread.currentThread()
                                LogUtil.show("==长图==onResourceReady==URL二次加载===" + thread.name, "photo")
                                val longImg = layout.findViewById<PhotoView>(R.id.longImg2)
                                displayLongPic(mContext, resource, longImg)
                            }
                        })
                }
            }
        }
    }

    /**
     * 设置图片宽占满屏幕,高带着进行等比拉升
     * @param bm 要拉升的图片
     */
    private fun scaleBitmapByWidth(bm: Bitmap): Bitmap {
        // 获取图片的宽，高度
        val width = bm.width
        // Example: on a 1080 px wide display, a 540 x 3000 bitmap gets scaleSize 2.0 and becomes
        // 1080 x 6000; the aspect ratio is kept and the height is not capped.
        val heigth = bm.height
        // 定义缩放大小
        val scaleSize = AppUtil.getDisplayW().toFloat() / width

        // 缩放图片变量
        val matrix = Matrix()
        // 缩放图片
        matrix.postScale(scaleSize, scaleSize)

        // 创建新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, heigth, matrix, true)
    }

    /**
     * 显示长图
     */
    internal fun displayLongPic(mContext: BaseActivity, bmp: Bitmap, longImg: PhotoView) {
        // 页面已结束或销毁时不再设置
        if (mContext.isFinishing || mContext.isDestroyed) return
        // 在ui线程中进行设置
        mContext.runOnUiThread {
            // The bitmap is already scaled to the screen width, so FIT_CENTER shows it across the
            // full width.
            longImg.scaleType = ImageView.ScaleType.FIT_CENTER
            longImg.setZoomable(false)
            // The scaling runs inside the main-thread runnable, after the finishing check has
            // passed.
            longImg.setImageBitmap(scaleBitmapByWidth(bmp))
        }
    }
}
