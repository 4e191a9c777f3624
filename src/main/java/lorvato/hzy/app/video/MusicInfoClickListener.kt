/*
 * Opens the music detail screen for the video item's music, passing its musicId and the item id.
 */
package lorvato.hzy.app.video

import android.content.Context
import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.main.MusicInfoActivity
import lorvato.hzy.app.util.isNoLoginToLogin

/**
 * 跳转音乐详情点击事件
 */
class MusicInfoClickListener(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Items with musicId 0 are skipped; isNoLoginToLogin runs only after that check passes,
        // and the screen opens only when it returns true.
        if (info.musicId != 0 && isNoLoginToLogin(adapter.fragment.mContext as Context))
            MusicInfoActivity.newInstance(
                adapter.fragment.mContext as Context,
                info.musicId,
                info.id.toInt()
            )
    }
}
