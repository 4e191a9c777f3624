/*
 * Walks the app from first start to logout by touch against a local stub server, with
 * Robolectric's main looper paused so nothing posted runs until idle(), waitFor() or touch() pumps
 * it. open() takes the intent each screen starts and builds that activity with the intent.
 * checkScreen() saves a picture of each screen and walks its view tree, adding problems to the
 * static faults list instead of failing at once. touch() sends a real down/up pair through the
 * window root and asserts the target became pressed, so an overlapping view fails the test.
 * Because faults is static, it is cleared at the start and checked only after the last screen.
 */
package lorvato.hzy.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lorvato.hzy.app.common.AppTipDialogFragment;
import lorvato.hzy.app.common.FirstAppTipDialogFragment;
import lorvato.hzy.app.common.SplashActivity;
import lorvato.hzy.app.login.LoginLayoutActivity;
import lorvato.hzy.app.login.LoginLayoutTaskActivity;
import lorvato.hzy.app.mine.MineDrawFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the start on a phone of 360 by 740 dp, by touch: the privacy dialog, the login screens, each tab of
 * the main screen, the drawer and its logout dialog. Each screen on the way must show every control and text on the
 * screen with a size, and each touch must reach the control it is aimed at. The faults of all screens are told
 * together at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /** What the screens on the way show wrong: a control or text that is 0 px or off the screen. */
    private static final List<String> faults = new ArrayList<>();

    @Test
    public void everyControlOnTheWayInHasASizeIsOnTheScreenAndTakesATouch() {
        StubServer server = StubServer.start(8620, 8621);
        // faults is static and outlives a test, so entries from an earlier run in the same JVM are
        // dropped first.
        faults.clear();
        try {
            Store.User u = server.store.newUser("13800000001");
            u.password = "secret1";
            u.isHasBaseInfo = 1;

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // setup() does not run posted work under the paused looper, so the dialog's fragment
            // commit needs this idle before findFragmentByTag can see it.
            idle();
            DialogFragment privacy = (DialogFragment) splash.getSupportFragmentManager()
                    .findFragmentByTag(FirstAppTipDialogFragment.class.getName());
            View dialog = privacy.getDialog().getWindow().getDecorView();
            checkScreen(dialog, "privacy");
            touch(dialog.findViewById(R.id.confirm_text));
            // The next activity may start only after a network answer, so this polls instead of
            // checking once.
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            LoginLayoutTaskActivity login = (LoginLayoutTaskActivity) open(splash, LoginLayoutTaskActivity.class);
            checkScreen(login.getWindow().getDecorView(), "login");
            touch(login.findViewById(R.id.fabiao_text)); // 本地: the app's own switch to the server on this machine

            touch(login.findViewById(R.id.other_login_text));
            LoginLayoutActivity pwd = (LoginLayoutActivity) open(login, LoginLayoutActivity.class);
            checkScreen(pwd.getWindow().getDecorView(), "password-login");
            touch(pwd.findViewById(R.id.phone_edit));
            ((EditText) pwd.findViewById(R.id.phone_edit)).setText("13800000001");
            touch(pwd.findViewById(R.id.pwd_edit));
            ((EditText) pwd.findViewById(R.id.pwd_edit)).setText("secret1");
            touch(pwd.findViewById(R.id.agree_layout));
            touch(pwd.findViewById(R.id.confirm_text));
            waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
            MainActivity main = (MainActivity) open(pwd, MainActivity.class);

            // The order must match the pager's pages, because touching tabs[i] must leave the
            // pager at item i; for example, zhibo_tab_text at index 1 must select page 1.
            int[] tabs = {R.id.shouye_tab_text, R.id.zhibo_tab_text, R.id.tuijian_tab_text, R.id.faxian_tab_text,
                    R.id.xiaoxi_tab_text, R.id.wode_tab_text, R.id.liaotianshi_tab_text};
            ViewPager pager = main.findViewById(R.id.viewpager);
            for (int i = 0; i < tabs.length; i++) {
                touch(main.findViewById(tabs[i]));
                // A condition that is never true makes waitFor run all 30 rounds, giving each
                // tab's loading its full time before the screen is checked.
                waitFor(() -> false);
                assertEquals(i, pager.getCurrentItem());
                checkScreen(main.getWindow().getDecorView(), "tab" + i);
            }
            // The loop ends on liaotianshi (index 6), so the wode tab is selected again to bring
            // back the page that holds more_img_mine.
            touch(main.findViewById(R.id.wode_tab_text));
            touch(main.findViewById(R.id.more_img_mine));
            waitFor(() -> {
                // the drawer slides in as it is drawn (DrawerLayout.computeScroll)
                main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
                return main.isDrawOpened();
            });
            View drawer = main.getSupportFragmentManager().findFragmentByTag(MineDrawFragment.class.getName()).getView();
            checkScreen(drawer, "drawer");
            touch(drawer.findViewById(R.id.logout_text));
            DialogFragment logout = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(AppTipDialogFragment.class.getName());
            checkScreen(logout.getDialog().getWindow().getDecorView(), "logout-dialog");
            touch(logout.getDialog().findViewById(R.id.cancel_text));
            // Cancelling must dismiss the dialog and remove its fragment under the same tag.
            assertNull(main.getSupportFragmentManager().findFragmentByTag(AppTipDialogFragment.class.getName()));
            // All faults are joined into one message, so every screen's problems show in a single
            // failure.
            assertTrue(String.join("\n", faults), faults.isEmpty());
        } finally {
            // The server is stopped in finally so it shuts down even when an assertion above
            // fails.
            server.stop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for up to 3 s (network answers come back on it) or until done holds. */
    private static void waitFor(BooleanSupplier done) {
        // The loop stops early once done holds, and the final idle() still runs the work posted in
        // the last round.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            idle();
            // Robolectric's SystemClock.sleep moves only the simulated clock, so delayed messages
            // fall due; the real sleep lets network threads answer. Each round therefore advances
            // both clocks by 100 ms.
            SystemClock.sleep(100);
            sleep(100);
        }
        idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private static Activity open(Activity from, Class<? extends Activity> cls) {
        // waitFor only peeks at the intent; getNextStartedActivity consumes it, so a second open
        // from the same activity needs a newly started one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The activity is built from the started intent, so its extras reach it; waitFor then
        // gives its startup calls the full 3 s.
        Activity a = Robolectric.buildActivity(cls, next).setup().get();
        waitFor(() -> false);
        return a;
    }

    /** v's place in its window. */
    private static int[] place(View v) {
        int[] at = new int[2];
        // Coordinates are relative to v's own window, which matches the root that touch() and
        // checkScreen() use for a dialog's separate window.
        v.getLocationInWindow(at);
        return at;
    }

    /**
     * Every shown control and text of the screen under root has a size and, outside a scrolling list, lies on the
     * screen. A picture of the screen is saved as target/walk/NAME.png.
     */
    private static void checkScreen(View root, String name) {
        View window = root.getRootView();
        // The picture and the bounds use the root of root's window, so a dialog is measured
        // against its own window and the drawer against the whole activity window.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/walk/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only the subtree under root is checked, but against the full window size.
        check(root, window.getWidth(), window.getHeight(), false, name + ": ");
    }

    private static void check(View v, int w, int h, boolean scrolled, String screen) {
        // A hidden view's whole subtree is skipped, so children of a gone parent are never
        // reported.
        if (v.getVisibility() != View.VISIBLE) return;
        int[] at = place(v);
        // Only the horizontal extent is tested, to skip a pager's other pages. With w = 360, a
        // view at x = 360 is skipped, and so is one at x = -360 with width 360, whose right edge
        // is 0.
        boolean onPage = at[0] < w && at[0] + v.getWidth() > 0;
        boolean control = v.isClickable() || (v instanceof TextView && ((TextView) v).getText().length() > 0);
        if (control && onPage) {
            String what = v.getClass().getSimpleName() + " " + name(v);
            // A zero size counts as a fault even inside scrolling content; lying outside the
            // window counts only outside it.
            if (v.getWidth() == 0 || v.getHeight() == 0) faults.add(screen + what + " is 0 px");
            else if (!scrolled && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > w || at[1] + v.getHeight() > h)) faults.add(screen + what + " lies off the screen");
        }
        if (v instanceof ViewGroup) {
            // a list, a pager and a pull-to-refresh layout (whose footer waits below it) show their content in turn
            boolean scrolls = scrolled || v instanceof ScrollView || v instanceof NestedScrollView || v instanceof RecyclerView
                    || v instanceof ViewPager || v instanceof RefreshLayout;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(((ViewGroup) v).getChildAt(i), w, h, scrolls, screen);
        }
    }

    private static String name(View v) {
        if (v.getId() != View.NO_ID) return v.getResources().getResourceEntryName(v.getId());
        // A view with no id is named by its text in quotes, or by nothing.
        return v instanceof TextView ? "\"" + ((TextView) v).getText() + "\"" : "";
    }

    /** A finger down and up on the middle of v; the touch must reach v, which shows it by being pressed. */
    private static void touch(View v) {
        String what = v.getClass().getSimpleName() + " " + name(v);
        int[] at = place(v);
        View root = v.getRootView();
        assertTrue(what + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Only the centre point is compared with the root's size.
        assertTrue(what + " lies off the screen", x < root.getWidth() && y < root.getHeight());
        sleep(350); // past AppUtil.isFastClick's guard, which reads the wall clock
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        // Android delays the pressed state of a view inside a scrolling container by the tap
        // timeout, so the clock is moved past it before the press is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        assertTrue(what + " is not reached by a touch", v.isPressed());
        // The click is delivered on the up event and posted, so idle() runs it before the next
        // step.
        root.dispatchTouchEvent(up);
        idle();
    }
}
