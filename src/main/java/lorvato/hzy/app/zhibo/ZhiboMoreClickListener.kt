/*
 * Shows the live room's 'more' dialog and maps the position code it reports to an action on the
 * ZhiboActivityCustom. The current mute flag is handed to the dialog when it is built. The sound
 * and effects entries flip their state and show a toast naming the new one. Sharing posts a sticky
 * event holding the room info before it opens the friend list, so the post must stay ahead of the
 * launch.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getZhiboLiwuTexiao
import hzy.app.networklibrary.util.setZhiboLiwuTexiao
import hzy.app.networklibrary.util.showToast

import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.main.FriendListFragment

/**
 * 直播更多
 */
class ZhiboMoreClickListener(
    private val custom: ZhiboActivityCustom,
    private val info: ZhiboRoomInfo
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped, and no reference to the dialog is kept, so this check
        // alone keeps copies from stacking.
        if (AppUtil.isFastClick()) {
            return
        }

        // The last argument passes custom.mIsMuteAudio so the dialog is built with the current
        // sound state.
        val fragment = ZhiboMoreDialogFragment.newInstance(
            1,
            4,
            true,
            false,
            custom.mIsMuteAudio
        )
        fragment.mOnDismissListener = (object :
            BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick(
                position: Int
            ) {

                // Positions not listed here do nothing.
                when (position) {
                    22 -> {
                        //清屏
                        custom.loadQingping()

                    }
                    //美颜
                    26 -> {
                        custom.meiyanAction()

                    }
                    //切换
                    25 -> {
                        custom.qiehuanAction()
                    }

                    //音效
                    27 -> {
                        custom.yinxiaoAction()
                    }

                    //声音
                    29 -> {
                        // The toggle follows the current state: with mIsMuteAudio true,
                        // setMute(false) turns sound on, and false does the reverse.
                        if (custom.mIsMuteAudio) {
                            custom.mContext.showToast("已打开声音")
                            custom.setMute(
                                false
                            )
                        } else {
                            custom.mContext.showToast("已关闭声音")
                            custom.setMute(
                                true
                            )
                        }
                    }

                    //特效
                    30 -> {
                        // The gift-effect flag is read through the context and written back
                        // inverted, so true becomes false with the closing toast.
                        if (custom.mContext.getZhiboLiwuTexiao()) {
                            custom.mContext.showToast("已关闭特效")
                            custom.mContext.setZhiboLiwuTexiao(
                                false
                            )
                        } else {
                            custom.mContext.showToast("已打开特效")
                            custom.mContext.setZhiboLiwuTexiao(
                                true
                            )
                        }
                    }

                    //管理员
                    31 -> {
                        // Opens the user list titled for administrators, limited to this room by
                        // custom.zhiboRoomId.
                        ViewPagerListActivity.newInstance(
                            custom.mContext,
                            ViewPagerListActivity.SHOW_TYPE_ZHIBO_GUANZHONG_LIST,
                            "管理员",
                            2,
                            0,
                            0,
                            "搜索用户",
                            "",
                            custom.zhiboRoomId,
                            0,
                            1
                        )
                    }

                    //分享
                    1 -> {
                        val event = FriendListFragment.ShareVodInfoEvent()
                        event.zhiboInfo = info
                        // The event is posted as sticky so it stays in EventBus for the list
                        // screen to receive after it starts and subscribes.
                        EventBusUtil.postSticky(event)
                        // The signed-in user's id fills both user id arguments.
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
                }
            }
        })
        fragment.show(
            custom.supportFragmentManager,
            ZhiboMoreDialogFragment::class.java.name
        )
    }
}
