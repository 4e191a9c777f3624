package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import java.lang.ref.WeakReference
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.custom_main_fragment_zhibo_room_list.view.*

class ZhiboRoomListFragmentCustom:BaseFragment() {

    /**  清屏动画 */
    private var mLoadQingpingAnim: ViewAnimator?=null

    /**  退出清屏动画 */
    private var mTuichuQingpingAnim: ViewAnimator?=null

    private var entryType = 0
    var zhiboRoomId = ""
    private var lastClickTime: Long = 0
    var isScrollQingping = false  //是否正在滑动清屏
    var isQingpingAniming = false//是否正在播放清屏动画

    override fun getLayoutId(): Int {
        return R.layout.custom_main_fragment_zhibo_room_list
    }

    /**
     * 加载清屏
     */
    fun loadQingping(){
        mView.tuichu_qingping_text.visibility = View.GONE
        mView.tuichu_qingping_text.alpha = 1f
        // The parent layout is hidden right away, not when the animation ends.
        mView.root_layout_parent.visibility = View.INVISIBLE
        mView.content_info_layout_screen.visibility = View.VISIBLE
        isQingpingAniming = true
        // Cancelling the earlier run first keeps two animations from driving translationX at once.
        mLoadQingpingAnim?.cancel()
        mLoadQingpingAnim = ViewAnimator.animate(mView.content_info_layout_screen)
            .translationX(mView.content_info_layout_screen.translationX,
                AppUtil.getDisplayW().toFloat())
            .onStop {
                isQingpingAniming = false
                mView.tuichu_qingping_text.visibility = View.VISIBLE
                // After sliding off, the content is hidden and the hint shown, which changes how
                // the next drag is handled.
                mView.content_info_layout_screen.visibility = View.INVISIBLE
            }
            .interpolator(LinearInterpolator())
            .duration(200).start()
    }


    /**
     * 退出清屏
     */
    fun tuichuQingping(){
        mView.tuichu_qingping_text.visibility = View.GONE
        mView.tuichu_qingping_text.alpha = 1f
        // The parent layout is shown again before the content slides back to 0.
        mView.root_layout_parent.visibility = View.VISIBLE
        mView.content_info_layout_screen.visibility = View.VISIBLE
        isQingpingAniming = true
        mTuichuQingpingAnim?.cancel()
        mTuichuQingpingAnim =  ViewAnimator.animate(mView.content_info_layout_screen)
            .translationX(mView.content_info_layout_screen.translationX,0f)
            .interpolator(LinearInterpolator())
            .onStop {
                isQingpingAniming = false
            }
            .duration(200).start()
    }

    //滑动清屏与连击手势
    private class GestureListener(root_view: FrameLayout?, fragment: ZhiboRoomListFragmentCustom, val info: ZhiboRoomInfo?)
        : GestureDetector.SimpleOnGestureListener() {
        val weakReference = WeakReference(fragment)
        val weakReferenceLayout = WeakReference(root_view)
        //滑动
        override fun onScroll(
            downEvent: MotionEvent?,   //downEvent是按下去的点
            moveEvent: MotionEvent?,   //moveEvent.rawX、downEvent.rawX 为距离屏幕原点的距离
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Both the fragment and the root layout are held weakly, so the listener does not keep
            // a destroyed fragment or its views alive; if either is gone the gesture is ignored.
            weakReference.get()?.let {
                // Any drag resets the click timer, so a swipe does not count toward a run of taps.
                it.lastClickTime = 0
                //如果正在执行动画 就不执行滑动
                if(it.isQingpingAniming || downEvent == null || moveEvent == null) return true

                LogUtil.show("onScroll  distanceX:" + distanceX + "   moveEvent.x ："
                        + moveEvent.rawX + "   downEvent.x ：" + downEvent.rawX
                        + "  (moveEvent.rawX - downEvent.rawX):" + (moveEvent.rawX - downEvent.rawX) + " ", "GestureDetector")
                // The hint text is visible only after the clear animation has finished, so its
                // visibility marks which state the drag starts from.
                if(it.mView.tuichu_qingping_text.visibility != View.VISIBLE) {
                    //未清屏状态
                    //小于0都是0
                    val translationX = Math.max(moveEvent.rawX - downEvent.rawX,0f)
                    it.mView.content_info_layout_screen.translationX = translationX
                }
                //滑动退出清屏状态
                else{
                    //滑动退出清屏
                    if(moveEvent.rawX - downEvent.rawX < 0f) it.mView.tuichu_qingping_text.alpha = 0f
                    it.mView.content_info_layout_screen.visibility = View.VISIBLE
                    // When already cleared, the panel rests at screen width; dragging left by d
                    // moves it to width minus d, so on a 1080 px screen a 300 px left drag puts it
                    // at 780, and it is never allowed below 0.
                    val translationX = Math.max(AppUtil.getDisplayW() - (downEvent.rawX - moveEvent.rawX),0f)
                    it.mView.content_info_layout_screen.translationX = translationX
                }
            }
            // Returning true consumes the scroll, even when the fragment is gone or an animation
            // is running.
            return true
        }
        override fun onDown(event: MotionEvent?): Boolean {
            val viewInstance = weakReferenceLayout.get()
            weakReference.get()?.let {
                //进行连击的点击
                if(viewInstance != null) it.continuousClick(event,viewInstance,info)
                it.isScrollQingping = false
            }
            LogUtil.show("===onDown=====", "GestureDetector")
            // The superclass returns false here, so the default result is kept.
            return super.onDown(event)
        }
    }

    private fun isAllowSendMessage():Boolean{
        return true
    }

    private fun requestGetMangheByVod(zhiboRoomId : String) {
    }

    //===================================================好货购物================================================================================
    private fun requestZhiboGoodList(){
    }

    class RefreshDataEvent

    class RefreshVipConfigEvent
    companion object {
        /**
         * Both values go into the arguments bundle so they are restored when the fragment is
         * recreated.
         */
        fun newInstance(entryType: Int, zhiboRoomId: String): ZhiboRoomListFragmentCustom {
            val fragment = ZhiboRoomListFragmentCustom()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("zhiboRoomId", zhiboRoomId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
