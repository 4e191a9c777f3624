package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import kotlinx.android.synthetic.main.fragment_zhibo_room_list_custom.view.*

// This file shows part 8 of 11 of the class ZhiboRoomListFragmentCustom. This part holds the
// chat-list scroll timer, the touch handling for the list, the paid-like tip dialog, and the
// resume and pause lifecycle. Members declared in other parts that this part uses:
//
// private var entryType: Int
// var zhiboRoomId: String
// constructor ZhiboRoomListFragmentCustom()
// fun continuousClick(event: MotionEvent?, root_view: FrameLayout, info: ZhiboRoomInfo)
// private fun requestData(isAuto: Boolean, isNeedDelay: Boolean)
// private fun resumeVideo()
// private fun pauseVideo()
// private fun isSlideBot(recyclerView: RecyclerView): Boolean
// private fun destroyAct()
// fun loadQingping()
// fun tuichuQingping()
public class ZhiboRoomListFragmentCustom() : BaseFragment() {

    private val maxDianzanNum = 0
    private var content = ""
    private val mListComment = ArrayList<JPushBean>()

    private var isStartLianxuDianzan = false//是否开始连续点赞

    private var fragmentDianzanTip : AppTipDialogFragment?= null
    private var isOpenedTipDialog = false

    private var isFirstResume = true

    /**滚动评论列表*/
    private var timerUtilScroll : TimerUtil? =  null
    private var isTouch = false

    /**清屏*/
    internal var isQingpingAniming = false //是否在动画
    internal var isScrollQingping = false//是否滚动了清屏

    companion object {
        fun newInstance(entryType: Int, zhiboRoomId: String): ZhiboRoomListFragmentCustom {
            val custom = ZhiboRoomListFragmentCustom()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("zhiboRoomId", zhiboRoomId)
            custom.arguments = bundle
            return custom
        }
    }

