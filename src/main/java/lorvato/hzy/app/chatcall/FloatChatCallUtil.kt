/*
 * Shows a draggable floating window over the current activity during a chat call, with a running
 * call timer. startFloatView creates the view in that activity's WindowManager when no live view
 * exists. It then restarts a one-second timer, and each tick adds one to timeTotal, writes it back
 * into userInfo and refreshes the window through updateView. updateView binds either the video
 * previews or the voice avatar once per show, and later ticks only rewrite the elapsed time.
 * Dragging moves the window by editing its layout params, and a tap without movement opens
 * ChatCallInfoActivity. setCallPersonInfo should come before startFloatView, and stopFloatView
 * cancels the timer and detaches the view.
 */
package lorvato.hzy.app.chatcall

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl

import java.lang.ref.WeakReference

import lorvato.hzy.app.R

import kotlin.math.abs

object FloatChatCallUtil {
    /**
     * startFloatView sets these two together and stopFloatView nulls them together; the drag
     * handler moves the window only while both are non-null.
     */
    private var windowManager: WindowManager? = null
    private var params: WindowManager.LayoutParams? = null

    /**
     * Pixel offsets from the top-right corner, because of the gravity in initWindowParams. They
     * live in the object, so a window rebuilt after stopFloatView reappears where it was last
     * dragged.
     */
    private var floatX = AppUtil.dp2px(16f)
    private var floatY = AppUtil.dp2px(16f)

    /**
     * Held weakly so this singleton does not keep the activity or its view alive after the
     * activity is gone.
     */
    private var weakReferenceFloatView: WeakReference<FloatCallViewLayout>? = null

    private var weakReferenceAct: WeakReference<BaseActivity>? = null

    /**
     * Null means there is no call to show; updateView then hides the window.
     */
    private var userInfo:PersonInfoBean?  = null

    private var timerUtilCountTime:TimerUtil?   = null
    private val requestCountTimeDelayDuration = 0L
    private var requestCountTimeDuration = 1000L
    /**
     * Elapsed call time in whole seconds.
     */
    private var timeTotal = 0

    /**
     * False until updateView has bound the video or voice content for the current show.
     * startFloatView resets it, so the next update rebinds instead of only writing the time.
     */
    private var isInvokeShow = false

    /**
     * Object-level so the touch listener's ACTION_MOVE and ACTION_UP branches share one flag.
     */
    private var isMove = false

    /**
     * Created lazily by startFloatView. A tick with no call person still counts, but it has
     * nowhere to store the value.
     */
    private fun initTimerCountTime(){
        timerUtilCountTime = TimerUtil(object : TimerUtil.TimerListener{
            override fun periodTime() {
                timeTotal ++
                userInfo?.timeTotal = timeTotal
                updateView(true)
            }
        })
    }

    /**
     * Resumes from the count saved in userInfo. For example, a stored 65 gives 66 after the first
     * one-second tick, because the delay is 0. Any running schedule is cancelled first.
     */
    private fun startTimerCountTime(activity: Activity){
        cancelTimerCountTime()
        if(userInfo!= null){
            timeTotal = userInfo!!.timeTotal
        }else{
            timeTotal = 0
        }
        timerUtilCountTime?.startTimer(activity,requestCountTimeDelayDuration,requestCountTimeDuration)
    }

    private fun cancelTimerCountTime(){
         timerUtilCountTime?.cancelTime()
    }

    /**
     * Passing null stops the timer but leaves the window attached; the next updateView hides it.
     */
    fun setCallPersonInfo(userInfo: PersonInfoBean?){
        this.userInfo = userInfo
        if(userInfo == null ){
            cancelTimerCountTime()
        }
    }

    fun getCallPersonInfo():PersonInfoBean? {
        return userInfo
    }

