/*
 * Keeps a process-wide stack of activities in the order they were added, treating the last one
 * added as the current activity. Entries stay until clearCurrentActivity or one of the finish
 * methods removes them. isActivityRunning searches this stack by class name, while isForeground
 * asks the system ActivityManager instead.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import java.util.Stack

/**
 * @desc ：运用程序中的activity栈管理
 */
object AppManager {
    /**
     * Stack extends Vector, so single calls are synchronized but iteration is not; it holds strong
     * references to every added activity.
     */
    private val activityStack = Stack<Activity>()

    /**
     * 添加activity到堆里
     *
     * @param activity
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 获取当前activity
     */
    fun findTopActivity(): Activity? =
        if (!activityStack.isEmpty()) activityStack[activityStack.size - 1] else null

    /**
     * 从堆里移除当前的activity
     *
     * @param currentActivity
     */
    fun clearCurrentActivity(currentActivity: Activity) {
        // remove(Object) drops only the first matching entry, so an activity added twice leaves
        // one copy behind.
        if (!activityStack.isEmpty() && activityStack.contains(currentActivity)) {
            activityStack.remove(currentActivity)
        }
    }

    /**
     * 关闭所有的activity
     */
    fun finishAllActivity() {
        // finish only asks each activity to close; the stack is cleared right away either way.
        activityStack.forEach { it.finish() }
        activityStack.clear()
    }

    /**
     * 除去当前的activity 外，其他所有的都关闭
     */
    fun finishAllActivityExcludeCurrent() {
        // With size 4, indices 2, 1 and 0 are removed and finished, leaving the top entry; with
        // size 0 or 1 the loop does not run. Going downward keeps the lower indices valid as
        // entries are removed.
        for (i in activityStack.size - 2 downTo 0) {
            activityStack.removeAt(i).finish()
        }
    }

    /**
     * @param context   上下文
     * @param className 判断的activity类名:"包名.类名"
     * @return true 在前台显示  false 不在前台显示
     */
    fun isForeground(context: Context, className: String): Boolean {
        if (TextUtils.isEmpty(className)) return false
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // From API 23 the check uses the app's own first task; older versions ask getRunningTasks
        // for at most one task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val appTasks = manager.appTasks
            if (appTasks != null && appTasks.size > 0) {
                val appTask = appTasks[0]
                if (className == appTask.taskInfo?.topActivity?.className) {
                    return true
                }
            }
        } else {
            val runningTasks = manager.getRunningTasks(1)
            if (runningTasks != null && runningTasks.size > 0) {
                val runningTaskInfo = runningTasks[0]
                if (className == runningTaskInfo?.topActivity?.className) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 该activity是否在activity集合中
     */
    fun isActivityRunning(context: Context, className: String): Boolean {
        if (TextUtils.isEmpty(className)) return false
        activityStack.forEach {
            // The match needs the exact runtime class name, so a subclass of the named activity
            // does not count.
            if (className == it.javaClass.name) {
                LogUtil.show(
                    "actClassName:${it.javaClass.name}  activityStack.size:${activityStack.size}",
                    "isActivityRunning"
                )
                return true
            }
        }
        return false
    }
}
