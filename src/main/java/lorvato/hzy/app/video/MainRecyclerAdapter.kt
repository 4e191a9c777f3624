/*
 * Binds the pages of a full-screen short-video feed driven by TxVideoPlayFragment. Each full bind
 * resets the player overlays, sets the bottom spacing for the feed's source and chooses the render
 * and crop mode from the video size. It then loads the cover, or for online videos fills the
 * author, like, collect, share and comment controls and may lock the page behind a blurred cover.
 * Click and touch handling is delegated to listener objects that receive this adapter and the
 * bean. A payload bind redraws only the named parts, currently the like and collect area.
 */
package lorvato.hzy.app.video

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.RecyclerView

import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.ui.TXCloudVideoView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLGs
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout

import lorvato.hzy.app.R
import lorvato.hzy.app.video.comment.CommentListDialogFragment

/**
 * botMargin and botDetail are the heights given to the bottom spacer views, picked in initView by
 * where the fragment was opened from. eventType is passed on to the info layout and the comment
 * dialog.
 */
class MainRecyclerAdapter(
        val fragment: TxVideoPlayFragment,
        list: ArrayList<DataInfoBean>,
        private val botMargin: Int,
        private val botDetail: Int,
        val eventType: String,
        layoutId: Int,
        datas: List<DataInfoBean>) :
        BaseRecyclerAdapter<DataInfoBean>(layoutId, datas) {
    /**
     * Every row is a MainViewHolder, and initView checks for that type before binding anything.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    //payloads更新数据
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:" + payloads.size + "  position:" + position + "  mCurrentPosition:" + fragment.mCurrentPostion, "onBindViewHolder")
        // An empty payload list means a full rebind through the one-argument overload. A non-empty
        // one refreshes only the named parts.
        if (payloads.isEmpty()) {//如果payloads为空调用一参方法
            onBindViewHolder(holder, position)
        } else {
            // The bounds test uses the holder's real position rather than the position argument.
            var realPosition = getRealPosition(holder)//得到这个holder的真实position
            // Partial payload updates are applied only when the holder's real position still lies
            // inside list. A stale position after data changes would otherwise throw.
            if (realPosition in 0..list.size - 1) {//防止越界
                var v = holder.itemView
                val bean = list[position]
                for (payloadsItem in payloads) {
                    LogUtil.show("payloadsItem:" + payloadsItem, "onBindViewHolder")
                    // Payload keys other than the two listed are ignored. countTime is matched but
                    // has no action.
                    when (payloadsItem) {
                        "countTime" -> {
                        }
                        "collectLike" -> {//刷新点赞
                            // Only the like and collect layout is redrawn; the player views are
                            // not touched on this path.
                            v.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).setData(fragment.mContext, bean)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other type is left unbound.
        if (holder is MainViewHolder) {
            var bean = list[position]
            val v = holder.itemView

            // The pause icon and the click flag are reset on every bind so a recycled player view
            // does not carry the previous item's paused state.
            v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_pause).visibility = View.GONE

            v.findViewById<TXVideoBaseView>(R.id.vod_player).isInvokeClick = false

            /**手势 */
            val mDetector = GestureDetector(fragment.mContext, TxVideoPlayFragment.GestureListener(v.findViewById<RelativeLayout>(R.id.root_view), fragment, bean, v.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getDianzanView()))
            // A new GestureDetector is built on every bind, tied to this bean and its like view.
            // Replacing the touch listener makes gestures on a recycled view act on the current
            // item.
            v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<TXCloudVideoView>(R.id.tcv_video_view).setOnTouchListener(GestureTouchListener(mDetector))

            // Main, follow and local feeds reserve botMargin at the bottom, the activity entry
            // uses botDetail instead, and any other source falls back to botMargin.
            if (fragment.isFromMain() || fragment.isFromGuanzhu() || fragment.isFromTongcheng()) {
                viewSetLayoutParamsWh(v.findViewById<View>(R.id.view_temp_vod), -1, botMargin)//全局加上外间距
                viewSetLayoutParamsWh(v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<View>(R.id.empty_view), -1, botMargin)//全局加上外间距
            } else if (fragment.isFromActivity) {//全局加上外间距
                viewSetLayoutParamsWh(v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<View>(R.id.empty_view), -1, botDetail)//全局加上外间距
                viewSetLayoutParamsWh(v.findViewById<View>(R.id.view_temp_vod), -1, botDetail)//全局加上外间距
            } else {
                viewSetLayoutParamsWh(v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<View>(R.id.empty_view), -1, botMargin)//全局加上外间距
                viewSetLayoutParamsWh(v.findViewById<View>(R.id.view_temp_vod), -1, botMargin)//全局加上外间距
            }

            /**seekBar */
            v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<SeekBar>(R.id.seekbar_short_video).setOnTouchListener(VideoPageTouchListener(this, bean))

            /**设置默认加载封面 */
            v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_cover_gs).visibility = View.GONE
            // Both lock overlays are hidden on every bind because recycled holders keep their old
            // visibility. Without this, a locked row would leave its blur and tip on the next
            // video bound into the same view.
            v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<TextViewApp>(R.id.yinsi_yonghu_tip_text_vod).visibility = View.GONE

            //高度比高宽比.. 如果高度比高宽比的高则全屏
            if (bean.imgWidth != 0 && bean.imgHeight != 0) {
                // -1 is the value of MATCH_PARENT, so the cover fills the page in both size
                // branches.
                viewSetLayoutParamsWh(v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_cover), -1, -1)//全局加上外间距
                v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_cover).visibility = View.VISIBLE
                // A ratio above 1 means portrait, so the cover is center-cropped and the player
                // fills the screen. For example, 1080x1920 gives 1.78. Square or landscape videos
                // keep their aspect ratio. The isCenterCrop flag set here is reused when the cover
                // image is loaded.
                if (bean.imgHeight.toFloat() / bean.imgWidth > 1) {//全屏
                    bean.isCenterCrop = 1
                    // The ?. skips the call when vodPlayer is null, leaving that player's previous
                    // render mode in place.
                    v.findViewById<TXVideoBaseView>(R.id.vod_player).vodPlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
                } else {//按比例适应
                    bean.isCenterCrop = 0
                    // A ratio of 1 or less lands here: 1920x1080 gives 0.56, and a square
                    // 1080x1080 gives exactly 1.
                    v.findViewById<TXVideoBaseView>(R.id.vod_player).vodPlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
                }
            } else {
                // When either dimension is 0 the size is unknown, and the video is treated like
                // portrait, cropped and filled.
                viewSetLayoutParamsWh(v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_cover), -1, -1)//全局加上外间距
                v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_cover).visibility = View.VISIBLE
                bean.isCenterCrop = 1//居中剪裁
                v.findViewById<TXVideoBaseView>(R.id.vod_player).vodPlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
            }

            // vod may be null; a null value counts as not local and as having no commentId.
            val vod = fragment.vodRequestEvent

            // Local videos hide the profile, like and download area, and never get the
            // private-video lock check.
            if (vod?.isLocalVod == true) {//本地视频的再用 部分按钮逻辑
                v.findViewById<FrameLayout>(R.id.person_content_layout).visibility = View.GONE//代表下部分的个人信息和点赞和下载区域

                //封面为空时，网络视频取第一帧作为背景
                val url = if (bean.photo.isNullOrEmpty()) {
                    // The cover is bean.photo when set. Otherwise a url that starts with "http",
                    // compared case-insensitively, gets getOssVodThumb appended so a frame image
                    // is requested. Any other url, or an empty one, is used unchanged.
                    if (bean.url.isNullOrEmpty()) {
                        bean.url
                    } else {
                        if (bean.url.startsWith("http", true)) {
                            bean.url + getOssVodThumb()
                        } else {
                            bean.url
                        }
                    }
                } else {
                    bean.photo
                }

                // The cover is loaded only when iv_cover is visible. Both size branches above make
                // it visible, so this currently always loads.
                if (v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_cover).visibility == View.VISIBLE) {
                    // The crop flag chosen above in this same bind decides how the cover is
                    // fitted.
                    v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_cover).setImageURLRound(url, 0, bean.isCenterCrop == 1, 0, 0, R.drawable.login_bg_gradient)
                }
            } else {
                // Only the first entry of the list built from headIcon is ever shown.
                var photoRealList = AppUtil.getPhotoRealList(bean.userInfo.headIcon)
                // The avatar is set only while the music-note view is visible. It falls back to
                // the default avatar when headIcon yields no usable photo.
                if (v.findViewById<MusicalNoteLayout>(R.id.music_note_layout).visibility == View.VISIBLE) {
                    if (photoRealList.isNotEmpty()) {
                        v.findViewById<MusicalNoteLayout>(R.id.music_note_layout).setImageUrl(photoRealList[0])
                    } else {
                        v.findViewById<MusicalNoteLayout>(R.id.music_note_layout).setImageUrl(R.drawable.morentouxiang)
                    }
                    // The listener is attached only while the note view is visible, so a hidden
                    // one keeps whatever listener it had before.
                    v.findViewById<MusicalNoteLayout>(R.id.music_note_layout).setOnClickListener(MusicInfoClickListener(this, bean))
                }

                // Visibility is set back explicitly because a recycled holder may come from a
                // local-video row that hid this area.
                v.findViewById<FrameLayout>(R.id.person_content_layout).visibility = View.VISIBLE//代表下部分的个人信息和点赞和下载区域

                /**设置数据区域  */
                v.findViewById<VideoPersonInfoLayout>(R.id.videoPersonInfoLayout).setData(fragment.mContext, bean, eventType, fragment.viewPagerLayoutManager)
                v.findViewById<ImageView>(R.id.close_bufuhe_tip_img).setOnClickListener(FuheTipClickListener(v, this, bean))
                v.findViewById<ImageView>(R.id.close_bufuhe_tip_img_lastpage).setOnClickListener(LastPageFuheTipClickListener(v, this, bean))

                v.findViewById<VideoPersonInfoLayout>(R.id.videoPersonInfoLayout).getContentText().setOnClickListener(PauseResumeClickListener(this, bean))
                /**昵称 */
                v.findViewById<VideoPersonInfoLayout>(R.id.videoPersonInfoLayout).getNameText().setOnClickListener(UserInfoClickListener(this, bean))
                /** 点赞数*/
                v.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).setData(fragment.mContext, bean)


                /**头像 */
                v.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getHeadIconLayout().setOnClickListener(RoomClickListener(this, bean))

                /**关注 点赞 收藏 转发 评论 */
                v.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getCareView().setOnClickListener(CareClickListener(v, this, bean))
                /**点赞 */
                v.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getDianzanView().setOnClickListener(LikeClickListener(v, this, bean))

                //  正常还是收藏
                v.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getShoucangView().isSelected = bean.isCollect != 0
                /**收藏 */
                v.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getShoucangView().setOnClickListener(CollectClickListener(v, this, bean))

                /**转发 */
                v.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getFenxiangView().setOnClickListener(ShareClickListener(v, this, bean))

                //带有commentId且只有一条视频时直接打开评论列表
                if ((vod?.commentId ?: 0) != 0 && list.size == 1) {
                    // The dialog opens as soon as the row is bound when the request carried a
                    // non-zero commentId and the feed holds a single video. The check runs on
                    // every full bind of that row.
                    var commentFragment = CommentListDialogFragment.newInstance(bean.id.toInt(), bean.userInfo.userId, bean.commentNum, eventType, vod?.commentId
                            ?: 0)
                    val beginTransaction = fragment.mContext.supportFragmentManager
                    commentFragment.show(beginTransaction, CommentListDialogFragment::class.java.name)
                }
                /**评论 */
                v.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getPinglunView().setOnClickListener(CommentClickListener(vod, this, bean))

                //封面为空时，网络视频取第一帧作为背景
                val url = if (bean.photo.isNullOrEmpty()) {
                    // The cover url is chosen by the same rules as in the local-video branch.
                    if (bean.url.isNullOrEmpty()) {
                        bean.url
                    } else {
                        if (bean.url.startsWith("http", true)) {
                            bean.url + getOssVodThumb()
                        } else {
                            bean.url
                        }
                    }
                } else {
                    bean.photo
                }
                // 余额不足且视频为隐私状态
                if (fragment.mContext.getUserId() != bean.userInfo.userId && bean.userInfo.isPrivate != 0 && fragment.mContext.getBanlance() < 200) {
                    // For example, another user's private video locks at balance 150 but not at
                    // 200, and the owner's own video never locks.
                    v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<TextViewApp>(R.id.yinsi_yonghu_tip_text_vod).visibility = View.VISIBLE
                    // The blurred cover goes into iv_cover_gs, the view hidden near the start of
                    // every bind.
                    v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_cover_gs).visibility = View.VISIBLE
                    v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_cover_gs).setImageURLGs(url, R.drawable.login_bg_gradient, true)
                    // Returning here skips the normal cover load below, so a locked private video
                    // only shows the blurred cover and the tip text. Every visibility reset this
                    // row needs has already run above this point.
                    return
                }

                // This is reached only when the lock did not apply, so the normal cover loads only
                // for unlocked online videos.
                if (v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_cover).visibility == View.VISIBLE) {
                    v.findViewById<TXVideoBaseView>(R.id.vod_player).findViewById<ImageView>(R.id.iv_cover).setImageURLRound(url, 0, bean.isCenterCrop == 1, 0, 0, R.drawable.login_bg_gradient)
                }
            }

        }

    }
}
