/*
 * Read-only Context properties. Each one calls the matching getter function on every access, with
 * nothing cached.
 */
package hzy.app.networklibrary.util

import android.content.Context

//以属性方式读取的设置
val Context.token: String
    get() = getToken()

val Context.userId: Int
    get() = getUserId()

val Context.httpUrlLocal: Boolean
    get() = getHttpUrlLocal()

val Context.firstResumeApp: Boolean
    get() = getFirstResumeApp()

val Context.yaoqingmaMine: String
    get() = getYaoqingmaMine()
