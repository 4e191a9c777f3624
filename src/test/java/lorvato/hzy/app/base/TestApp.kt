package lorvato.hzy.app.base

import android.view.WindowManager
import android.view.WindowManagerGlobal
import hzy.app.networklibrary.util.AppManager
import org.greenrobot.eventbus.EventBus
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app as Robolectric runs it in the tests (it finds this class by its name, Test + App). After each test the
 * screens that the test left open are finished and their windows taken down, as the system does when it destroys
 * them: their timers (TimerUtil posts only while its activity is not finishing; the banner's ViewPageSlideUtil goes
 * on) would otherwise lay them out on the main looper in the next test, even while Robolectric sets that test up
 * with no application yet. The default EventBus is dropped with them, so they no longer answer the next test's events.
 */
class TestApp : App(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        AppManager.finishAllActivity()
        val windows = WindowManagerGlobal.getInstance()
        windows.viewRootNames.map(windows::getRootView)
            .filter { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION }
            .forEach { windows.removeView(it, true) }
        EventBus::class.java.getDeclaredField("defaultInstance").run { isAccessible = true; set(null, null) }
    }
}
