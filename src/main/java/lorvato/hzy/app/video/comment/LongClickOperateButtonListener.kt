/*
 * Long-press handler that opens the owner fragment's operate popup for this comment, passing
 * false. Returning true consumes the event.
 */
package lorvato.hzy.app.video.comment

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 长按显示 操作弹窗
 */
internal class LongClickOperateButtonListener(private val owner: MainCommentAdapter,
                                     private val info: DataInfoBean, private val position: Int) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        owner.fragment.onLongClickOperate(info,false)
        return true
    }

}
