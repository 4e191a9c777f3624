/*
 * Tap handler that forwards the given comment to the owner fragment's reply method; repeated taps
 * are not filtered here.
 */
package lorvato.hzy.app.video.comment

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 回复评论
 */
internal class ReplyClickListener(private val owner: MainCommentAdapter,
                                         private val info: DataInfoBean, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.fragment.reply(info)
    }
}
