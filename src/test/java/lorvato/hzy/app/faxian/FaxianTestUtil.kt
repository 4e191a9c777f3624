package lorvato.hzy.app.faxian

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import lorvato.hzy.app.search.waitFor

/** Builds the activity the app last started, the way the system would. */
fun <T : Activity> started(type: Class<T>): T {
    // nextStartedActivity removes the intent it returns, so each call takes the next start. It is
    // null when nothing was started.
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    if (intent?.component?.className != type.name) throw AssertionError("started ${intent?.component} instead of $type")
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The shown dialog fragment of [type] on [a]. */
fun <T : androidx.fragment.app.DialogFragment> dialogOf(a: androidx.fragment.app.FragmentActivity, type: Class<T>): T {
    // Waits until the fragment is added and has made its dialog. The cast inside is unchecked.
    waitFor { a.supportFragmentManager.findFragmentByTag(type.name)?.let { (it as T).dialog != null } == true }
    @Suppress("UNCHECKED_CAST")
    return a.supportFragmentManager.findFragmentByTag(type.name) as T
}

/** A plain screen to start the app's screens from, as their callers do with their own activity. */
fun caller(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/** Text of the last toast (ToastUtils' own view). */
fun lastToast(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.view
    ?.findViewById<android.widget.TextView>(lorvato.hzy.app.R.id.toast_widget_message)?.text?.toString()
