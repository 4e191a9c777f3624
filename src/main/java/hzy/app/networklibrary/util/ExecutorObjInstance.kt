/*
 * Runs one delayed callback at a time on the UI thread, sharing one Timer between both delayInvoke
 * overloads. Each new call cancels whatever the previous call scheduled, so only the latest
 * request can fire. destroy cancels the pending task and should be called when the owning Activity
 * goes away.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import java.util.Timer
import java.util.TimerTask

class ExecutorObjInstance {
    /**
     * Holds the last scheduled Timer; both overloads replace it, so they cancel each other's
     * pending work too.
     */
    private var timer: Timer? = null
    fun destroy() {
        timer?.cancel()
    }

    fun delayInvoke(mContext: Activity, delayTime: Long, callBack: ExecutorObj.DelayCallBack) {
        // Cancelling first means two calls within delayTime fire only the second callback.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, so the callback is posted to
                // the UI thread and only when contextIsActAndNoFinish accepts the Activity.
                if (contextIsActAndNoFinish(mContext))
                    mContext.runOnUiThread { callBack.callBack() }
            }
        }, delayTime)
    }


    fun delayInvoke(
        mContext: Activity,
        info: DataInfoBean,
        delayTime: Long,
        callBack: DelayCallBack
    ) {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (contextIsActAndNoFinish(mContext))
                    // The info passed at scheduling time is captured and handed back unchanged
                    // when the delay elapses.
                    mContext.runOnUiThread { callBack.callBack(info) }
            }
        }, delayTime)
    }

    interface DelayCallBack{
        fun callBack(info: DataInfoBean)
    }
}
