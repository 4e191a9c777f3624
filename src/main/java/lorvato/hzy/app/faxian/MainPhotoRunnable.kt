/*
 * Starts measuring the first media item of a post so MainPhotoGifCallback can size its cells; the
 * holders it carries are shared with that callback.
 */
package lorvato.hzy.app.faxian

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.image.getIsGifWH

import kotlin.jvm.internal.Ref

internal class MainPhotoRunnable(val fragment: DongtaiListFragment,
                        val outInfo:DataInfoBean,
                        val list:ArrayList<String>,
                        val itemWidth:Ref.IntRef,
                        val maxWidth:Int,
                        val itemHeight:Ref.IntRef,
                        val mAdapter:Ref.ObjectRef<Any?>) : Runnable {

    override fun run() {
        // Expects a non-empty list; for a video the thumbnail URL is measured instead of the video
        // itself.
        getIsGifWH(fragment.mContext,if(outInfo.isVideo != 0)list[0]+getOssVodThumb() else list[0],MainPhotoGifCallback(this))}
}
