/*
 * Handles taps on a comment's replies control. If the comment's loading type is 2, it resets
 * paging and clears the reply list. Otherwise it swaps the prompt text for the loading layout and
 * asks the owner's fragment for a page of replies.
 */
package lorvato.hzy.app.video.comment

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

/**
 * 查看更多回复 点击
 */
internal class LoadRepliesClickListener(private val rootView: View, private val owner: MainCommentAdapter,
                               private val info: DataInfoBean, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Taps are ignored while isLoading is true; it is set to true below before the request is
        // sent.
        if (info.isLoading) {
            return
        }
        // Type 2 resets to page 0 with hasMore set to 1 and loading type 0, empties the replies,
        // and redraws only this row.
        if (info.getCommentLoadingType() == 2) {
            info.setPageNum(0)
            info.setIsHasMore(1)
            info.setCommentLoadingType(0)
            info.getCommentList().clear()
            owner.mAdapter.element.notifyItemChanged(position)
            return
        }
        // This must be set before the two visibility lines, which read it to hide the prompt text
        // and show the loading layout.
        info.setLoading(true)
        val mChaKanHuiFuTextComment = rootView.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment)
        mChaKanHuiFuTextComment.visibility = if (info.isLoading) View.INVISIBLE else View.VISIBLE
        val mLoadingTextCommentLayout = rootView.findViewById<LinearLayout>(R.id.loading_text_comment_layout)
        mLoadingTextCommentLayout.visibility = if (info.isLoading) View.VISIBLE else View.INVISIBLE
        // Negative page numbers are clamped to 0 before the request.
        if (info.getPageNum() <= 0) {
            info.setPageNum(0)
        }
        // getId() must be non-null here; the !! throws otherwise.
        owner.fragment.requestReplyList(info.getId()!!.toInt(), info)
    }
}
