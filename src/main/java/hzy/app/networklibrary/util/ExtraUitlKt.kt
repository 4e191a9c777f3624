/*
 * Shared helpers for media screens: query-string builders that append snapshot or resize
 * parameters to stored video and image URLs, sample media URLs, launchers that open
 * MyImagePreviewActivity for images from their on-screen position, and small view utilities for a
 * scale pulse, staggered-grid gap handling, layout-param edits and member tier labels. The preview
 * path builds ImageInfo entries, either from a view through getImageInfo or from given
 * coordinates, and passes the list to startPreviewImageActivity, which packs it into a Bundle.
 * None of the functions keep state between calls.
 */
package hzy.app.networklibrary.util

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.imagepick.MyImagePreviewActivity

/**
 * Fixed sample audio, video and image URLs; each temp_vodN_photo sits in the same directory as
 * temp_vodN, so photo and video of the same number belong together.
 */
const val temp_music = ("http://media-b.example/"
        + "webStorage/web_15722296379668487."
        + ".mp3")
const val temp_vod = "https://media-c.example/video/android_16347064949058248.mp4"
const val temp_photo = "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
const val temp_photo_header = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
const val temp_gift = "http://media-a.example/webStorage/web_15971416241209887.png"
const val temp_vod1_photo = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/80a3caac5285890787211309561/5285890787211309562.jpg"
const val temp_vod2_photo = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/80fc8ea65285890787211356130/5285890787211356131.jpg"
const val temp_vod3_photo = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/af36614c5285890787208303840/5285890787208303841.jpg"
const val temp_vod4_photo = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/af35c4725285890787208302487/5285890787208302488.jpg"
const val temp_vod5_photo = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/af35261f5285890787208301010/5285890787208301011.jpg"
const val temp_vod6_photo = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/ad87467e5285890787208299286/5285890787208299287.jpg"
const val temp_vod7_photo = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/ad2bae2d5285890787208247123/5285890787208247124.jpg"
const val temp_vod8_photo = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/acf3d8ed5285890787208214714/5285890787208214715.jpg"
const val temp_vod9_photo = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/aaa154eb5285890787208119132/5285890787208119133.jpg"
const val temp_vod10_photo = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/70a68e145285890787207961722/5285890787207961724.jpg"

const val temp_vod1 = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/80a3caac5285890787211309561/86Dc0IGoPkEA.mp4"
const val temp_vod2 = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/80fc8ea65285890787211356130/3i3sMzeQqzgA.mp4"
const val temp_vod3 = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/af36614c5285890787208303840/IHoiqgWT9cMA.mp4"
const val temp_vod4 = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/af35c4725285890787208302487/70DCEhT3zIMA.mp4"
const val temp_vod5 = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/af35261f5285890787208301010/aCIzE9aPWWIA.mp4"
const val temp_vod6 = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/ad87467e5285890787208299286/QjQ8mIa6RNkA.mp4"
const val temp_vod7 = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/ad2bae2d5285890787208247123/vBnoHY6E2JMA.mp4"
const val temp_vod8 = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/acf3d8ed5285890787208214714/0D5oMl2YCvYA.mp4"
const val temp_vod9 = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/aaa154eb5285890787208119132/A6GFPWk5QaQA.mp4"
const val temp_vod10 = "http://1400100725.vod2.myqcloud.com/8b7d5993vodgzp1400100725/70a68e145285890787207961722/Bo3dBjr62p8A.mp4"

/*视频首帧截图，按高度 height 等比缩放*/
fun getOssVodThumb(height: Int = 0): String {
    // The result is a suffix to append to a video URL; for example height 200 gives
    // "?x-oss-process=video/snapshot,t_0,f_png,w_0,h_200,m_fast,ar_auto", and the default 0 yields
    // h_0.
    return ("?x-oss-process=video/snapshot,t_0,f_png,w_0,h_"
            + height
            + ",m_fast,ar_auto")
}

/**
 * Same snapshot suffix with no time, format or size parameters.
 */
fun getOssVodWithUrl(): String {
    return "?x-oss-process=video/snapshot"
}

/**
 * Suffix for image URLs; height 300 gives "?x-oss-process=image/resize,h_300,m_lfit".
 */
fun getOssPhotoThumb(height: Int = 0): String {
    return "?x-oss-process=image/resize,h_${height},m_lfit"
}

/*视频截图，timeMs 为截图时间（毫秒），按高度 height 等比缩放*/
fun getOssVodThumbWithTime(height: Int = 0, timeMs: Int = 0): String {
    // Example: height 200 and timeMs 1500 give
    // "...snapshot,t_1500,f_png,w_0,h_200,m_fast,ar_auto".
    return ("?x-oss-process=video/snapshot,t_"
            + timeMs
            + ",f_png,w_0,h_"
            + height
            + ",m_fast,ar_auto")
}

/**
 * The view must already be laid out, since width, height and window location are all zero before
 * layout; the same url is used for both the large and thumbnail image.
 */
