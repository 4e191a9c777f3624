/*
 * Handles a choice from a comment's long-press menu. Code 1 asks for delete confirmation, code 4
 * flips the pinned flag and sends it, and code 5 copies the text. Any other code does nothing.
 */
package lorvato.hzy.app.faxian

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment

class OnLongClickOperateListener(
    val fragment: TuodanCommentListFragment,
    val data: DataInfoBean,
    val isReply: Boolean
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(operate: Int) {
        when (operate) {
            1 -> {
                val dialog = AppTipDialogFragment.newInstance("确定删除该评论吗？").apply {
                    // On confirm, ConfirmDismissListener reads fragment, data and isReply from
                    // this object to request the delete.
                    mOnDismissListener = ConfirmDismissListener(this@OnLongClickOperateListener)
                }
                dialog.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
            //置顶
            4 -> {
                // Any nonzero isTop counts as pinned and becomes 0, while 0 becomes 1. The new
                // value is kept on data and also sent.
                if (data.isTop != 0) {
                    data.isTop = 0
                } else {
                    data.isTop = 1
                }
                fragment.requestZhidingeData(data.commentId, data.isTop)
            }
            //复制文本
            5 -> {
                // Copies the comment's content and shows the copied-string resource as feedback.
                AppUtil.copy(fragment.mContext, data.content, fragment.getString(R.string.yifuzhi_str))
            }
        }
    }
}
