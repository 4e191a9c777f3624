/*
 * Handles the live-room info reply by copying the room, its id and its push and pull URLs onto
 * ZhiboActivityCustom. It then starts the activity's heartbeat timer, the blind-box request, the
 * goods list, the websocket and PK as needed, and refreshes the views. The isStartZhibo flag picks
 * the branch: when a broadcast is being started, verifyStatus decides whether to push, to
 * re-request with a toast, or to show a review dialog whose confirm button leaves the page.
 * Otherwise only a running PK is resumed. Errors are handed to BaseRequestUtil.errorInfoCommon.
 */
package lorvato.hzy.app.zhibo

import android.app.Activity
import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment

class ZhiboActivityCustomRequestData(internal val zhibo: ZhiboActivityCustom,
                                     private val isStartZhibo: Boolean,
                                     private val isAuto: Boolean,
                                     activity: BaseActivity)
    : HttpObserver<ZhiboRoomInfo>(activity) {
    override fun next(t: BaseResponse<ZhiboRoomInfo>) {
        // The common success handling runs before the data check, so it also runs when the payload
        // is null.
        BaseRequestUtil.nextInfoCommon(mContext, zhibo, null)
        t.data?.let {
            zhibo.zhiboInfo = it
            // A null id becomes an empty string, and that string is what the heartbeat, blind-box
            // request and websocket then receive.
            zhibo.zhiboRoomId = it.id ?: ""
            zhibo.startTimerZhiboInfoXintiao()
            zhibo.requestGetMangheByVod(zhibo.zhiboRoomId)
            zhibo.pushUrl = it.pushUrl ?: ""
            zhibo.pullUrl = it.pullUrl ?: ""
            // The goods list is fetched only when the reply is not for starting a broadcast.
            if (!isStartZhibo)zhibo.requestZhiboGoodList()
            // The websocket is restarted here only after an earlier start has succeeded; the
            // verifyStatus 1 branch sets that flag and starts the websocket itself.
            if (zhibo.isStartedZhiboSuccess)zhibo.startWebSocketService(zhibo.zhiboRoomId)
            // On an automatic refresh where the server reports no PK (empty id) but the activity
            // still holds pkInfo, startPk is called with false and the held pkInfo.
            if (isAuto && it.liveRoomPkInfo.id.isNullOrEmpty() && zhibo.pkInfo != null)zhibo.startPk(false, zhibo.pkInfo)
            zhibo.initViewData(it, isAuto)
            if (isStartZhibo){
                when(it.verifyStatus){
                    // 1=审核通过，2=审核未过，其他=审核中
                    1 -> {
                        // The panel layouts are left as they are while tuichu_qingping_text is
                        // visible.
                        if (zhibo.findViewById<TextViewApp>(R.id.tuichu_qingping_text).visibility != View.VISIBLE){
                            zhibo.findViewById<LinearLayout>(R.id.zhibo_info_layout).visibility = View.VISIBLE
                            zhibo.findViewById<LinearLayout>(R.id.action_info_layout).visibility = View.VISIBLE
                            zhibo.findViewById<LinearLayout>(R.id.back_info_tip_layout).visibility = View.INVISIBLE
                            zhibo.findViewById<NestedScrollView>(R.id.input_info_layout).visibility = View.INVISIBLE
                        }
//                        推流
                        zhibo.startPush()
//                        开启pk
                        if (!it.liveRoomPkInfo.id.isNullOrEmpty()){
//                    pkInfo取pk双方中不是本房间主播的一方
                            zhibo.pkInfo = if (it.liveRoomPkInfo.targetRoomInfo.userId == it.userInfo.userId)
                                it.liveRoomPkInfo.roomInfo else it.liveRoomPkInfo.targetRoomInfo
                            zhibo.pkInfo?.soundStatus = it.liveRoomPkInfo.soundStatus
                            // The id, known here to be non-empty, is parsed to an Int and stored
                            // on both pkInfo and zhiboInfo.
                            zhibo.pkInfo?.pkId = it.liveRoomPkInfo.id.toInt()
                            zhibo.zhiboInfo?.pkId = it.liveRoomPkInfo.id.toInt()
                            zhibo.startPk(true, zhibo.pkInfo)
                        }
                        // Setting this flag makes later refreshes restart the websocket (see the
                        // check near the top).
                        zhibo.isStartedZhiboSuccess = true
                        zhibo.startWebSocketService(zhibo.zhiboRoomId)
                    }
                    2 -> {
                        // A rejected review fetches the room data again and asks the user to
                        // resubmit.
                        zhibo.requestData()
                        (mContext as Activity).showToastCenterText("审核未通过\n请重新提交")
                    }
                    else -> {
                        zhibo.requestData()
                        val tipDialog = AppTipDialogFragment.newInstance("直播开通后台正在审核中，请稍候。", "温馨提示", R.color.black,
                            true, true, "离开页面", "好的", R.color.white, R.color.white)
                        // Confirming the dialog leaves the page through the activity's back
                        // handling.
                        tipDialog.mOnDismissListener = ZhiboActivityCustomRequestDataNextDismissListener(this)
                        tipDialog.show(zhibo.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                }
            }else{
//                开启pk
                if (!it.liveRoomPkInfo.id.isNullOrEmpty()){
//                    pkInfo取pk双方中不是本房间主播的一方
                    zhibo.pkInfo = if (it.liveRoomPkInfo.targetRoomInfo.userId == it.userInfo.userId)
                        it.liveRoomPkInfo.roomInfo else it.liveRoomPkInfo.targetRoomInfo
                    zhibo.pkInfo?.soundStatus = it.liveRoomPkInfo.soundStatus
                    zhibo.pkInfo?.pkId = it.liveRoomPkInfo.id.toInt()
                    zhibo.zhiboInfo?.pkId = it.liveRoomPkInfo.id.toInt()
                    // Outside the start flow, startPk receives extra flags and isAuto.
                    zhibo.startPk(true, zhibo.pkInfo, true, false, isAuto)
                }
            }
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, zhibo, errorInfo, null)
    }
}
