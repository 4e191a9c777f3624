/*
 * Acts on one option picked from a comment's action menu. Deleting and pinning go back to the
 * owning CommentListFragment with the comment's id and the isReply flag, and copying hands the
 * comment text to AppUtil.
 */
package lorvato.hzy.app.video.comment

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment

class CommentListOperateListener constructor(private val fragment: CommentListFragment, private val data: DataInfoBean, private val isReply: Boolean) : BaseDialogFragment.OnDismissListener {
    // 1: delete after confirmation, 4: toggle pinned state, 5: copy the comment text
    override fun onConfirmClick(type: Int) {
        // Any other type value does nothing.
        when (type) {
            1 -> {
                // The delete request only runs from the tip dialog's confirm callback, so
                // dismissing it sends nothing.
                AppTipDialogFragment.newInstance("确定删除该评论吗？").run {
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            fragment.requestDeleteData(data.id.toInt(), isReply)
                        }
                    }
                    show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
            4 -> {
                // The flag is flipped locally before the request: any nonzero value becomes 0 and
                // 0 becomes 1, and that new value is what gets sent.
                data.isTop = if (data.isTop != 0) 0 else 1
                fragment.requestZhidingeData(data.id.toInt(), data.isTop)
            }
            5 -> {
                AppUtil.copy(fragment.mContext, data.content, fragment.getString(R.string.yifuzhi_str))
            }
        }
    }
}
