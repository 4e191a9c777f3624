/*
 * Logs at info level only while the shared DEBUG flag is true. The tag can be a string or any
 * object.
 */
package hzy.app.networklibrary.util

import android.util.Log

/**
 * 日志工具，DEBUG 为 true 时打印日志（同时作为调试开关，可切换本地服务地址）
 */
object LogUtil {

    //调试模式
    @JvmField
    var DEBUG = true

    /**
     * @param tag 字符串标签，或调用者对象（取其类名）
     */
    @JvmStatic
    @JvmOverloads
    fun show(msg: String?, tag: Any? = "LogUtil") {
        if (!DEBUG) {
            return
        }
        // An object tag uses its simple class name. For example, passing an activity instance
        // gives that activity's class name.
        val tagStr = when (tag) {
            is String -> tag
            null -> "LogUtil"
            else -> tag.javaClass.simpleName
        }
        Log.i(tagStr, msg ?: "null")
    }
}
