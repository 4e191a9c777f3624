/*
 * Process-wide holder for one int status that stays at -1 until setAppStatus stores another value.
 */
package hzy.app.networklibrary.util

/**
 * 应用状态：-1 被系统回收后重建，1 正常启动
 */
object AppStatus {

    private var appStatus = -1

    @JvmStatic
    fun getAppStatus(): Int = appStatus

    @JvmStatic
    fun setAppStatus(status: Int) {
        appStatus = status
    }
}
