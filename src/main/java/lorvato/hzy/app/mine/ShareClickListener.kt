/*
 * Opens VideoShareDialogFragment for the clicked item after the same fast-click check the other
 * listeners use. It keeps the adapter, item and position so that ShareDismissListener can act on
 * the option chosen in the dialog.
 */
package lorvato.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.video.VideoShareDialogFragment

/**
 *  点击分享按钮
 */
internal class ShareClickListener(
    internal val adapter: VodListAdapter,
    internal val info: DataInfoBean, internal val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        val fragment = VideoShareDialogFragment.newInstance(0, info)
        fragment.mOnDismissListener = ShareDismissListener(this)
        fragment.show(adapter.fragment.mContext.supportFragmentManager, VideoShareDialogFragment::class.java.name)

    }

}
