/*
 * Observer for the request that leaves a PK. On success it announces the end in the PK chat room
 * with code -13 and resets the split-screen layout to a single full-size view. It also hides every
 * PK widget, unmutes and hides the right video, releases the pulled PK stream and clears pkInfo.
 * The order matters: joinPkChatRoom reads pkInfo before it is set to null. The isFromClose flag
 * decides whether closing the live room follows.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class TuichuZhiboPkObserver(private val zhiboActivity:ZhiboActivityCustom,private val isFromClose:Boolean, activity: BaseActivity):HttpObserver<ZhiboRoomInfo>(activity){
    override fun next(t: BaseResponse<ZhiboRoomInfo>) {
        BaseRequestUtil.nextInfoCommon(mContext,zhiboActivity,null,1)
        // This runs before pkInfo is cleared at the end, so it still receives the opponent's room
        // info.
        zhiboActivity.joinPkChatRoom(zhiboActivity.zhiboInfo,zhiboActivity.pkInfo,"结束PK",-13,"已结束PK")
        viewSetLayoutParamsWh(zhiboActivity.findViewById<LinearLayout>(R.id.zhibo_view_layout), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Both side panes get width 0, while the outer layout is set to MATCH_PARENT in both
        // directions.
        viewSetLayoutParamsWh(zhiboActivity.findViewById<FrameLayout>(R.id.video_view_layout_left_layout), 0, ViewGroup.LayoutParams.MATCH_PARENT)
        viewSetLayoutParamsWh(zhiboActivity.findViewById<FrameLayout>(R.id.video_view_layout_right_layout), 0, ViewGroup.LayoutParams.MATCH_PARENT)
        zhiboActivity.findViewById<LinearLayout>(R.id.pk_person_list_layout).visibility =View.GONE
        zhiboActivity.findViewById<FrameLayout>(R.id.video_view_layout_right_layout).visibility =View.GONE
        zhiboActivity.findViewById<LinearLayout>(R.id.user_info_tip_layout_pk).visibility =View.GONE
        zhiboActivity.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).visibility =View.GONE
        // The right video is unmuted before it is hidden. The speaker icon's selected state is
        // then read from getIsMuteAudio, so the icon matches the new mute state.
        zhiboActivity.findViewById<VideoViewLayout>(R.id.video_view_layout_right).setIsMuteAudio(false)
        zhiboActivity.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected=zhiboActivity.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()
        zhiboActivity.findViewById<VideoViewLayout>(R.id.video_view_layout_right).visibility =View.GONE
        zhiboActivity.findViewById<LinearLayout>(R.id.pk_tip_img_layout).visibility =View.GONE
        zhiboActivity.findViewById<LinearLayout>(R.id.pk_tip_img).visibility =View.GONE
        zhiboActivity.findViewById<LinearLayout>(R.id.pk_chengfa_tip_layout).visibility =View.GONE
        zhiboActivity.findViewById<TextViewApp>(R.id.pk_tuichu_img).visibility =View.GONE
        zhiboActivity.findViewById<TextViewApp>(R.id.pk_pingju_tip_text).visibility =View.GONE
        zhiboActivity.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_left).visibility =View.GONE
        zhiboActivity.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_right).visibility =View.GONE
        zhiboActivity.findViewById<TextViewApp>(R.id.pk_start_img).visibility =View.GONE
        // This layout is set to INVISIBLE rather than GONE, so it still takes up its space in the
        // layout.
        zhiboActivity.findViewById<LinearLayout>(R.id.pk_tuichu_img_layout).visibility =View.INVISIBLE
        zhiboActivity.releaseVideo()//释放掉pk拉取视频流
        // pkInfo is cleared only after joinPkChatRoom and releaseVideo have run.
        zhiboActivity.pkInfo=null
        // When isFromClose is true, the request to close the live room is sent after the PK
        // teardown; otherwise the room stays open.
        if(isFromClose) zhiboActivity.requestCloseZhibo()
    }

    /**
     * On failure no view changes and pkInfo is kept, so the PK screen stays as it was.
     */
    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext,zhiboActivity,errorInfo,null,1)
    }
}
