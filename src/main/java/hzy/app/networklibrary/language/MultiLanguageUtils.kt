/*
 * Forces a chosen Locale onto each activity's resources. applyLanguage writes appLocale into the
 * activity's configuration when the two differ. The callbacks object runs it from
 * onActivityCreated, so it only takes effect once registered through
 * Application.registerActivityLifecycleCallbacks.
 */
package hzy.app.networklibrary.language

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Locale

/**
 * 多语言：每个界面创建时应用 app 的语言设置（默认跟随系统）
 */
object MultiLanguageUtils {

    //app 使用的语言，null 为跟随系统
    var appLocale: Locale? = null

    @Suppress("DEPRECATION")
    fun applyLanguage(activity: Activity) {
        // With no locale set, the resources are left exactly as the system configured them.
        val locale = appLocale ?: return
        val resources = activity.resources
        val configuration = resources.configuration
        // Skipping the update when the locales are equal avoids rewriting the configuration for
        // every new activity; a change to appLocale reaches only activities created afterwards,
        // unless applyLanguage is called again.
        if (configuration.locale != locale) {
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            applyLanguage(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
