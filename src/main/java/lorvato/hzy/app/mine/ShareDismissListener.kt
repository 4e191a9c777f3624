/*
 * Acts on the option chosen in the share dialog for one video item. The type code picks the
 * action: share to a friend, collect, show a reduce-similar toast, report, delete, or save to
 * storage. Every action reaches the fragment and its context through the ShareClickListener that
 * opened the dialog, and delete reuses the position that listener captured when the row was bound.
 */
package lorvato.hzy.app.mine

import android.Manifest

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.main.FriendListFragment
import lorvato.hzy.app.util.requestCollectContent

/**
 *  dismiss监听
 */
internal class ShareDismissListener(
    internal val shareListener: ShareClickListener
) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        // Only DataInfoBean items are handled; anything else is ignored, and so is any type code
        // not listed below.
        if (info !is DataInfoBean) {
            return
        }

        when (type) {
            // 分享给好友
            1 -> {
                val event = FriendListFragment.ShareVodInfoEvent()
                event.vodInfo = info
                // The event is posted sticky before the friend list is opened; EventBus keeps a
                // sticky event for subscribers that register after it was posted.
                EventBusUtil.postSticky(event)

                // 进入好友列表
                ViewPagerListActivity.newInstance(
                    shareListener.adapter.fragment.mContext, ViewPagerListActivity.SHOW_TYPE_FRIEND_LIST, "好友", 6,
                    shareListener.adapter.fragment.mContext.getUserId(),
                    shareListener.adapter.fragment.mContext.getUserId(),
                    "搜索"
                )
            }
            // 收藏
            7 -> {
                requestCollectContent(
                    shareListener.adapter.fragment.mContext, shareListener.adapter.fragment, info, 0,
                    info.id.toInt(), null,
                    shareListener.adapter.eventType ?: ""
                )
                // The toast text depends on info.isCollect as read right after
                // requestCollectContent is called: a nonzero value gives the first text.
                shareListener.adapter.fragment.mContext.showToast(if (info.isCollect != 0) "收藏成功" else "取消收藏")
            }
            // 将减少类似推荐
            10 -> {
                shareListener.adapter.fragment.mContext.showToastCenterText("将减少类似推荐")
            }
            // 举报
            12 -> {
                JubaoActivity.newInstance(shareListener.adapter.fragment.mContext, info.id.toInt(), 3)
            }
            // 删除
            14 -> {
                shareListener.adapter.fragment.deleteTipDialog(info, shareListener.position)
            }
            // 保存
            17 -> {
                StringUtil.requestPermissionsWithDialog(
                    shareListener.adapter.fragment.mContext,
                    DownloadPermissionListener(this, info),
                    "保存文件，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

            }

        }
    }
}
