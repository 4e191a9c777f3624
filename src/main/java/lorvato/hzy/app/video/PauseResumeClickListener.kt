/*
 * On a click that is not a fast click, calls pauseOrResumeVideo on the adapter's fragment.
 */
package lorvato.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 视频暂停继续
 */
class PauseResumeClickListener(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.fragment.pauseOrResumeVideo()
    }
}
