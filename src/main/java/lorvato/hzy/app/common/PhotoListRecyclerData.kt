package lorvato.hzy.app.common

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.setImageURLRound
import lorvato.hzy.app.R
import lorvato.hzy.app.video.VideoPlayFragmentActivity
import kotlin.math.max
import kotlin.math.min

/**
 * Sets up a grid of photos whose column count and cell size depend on how many images there are.
 */
class PhotoListRecyclerData {
    fun initMainPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        outInfo: DataInfoBean,
        width:Int=AppUtil.getDisplayW(),
        padding:Int= AppUtil.dp2px(10f),
        radius:Int=StringUtil.dp2px(6f),
        span:Int=3,
    ): BaseRecyclerAdapter<String> {
        // Declared before creation so the async size callback below can refresh it once it exists.
        var mAdapter: BaseRecyclerAdapter<String>? = null
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding, 0, padding, 0)
        val itemSpanCount: Int
        var itemWidth = 0
        var itemHeight = 0
        // Space left for images after the horizontal padding on both sides.
        val currentKindWidth = width-padding*2
        val listSize = list.size
        when (listSize) {
            1 -> {
                itemSpanCount = 1
                // A single image takes its stored width, capped at the row width, and a height of
                // 60% of the row width.
                itemWidth = min(outInfo.imgWidth,currentKindWidth)
                itemHeight = (currentKindWidth*0.6f).toInt()

                //没有宽度时，根据图片实际尺寸计算宽度
                if (outInfo.imgWidth == 0) {
                    getIsGifWH(mContext, list[0], object : GifCallBack{
                        override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                            LogUtil.show("isGif:" + isGif + "===width:" + width + "====height:" + height,"gifCallback")
                            val temp = outInfo.imgWidth
                            if (width!=0&&height!=0){//防止除0
                                // Scales the width to the fixed height, e.g. an 800x600 image with
                                // height 300 gives 400.
                                val imageViewAddWidth = ((width*itemHeight)/height.toFloat()).toInt()//根据高度等比例计算宽度
                                val imageViewMaxAddWidth = (currentKindWidth*0.8f).toInt()//最大80%
                                val imageViewMinAddWidth = (currentKindWidth*0.4f).toInt()//最小40%
                                var showImageWidth = min(imageViewAddWidth, imageViewMaxAddWidth)//不能大于最大值
                                // Clamped to between 40% and 80% of the row width.
                                showImageWidth = max(showImageWidth, imageViewMinAddWidth)//不能小于最小值
                                itemWidth = showImageWidth
                            }else{
                                // Zero width or height would divide by zero, so fall back to 80%
                                // of the row width.
                                itemWidth = (currentKindWidth*0.8f).toInt()
                            }
                            outInfo.imgWidth=itemWidth
                            if (outInfo.imgWidth!=temp){
                                LogUtil.show("outInfo.imgWidth:"+outInfo.imgWidth+"===temp:"+temp+"==itemHeight:"+itemHeight+"=mAdapter:"+mAdapter+"=notifyDataSetChanged","gifCallback")
                                // Only redraws when the width changed, and only if the adapter
                                // already exists when the callback runs.
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                    })
                }
            }
            // Two or four images use two columns but each cell is still a third of the row, so
            // they stay the size of the three-column cells.
            2, 4 -> {
                itemSpanCount = 2
                // Cells are square, e.g. a 1080px row with 20px padding each side gives 1040/3 =
                // 346px.
                itemWidth = currentKindWidth/3
                itemHeight = itemWidth
            }
            else -> {
                itemSpanCount = 3
                itemWidth = currentKindWidth/3
                itemHeight = itemWidth
            }
        }
        mAdapter =
            object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    holder.let {
                        if (it is MainViewHolder) {
                            val itemView = it.itemView
                            val imageInfo = list[position]
                            val mLayout = itemView.findViewById<FrameLayout>(R.id.image_root_layout)
                            // Cell size is read on every bind, so a width updated by the callback
                            // applies after the refresh.
                            viewSetLayoutParamsWh(mLayout, itemWidth, itemHeight)
                            val vImage = itemView.findViewById<ImageView>(R.id.image_photo)
                            setImageURLRound(
                                vImage,
                                imageInfo,
                                radius,
                                true
                            )
                            // Type zero is treated as pictures: the video marker is hidden but
                            // keeps its space.
                            if (outInfo.type==0){
                                itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility=View.INVISIBLE
                            }else{
                                itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility=View.VISIBLE
                            }
                            itemView.findViewById<ImageView>(R.id.image_photo).setOnClickListener {  if (AppUtil.isFastClick()) return@setOnClickListener
                                if (outInfo.type==0){
                                    // Builds preview info for every image but passes the clicked
                                    // cell's ImageView for all of them.
                                    val imageList = ArrayList(list.map { imageUrl ->
                                        getImageInfo(mContext, imageUrl, itemView.findViewById<ImageView>(R.id.image_photo))
                                    })
                                    startPreviewImageActivity(mContext, imageList, position)
                                }else{
                                    val list = ArrayList<DataInfoBean>()
                                    // Passes only this entry, marked not expanded, as a local
                                    // video list.
                                    outInfo.isExpand=false
                                    list.add(outInfo)
                                    val vodRequestParamsEvent = VideoPlayFragmentActivity.VodRequestParamsEvent()
                                    vodRequestParamsEvent.listInfo = list
                                    vodRequestParamsEvent.isLocalVod = true
                                    VideoPlayFragmentActivity.newInstance(mContext, -1, vodRequestParamsEvent)
                                }
                            }
                        }
                    }
                }

            }
        val mManager = GridLayoutManager(mContext, itemSpanCount)
        mManager.orientation = GridLayoutManager.VERTICAL
        val itemAnimator = recyclerView.getItemAnimator()
        if (itemAnimator != null) {
            // Zero change duration means a refresh replaces cells without a cross-fade.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = mManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
