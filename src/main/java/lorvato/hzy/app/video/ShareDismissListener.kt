/*
 * Carries out the action picked in the share dialog, chosen by its type code. The codes cover
 * collect, share to a friend, fewer recommendations, report, delete and save. Each action goes
 * through adapter.fragment's context. Saving first asks for storage permission, and
 * StoragePermissionCallback does the download once it is granted.
 */
package lorvato.hzy.app.video

import android.Manifest
import android.view.View

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.main.FriendListFragment
import lorvato.hzy.app.mine.JubaoActivity
import lorvato.hzy.app.util.requestCollectContent

/**
 * 分享对话框 Dismiss监听
 */
class ShareDismissListener(
    private val adapter: MainRecyclerAdapter,
    private val itemView: View
) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        // Data that is not a DataInfoBean is ignored, and so is any type code not listed below.
        if (info is DataInfoBean) {
            when (type) {
                7 -> {
                    // The helper is given no view here, so the toast and the collect button are
                    // updated by the lines below instead.
                    requestCollectContent(
                        adapter.fragment.mContext,
                        adapter.fragment as BaseView,
                        info,
                        0,
                        info.id.toInt(),
                        null,
                        adapter.eventType
                    )
                    // Reads isCollect after the call, so the toast reflects whatever value
                    // requestCollectContent has left on info; any non-zero value counts as
                    // collected.
                    adapter.fragment.mContext.showToast(
                        if (info.isCollect != 0) "收藏成功" else "取消收藏"
                    )
                    // Syncs the item's collect button with info: selected when isCollect is
                    // non-zero, and the text set to collectNum.
                    itemView.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getShoucangView().isSelected = info.isCollect != 0
                    itemView.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout).getShoucangView().text = info.collectNum.toString()
                }
                1 -> { //分享给好友
                    val event = FriendListFragment.ShareVodInfoEvent()
                    event.vodInfo = info
                    // The event is posted sticky before the activity starts, so the friend list
                    // can still receive it when it subscribes later.
                    EventBusUtil.postSticky(event)
                    // Both user id arguments are the current user's id.
                    ViewPagerListActivity.newInstance(
                        adapter.fragment.mContext,
                        ViewPagerListActivity.SHOW_TYPE_FRIEND_LIST,
                        "好友",
                        6,
                        adapter.fragment.mContext.getUserId(),
                        adapter.fragment.mContext.getUserId(),
                        "搜索"
                    )
                }
                10 -> { //减少推荐
                    adapter.fragment.mContext.showToastCenterText(
                        "将减少类似推荐"
                    )
                }
                12 -> { //举报
                    JubaoActivity.newInstance(
                        adapter.fragment.mContext,
                        info.id.toInt(),
                        3
                    )
                }
                14 -> { //删除
                    // Deletion is delegated to the fragment's confirmation dialog, keyed by the
                    // item id.
                    adapter.fragment.deleteTipDialog(info.id.toInt())
                }
                17 -> { //保存
                    // Saving needs WRITE_EXTERNAL_STORAGE, and the download only starts in the
                    // callback once the permission is granted.
                    StringUtil.requestPermissionsWithDialog(
                        adapter.fragment.mContext,
                        StoragePermissionCallback(
                            adapter.fragment,
                            info
                        ),
                        "保存文件，需要访问 \"手机存储权限\"",
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }
    }
}
