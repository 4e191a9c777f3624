/*
 * Inflates a layout holding an avatar, a follow image and four counter texts, and fills them from
 * one DataInfoBean in setData. When the item has a non-empty roomId, setData builds a looping
 * ViewAnimator that fades one live badge and pulses the avatar, and stores it in that badge's tag.
 * That tag is the shared state: setData cancels any earlier animator before replacing it, and the
 * attach and detach callbacks restart or cancel whatever the tag holds. The getters return child
 * views of the inflated layout.
 */
package lorvato.hzy.app.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class VideoLikeCollectLayout : FrameLayout {

    private lateinit var view: View

    /**
     * The only constructor inflates at once, so the lateinit view is set before any getter or
     * setData runs.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)

    }

    private fun init(mContext: Context) {
        // With this as root the inflated children are attached here and inflate returns this
        // layout itself, so view refers to this FrameLayout.
        view = LayoutInflater.from(mContext).inflate(R.layout.video_layout_like_collect_layout, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    /**
     * Each getter runs findViewById again on every call; nothing is cached.
     */
    fun getHeadIconLayout(): FrameLayout {
        return view.findViewById(R.id.header_icon_layout)
    }

    fun getCareView(): ImageView {
        return view.findViewById(R.id.care_person_img)
    }

    fun getDianzanView(): TextView {
        return view.findViewById<TextViewApp>(R.id.dianzan_text_part)
    }

    fun getPinglunView(): TextView {
        return view.findViewById<TextViewApp>(R.id.pinglun_text_part)
    }

    fun getShoucangView(): TextView {
        return view.findViewById<TextViewApp>(R.id.shoucang_text_part)
    }

    fun getFenxiangView(): TextView {
        return view.findViewById<TextViewApp>(R.id.fenxiang_text_part)
    }

    //添加数据
    fun setData(mContext: BaseActivity, info: DataInfoBean) {
        /**人员头像部分*/
        val imgList = AppUtil.getPhotoRealList(info.userInfo.headIcon)
        // Only the first photo is used; an empty list falls back to the default drawable.
        if (imgList.isNotEmpty()) {
            view.findViewById<CircleImageView>(R.id.circle_img_person).setCircleImageUrl(imgList[0])
        } else {
            view.findViewById<CircleImageView>(R.id.circle_img_person).setCircleImageUrl(R.drawable.morentouxiang)

        }//默认图

        //判断是否需要密码 或 收费
        view.findViewById<ImageView>(R.id.mima_shoufei_tip_img).visibility = if (info.roomId.isNullOrEmpty()) {
            View.INVISIBLE
        } else {
            // The lock or charge tip shows only for a live room with a nonzero flag, e.g.
            // isPassword 1 and isCharge 0 gives VISIBLE.
            if (info.isPassword == 0 && info.isCharge == 0) View.INVISIBLE else View.VISIBLE
        }
        // These markers use INVISIBLE, not GONE, so the layout keeps their space.
        view.findViewById<View>(R.id.zhibo_tip_img_person).visibility = if (info.roomId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        view.findViewById<View>(R.id.zhibo_tip_img_person2).visibility = if (info.roomId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        view.findViewById<ImageView>(R.id.zhibo_tip_text_person).visibility = if (info.roomId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

        // Cancelling the stored animator first keeps repeated setData calls from stacking endless
        // loops on the same views.
        if (view.findViewById<View>(R.id.zhibo_tip_img_person2).tag != null && view.findViewById<View>(R.id.zhibo_tip_img_person2).tag is ViewAnimator) {
            (view.findViewById<View>(R.id.zhibo_tip_img_person2).tag as ViewAnimator).cancel()
            view.findViewById<View>(R.id.zhibo_tip_img_person2).tag = null
        }
        if (!info.roomId.isNullOrEmpty()) {
            // Alpha 1 to 0 to 1 on the badge and scale 1 to 0.95 to 1 on the avatar run together
            // for 1000 ms, and repeatCount -1 loops them.
            val animator = ViewAnimator
                .animate(view.findViewById<View>(R.id.zhibo_tip_img_person2))
                .alpha(1F, 0F, 1F)
                .andAnimate(view.findViewById<CircleImageView>(R.id.circle_img_person))
                .scale(1F, 0.95F, 1F)
                .interpolator(LinearInterpolator()).duration(1000).repeatCount(-1).start()
            // Kept in the tag so the attach and detach callbacks can find it.
            view.findViewById<View>(R.id.zhibo_tip_img_person2).tag = animator
        }

        //关注头像部分
        view.findViewById<ImageView>(R.id.care_person_img).visibility =
                if (info.userId == mContext.getUserId() || info.isCare != 0 || info.userInfo.isCare != 0)
                    // Hidden for the viewer's own item or when either follow flag is set, e.g.
                    // isCare 0 and userInfo.isCare 1 gives GONE.
                    View.GONE
                else
                    View.VISIBLE
        view.findViewById<ImageView>(R.id.care_person_img).isSelected = (info.isCare != 0 || info.userInfo.isCare != 0)

        //点赞
        view.findViewById<TextViewApp>(R.id.dianzan_text_part).isSelected = info.isPraise != 0
        // Counts are shown as plain numbers with no formatting.
        view.findViewById<TextViewApp>(R.id.dianzan_text_part).text = info.praiseNum.toString()

        view.findViewById<TextViewApp>(R.id.pinglun_text_part).text = info.commentNum.toString()
        view.findViewById<TextViewApp>(R.id.pinglun_text_part).visibility = View.VISIBLE
        view.findViewById<TextViewApp>(R.id.shoucang_text_part).isSelected = info.isCollect != 0
        view.findViewById<TextViewApp>(R.id.shoucang_text_part).text = info.collectNum.toString()
        view.findViewById<TextViewApp>(R.id.fenxiang_text_part).text = info.forwardNum.toString()
        view.findViewById<TextViewApp>(R.id.fenxiang_text_part).visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val tag = view.findViewById<View>(R.id.zhibo_tip_img_person2).tag
        if (tag is ViewAnimator) {
            tag.cancel()
            // Cancel before start so the loop restarts from its first frame.
            tag.start()
        }
    }

    /**
     * The animator is cancelled but stays in the tag, so a later attach starts it again.
     */
    override fun onDetachedFromWindow() {
        val tag = view.findViewById<View>(R.id.zhibo_tip_img_person2).tag
        if (tag is ViewAnimator) {
            tag.cancel()
        }
        super.onDetachedFromWindow()
    }

}
