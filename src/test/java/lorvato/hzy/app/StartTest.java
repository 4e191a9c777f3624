/*
 * Drives SplashActivity under Robolectric with the main looper paused, so posted or delayed work
 * runs only when a test idles the looper or moves time forward. launch builds and resumes the
 * activity and lets time pass until the privacy dialog is up. privacyDialog looks the dialog up by
 * its class-name tag. Each test then clicks one of the dialog's buttons and checks which activity
 * was started, if any, and whether the splash is finishing.
 */
package lorvato.hzy.app;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import lorvato.hzy.app.common.FirstAppTipDialogFragment;
import lorvato.hzy.app.common.SplashActivity;
import lorvato.hzy.app.login.LoginLayoutTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first launch shows the privacy dialog; accepting it leads on, declining closes the app. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // In paused looper mode SystemClock.sleep moves Robolectric's simulated clock forward
        // instead of blocking, so delayed main-looper tasks come due. The Thread.sleep below is
        // separate because real time has to pass as well.
        SystemClock.sleep(1000);
        try {
            Thread.sleep(350); // past AppUtil.isFastClick's guard, which reads the wall clock
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return splash;
    }

    /**
     * Returns null when no fragment with that tag is attached. The consent test relies on this for
     * its second launch.
     */
    private static FirstAppTipDialogFragment privacyDialog(SplashActivity splash) {
        return (FirstAppTipDialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag(FirstAppTipDialogFragment.class.getName());
    }

    @Test
    public void acceptingPrivacyOpensLoginWhenNoOneIsLoggedIn() {
        SplashActivity splash = launch();
        FirstAppTipDialogFragment dialog = privacyDialog(splash);
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.confirm_text).performClick();
        // Runs everything that falls due within two simulated seconds, which covers work the click
        // posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginLayoutTaskActivity.class.getName(), next.getComponent().getClassName());
        // Asserting that the splash is finishing, on top of the started intent, checks that it
        // closes itself instead of staying under the login screen.
        assertTrue(splash.isFinishing());
        // consent is remembered: the next launch shows no dialog
        assertNull(privacyDialog(launch()));
    }

    @Test
    public void decliningPrivacyClosesTheApp() {
        SplashActivity splash = launch();
        privacyDialog(splash).getDialog().findViewById(R.id.cancel_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity returns null only when nothing at all was started, so declining
        // must start no activity of any kind.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
