/*
 * Shows the live room's more-actions dialog and runs the action whose code comes back through
 * onConfirmClick. The dialog is built with the current mute state of the VideoViewLayout found in
 * layout. Codes 29 and 30 flip that mute state and the setting read by getZhiboLiwuTexiao, each
 * with a toast. Code 12 opens a report screen, code 1 posts a sticky share event and then opens a
 * friend list, and code 22 calls loadQingping. Any other code does nothing.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getZhiboLiwuTexiao
import hzy.app.networklibrary.util.setZhiboLiwuTexiao
import hzy.app.networklibrary.util.showToast
import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.main.FriendListFragment
import lorvato.hzy.app.mine.JubaoActivity

/**
 * 直播间"更多"按钮：弹出更多操作弹窗并处理选中的操作
 */
class MoreDialogClickListener(
    private val layout: FrameLayout,
    private val custom: ZhiboRoomListFragmentCustom,
    private val info: ZhiboRoomInfo,
    private val isAuto: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Returns without opening anything when AppUtil.isFastClick reports a rapid repeat.
        if (AppUtil.isFastClick()) return
        // A new dialog is created on every accepted click. Its last argument is the mute state
        // read from VideoViewLayout at this moment.
        val moreDialogFragment =
            ZhiboMoreDialogFragment.newInstance(2, 4, true, false, layout.findViewById<VideoViewLayout>(R.id.video_view_layout).getIsMuteAudio())

        moreDialogFragment.mOnDismissListener = (object :
            BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                when (type) {
                    12 -> JubaoActivity.newInstance(
                        custom.mContext,
                        0,
                        1,
                        "举报",
                        info?.id ?: ""
                    )
                    1 -> {
                        //分享
                        val event = FriendListFragment.ShareVodInfoEvent()
                        event.zhiboInfo = info
                        // The event is posted as sticky before the activity starts, so EventBus
                        // keeps it for a subscriber that registers after this call.
                        EventBusUtil.postSticky(event)
                        ViewPagerListActivity.newInstance(
                            custom.mContext,
                            ViewPagerListActivity.SHOW_TYPE_FRIEND_LIST,
                            "分享直播",
                            6,
                            custom.mContext.getUserId(),
                            custom.mContext.getUserId(),
                            "搜索"
                        )
                    }
                    22 -> {
                        custom.loadQingping()
                    }
                    29->{
                        // The mute state is read again here rather than reused from dialog
                        // creation, so it reflects any change made while the dialog was open. If
                        // muted, audio resumes; otherwise it pauses.
                        if (layout.findViewById<VideoViewLayout>(R.id.video_view_layout).getIsMuteAudio()) {
                            custom.mContext.showToast("已打开声音")
                            layout.findViewById<VideoViewLayout>(R.id.video_view_layout).resumeAudio(false)
                        } else {
                            custom.mContext.showToast("已关闭声音")
                            layout.findViewById<VideoViewLayout>(R.id.video_view_layout).pauseAudio(false)
                        }
                    }
                    30->{
                        // This is a toggle: when the stored value is true it is set to false, and
                        // the reverse, with the toast naming the new state.
                        if(custom.mContext.getZhiboLiwuTexiao()){
                            custom.mContext.showToast("已关闭特效")
                            custom.mContext.setZhiboLiwuTexiao(false)
                        }else{
                            custom.mContext.showToast("已打开特效")
                            custom.mContext.setZhiboLiwuTexiao(true)
                        }
                    }
                }
            }
        })
        // The class name serves as the fragment tag.
        moreDialogFragment.show(custom.mContext.supportFragmentManager, ZhiboMoreDialogFragment::class.java.name)
    }
}
