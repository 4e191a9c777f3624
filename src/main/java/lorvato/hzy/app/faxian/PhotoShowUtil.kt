/*
 * Helpers added to AppUtil for image viewing: find the Activity behind a view's context and open
 * the full-size image viewer on a list of URLs.
 */
package lorvato.hzy.app.faxian

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.view.imagepick.ImageInfo

/** 所在的Activity（view的context一层层向下找） */
fun AppUtil.getActivity(view: View): Activity? {
    var context = view.context
    // Walks down baseContext through wrappers such as a themed context until it finds an Activity,
    // and returns null if the chain ends first.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/** 大图浏览，从index开始 */
fun AppUtil.showPhotos(index: Int, images: Array<String?>, aty: Activity) {
    val list = ArrayList<ImageInfo>()
    // The same URL serves as both the full image and the thumbnail.
    images.forEach { list.add(ImageInfo().apply { bigImageUrl = it; thumbnailUrl = it }) }
    // The viewer needs a BaseActivity; any other Activity fails at this cast.
    startPreviewImageActivity(aty as BaseActivity, list, index)
}