fun getImageInfo(mContext: BaseActivity, url: String?, imageView: View): ImageInfo {
    val imageInfoList = ImageInfo().apply {
        bigImageUrl = url

        thumbnailUrl = url

        imageViewWidth = imageView.width

        imageViewHeight = imageView.height
    }
    val location = IntArray(2)
    imageView.getLocationInWindow(location) //获取在当前窗口内的绝对坐标
    imageInfoList.run {
        imageViewX = location[0]

        imageViewY = location[1] - AppUtil.getStatusBarReal(mContext) //减去状态栏高度
    }
    return imageInfoList
}

/**
 * The list, start index and download flag travel under the keys "IMAGE_INFO", "CURRENT_ITEM" and
 * "ALLOW_DOWNLOAD", so the preview screen must read these exact keys.
 */
fun startPreviewImageActivity(mContext: BaseActivity, listImgInfo: ArrayList<ImageInfo>, position: Int, isAllowDownLoad: Boolean = true) {
    val intent = Intent(mContext, MyImagePreviewActivity::class.java)
    val bundle = Bundle().apply {
        putSerializable("IMAGE_INFO", listImgInfo)

        putInt("CURRENT_ITEM", position)
        putBoolean("ALLOW_DOWNLOAD",isAllowDownLoad)
    }
    intent.putExtras(bundle)
    mContext.startActivity(intent)
    mContext.overridePendingTransition(0, 0) //关闭默认转场动画
}

fun clickSinglePhoto(baseActivity: BaseActivity, imageView: ImageView, imgUrl: String?, isAllowDownLoad: Boolean = true) {
    // A null or empty URL opens nothing.
    if (imgUrl == null || imgUrl.isEmpty()) {
        return
    }
    startPreviewImageActivity(
            baseActivity,
            ArrayList<ImageInfo>().apply {
                add(getImageInfo(baseActivity, imgUrl, imageView))
            },
            0,
            isAllowDownLoad
    )
}

/**
 * Used when no view is at hand: only the position is set, so the view width and height stay at
 * whatever ImageInfo defaults to.
 */
fun clickSinglePhoto(baseActivity: BaseActivity, imgUrl: String, x: Int, y: Int, isAllowDownLoad: Boolean = true) {
    val ii = ImageInfo().apply {
        bigImageUrl = imgUrl
        thumbnailUrl = imgUrl
        imageViewX = x
        imageViewY = y - AppUtil.getStatusBarReal(baseActivity) //减去状态栏高度
    }
    startPreviewImageActivity(
            baseActivity,
            ArrayList<ImageInfo>().apply {
                add(ii)
            },
            0,
            isAllowDownLoad
    )
}

/**
 * Scales the view up to 110% and back to normal over 300 ms as a short pulse; a null view is
 * ignored.
 */
fun initAnimator(imgLayout: View?) {
    imgLayout?.run {
        ViewAnimator.animate(this)
                .scale(1f, 1.1f, 1f)
                .interpolator(LinearInterpolator())
                .duration(300L)
                .start()
    }
}

/**
 * The position array has room for two entries, so the manager is expected to lay out two spans.
 */
fun initRecyclerStaggerGridLayoutManager(manager: StaggeredGridLayoutManager, recyclerView: RecyclerView) {
    manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE //不处理间隔
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val location = IntArray(2)
            manager.findFirstVisibleItemPositions(location)
            // Example: after a scroll settles with first visible positions [1, 0], span
            // assignments are cleared so the items near the top are placed in spans again; other
            // positions or a still-moving list leave spans as they are.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (location[0] == 1 || location[1] == 1)) {
                manager.invalidateSpanAssignments()
            }
        }
    })

}

/**
 * Reuses the view's existing params object, so the view must already have layout params; assigning
 * it back makes the view request a new layout, and a null view is skipped.
 */
fun viewSetLayoutParamsWh(view: View?, width: Int, height: Int) {
    view?.run {
        val layoutParams = layoutParams
        layoutParams.width = width
        layoutParams.height = height
        this.layoutParams = layoutParams
    }
}

/**
 * The view's params must be LinearLayout.LayoutParams, otherwise the cast throws; the Frame,
 * Recycler and Relative variants below have the same rule for their own types.
 */
fun viewSetLayoutParamsMarginLinear(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    view.layoutParams = (view.layoutParams as LinearLayout.LayoutParams).apply {
        setMargins(left, top, right, bottom)
    }
}

fun viewSetLayoutParamsMarginFrame(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
        setMargins(left, top, right, bottom)
    }
}

/**
 * Replaces only the gravity and keeps the existing margins and size.
 */
fun viewSetLayoutParamsGravityFrame(view: View, gravity: Int) {
    view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
        this.gravity = gravity
    }
}

fun viewSetLayoutParamsMarginRecycler(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    view.layoutParams = (view.layoutParams as RecyclerView.LayoutParams).apply {
        setMargins(left, top, right, bottom)
    }
}

fun viewSetLayoutParamsMarginRelative(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    view.layoutParams = (view.layoutParams as RelativeLayout.LayoutParams).apply {
        setMargins(left, top, right, bottom)
    }
}

/**
 * Maps levels 1 to 4 to the bronze, silver, gold and diamond member labels; for example 3 gives
 * "黄金会员", while 0, negative or above 4 give an empty string.
 */
fun getVipText(level: Int): String =
    when (level) {
        1 -> "青铜会员"
        2 -> "白银会员"
        3 -> "黄金会员"
        4 -> "钻石会员"
        else -> ""
    }
