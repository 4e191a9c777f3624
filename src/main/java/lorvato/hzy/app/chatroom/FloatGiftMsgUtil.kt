/*
 * Shows a gift-message banner as an overlay window, added through WindowManager on top of the
 * current Activity. The banner slides in and hides itself after a few timer ticks or after an
 * upward swipe. startFloatView creates the timer, attaches the view once per activity (removing
 * the old one when a different activity calls), then updateView fills it from chatInfo, so
 * chatInfo must be set before the call. The singleton keeps weak references to the activity and
 * view, plus the window params and animators, and stopFloatView clears them. isAnimRunning is
 * shared with the touch listener so a swipe does not start a second hide while one is playing.
 */
package lorvato.hzy.app.chatroom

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

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import java.lang.ref.WeakReference

import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil

object FloatGiftMsgUtil {
    /**
     * Slide distance in pixels: showing animates translationY from -mHeight to 0, and hiding
     * animates it from 0 back to -mHeight.
     */
    private val mHeight: Int = AppUtil.dp2px(120f)
    /**
     * Held weakly so the singleton does not keep the activity or view alive; a null get() makes
     * startFloatView build and attach a new view.
     */
    private var weakReferenceFloatView: WeakReference<FloatGiftMsgViewLayout>? = null
    private var weakReferenceAct: WeakReference<Activity>? = null
    private var windowManager: WindowManager? = null

    /**
     * Read by updateView on every call; when it is null the banner is hidden rather than filled.
     */
    var chatInfo: ChatInfoBean? = null //发送的信息
    /**
     * Set to true when hideViewLayout starts and back to false in its onStop or when updateView
     * shows a new message; the touch listener skips swipe-to-hide while it is true.
     */
    private var isAnimRunning: Boolean = false //动画是否正在运行

    /**
     * Tick period for the countdown: with 1000 ms and a hide once totalTime exceeds 3, the banner
     * hides on the fourth tick after start.
     */
    private var requestTimePeriodDuration: Long = 1000 //请求时间间隔 时间(单位：毫秒) 时间间隔
    private val requestTimeDelayDuration: Long = 0    //第一次启动延迟执行的时间(单位：毫秒)


    /**
     * Shared with FloatingOnTouchListener: it is reset on each press and latches true once the
     * gesture exceeds the touch slop.
     */
    private var isMove = false
    private var params: WindowManager.LayoutParams? = null
    /**
     * Only initWindowParams reads these and nothing here changes them, so the window stays at
     * offset 0,0 from the top-left.
     */
    private var floatX: Int = 0
    private var floatY: Int = 0
    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null

    /**
     * Number of timer ticks since the last startTimeUtil.
     */
    private var totalTime = 0  //总时长

    private var timerUtilTime: TimerUtil? = null

