package lorvato.hzy.app.faxian

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.util.requestLike

//点赞
internal class DongtaiLikeClickListener(
    private val itemView: View,
    private val owner: DongtaiAdapter,
    private val position: Int,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Fast repeat taps are dropped so the like request is not sent twice.
        if (AppUtil.isFastClick()) {
            return
        }
        // The like text, layout and tip image are looked up in this itemView so only this row
        // updates. owner.fragment.mContext must also be a BaseView or the cast throws.
        requestLike(
            owner.fragment.mContext, owner.fragment.mContext as BaseView,
            info as BaseDataBean, 0, info.postId,
            itemView.findViewById<TextViewApp>(R.id.dianzan_text) as TextView, owner.eventType,
            itemView.findViewById<LinearLayout>(R.id.dianzan_layout),
            itemView.findViewById<ImageView>(R.id.dianzan_tip_img), false, "赞"
        )
    }
}
