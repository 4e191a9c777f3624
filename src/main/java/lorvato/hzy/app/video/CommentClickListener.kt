/*
 * Opens the comment list dialog for a video item on tap. The dialog receives the item's id, the
 * author's user id, the comment count and the adapter's event type.
 */
package lorvato.hzy.app.video

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.video.comment.CommentListDialogFragment

// 评论
internal class CommentClickListener(
    private val event: VideoPlayFragmentActivity.VodRequestParamsEvent?,
    private val adapter: MainRecyclerAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Drops rapid repeat taps so the dialog is not stacked several times.
        if (AppUtil.isFastClick()) {
            return
        }
        // When event is null the comment id falls back to 0. The class name doubles as the
        // fragment tag.
        CommentListDialogFragment.newInstance(
            info.id.toInt(),
            info.userInfo.userId,
            info.commentNum,
            adapter.eventType,
            event?.commentId ?: 0
        ).show(
            adapter.fragment.mContext.supportFragmentManager,
            CommentListDialogFragment::class.java.name
        )
    }
}
