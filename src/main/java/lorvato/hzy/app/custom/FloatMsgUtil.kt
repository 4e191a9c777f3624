/*
 * Shows an in-app banner for an incoming chat message as a window added through the activity's
 * WindowManager, with all state held in this one object. startFloatView attaches the banner to the
 * given activity, replacing one attached to a different activity, and then updateView fills it
 * from chatInfo or hides it when that conversation is already open in the foreground. Each show
 * restarts a periodic timer whose fifth tick calls hideViewLayout, a slide-up fade-out; an upward
 * swipe does the same. A still tap opens the sender's chat, and stopFloatView removes the window
 * and drops every reference.
 */
package lorvato.hzy.app.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setImageURLRound
import java.lang.ref.WeakReference
import lorvato.hzy.app.R

@Suppress("DEPRECATION")
object FloatMsgUtil {

    /**
     * Weak references keep this long-lived object from holding the activity or its view alive; a
     * null get() is treated as nothing attached.
     */
    private var weakReferenceAct: WeakReference<Activity>? = null
    private var weakReferenceFloatView: WeakReference<FloatMsgViewLayout>? = null
    private var windowManager: WindowManager? = null
    private var params: WindowManager.LayoutParams? = null
    private var floatX = 0
    private var floatY = 0
    private var isMove = false
    /**
     * Message to display, read by updateView and by a tap on the banner; it must be set before
     * startFloatView, since a null value hides the banner.
     */
    var chatInfo: ChatInfoBean? = null
    /**
     * True while the hide animation runs, so swipe gestures do not start it again; updateView
     * resets it when it shows the banner.
     */
    internal var isAnimRunning = false
    /**
     * Slide distance in pixels for both animations, equal to 80dp converted to pixels.
     */
    private val mHeight = AppUtil.dp2px(80f)
    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null
    private var timerUtilTime: TimerUtil? = null

    /**
     * 定时回调延迟时间（默认0，立即执行）
     */
    private val requestTimeDelayDuration: Long = 0
    /**
     * 定时回调间隔时间（默认1000）
     */
    private var requestTimePeriodDuration: Long = 1000
    /**
     * Counts timer ticks since the last show; reset to 0 by startTimeUtil.
     */
    internal var totalTime: Int = 0

