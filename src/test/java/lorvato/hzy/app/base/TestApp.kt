package lorvato.hzy.app.base

import android.view.WindowManagerGlobal
import hzy.app.networklibrary.util.AppManager
import org.greenrobot.eventbus.EventBus
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app as Robolectric runs it in the tests (it finds this class by its name, Test + App). After each test the
 * screens that the test left open are finished and the windows it left (screens, dialogs, popups, floats) removed.
 * Their timers would otherwise go on posting to the main looper into the next test, even while Robolectric sets that
 * test up with no application yet: TimerUtil posts only while its activity is not finishing, and what still posts to
 * a view (the banner's slide timer, a late image load) lays out nothing once the window is gone; a left window laid
 * out then runs its keyboard listener, which asks Robolectric for the display and finds no application.
 * The default EventBus is dropped with them, so they no longer answer the next test's events.
 */
class TestApp : App(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        // Screens are finished first; every remaining window, dialogs and popups included, is then
        // removed.
        AppManager.finishAllActivity()
        // true removes each view at once rather than on a later pass of the looper.
        WindowManagerGlobal.getInstance().run { windowViews.forEach { removeView(it, true) } }
        // Clearing the static field makes the next EventBus.getDefault() build a new bus with no
        // subscribers.
        EventBus::class.java.getDeclaredField("defaultInstance").run { isAccessible = true; set(null, null) }
    }
}
