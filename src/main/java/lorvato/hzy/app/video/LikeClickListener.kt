/*
 * Sends a like request for the video item, passing the adapter fragment's context and BaseView,
 * the item id and the like view from container's VideoLikeCollectLayout.
 */
package lorvato.hzy.app.video

import android.view.View
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R
import lorvato.hzy.app.util.requestLike

/**
 * 点赞事件监听
 */
class LikeClickListener(
    private val container: View, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // info.id is narrowed with toInt(); this method does not itself change the like view.
        requestLike(
            adapter.fragment.mContext, adapter.fragment as BaseView, info, 0, info.id.toInt(),
            (container.findViewById<View>(R.id.videoLikeCollectLayout) as VideoLikeCollectLayout).getDianzanView(),
            adapter.eventType
        )
    }
}