    /**
     * Does nothing for a finishing activity. Exceptions are printed and swallowed.
     */
    fun startFloatView(activity: BaseActivity) {
        try {
            if( contextIsActAndNoFinish(activity) ){
                if(timerUtilCountTime == null ){
                    initTimerCountTime()
                }
                isInvokeShow = false
                startTimerCountTime(activity)
                LogUtil.show("activity:$activity  weakReferenceAct:$weakReferenceAct "
                    + " " + " weakReferenceAct?.get():${weakReferenceAct?.get()}" +
                        "    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}", "floatUtil")
                // The window belongs to another live activity, so it is torn down and the timer
                // restarted. The view check below then finds no view and rebuilds it on this
                // activity.
                if (weakReferenceAct?.get() != null && activity != weakReferenceAct?.get()) {
                    stopFloatView()
                    startTimerCountTime(activity)
                }
                if( weakReferenceFloatView?.get() == null ) {
                    //获取其实例
                    windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    //初始化并布局参数
                    initWindowParams()
                    weakReferenceAct = WeakReference(activity)
                    val  floatView =  FloatCallViewLayout(activity)
                    weakReferenceFloatView = WeakReference(floatView)
                    floatView.apply {
                        setOnTouchListener(FloatingOnTouchListener())
                        windowManager?.addView(this, params)
                    }
                }
                // Passing false forces the content binding even when the view already existed.
                updateView(false)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private var isShipinTonghua = false

    fun setIsShipinTonghua(isShipinTonghua:Boolean){
        this.isShipinTonghua = isShipinTonghua
    }

    fun isFromShipinTonghua():Boolean{
        LogUtil.show("isShipinTonghua:${this.isShipinTonghua}","isShipinTonghua")
        return this.isShipinTonghua
    }

    /**
     * Pass true only from a timer tick; only then, and after a first binding, is the update
     * limited to the time text.
     */
    fun updateView(isFromTime:Boolean) {
        try{
            val floatView =  weakReferenceFloatView?.get()
            val activity =  weakReferenceAct?.get()

            if (floatView != null && activity!= null && contextIsActAndNoFinish(activity) ) {

                if(userInfo != null){
                    // Hidden while the full call screen is running, so the call is not shown
                    // twice.
                    if(AppManager.isActivityRunning(activity,ChatCallInfoActivity::class.java.name)){
                        floatView.visibility = View.GONE
                    }else{
                        floatView.visibility = View.VISIBLE

                        if(isFromTime && isInvokeShow){
                            // A count of 66 is formatted from 66000 ms; both the video and the
                            // voice layouts get the text.
                            floatView.nameTextViewVod.text = FormatTimeUtil.formatTimeMsToHmsmEn(timeTotal * 1000L)
                            floatView.nameTextView.text = FormatTimeUtil.formatTimeMsToHmsmEn(timeTotal * 1000L)
                        }else{
                            isInvokeShow = true
                            if(isFromShipinTonghua()){
                                floatView.floatViewLayoutVod.visibility = View.VISIBLE
                                floatView.floatViewLayoutYuyin.visibility = View.GONE

                                // Existing previews are stopped before local and remote video are
                                // restarted into the floating window's own views.
                                ChatCallInstance.stopLocalPreview(activity)
                                ChatCallInstance.stopAllRemoteView(activity)
                                ChatCallInstance.startLocalPreview(activity, floatView.floatVideoViewVodLocal)
                                ChatCallInstance.setRemoteRenderParams(activity, userInfo!!.userId.toString())
                                ChatCallInstance.startRemoteView(activity, userInfo!!.userId.toString(), floatView.floatVideoViewVod)
                            }else{
                                floatView.floatViewLayoutVod.visibility = View.GONE
                                floatView.floatViewLayoutYuyin.visibility = View.VISIBLE
                                setCircleImageUrl(floatView.floatImageView,userInfo!!.headIcon,R.drawable.morentouxiang)
                            }
                        }
                    }
                }else{
                    floatView.visibility = View.GONE
                }
                // Pushes the current params to the window manager on every update.
                windowManager?.updateViewLayout(floatView, params)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Cancels the timer even when there is no view to remove.
     */
    fun stopFloatView() {
        cancelTimerCountTime()
        val floatView =  weakReferenceFloatView?.get()
        val isAllowRemove = (windowManager != null && floatView!=null)
        LogUtil.show("isAllowRemove:$isAllowRemove" +
                "  windowManager != null:${windowManager != null} " +
                "  floatView != null:${floatView!= null}", "floatUtil")
        if (isAllowRemove) {
            try{
                windowManager?.removeView(floatView)
            }catch (e:Exception){
                e.printStackTrace()
            }finally {
                // Done in finally so the state is cleared even if removeView throws, letting the
                // next startFloatView build a fresh view.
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
     * Not focusable and not touch-modal: the window takes no key focus, and touches outside it
     * reach the windows behind. No type is set, so the default application window type applies.
     */
    private fun initWindowParams() {
        params =  WindowManager.LayoutParams().apply  {
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            format = PixelFormat.TRANSLUCENT
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.TOP or Gravity.RIGHT
            x = floatX
            y = floatY
        }
    }

    /**
     * Drags the window and turns a tap without movement into opening the call screen.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        private var downX = 0f
        private var downY = 0f
        private var mClickRect: Rect? = null
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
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
                        // Becomes true once either axis has moved more than the touch slop since
                        // ACTION_DOWN, and stays true until the next ACTION_DOWN. This is what
                        // keeps a drag from counting as a tap.
                        isMove =
                            !(abs(nowX - downX) > ViewConfiguration.getTouchSlop() || abs(nowY - downY) > ViewConfiguration.getTouchSlop()).not()
                    }
                    x = nowX
                    y = nowY
                    if (windowManager != null && params != null) {
                        // With right-side gravity, x grows leftward, so the horizontal move is
                        // subtracted. For example, params.x 48 and a finger move of 10 px to the
                        // right gives x 38, which shifts the window 10 px right.
                        floatX = params!!.x - movedX.toInt()
                        floatY = params!!.y + movedY.toInt()
                        params!!.x = floatX
                        params!!.y = floatY
                        windowManager?.updateViewLayout(view, params)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Only a touch that never passed the touch slop counts as a tap.
                    if(!isMove){
                       val  activity =  weakReferenceAct?.get()
                        if(activity!= null && contextIsActAndNoFinish(activity)){
                            if(view is FloatCallViewLayout && userInfo!= null ){
                                val userID  = userInfo!!.userId
                                val model = userInfo!!.entryType
                                // The last argument is the constant 1.
                                ChatCallInfoActivity.newInstance(activity,userID,userInfo,model,userInfo!!.communicateTelephoneId,1)
                            }
                        }
                    }
                }
                else -> {
                }
            }
            // Returning false leaves the event unconsumed for the view's own handling.
            return false
        }

        private fun isClickView(view: View, x: Int, y: Int): Boolean {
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
            return mClickRect!!.contains(x, y)
        }

    }
}
