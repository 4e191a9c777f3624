/*
 * Handles a tap on a video item's collect button. After a fast-click guard, it passes the bound
 * item to requestCollectContent, together with the collect view taken from the item's
 * VideoLikeCollectLayout.
 */
package lorvato.hzy.app.video

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.util.requestCollectContent

// 收藏
internal class CollectClickListener(
    private val itemView: View,
    private val adapter: MainRecyclerAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Returns early when AppUtil.isFastClick reports a rapid repeat, so a burst of taps does
        // not send several requests.
        if (AppUtil.isFastClick()) {
            return
        }
        // Requires adapter.fragment to implement BaseView, because the cast throws otherwise.
        requestCollectContent(
            adapter.fragment.mContext,
            adapter.fragment as BaseView,
            info,
            0,
            info.id.toInt(),
            itemView.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getShoucangView(),
            adapter.eventType,
            null,
            null,
            true
        )
    }
}
