/*
 * Watches main-thread message handling through the main Looper's message logging. A dispatch line
 * stores the start time, and a finish line computes the elapsed time. It then updates the shared
 * isKadun flag and logs any single message that ran over one second.
 */
package hzy.app.networklibrary.util

import android.os.Looper
import android.os.SystemClock

/**
 * 卡顿检测：主线程一条消息处理超过阈值即认为卡顿
 */
object BlockDetectByPrinter {

    private const val BLOCK_TIME = 1000L

    //当前是否卡顿
    @JvmField
    var isKadun = false

    private var startTime = 0L

    @JvmStatic
    fun start() {
        Looper.getMainLooper().setMessageLogging { x ->
            if (x.startsWith(">>>>> Dispatching")) {
                startTime = SystemClock.uptimeMillis()
            } else if (x.startsWith("<<<<< Finished")) {
                val cost = SystemClock.uptimeMillis() - startTime
                // The flag is recomputed on every finished message, so it reflects only the latest
                // one. For example, a 1200 ms message sets it and a following 30 ms message clears
                // it.
                isKadun = cost > BLOCK_TIME
                if (isKadun) {
                    LogUtil.show("卡顿 ${cost}ms", "BlockDetectByPrinter")
                }
            }
        }
    }
}
