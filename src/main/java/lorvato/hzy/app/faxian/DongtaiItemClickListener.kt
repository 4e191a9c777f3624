/*
 * Opens the detail screen for one feed item when its row is clicked, passing the item's postId and
 * the owning fragment's entryType and userId, unless the click is too fast.
 */
package lorvato.hzy.app.faxian

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

//点击跳转详情
internal class DongtaiItemClickListener(
    private val owner: DongtaiAdapter,
    private val position: Int,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        DongtaiInfoActivity.newInstance(
            owner.fragment.mContext,
            info.postId,
            owner.fragment.entryType,
            owner.fragment.userId
        )
    }
}
