/*
 * On each timer tick, this task posts a TimerRunnable built from itself to the activity's UI
 * thread, so the runnable never runs off the main thread.
 */
package hzy.app.networklibrary.util

import android.app.Activity

import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

import java.util.TimerTask

internal class StartTimerTask(val util: TimerUtil, val activity: Activity): TimerTask() {

    override fun run() {
        // If the activity no longer passes contextIsActAndNoFinish, the tick is dropped rather
        // than queued.
        if (activity.contextIsActAndNoFinish()){
            activity.runOnUiThread(TimerRunnable(this))
        }
    }
}
