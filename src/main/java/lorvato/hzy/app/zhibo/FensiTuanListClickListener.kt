/*
 * Click handler for the fan-club row. It opens the shared list activity in its audience-list mode
 * with the dialog's context and entryType, passing info.id, or the dialog's objectId when info.id
 * is null.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.common.ViewPagerListActivity

/**
 * 粉丝团成员一栏：打开本直播间的粉丝团成员列表
 */
class FensiTuanListClickListener(
    private val info: ZhiboRoomInfo,
    private val fragment: ZhiboFensiInfoDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        ViewPagerListActivity.newInstance(fragment.mContext, ViewPagerListActivity.SHOW_TYPE_ZHIBO_GUANZHONG_LIST, "粉丝团", fragment.entryType, 0, 0, "搜索用户", "", info.id ?: fragment.objectId)
    }
}
