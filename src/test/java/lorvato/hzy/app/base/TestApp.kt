package lorvato.hzy.app.base

import hzy.app.networklibrary.util.AppManager
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app as Robolectric runs it in the tests (it finds this class by its name, Test + App). After each test the
 * screens that the test left open are finished: their timers (TimerUtil posts only while its activity is not
 * finishing) would otherwise go on posting to the main looper into the next test, even while Robolectric sets that
 * test up with no application yet.
 */
class TestApp : App(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) = AppManager.finishAllActivity()
}
