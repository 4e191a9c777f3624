/*
 * Handles the tap that expands or collapses a comment's replies. It keeps all paging state on the
 * comment item itself, and that item is shared with CommentAdapter and with the fragment's
 * requestReplyList.
 */
package lorvato.hzy.app.faxian

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class ReplyLoadClickListener(private val thisWith: View, private val owner: CommentAdapter, private val info: DataInfoBean, private val position: Int)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        val fastClick = AppUtil.isFastClick()
        if (fastClick) return
        // While a request is still running, further taps do nothing.
        if (info.isLoading) return
        // Collapsing resets the paging state, clears the loaded replies and redraws the row.
        if (info.commentLoadingType == 2) { //点击收起
            info.pageNum = 0
            info.isHasMore = 1
            info.commentLoadingType = 0
            info.commentList.clear()
            owner.mAdapter.element.notifyItemChanged(position)
            return
        }
        // The flag is set first so that both visibility lines show the loading state.
        info.isLoading = true
        thisWith.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).visibility = if (info.isLoading) View.INVISIBLE else View.VISIBLE
        thisWith.findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility = if (info.isLoading) View.VISIBLE else View.INVISIBLE
        if (info.pageNum <= 0) info.pageNum = 0
        owner.fragment.requestReplyList(info.commentId, info)
    }
}
