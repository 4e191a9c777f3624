/*
 * Receives the measured size of a post's first image and sets the shared cell width from it. The
 * width keeps the cell's aspect at the shared height and is clamped to between 40% and 80% of
 * maxWidth. For example, with maxWidth 1000 and itemHeight 300, a 600x400 image gives 450, and a
 * 2000x400 image gives 1500, cut to 800. A zero width or height uses 800 and skips the division.
 */
package lorvato.hzy.app.faxian

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.GifCallBack

class MainPhotoGifCallback internal constructor(private val outer: MainPhotoRunnable) : GifCallBack {

    override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
        outer.fragment.mContext.runOnUiThread({
            LogUtil.show("isGif:$isGif===width:$width====height:$height", "gifCallback")

            val temp = outer.outInfo.imgWidth
            if (width == 0 || height == 0) {
                outer.itemWidth.element = (outer.maxWidth * 0.8f).toInt()

            } else {
                outer.itemWidth.element = Math.min((width * outer.itemHeight.element / height.toFloat()).toInt(), (outer.maxWidth * 0.8f).toInt())
                //输出最小的图片宽度为maxWidth的40%
                outer.itemWidth.element = Math.max(outer.itemWidth.element, (outer.maxWidth * 0.4f).toInt())
            }
            outer.outInfo.imgWidth = outer.itemWidth.element
            // Refreshes the adapter only when the width actually changed, so rebinding does not
            // trigger further refreshes.
            if (outer.outInfo.imgWidth != temp) {
                LogUtil.show("outInfo.imgWidth:" + outer.outInfo.imgWidth + "===temp:" + temp + "==itemHeight:" + outer.itemHeight.element + "=mAdapter:" + outer.mAdapter.element + "=notifyDataSetChanged", "gifCallback")
                (outer.mAdapter.element as BaseRecyclerAdapter<*>?)?.notifyDataSetChanged()
            }
        })
    }
}
