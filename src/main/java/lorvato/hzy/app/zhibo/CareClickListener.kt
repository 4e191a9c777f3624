/*
 * Handles a tap on a live room's follow control. It skips taps that come too fast, then calls
 * requestCareUser for the room host's user id and passes in the item's care_img view. Last, it has
 * the fragment refresh its follow and fan data for the room.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R
import lorvato.hzy.app.util.requestCareUser

//关注的点击事件
class CareClickListener(
    private val layout: FrameLayout,
    private val custom: ZhiboRoomListFragmentCustom,
    private val info: ZhiboRoomInfo,
    private val isAuto: Boolean
) : View.OnClickListener {

    override fun onClick(view: View?) {

        //防止多次点击
        if (AppUtil.isFastClick()) {
            // Repeated taps return here, so one quick burst sends one follow request.
            return
        }

        //关注
        requestCareUser(
            custom.mContext,
            custom,
            info,
            0,
            info.userInfo.userId,
            layout.findViewById<ImageView>(R.id.care_img),
            ""
        )

        //需要更新关注和粉丝数组
        custom.initCareFansData(info)
    }
}
