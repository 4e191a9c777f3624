/*
 * Fits a chat image row to the probed GIF size: it stores a clamped width in the message and, only
 * when that width changed, asks the adapter to redraw every row.
 */
package hzy.app.chatlibrary.chat

import android.widget.ImageView

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.util.LogUtil

internal class ChatGifSizeRunnable(
    val callback: ChatGifCallback,
    val isGif: Boolean,
    val width: Int,
    val height: Int
) : Runnable {
    override fun run() {
        LogUtil.show("isGif:" + isGif + "===width:" + width + "====height:" + height, "gifCallback")
        // The old width is kept so the code below can decide whether any redraw is needed.
        val temp = callback.loadRunnable.info!!.widthImg

        // Keeps the aspect ratio at the row's itemHeight, capped at maxWidth and then raised to at
        // least defaultWidth; e.g. 200x100 at itemHeight 150 gives 300, which a maxWidth of 250
        // cuts to 250.
        if (width > 0 && height > 0) {
            callback.loadRunnable.info!!.itemWidth = Math.max(
                Math.min(
                    ((width * callback.loadRunnable.info!!.itemHeight).toFloat() / height).toInt(),
                    callback.loadRunnable.initData.maxWidth
                ),
                callback.loadRunnable.initData.defaultWidth
            )
        } else {
            // A zero or negative probed size falls back to defaultWidth.
            callback.loadRunnable.info!!.itemWidth = callback.loadRunnable.initData.defaultWidth
        }

        callback.loadRunnable.info!!.widthImg = callback.loadRunnable.info!!.itemWidth

        if (callback.loadRunnable.info!!.widthImg != temp) {
            //如果图片真实的宽度,和数据中,定义的不服,就稍微修改一下
            LogUtil.show(
                "outInfo.imgWidth:" + callback.loadRunnable.info!!.widthImg + "===temp:" + temp + "==itemHeight:" + callback.loadRunnable.info!!.itemHeight + "=mAdapter:" + callback.loadRunnable.initData.custom.mAdapter + "=notifyDataSetChanged",
                "gifCallback"
            )
            // The refresh is queued on the image view; a null adapter is skipped and any exception
            // is only printed.
            callback.loadRunnable.itemView.findViewById<ImageView>(R.id.vod_chat_img).post(
                object : Runnable {
                    override fun run() {
                        try {
                            val mAdapter = callback.loadRunnable.initData.custom.mAdapter
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        }

    }

}
