/*
 * Sends a follow request for the item's author, then sets the follow view in container's
 * VideoLikeCollectLayout from the item's follow flags; the adapter's fragment supplies the
 * context, BaseView and event type.
 */
package lorvato.hzy.app.video

import android.content.Context
import android.view.View
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import lorvato.hzy.app.R
import lorvato.hzy.app.util.requestCareUser

/**
 * 关注事件监听
 */
class CareClickListener(
    private val container: View, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // A fast click is dropped before any request is sent or any view is touched.
        if (AppUtil.isFastClick()) {
            return
        }
        requestCareUser(
            adapter.fragment.mContext, adapter.fragment as BaseView, info, 0, info.userInfo.userId,
            (container.findViewById<View>(R.id.videoLikeCollectLayout) as VideoLikeCollectLayout).getCareView(),
            adapter.eventType
        )
        (container.findViewById<View>(R.id.videoLikeCollectLayout) as VideoLikeCollectLayout).getCareView().isSelected =
            if (info.isCare == 0) {
                // Selected whenever either flag is nonzero: isCare 0 with userInfo.isCare 1 gives
                // true.
                info.userInfo.isCare != 0
            } else {
                true
            }
        // 自己发布的或已关注时隐藏关注按钮
        (container.findViewById<View>(R.id.videoLikeCollectLayout) as VideoLikeCollectLayout).getCareView().visibility =
            when {
                // Own post: compares the item's userId with the signed-in user id read from the
                // fragment's context.
                info.userId == (adapter.fragment.mContext as Context).getUserId() -> {
                    View.GONE
                }
                info.isCare != 0 || info.userInfo.isCare != 0 -> {
                    View.GONE
                }
                else -> {
                    // Visible only when the post is someone else's and both follow flags are 0.
                    View.VISIBLE
                }
            }
    }
}