    /**
     * Builds the timer once and reuses it for every message. Each tick increments totalTime, and
     * past 3 it calls hideViewLayout, which also cancels the timer.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    totalTime++
                    if (totalTime > 3) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    private fun startTimeUtil(mContext: Activity) {
        // Cancelling first and resetting the count means a new message restarts the full countdown
        // instead of running beside, or finishing, the old one.
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    //关闭定时任务
    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }


    /**
     * Stops both animations so neither callback acts on a view that is being hidden again or
     * removed.
     */
    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }

    /**
     * 启动正常大小的监听
     */
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (activity.contextIsActAndNoFinish()) {
                LogUtil.show("activity:" + activity + "  weakReferenceAct:" + weakReferenceAct + " " + "  weakReferenceAct?.get():" + weakReferenceAct?.get() + "    activity == weakReferenceAct.get()  " + (activity == weakReferenceAct?.get()), "floatUtil")
                // When the caller is a different live activity, stopFloatView detaches the old
                // overlay and clears the references, so the check below builds a new view for this
                // activity. The same activity reuses its view.
                if (weakReferenceAct != null) {
                    if (weakReferenceAct?.get() != null) {
                        /** 如果当前打开新的Activity，则移除之前的 */
                        if (activity != weakReferenceAct?.get()) {
                            stopFloatView()
                        }
                    }
                }
                // windowManager and params are set before the view is created, because addView
                // needs both.
                if (weakReferenceFloatView?.get() == null) {
                    //获取WindowManager
                    windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    //设置自定义属性参数
                    initWindowParams()
                    weakReferenceAct = WeakReference(activity)
                    weakReferenceFloatView = WeakReference(FloatGiftMsgViewLayout(activity))
                    weakReferenceFloatView?.get()?.let { floatView ->
                        floatView.floatLayout.visibility = View.GONE
                        floatView.setOnTouchListener(FloatingOnTouchListener())
                        windowManager?.addView(floatView, params)
                    }
                }
                // Runs on every call, so calling startFloatView again after changing chatInfo
                // refreshes the content and restarts the countdown.
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 显示view 需要更新数据
     * */
    private fun updateView() {
        try {
            // Returns silently before startFloatView or after stopFloatView, when either reference
            // is gone.
            val floatView = weakReferenceFloatView?.get() ?: return
            val activity = weakReferenceAct?.get() ?: return
            if (activity.contextIsActAndNoFinish()) {
                // With no message, the banner is hidden and the timer and animations are stopped,
                // but the window stays attached.
                if (chatInfo == null) {
                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                    windowManager?.updateViewLayout(floatView, params)
                    return
                }
                // When the activity is not in the foreground, the banner is hidden instead of
                // shown; updateViewLayout below still runs.
                if (!AppManager.isForeground(
                        activity,
                        activity.javaClass.name
                    )
                ) { //如果当前不是前台则隐藏
                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                } else {
                    // Cancelling a pending hide lets the new message stay visible, and resetting
                    // the flag lets a swipe dismiss it again.
                    isAnimRunning = false
                    if (mViewAnimatorHide != null) {
                        mViewAnimatorHide!!.cancel()
                    }

                    // Visibility is read before it is forced on, so the slide-in plays only when
                    // the banner was hidden; a message that arrives while the banner is visible
                    // only swaps the content.
                    val isShow = floatView.floatLayout.visibility == View.VISIBLE
                    floatView.visibility = View.VISIBLE
                    floatView.floatLayout.visibility = View.VISIBLE
                    floatView.floatLayout.alpha = 1f
                    if (!isShow) {
                        LogUtil.show("mHeight:" + mHeight, "FloatMsgUtil")
                        mViewAnimatorShow = ViewAnimator.animate(floatView.floatLayout)
                            .translationY(-mHeight.toFloat(), 0f)
                            .interpolator(LinearInterpolator())
                            .duration(100)
                            .start()
                    }
                    startTimeUtil(activity)
                    // The text is "送给" + receiver nickname + "：" + gift name, with "  获得" added
                    // when openGift is present; putStrSearch receives "送给" and the color. A
                    // missing toUserInfo or giftInfo throws at !!, which the outer catch handles,
                    // leaving the view partly updated.
                    if (chatInfo?.openGift != null) {
                        floatView.floatContentText.text = AppUtil.putStrSearch(
                            activity, "送给",
                            "送给" + chatInfo?.toUserInfo!!.nickname + "：" + chatInfo?.giftInfo!!.name + "  获得",
                            R.color.color_f09
                        )
                    } else {
                        floatView.floatContentText.text = AppUtil.putStrSearch(
                            activity, "送给",
                            "送给" + chatInfo?.toUserInfo!!.nickname + "：" + chatInfo?.giftInfo!!.name,
                            R.color.color_f09
                        )
                    }
                    // When the receiver has a colored nickname, the nickname inside the text built
                    // above is recolored.
                    chatInfo!!.toUserInfo.useInColorNickName?.let { colorInfo ->
                        floatView.floatContentText.text = AppUtil.putStrSearchParseColor(
                            floatView.floatContentText,
                            chatInfo!!.toUserInfo.nickname,
                            floatView.floatContentText.text,
                            colorInfo.colorValue, false, true
                        )
                    }
                    // An openGift shows its own image with a fixed count of X1. Otherwise the gift
                    // image is used and the count is clamped to at least 1: num null or 0 gives
                    // "X1", and 5 gives "X5".
                    if (chatInfo!!.openGift != null) {
                        floatView.giftFloatImage.setImageURL(chatInfo?.openGift?.url)
                        floatView.giftNumFloatText.text = "X" + 1
                    } else {
                        floatView.giftFloatImage.setImageURL(chatInfo!!.giftInfo.url)
                        floatView.giftNumFloatText.text = "X" + Math.max(1, chatInfo?.num ?: 0)
                    }
                    // When the sender has no avatar frame, the frame animation is stopped and set
                    // INVISIBLE, so its space is kept.
                    chatInfo!!.sendUserInfo.also { userInfo ->
                        if (userInfo.avatarFrameInfo != null) {
                            floatView.floatTxkImageView.visibility = View.VISIBLE
                            ModuleUtil.loadGiftAnimation(activity, userInfo.avatarFrameInfo.gifUrl, "", floatView.floatTxkImageView)
                        } else {
                            floatView.floatTxkImageView.stopAnimation(true)
                            floatView.floatTxkImageView.visibility = View.INVISIBLE
                        }
                        floatView.floatNameText.text = userInfo.nickname
                        // The title icon is hidden when its URL is null or empty.
                        floatView.floatJueweiImage.visibility = if (userInfo.currentIcoUrl == null || userInfo.currentIcoUrl.isEmpty()) View.GONE else View.VISIBLE
                        floatView.floatJueweiImage.setImageURL(userInfo.currentIcoUrl)
                        if (userInfo.useInColorNickName != null) {
                            AppUtil.setNichengYanse(
                                activity,
                                userInfo.useInColorNickName.colorValue,
                                floatView.floatNameText,
                                R.color.white
                            )
                        } else {
                            floatView.floatNameText.setTextColor(activity.resources.getColor(R.color.white))
                        }
                        floatView.floatImageView.setCircleImageUrl(
                            userInfo.headIcon,
                            R.drawable.morentouxiang
                        )
                    }
                }
                // Pushes the params after the visibility changes; this runs for both the
                // foreground and background branches.
                windowManager?.updateViewLayout(floatView, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止监听
     * 在退出的时候关闭和隐藏使用
     */
    fun stopFloatView() {
        val floatView = weakReferenceFloatView?.get()
        cancelTimeUtil()
        cancelAnimator()
        // Removal needs both the manager and a live view. When either is missing, nothing is
        // removed and the stored references and params stay as they are.
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show("isAllowRemove:" + isAllowRemove + "  windowManager != null:" + (windowManager != null) + " " + "  floatView != null:" + (floatView != null), "floatUtil")
        if (isAllowRemove) {
            try {
                windowManager?.removeView(floatView)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // These are cleared in finally, even if removeView throws, so the next
                // startFloatView always builds a fresh window.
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
     * FLAG_NOT_FOCUSABLE keeps key focus in the activity, and FLAG_NOT_TOUCH_MODAL passes touches
     * outside the banner to the windows behind. The window is full width and as tall as its
     * content, and with LEFT|TOP gravity x and y are offsets from the top-left corner.
     */
    private fun initWindowParams() {

        //赋值WindowManager&LayoutParam.
        params = WindowManager.LayoutParams()
        //设置flag
        params?.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL

        //设置透明度
        params?.format = PixelFormat.TRANSLUCENT
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        //悬浮窗开始位置，因为设置了悬浮窗要显示的位置，所以此时以屏幕左上角为原点
        params?.gravity = Gravity.LEFT or Gravity.TOP
        params?.x = floatX
        params?.y = floatY
    }


    /**
     * Stops the countdown and plays a 200 ms slide up with a fade out. onStop hides the view and
     * restores alpha to 1, so the next show starts opaque. It does nothing when the view is gone.
     */
    internal fun hideViewLayout() {
        val floatView = weakReferenceFloatView?.get() ?: return
        cancelTimeUtil()
        isAnimRunning = true
        mViewAnimatorHide = ViewAnimator.animate(floatView.floatLayout)
            .translationY(0f, -mHeight.toFloat())
            .alpha(1f, 0f)
            .interpolator(LinearInterpolator())
            .onStop {
                isAnimRunning = false
                floatView.visibility = View.GONE
                floatView.floatLayout.visibility = View.GONE
                floatView.floatLayout.alpha = 1f
            }
            .duration(200)
            .start()
    }


    /**
     * Tracks a gesture from its press, flags it as a move once it passes the touch slop, and
     * dismisses the banner on an upward swipe. onTouch always returns false, so the event is not
     * consumed.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {

        private var x: Float = 0.toFloat()
        private var y: Float = 0.toFloat()
        private var downX: Float = 0.toFloat()
        private var downY: Float = 0.toFloat()

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            val action = event.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {

                    isMove = false

                    // downX and downY fix the start of the gesture, and every move delta is
                    // measured from them.
                    x = event.rawX
                    y = event.rawY
                    downX = x
                    downY = y
                }

                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    // Both deltas are measured from the press, so the slop checks below compare
                    // against the whole motion of the gesture.
                    val movedX = nowX - downX
                    val movedY = nowY - downY
                    LogUtil.show("movedX：" + movedX + "  movedY：" + movedY, "float")
                    if (!isMove) {
                        // Once set true, this stays true for the rest of the gesture even if the
                        // finger returns near the press point.
                        isMove = Math.abs(movedX) > ViewConfiguration.getTouchSlop() || Math.abs(
                            movedY
                        ) > ViewConfiguration.getTouchSlop()
                    }

                    if (!isAnimRunning) {
                        // For example, a press at rawY 300 followed by a move to 280 gives movedY
                        // -20; if that exceeds the slop and no hide is already playing, the banner
                        // hides. A downward move of the same size does nothing.
                        if (Math.abs(movedY) > ViewConfiguration.getTouchSlop()) {
                            // An upward move larger than the touch slop since the press dismisses
                            // the banner.
                            if (movedY < 0) { //向上移动时隐藏
                                hideViewLayout()
                            }
                        }
                    }

                    x = nowX
                    y = nowY
                }
                MotionEvent.ACTION_UP -> {
                    if (!isMove) {
                        weakReferenceAct?.get()?.let { it.contextIsActAndNoFinish() }
                    }
                }
            }
            return false
        }

        private var mClickRect: Rect? = null

        /**
         * Converts the view's drawing rect into screen coordinates and tests the point against it,
         * reusing one Rect across calls. For a 200×50 view at screen position (10,100) with no
         * scroll, the rect becomes (10,100,210,150).
         */
        private fun isClickView(v: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            v.getDrawingRect(mClickRect)

            val location = IntArray(2)
            v.getLocationOnScreen(location)
            mClickRect!!.left = location[0]
            mClickRect!!.top = location[1]
            mClickRect!!.right = mClickRect!!.right + location[0]
            mClickRect!!.bottom = mClickRect!!.bottom + location[1]
            return mClickRect!!.contains(x, y)
        }
    }
}
