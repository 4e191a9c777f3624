/*
 * Binds one image or video thumbnail per cell of a post's media grid and opens either the video
 * player or an image previewer on tap. Cell size comes from two shared integer holders that are
 * read on every bind, so a width written into them elsewhere, such as by MainPhotoGifCallback,
 * shows on the next bind. Whether the post is a video is read from outInfo, not from each URL.
 */
package lorvato.hzy.app.faxian

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.util.image.setImageURLRound

import lorvato.hzy.app.R
import lorvato.hzy.app.video.VideoPlayFragmentActivity

import kotlin.jvm.internal.Ref

class MainPhotoAdapter(private val fragment: DongtaiListFragment, list:ArrayList<String>,
                       private val itemWidth:Ref.IntRef,private val itemHeight:Ref.IntRef,val outInfo:DataInfoBean
, private val radius: Int, layoutResId: Int, data: List<String>) :
    BaseRecyclerAdapter<String>(layoutResId, data) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(viewHolder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (viewHolder is MainViewHolder) {
            val itemV = viewHolder.itemView
            val str = list[position]
            // Sizes the cell's root frame from the holders' current values rather than from the
            // image itself.
            itemV.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(itemWidth.element, itemHeight.element)
            // For a video the URL gets the getOssVodThumb suffix so a thumbnail, not the video, is
            // loaded.
            itemV.findViewById<ImageView>(R.id.image).setImageURLRound(if (outInfo.isVideo != 0) str+ getOssVodThumb() else str, radius, true)
            if (outInfo.isVideo != 0) {
                itemV.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the icon's layout space, so photo and video
                // cells line up the same.
                itemV.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
            }
            itemV.findViewById<ImageView>(R.id.image).setOnClickListener {
                if(AppUtil.isFastClick())return@setOnClickListener
                // The video path needs a non-empty url; a video post without one falls through to
                // the image preview.
                if(outInfo.isVideo != 0 && !outInfo.url.isNullOrEmpty()){
                    val list = ArrayList<DataInfoBean>()
                    // Changes the shared outInfo in place: its photo becomes the thumbnail and its
                    // url becomes the first real entry, if there is one.
                    outInfo.photo = str+ getOssVodThumb()
                    var uuuu = AppUtil.getPhotoRealList(outInfo.url)
                    if(uuuu.isNotEmpty())outInfo.url = uuuu[0]
                    list.add(outInfo)

                    val customTabEntity = VideoPlayFragmentActivity.VodRequestParamsEvent()
                    customTabEntity.listInfo = list
                    customTabEntity.isLocalVod = true
                    // Opens the player with a one-item list and isLocalVod set, passing -1 as the
                    // position argument.
                    VideoPlayFragmentActivity.newInstance(fragment.mContext, -1,customTabEntity)
                    return@setOnClickListener
                }
                val imageList = ArrayList<ImageInfo>()
                // Each preview entry is built from the same tapped image view; the preview opens
                // at the tapped index.
                list.forEach {
                    imageList.add(getImageInfo(fragment.mContext, it, itemV.findViewById<ImageView>(R.id.image)))
                }

                startPreviewImageActivity(fragment.mContext, imageList, position)
            }
        }
    }
}