    /**
     * The listener is created once and reused, so later calls only restart the same timer.
     */
    private fun initTimeUtil() {
        if (timerUtilTime==null){
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    // Ticks raise the count 1, 2, 3, 4, 5; only the fifth passes the check and
                    // hides the banner, which also cancels the timer.
                    totalTime++
                    if (totalTime>4){
                        hideViewLayout()
                    }
                }
            })
        }
    }

    private fun startTimeUtil(mContext: Activity) {
        // Cancelling first keeps a single running timer when a new message arrives while the
        // banner is already showing.
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    /**
     * Both animators are cancelled together so neither can move or fade the layout after it has
     * been hidden or removed.
     */
    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }

    /**
     * Attaches the banner to this activity if needed and then refreshes it; any exception is
     * printed and swallowed.
     */
    @SuppressLint("ClickableViewAccessibility", "InflateParams")
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (activity.contextIsActAndNoFinish()){
                LogUtil.show("activity:$activity  weakReferenceAct:$weakReferenceAct " +
                        "  weakReferenceAct?.get():${weakReferenceAct?.get()}" +
                        "    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}", "floatUtil")
                // A live banner owned by a different activity is removed first, which clears the
                // references so the check below builds a new one for this activity.
                if (weakReferenceAct?.get() != null && activity != weakReferenceAct?.get()) {
                    stopFloatView()
                }
                // The view is created and added only when none exists; otherwise the existing
                // window is just refreshed.
                if (weakReferenceFloatView?.get() == null) {
                    windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    initWindowParams()
                    weakReferenceAct = WeakReference(activity)
                    weakReferenceFloatView = WeakReference(FloatMsgViewLayout(activity))
                    weakReferenceFloatView!!.get()?.let {
                        // The inner layout starts hidden, so updateView sees it as not visible and
                        // plays the slide-in.
                        it.floatLayout.visibility = View.GONE
                        it.setOnTouchListener(FloatingOnTouchListener())
                        windowManager?.addView(it, params)
                    }
                }
                // Runs on every call, so each new chatInfo replaces the banner's content and
                // restarts the timer.
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the banner from chatInfo and pushes params back to the window; it does nothing unless
     * the view and a running activity both exist.
     */
    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val mContext = weakReferenceAct?.get()
            if (floatView != null && mContext != null && mContext.contextIsActAndNoFinish()) {
                if (chatInfo != null) {
                    val chatActivity = ChatActivityCustom::class.java.name
                    val chatFamilyActivity = ChatGroupActivityCustom::class.java.name
                    // Suppresses the banner when the private chat with this sender, or the group
                    // chat with this family, is the foreground screen showing that same
                    // conversation id.
                    if ((AppManager.isForeground(mContext, chatActivity) && chatInfo!!.sendUserId.toString() == ChatActivityCustom.getConversationId())
                            || (AppManager.isForeground(mContext, chatFamilyActivity) && chatInfo!!.familyId.toString() == ChatGroupActivityCustom.getConversationId())) {
                        floatView.visibility = View.GONE
                        floatView.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    } else {
                        // Any running hide is abandoned so the banner stays on screen for the new
                        // message.
                        isAnimRunning = false
                        mViewAnimatorHide?.cancel()
                        // The slide-in plays only when the layout was hidden; a banner already
                        // showing just swaps its text.
                        var isAnimatorFlag = false
                        if (floatView.floatLayout.visibility==View.VISIBLE){
                            isAnimatorFlag = false
                        }else {
                            isAnimatorFlag = true
                        }
                        floatView.visibility = View.VISIBLE
                        floatView.floatLayout.visibility = View.VISIBLE
                        floatView.floatLayout.alpha = 1f
                        if (isAnimatorFlag) {
                            LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                            // Slides the layout down from mHeight above its place to its resting
                            // position in 100ms.
                            mViewAnimatorShow = ViewAnimator
                                    .animate(floatView.floatLayout)
                                    .translationY(-mHeight.toFloat(), 0f)
                                    .interpolator(LinearInterpolator())
                                    .duration(100)
                                    .start()
                        }
                        // Restarts the countdown so the banner stays up for five fresh ticks after
                        // this message.
                        startTimeUtil(mContext)
                        // For msgType 5 the extra data is parsed from content before the label is
                        // chosen below.
                        if (chatInfo!!.msgType == 5) {
                            chatInfo!!.chatInfoExtBean = AppUtil.getChatExtBean(chatInfo!!.content)
                        }
                        // Types 2, 3 and 4 get fixed labels; otherwise the extra data picks a
                        // gift, location, red packet, transfer or claim label, falling back to
                        // message text.
                        floatView.floatContentText.text =
                                if (chatInfo!!.msgType == 2) {
                                    "[图片消息]"
                                }else {
                                    when {
                                        chatInfo!!.msgType == 3 -> "[视频消息]"
                                        chatInfo!!.msgType == 4 -> "[语音消息]"
                                        else -> {
                                            if (chatInfo!!.chatInfoExtBean != null) {
                                                val chatInfoExtBean = chatInfo!!.chatInfoExtBean!!
                                                when {
                                                    chatInfoExtBean.giftInfo != null -> "[礼物消息]"
                                                    chatInfoExtBean.addressInfo != null -> "[位置消息]"
                                                    // Ext msgType 90 or 100 shows the claimed label even
                                                    // when red packet info is present; any other value
                                                    // shows the plain red packet label.
                                                    chatInfoExtBean.redPacketInfo != null -> when (chatInfoExtBean.msgType) {
                                                        90 -> "[领取红包]"   //领取红包
                                                        100 -> "[领取红包]"  //转发后的领取状态
                                                        else -> "[红包消息]"
                                                    }
                                                    chatInfoExtBean.transferInfo != null -> "[转账消息]"
                                                    else -> when (chatInfoExtBean.msgType) {
                                                        90 -> "[领取红包]"   //领取红包
                                                        100 -> "[领取红包]"  //转发后的领取状态
                                                        else -> {
                                                            // The ext content wins when non-empty; otherwise the
                                                            // raw message content, with an empty string in place
                                                            // of null.
                                                            if (chatInfoExtBean.content.isNullOrEmpty())
                                                                chatInfo!!.content ?: "" else chatInfoExtBean.content ?: ""
                                                        }
                                                    }
                                                }
                                            } else chatInfo!!.content ?: ""
                                        }
                                    }
                                }
                        // Private messages, where isFamily or familyId is 0, show the sender's
                        // nickname; group messages show the family name unless it is empty.
                        floatView.floatNameText.text = if (chatInfo!!.isFamily==0||chatInfo!!.familyId==0) {
                            chatInfo!!.sendUserNickname
                        } else {
                            if (chatInfo!!.familyName.isNullOrEmpty())
                                chatInfo!!.sendUserNickname else chatInfo!!.familyName
                        }
                        // The avatar follows the same rule as the title, with a default drawable
                        // as placeholder.
                        floatView.floatImageView.setImageURLRound(if (chatInfo!!.isFamily==0||chatInfo!!.familyId==0) {
                            chatInfo!!.sendUserHeadIcon
                        } else {
                            if (chatInfo!!.familyHeadIcon.isNullOrEmpty())
                                chatInfo!!.sendUserHeadIcon else chatInfo!!.familyHeadIcon
                        }, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
                    }
                }else {
                    // With no message the banner is hidden and its timer and animations stopped,
                    // leaving the window attached.
                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                }
                // Applied after every branch, so the window stays in sync with the visibility just
                // set.
                windowManager?.updateViewLayout(floatView, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the window and forgets it; it is safe to call when nothing is attached, since it
     * then only stops the timer and animations.
     */
    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
        val floatView = weakReferenceFloatView?.get()
        // State is cleared only inside this branch, so references stay as they were when either
        // value is already missing.
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show("isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null} " +
                "  floatView != null:${floatView != null}", "floatUtil")
        if (isAllowRemove) {
            try {
                windowManager?.removeView(floatView)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // State is cleared even when removeView fails, so the next startFloatView() builds
                // and adds a fresh view.
                windowManager = null
                params = null
                weakReferenceFloatView?.clear()
                weakReferenceFloatView = null
                weakReferenceAct?.clear()
                weakReferenceAct = null
            }
        }
    }

    /**
     * 初始化window布局参数
     * [.FLAG_NOT_TOUCH_MODAL] 不影响后面的事件
     * [.FLAG_NOT_FOCUSABLE]   不能抢占弹出输入法
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        params?.apply {
            // 设置flag
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            // 设置格式
            format = PixelFormat.TRANSLUCENT
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Anchored at the top-left corner and offset by floatX and floatY, which stay 0 here,
            // so the banner spans the top edge.
            gravity = Gravity.LEFT or Gravity.TOP
            // 设置位置
            x = floatX
            y = floatY
        }
    }

    /**
     * Slides the layout up by mHeight while fading it out over 200ms, then hides the window view.
     */
    internal fun hideViewLayout() {
        val floatView = weakReferenceFloatView?.get()
        if (floatView != null) {
            cancelTimeUtil()
            // The timer is stopped first so its ticks cannot restart this animation while it runs.
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator
                .animate(floatView.floatLayout)
                .translationY(0f,-mHeight.toFloat())
                .alpha(1f,0f)
                .interpolator(LinearInterpolator())
                .duration(200)
                .onStop(object :AnimationListener.Stop{
                    // Alpha goes back to 1 so the next slide-in starts fully opaque.
                    override fun onStop() {
                        isAnimRunning = false
                        floatView.visibility = View.GONE
                        floatView.floatLayout.visibility = View.GONE
                        floatView.floatLayout.alpha = 1f
                    }
                }).start()
        }
    }

    /**
     * Tells a tap from a drag by touch slop; it always returns false.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        private var downX = 0f
        private var downY = 0f
        private var mClickRect: Rect?=null

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // isMove is shared through the object and reset at each new touch.
                    isMove = false
                    x = motionEvent.rawX
                    y = motionEvent.rawY
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = motionEvent.rawX
                    val nowY = motionEvent.rawY
                    val movedX = nowX - downX
                    val movedY = nowY - downY
                    LogUtil.show("movedX："+movedX+"  movedY："+movedY, "float")
                    // Once the distance from the down point exceeds touch slop on either axis, the
                    // touch counts as a move for the rest of the gesture.
                    if (!isMove) {
                        isMove = if (Math.abs(movedX) > ViewConfiguration.getTouchSlop() || Math.abs(movedY) > ViewConfiguration.getTouchSlop()) {
                            true
                        } else false
                    }
                    // 向上滑动时收起浮窗
                    if (!isAnimRunning&&Math.abs(movedY) > ViewConfiguration.getTouchSlop()){
                        // Only upward motion hides; for example, with a slop of 8px, a finger at
                        // 100 moving to 80 gives movedY -20 and hides the banner.
                        if (movedY<0) {
                            hideViewLayout()
                        }
                    }
                    // The last point moves with each MOVE, while movedX and movedY are measured as
                    // the distance since DOWN.
                    x = nowX
                    y = nowY
                }
                MotionEvent.ACTION_UP -> {
                    // 只要不是移动的，就当是点击了
                    if (!isMove) {
                        // A touch that never passed slop counts as a tap; a chat opens only when
                        // the activity is still running and a message is set.
                        weakReferenceAct?.get()?.apply {
                            if (contextIsActAndNoFinish()){
                                if (view is FloatMsgViewLayout){
                                    // x and y hold the last raw screen point of the gesture,
                                    // matching the screen coordinates used by isClickView.
                                    if (chatInfo!=null&&isClickView(view.floatLayout, x.toInt(), y.toInt())){
                                        chatInfo?.let {
                                            ChatActivityCustom.newInstance(this, it.sendUserNickname, it.sendUserId.toString())
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false
        }

        /**
         * Reuses one Rect across calls and converts the view's bounds to screen coordinates before
         * the hit test.
         */
        private fun isClickView(v: View, x: Int, y: Int): Boolean {
            if (mClickRect==null){
                mClickRect = Rect()
            }
            // This fills the rect with the view's own size, offset by its scroll position.
            v.getDrawingRect(mClickRect)
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            // With a 1080x200 layout at screen (0, 50) and no scroll, the rect becomes (0, 50,
            // 1080, 250).
            mClickRect!!.left = location[0]
            mClickRect!!.top = location[1]
            mClickRect!!.right += location[0]
            mClickRect!!.bottom += location[1]
            // Rect.contains includes left and top and excludes right and bottom, so a point at x
            // 1080 misses.
            return mClickRect!!.contains(x, y)
        }
    }
}
