/*
 * Binds room entries into list rows. Each row shows a tip icon only for rooms with a password or a
 * charge, plus the host's avatar and nickname. Each bind starts an endless pulse animation. The
 * running animator is kept in the second tip view's tag, so a reused row can cancel it before
 * starting a new one.
 */
package lorvato.hzy.app.video

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

/**
 * initView reads rows from roomList by position, not from dataList, so the two lists must stay
 * aligned.
 */
internal class MainZhiboListAdapter(private val roomList: ArrayList<ZhiboRoomInfo>, layoutId: Int, dataList: List<ZhiboRoomInfo>) : BaseRecyclerAdapter<ZhiboRoomInfo>(layoutId, dataList) {
    override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
        return MainViewHolder(itemView)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val info = roomList[position]
            with(holder.itemView) {
                // When isPassword and isCharge are both 0, the icon is hidden; if either is
                // nonzero, it is shown. INVISIBLE keeps the icon's space in the layout.
                findViewById<ImageView>(R.id.mima_shoufei_tip_img).visibility = if (info.isPassword == 0 && info.isCharge == 0) View.INVISIBLE else View.VISIBLE
                findViewById<CircleImageView>(R.id.header_icon_layout).setCircleImageUrl(info.userInfo.headIcon)
                findViewById<TextViewApp>(R.id.name_text).text = info.userInfo.nickname
                findViewById<ImageView>(R.id.zhibo_tip_img_person_guanzhu).visibility = View.VISIBLE
                findViewById<View>(R.id.zhibo_tip_img_person_guanzhu2).visibility = View.VISIBLE
                // Rows are reused while scrolling, so an animator left from an earlier bind is
                // cancelled and cleared first; otherwise several animators would drive the same
                // views.
                if (findViewById<View>(R.id.zhibo_tip_img_person_guanzhu2).tag != null && findViewById<View>(R.id.zhibo_tip_img_person_guanzhu2).tag is ViewAnimator) {
                    (findViewById<View>(R.id.zhibo_tip_img_person_guanzhu2).tag as ViewAnimator).cancel()
                    findViewById<View>(R.id.zhibo_tip_img_person_guanzhu2).tag = null
                }
                // A repeatCount of -1 loops forever. Each 1000 ms cycle fades the second tip view
                // out and back in, and shrinks the avatar to 95% and back.
                val describe = ViewAnimator
                        .animate(findViewById<View>(R.id.zhibo_tip_img_person_guanzhu2))
                        .alpha(1f, 0f, 1f)
                        .andAnimate(findViewById<CircleImageView>(R.id.header_icon_layout))
                        .scale(1f, 0.95f, 1f)
                        .interpolator(LinearInterpolator())
                        .duration(1000)
                        .repeatCount(-1)
                        .start()
                findViewById<View>(R.id.zhibo_tip_img_person_guanzhu2).tag = describe

            }

        }
    }
}