    override fun onResume() {
        super.onResume()
        // If the root view is not ready yet, the first resume still counts as done, so the next
        // resume reloads data.
        if(!isInitRoot()){
            isFirstResume = false
            return
        }
        (mView as View).root_layout.keepScreenOn = true
        resumeVideo()

        // The first resume skips the reload. Later resumes refresh the room data when returning to
        // the screen.
        if (!isFirstResume) {
            requestData(true,false)
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if(!isInitRoot()){
            return
        }
        (mView as View).root_layout.keepScreenOn = false
        pauseVideo()
        // Cleanup runs on pause only when the activity is finishing, not for ordinary
        // backgrounding.
        if(activity != null && activity!!.isFinishing){
            destroyAct()
        }

    }

    fun destroy(){
        mContext.finish()

    }

    private fun initTimer(mRecyclerView: RecyclerView) {
        isTouch = false
        timerUtilScroll = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {

                if (mListComment.isNotEmpty()) {
                    // The list advances by one pixel per tick, only while it has comments, is not
                    // already at the bottom and is not being touched or flung.
                    if (!isSlideBot(mRecyclerView) && !isTouch) {
                        mRecyclerView.scrollBy(0, 1)
                    }
                }

            }
        })

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                LogUtil.show("onScrollStateChanged:${newState}", "RecyclerView触摸")
                // Both dragging and settling count as touch, so the automatic scroll waits until a
                // user fling has fully stopped.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isTouch = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isTouch = true
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        isTouch = true
                    }
                }
            }
        })

        var downXRecycler = 0f
        mRecyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                LogUtil.show("onInterceptTouchEvent:${event.action}===${MotionEvent.actionToString(event.action)}", "RecyclerView触摸")
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isScrollQingping = false
                        downXRecycler = event.rawX
                        isTouch = true
                        // This stops parent views from taking over the gesture while the finger is
                        // down on the list. It is released again on UP or CANCEL.
                        mRecyclerView.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isTouch = true
                        if (!isQingpingAniming) {
                            if (mView.tuichu_qingping_text.visibility != View.VISIBLE) {
                                // While not cleared, the layout follows the finger to the right
                                // only, and the value is clamped at 0 so a leftward drag never
                                // moves it off the left edge.
                                val layout_width = Math.max(event.rawX - downXRecycler,0f)
                                mView.content_info_layout_screen.translationX = layout_width
                            } else {
                                mView.tuichu_qingping_text.alpha = 0f
                                mView.content_info_layout_screen.visibility = View.VISIBLE
                                // While cleared, the layout starts off-screen at the display width
                                // and slides in as the finger moves left. On a 1080 px display, a
                                // 300 px leftward drag gives a translation of 780, never below 0.
                                val layout_width = Math.max(AppUtil.getDisplayW() - (downXRecycler - event.rawX),0f)
                                mView.content_info_layout_screen.translationX = layout_width
                            }
                        }
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        isTouch = false
                        mRecyclerView.parent.requestDisallowInterceptTouchEvent(false)
                        if (!isQingpingAniming) {
                            val draggableDistance: Int = AppUtil.getDisplayW() / 4//滑动的距离
                            LogUtil.show("${MotionEvent.actionToString(event.action)}  distance：$draggableDistance  downX:$downXRecycler  event.x ：${event.rawX}  (event.rawX - downEvent.rawX):${event.rawX - downXRecycler} ", "GestureDetector")
                            // Right swipes of more than a quarter of the display width enter the
                            // cleared-screen mode and left swipes of more than that quarter leave
                            // it or open the side drawer. On a 1080 px wide display the threshold
                            // is 270 px.
                            if (event.rawX - downXRecycler > draggableDistance) {//向右
                                if (mView.tuichu_qingping_text.visibility != View.VISIBLE) {
                                    loadQingping()
                                }
                            } else if (event.rawX - downXRecycler < -draggableDistance) {//向左
                                if (mView.tuichu_qingping_text.visibility == View.VISIBLE) {
                                    isScrollQingping = true
                                    tuichuQingping()
                                } else {
                                    // The drawer opens only when this gesture did not leave the
                                    // cleared screen. The flag is reset on every ACTION_DOWN.
                                    if (!isScrollQingping) {
                                        //滚动了清屏就不滚动右侧边栏
                                        (mContext as? ZhiboRoomListActivity)?.openDraw()
                                    }
                                }
                            } else {
                                // A swipe shorter than the threshold restores whichever state the
                                // layout was dragged away from, so a partial drag snaps back
                                // instead of leaving the layout half translated.
                                if (mView.tuichu_qingping_text.visibility != View.VISIBLE) {
                                    tuichuQingping()
                                } else {
                                    if (mView.tuichu_qingping_text.visibility == View.VISIBLE) {
                                        loadQingping()
                                    }
                                }
                            }
                        }
                    }
                }
                // Returning false never claims the gesture, so the list keeps scrolling normally
                // while this listener only observes the events.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                LogUtil.show("onTouchEvent:${e.action}===${MotionEvent.actionToString(e.action)}", "RecyclerView触摸")
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        mRecyclerView.parent.requestDisallowInterceptTouchEvent(true)
                        isTouch = true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isTouch = true
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        isTouch = false
                        mRecyclerView.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                LogUtil.show("onRequestDisallowInterceptTouchEvent", "RecyclerView触摸")
            }
        })

        mRecyclerView.setOnTouchListener { view, motionEvent ->
            LogUtil.show("setOnTouchListener:${motionEvent.action}===${MotionEvent.actionToString(motionEvent.action)}", "RecyclerView触摸")
            return@setOnTouchListener false
        }
    }

    private fun dianzanTipDialog(isNeedConfirm : Boolean,event: MotionEvent?, root_view: FrameLayout, info: ZhiboRoomInfo) {

        // Once the paid-like tip has been confirmed, later confirm requests go straight to
        // continuous liking without showing the dialog again.
        if(isOpenedTipDialog && isNeedConfirm){
            continuousClick(null,root_view,info)
            return
        }

        // This skips creating a second dialog while one is already on screen, so repeated taps
        // cannot stack tips.
        if(fragmentDianzanTip != null){
            if(fragmentDianzanTip!!.dialog != null && fragmentDianzanTip!!.dialog!!.isShowing){
                return
            }
        }

        // A limit of -1 means there is no upper bound on paid likes, so the text omits the maximum
        // count.
        fragmentDianzanTip = AppTipDialogFragment.newInstance((if(maxDianzanNum == -1) "付费点赞，每次扣1果币" else "付费点赞，最多点赞${maxDianzanNum}次，每次扣1果币") ,
            "直播间点赞提醒",
            R.color.black,
            true,
            true,
            if(isNeedConfirm) "确认" else "知道了",
            "取消",
            R.color.white,
            R.color.white,
            0,
            0,
            !isNeedConfirm
        )

        fragmentDianzanTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                if(isNeedConfirm){
                    isOpenedTipDialog = true
                    continuousClick(null,root_view,info)
                }
            }

            override fun onDismissClick() {
                if(isNeedConfirm) {
                    // Cancelling a dialog that needed confirmation resets the continuous-like
                    // state so liking does not carry on unpaid.
                    isStartLianxuDianzan = false
                }
            }

            override fun onDestroy() {
                // The reference is cleared when the dialog is destroyed, so the visibility check
                // above works on the next call.
                fragmentDianzanTip = null
            }
        }

        fragmentDianzanTip?.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)

    }

}
