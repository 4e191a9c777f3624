/*
 * Runs a repeating java.util.Timer whose task is built from this object and an activity. Starting
 * again cancels the previous timer first. TimerRunnable passes each run on to the listener's
 * periodTime.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import java.util.Timer

/**
 * 定时任务，每个周期在主线程回调 periodTime
 */
class TimerUtil(val listener: TimerListener) {

    interface TimerListener {
        fun periodTime()
    }

    private var timer: Timer? = null

    fun startTimer(activity: Activity, delay: Long, period: Long) {
        // Cancelling first keeps at most one timer per instance.
        cancelTime()
        timer = Timer().apply {
            schedule(StartTimerTask(this@TimerUtil, activity), delay, period)
        }
    }

    fun cancelTime() {
        timer?.cancel()
        timer = null
    }
}

internal class TimerRunnable(val task: StartTimerTask) : Runnable {
    override fun run() {
        task.util.listener.periodTime()
    }
}
