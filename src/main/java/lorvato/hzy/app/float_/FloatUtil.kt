/*
 * Keeps a single draggable floating window for the current chat room on top of an activity, held
 * in a singleton so its position, room data and comment list carry over between activities.
 * startFloatView adds the view through that activity's WindowManager, first stopping the window of
 * any other activity it held. updateView then either shows the room avatar and name with looping
 * animations, or hides the view when there is no room or ChatRoomActivity is in the foreground. A
 * touch listener drags the window or, on a tap, opens the room. The close button leaves the room
 * and tears everything down through setChatRoomInfo(null) and stopFloatView.
 */
package lorvato.hzy.app.float_

import android.animation.ValueAnimator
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
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.service.ForegroundService
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import java.lang.ref.WeakReference
import lorvato.hzy.app.R
import lorvato.hzy.app.chatroom.ChatRoomActivity
import lorvato.hzy.app.chatroom.ChatRoomInstance
import lorvato.hzy.app.websocket.WebSocketChatRoomUtil

object FloatUtil {

    /**
     * Offset in pixels from the right edge, because the gravity is RIGHT or TOP. It and floatY
     * outlive stopFloatView, so a new window reopens where the last one was dragged.
     */
    private var floatX = AppUtil.dp2px(16f)
    /**
     * Starts the window four fifths of the way down the screen. For example, a 2000 px tall
     * display gives 1600.
     */
    private var floatY = AppUtil.getDisplayH() * 4 / 5
    private var params: WindowManager.LayoutParams? = null
    private var windowManager: WindowManager? = null
    /**
     * The view and activity are held weakly so this singleton does not keep a finished activity
     * alive. stopFloatView clears both references.
     */
    private var weakReferenceFloatView: WeakReference<FloatViewLayout>? = null

    private var weakReferenceAct: WeakReference<BaseActivity>? = null

    private var mAnimator: ViewAnimator? = null
    private var mAnimator1: ViewAnimator? = null
    private var mAnimator2: ViewAnimator? = null
    private var mAnimator4Bg: ViewAnimator? = null
    /**
     * Stays true only while cancelAnimator runs, so stop callbacks fired by cancel() can tell a
     * cancel from a natural end.
     */
    private var isCancellingAnim = false

    private val mListComment = ArrayList<JPushBean>()
    /**
     * Returns the live list rather than a copy, so callers' changes are shared. It is cleared only
     * by setChatRoomInfo(null) with isClearComment true.
     */
    fun getCommentList() = mListComment

