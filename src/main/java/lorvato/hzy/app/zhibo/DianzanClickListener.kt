/*
 * Gives tap feedback on a live room's like button and then hands the like to the fragment. Each
 * click scales zhibo_dianzan_img from 1 to 1.2 and back to 1 over 500 ms at a constant rate. It
 * then passes the item's root layout and the room info to continuousClick.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import lorvato.hzy.app.R

/**
 * 点赞的点击事件
 */
class DianzanClickListener(
    private val layout: FrameLayout,
    private val custom: ZhiboRoomListFragmentCustom,
    private val info: ZhiboRoomInfo,
    private val isAuto: Boolean
) : View.OnClickListener {

    override fun onClick(view: View?) {

        //点赞放大缩小
        ViewAnimator
            .animate(layout.findViewById<ImageView>(R.id.zhibo_dianzan_img))
            .scale(1f, 1.2f, 1f)
            .duration(500)
            .interpolator(LinearInterpolator())
            .start()

        //点赞实现
        layout.apply {

            // The root layout is looked up inside this item's layout, so continuousClick gets the
            // views of the item that was tapped.
            val rootLayout = findViewById<FrameLayout>(R.id.zhibo_root_layout)
            custom.continuousClick(null, rootLayout, info)

        }
    }
}
