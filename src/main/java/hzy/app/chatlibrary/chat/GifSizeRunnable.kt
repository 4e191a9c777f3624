/*
 * Measures the image in a chat message's content, then sets the message's display width from that
 * size on the UI thread. The width is scaled to the item height and clamped between the owner's
 * default and maximum widths, or set to the default when the size is unknown. The whole chat list
 * is refreshed only when the width changed.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH

internal class GifSizeRunnable(
    private val view: View,
    private val owner: ChatRecyclerDataCustomInitAdapter,
    private val info: ChatInfoBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : Runnable {
    override fun run() {
        // The size callback only reads values; the bean and the adapter are changed inside
        // runOnUiThread.
        getIsGifWH(owner.mContext, info.content, object : GifCallBack {
            override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                owner.mContext.runOnUiThread(object : Runnable {
                    override fun run() {
                        LogUtil.show("isGif:$isGif===width:$width====height:$height", "gifCallback")
                        // The previous width is kept so the list is refreshed only when the new
                        // width differs from it.
                        val temp = info.widthImg
                        // Example: a 200x100 image with itemHeight 150 gives 300. That is lowered
                        // to maxWidth if larger, then raised to defaultWidth if smaller. A zero or
                        // negative dimension skips the division and uses defaultWidth.
                        if (width > 0 && height > 0) {
                            // scale to the item height, clamped between the default and the maximum width
                            info.itemWidth = ((width * info.itemHeight).toFloat() / height).toInt()
                                .coerceAtMost(owner.maxWidth).coerceAtLeast(owner.defaultWidth)
                        } else {
                            info.itemWidth = owner.defaultWidth
                        }
                        info.widthImg = info.itemWidth
                        if (info.widthImg != temp) {
                            LogUtil.show("outInfo.imgWidth:${info.widthImg}===temp:$temp==itemHeight:${info.itemHeight}=mAdapter:${owner.owner.mAdapter}=notifyDataSetChanged", "gifCallback")
                            // The refresh is queued on the photo view rather than run inline, and
                            // any exception it throws is printed instead of propagated.
                            view.findViewById<ImageView>(R.id.photo_chat).post {
                                try {
                                    owner.owner.mAdapter?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                })
            }
        })
    }
}