    /**
     * Shared with the touch listener. ACTION_DOWN resets it and a move past the touch slop sets
     * it, so ACTION_UP can tell a drag from a tap.
     */
    private var isMove: Boolean = false
    /**
     * Non-null means the window has a room to show. Both leave-room requests read its chatRoomId,
     * so it must still be set when they are sent.
     */
    var chatRoomInfo: DataInfoBean? = null
        private set

    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x: Float = 0.toFloat()
        private var y: Float = 0.toFloat()
        private var downX: Float = 0.toFloat()
        private var downY: Float = 0.toFloat()
        private var mClickRect: Rect? = null

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    // x and y track the last event for per-step deltas, while downX and downY keep
                    // the press point for the slop check.
                    x = event.rawX
                    y = event.rawY
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    if (!isMove) {
                        // Once the distance from the press point exceeds the touch slop on either
                        // axis, the gesture counts as a drag until the next ACTION_DOWN, even if
                        // the finger returns.
                        isMove = Math.abs(nowX - downX) > ViewConfiguration.getTouchSlop() || Math.abs(nowY - downY) > ViewConfiguration.getTouchSlop()
                    }
                    x = nowX
                    y = nowY
                    if (windowManager != null && params != null) {
                        // x is subtracted because it measures from the right edge. For example,
                        // with params.x at 48 and the finger moving 10 px right, x becomes 38 and
                        // the window moves 10 px right. y measures from the top, so it is added.
                        floatX = params!!.x - movedX.toInt()
                        floatY = params!!.y + movedY.toInt()
                        params!!.x = floatX
                        params!!.y = floatY
                        windowManager!!.updateViewLayout(view, params)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Only a gesture that never passed the slop opens the room, and only if the
                    // held activity is alive and a room is set.
                    if (!isMove) {
                        if (weakReferenceAct?.get() != null) {
                            val act = weakReferenceAct!!.get()
                            if (act != null && contextIsActAndNoFinish(act)) {
                                if (view is FloatViewLayout) {
                                    if (chatRoomInfo != null) {
                                        ChatRoomActivity.newInstance(act, chatRoomInfo!!.chatRoomDetails.chatRoomId)
                                    }
                                }

                            }
                        }
                    }
                }
            }
            // Returning false leaves every event unconsumed, so the view's own onTouchEvent still
            // runs after this listener.
            return false
        }

        private fun isClickView(view: View, nowX: Int, nowY: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            view.getDrawingRect(mClickRect)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            mClickRect!!.left = location[0]
            mClickRect!!.top = location[1]
            mClickRect!!.right = mClickRect!!.right + location[0]
            mClickRect!!.bottom = mClickRect!!.bottom + location[1]
            return mClickRect!!.contains(nowX, nowY)
        }
    }

    /**
     * 设置是否显示悬浮窗
     */
    fun setChatRoomInfo(chatRoomInfo: DataInfoBean?, isClearComment: Boolean = true) {
        // Storing a non-null room does not refresh the window; that happens on the next
        // startFloatView call. With null and isClearComment, the comments are dropped and the
        // foreground service is stopped, but only if an activity is still held.
        FloatUtil.chatRoomInfo = chatRoomInfo
        if (chatRoomInfo == null) {
            if (isClearComment) {
                getCommentList().clear()
                weakReferenceAct?.get()?.let {
                    ForegroundService.stopService(it)
                }
            }
        }
    }


    /**
     * 显示悬浮窗
     *
     * @param activity 当前activity
     */
    fun startFloatView(activity: BaseActivity) {
        try {
            if (contextIsActAndNoFinish(activity)) {
                LogUtil.show("activity:$activity  weakReferenceAct:$weakReferenceAct " +
                        "  weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}", "floatUtil")
                // A different live activity means the window belongs to another activity's
                // WindowManager, so it is removed there before a new one is built here.
                if (weakReferenceAct?.get() != null && activity != weakReferenceAct?.get()) {
                    stopFloatView()
                }
                // When the view is still alive for the same activity, nothing is rebuilt and only
                // updateView runs.
                if (weakReferenceFloatView?.get() == null) {
                    windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    // Must run before addView, which reads params for size, flags and the saved
                    // position.
                    initWindowParams()
                    weakReferenceAct = WeakReference(activity)
                    weakReferenceFloatView = WeakReference(FloatViewLayout(activity))
                    weakReferenceFloatView?.get()?.apply {
                        setOnTouchListener(FloatingOnTouchListener())
                        windowManager?.addView(this, params)
                    }
                }
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelAnimator() {
        isCancellingAnim = true
        try {
            mAnimator?.cancel()
            mAnimator1?.cancel()
            mAnimator2?.cancel()
            mAnimator4Bg?.cancel()
        } finally {
            isCancellingAnim = false
        }
    }

    private fun updateView() {
        try {
            val floatViewLayout = weakReferenceFloatView?.get()
            val weakReferenceActTemp = weakReferenceAct?.get()
            if (floatViewLayout != null && weakReferenceActTemp != null && contextIsActAndNoFinish(weakReferenceActTemp)) {
                // The window stays hidden while ChatRoomActivity is in the foreground, as judged
                // by AppManager.isForeground.
                if (chatRoomInfo != null && !AppManager.isForeground(weakReferenceActTemp, ChatRoomActivity::class.java.name)) {
                    floatViewLayout.visibility = View.VISIBLE
                    floatViewLayout.floatImageView.setCircleImageUrl(chatRoomInfo!!.chatRoomDetails.avatarUrl, R.drawable.morentouxiang)
                    // Each visible refresh starts a new rotation loop and stroke cycle; a visible
                    // pass cancels earlier animators first.
                    cancelAnimator()
                    // One full turn every 7000 ms, repeated without end until cancelAnimator.
                    mAnimator = ViewAnimator
                            .animate(floatViewLayout.floatImageView)
                            .rotation(0f, 360f)
                            .interpolator(LinearInterpolator())
                            .repeatCount(ValueAnimator.INFINITE)
                            .duration(7000)
                            .start()
                    strokeAnim(floatViewLayout)
                    //房间名
                    floatViewLayout.nameTextView.text = chatRoomInfo!!.chatRoomDetails.name
                    //关闭小窗
                    floatViewLayout.closeImage.setOnClickListener(
                            View.OnClickListener {
                                // isFastClick guards against repeated taps running the leave
                                // sequence twice.
                                if (AppUtil.isFastClick()) {
                                    return@OnClickListener
                                }
                                ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                                ChatRoomInstance.currentMusicId = 0
                                ChatRoomInstance.currentMusicInfo = null

                                // Both leave requests read chatRoomInfo, so they must come before
                                // setChatRoomInfo(null); after it, neither request would be sent.
                                requestGuanbiRoom(weakReferenceActTemp)
                                ChatRoomInstance.exitRoom(weakReferenceActTemp)
                                weakReferenceActTemp.setCloseWebSocketChatRoomFromMainAct(true)
                                WebSocketChatRoomUtil.getInstance()?.closeConnect()
                                requestTuichuRoom(weakReferenceActTemp)
                                // Clears the comments and stops the foreground service before
                                // stopFloatView drops the activity reference that this step needs.
                                setChatRoomInfo(null)
                                stopFloatView()
                            })
                } else {
                    floatViewLayout.visibility = View.GONE
                    cancelAnimator()
                }
                windowManager?.updateViewLayout(floatViewLayout, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 退出房间接口
     */
    fun requestTuichuRoom(activity: BaseActivity, chatRoomId: Int = 0) {
        // An explicit non-zero chatRoomId wins over the stored room. For example, stored 12 with
        // argument 0 sends 12, while argument 30 sends 30. If both are 0, no request is made.
        var cid = if (chatRoomInfo != null) chatRoomInfo!!.chatRoomDetails.chatRoomId else 0
        if (chatRoomId != 0) {
            cid = chatRoomId
        }
        if (cid != 0) {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().tuichuRoom(BaseRequestBody.ChatRoomInfo().apply { this.chatRoomId = cid.toString() }), activity, activity, object : HttpObserver<JPushBean>(activity, false) {
                // Both the result and any error are ignored.
                override fun next(t: BaseResponse<JPushBean>) {}
                override fun error(errorInfo: String) {}
            }, false)
        }
    }

    /**
     * 关闭悬浮窗
     */
    fun stopFloatView() {
        val floatView = weakReferenceFloatView?.get()
        // Animators are always cancelled, but the references are cleared only when both the window
        // manager and the view are still present.
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show("isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null}   floatView != null:${floatView != null}", "floatUtil")
        cancelAnimator()
        if (isAllowRemove) {
            try {
                windowManager?.apply { removeView(floatView) }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // All references are dropped even when removeView throws.
                weakReferenceFloatView?.clear()
                weakReferenceAct?.clear()
                weakReferenceFloatView = null
                weakReferenceAct = null
                windowManager = null
                params = null
            }
        }
    }

    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        // NOT_FOCUSABLE keeps key input with the activity underneath, and NOT_TOUCH_MODAL lets
        // touches outside the small window reach the windows behind it.
        params?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params?.format = PixelFormat.TRANSLUCENT //设置图片格式，效果为背景透明
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT

        params?.gravity = Gravity.RIGHT or Gravity.TOP
        params?.x = floatX
        params?.y = floatY
    }

    private fun requestGuanbiRoom(weakReferenceActTemp: BaseActivity) {
        // Without a room, no close request is sent.
        val cid = chatRoomInfo?.chatRoomDetails?.chatRoomId ?: return
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().guanbiRoom(BaseRequestBody.ChatRoomInfo().apply { this.chatRoomId = cid.toString() }), weakReferenceActTemp, weakReferenceActTemp, object : HttpObserver<JPushBean>(weakReferenceActTemp, false) {
            override fun next(t: BaseResponse<JPushBean>) {}
            override fun error(errorInfo: String) {}
        }, false)
    }


    /**
     * 动画0
     */
    private fun strokeAnim(floatViewLayout: FloatViewLayout) {
        // The strokes and the background play in a loop: the first stroke's end starts bgAnim, and
        // bgAnim's end starts the strokes again. cancelAnimator breaks the loop, since the stop
        // callbacks it fires start nothing.
        mAnimator1 = ViewAnimator.animate(floatViewLayout.animView1)
                .scale(1f, 2f)
                .alpha(0.8f, 0f)
                .interpolator(LinearInterpolator())
                .duration(800)
                .repeatCount(0)
                .onStop(object : AnimationListener.Stop {
                    // Fires when the first stroke ends at 800 ms, while the second stroke is still
                    // running.
                    override fun onStop() {
                        if (!isCancellingAnim) {
                            bgAnim(floatViewLayout)
                        }
                    }
                })
                .start()
        // Delayed 400 ms, so this stroke runs from 400 to 1200 ms and overlaps the first, which
        // runs from 0 to 800 ms.
        mAnimator2 = ViewAnimator.animate(floatViewLayout.animView2)
                .scale(1f, 2f)
                .alpha(0.8f, 0f)
                .interpolator(LinearInterpolator())
                .duration(800)
                .repeatCount(0)
                .startDelay(400)
                .start()
    }

    /**
     * 动画background
     */
    private fun bgAnim(floatViewLayout: FloatViewLayout) {
        // Grows to 1.9 times its size while fading 1 → 0.6 → 0 over 1000 ms. Started at 800 ms, it
        // ends at 1800 ms, when the strokes begin again.
        mAnimator4Bg = ViewAnimator.animate(floatViewLayout.animView4Bg)
                .scale(1f, 1.9f)
                .alpha(1f, 0.6f, 0f)
                .interpolator(LinearInterpolator())
                .duration(1000)
                .repeatCount(0)
                .onStop(object : AnimationListener.Stop {
                    override fun onStop() {
                        // The isCancellingAnim check stops a cancel from restarting the strokes,
                        // which would otherwise keep the loop alive after the window is hidden or
                        // removed.
                        if (!isCancellingAnim) {
                            strokeAnim(floatViewLayout)
                        }
                    }
                })
                .start()
    }

}
