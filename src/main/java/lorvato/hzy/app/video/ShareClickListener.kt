package lorvato.hzy.app.video

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

// 分享
internal class ShareClickListener(
    private val itemView: View,
    private val adapter: MainRecyclerAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Fast repeat taps are dropped so only one dialog opens.
        if (AppUtil.isFastClick()) {
            return
        }
        val dialogFragment = VideoShareDialogFragment.newInstance(
            0,
            info
        )
        // 设置消失的监听
        dialogFragment.setMOnDismissListener(
            ShareDismissListener(
                adapter,
                itemView
            )
        )
        // The class name is used as the fragment tag.
        dialogFragment.show(
            adapter.fragment.mContext.supportFragmentManager,
            VideoShareDialogFragment::class.java.name
        )
    }
}
