/*
 * Takes the result of the GIF probe and runs a ChatGifSizeRunnable carrying isGif, width and
 * height on the UI thread of the adapter's activity.
 */
package hzy.app.chatlibrary.chat

import hzy.app.networklibrary.util.image.GifCallBack

class ChatGifCallback internal constructor(internal val loadRunnable: ChatGifLoadRunnable) : GifCallBack {

    //又新的图片过来的时候,就计算图片大小

    override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
        loadRunnable.initData.mContext.runOnUiThread(
            ChatGifSizeRunnable(
                this,
                isGif,
                width,
                height
            )
        )
    }
}
