/*
 * Application base class that sets app-wide defaults. Its companion installs the refresh header
 * and footer factories when the class is first loaded, onCreate runs the reflection calls in
 * closeAndroidPDialog, and init starts block detection, language callbacks, the downloader and
 * crash handling. onCreate does not call init itself, so a subclass must call it at the end of its
 * own onCreate.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Build
import androidx.multidex.MultiDex
import com.liulishuo.filedownloader.FileDownloader
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import hzy.app.networklibrary.R
import hzy.app.networklibrary.language.MultiLanguageUtils
import hzy.app.networklibrary.util.BlockDetectByPrinter
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.CustomRefreshFooter
import java.lang.reflect.Method
import org.litepal.LitePalApplication

open class App : LitePalApplication() {

    companion object {
        init {

            // Runs once when App is loaded, before any SmartRefreshLayout builds its default
            // header or footer, so every refresh layout gets the main_color header and a
            // CustomRefreshFooter.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout -> //全局设置主题颜色
                MaterialHeader(context).setColorSchemeColors(context.resources.getColor(R.color.main_color))
            }

            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
                //用户自定义刷新Footer
                CustomRefreshFooter(context)
            }
        }

        fun instance(): Context = sContext
    }

    /**
     * 在Android9.0以上反射可能会报错
     * 关闭弹窗
     */
    private fun closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Only makes the String constructor accessible; nothing is constructed here.
                val aClass = Class.forName("android.content.pm.PackageParser\$Package")
                val declaredConstructor = aClass.getDeclaredConstructor(String::class.java)
                declaredConstructor.isAccessible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Sets mHiddenApiWarningShown to true on the current ActivityThread. Each try block
            // catches and prints its own failure, so a missing class, method or field does not
            // stop onCreate.
            try {
                val cls = Class.forName("android.app.ActivityThread")
                val declaredMethod: Method = cls.getDeclaredMethod("currentActivityThread")
                declaredMethod.isAccessible = true
                val activityThread = declaredMethod.invoke(null)
                val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
                mHiddenApiWarningShown.isAccessible = true
                mHiddenApiWarningShown.setBoolean(activityThread, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onCreate() {
        super.onCreate()
        //关闭弹窗
        closeAndroidPDialog()
    }

    /**
     * 初始化及设置监听,
     * 需要在 onCreate() 最后调用 init()
     */
    open fun init() {

        //调试模式下开启卡顿检测
        if (LogUtil.DEBUG)
            BlockDetectByPrinter.start()

        //初始化需要支持的语言
        registerActivityLifecycleCallbacks(MultiLanguageUtils.callbacks)//注册 Activity 生命周期监听

        //多任务下载 初始化
        FileDownloader.setupOnApplicationOnCreate(this)

        //异常捕获
        CrashHandler.getInstance(true).init(this)

    }

    override fun attachBaseContext(base: Context) {
        // MultiDex.install runs after super.attachBaseContext, once the base context exists, and
        // before onCreate.
        super.attachBaseContext(base)
        //初始化 MultiDex
        MultiDex.install(this)
    }

}
