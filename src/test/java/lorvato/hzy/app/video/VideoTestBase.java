/*
 * Base setup for the short-video tests. Before each test it starts the stub server on ports 8620
 * and 8621, retrying while another run still holds them. It then creates "me" and an author in the
 * server store and writes me's token, user id and two flags into the app's preferences through
 * SpExtraUtilKt. After each test it stops the server. The static helpers drive the paused main
 * looper while polling for a condition (waitFor), sleep past the app's click throttle, gather
 * shown TextView texts by walking the view tree, and find the feed page fragment that matches an
 * entryType argument.
 */
package lorvato.hzy.app.video;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hzy.app.networklibrary.util.SpExtraUtilKt;
import org.junit.After;
import org.junit.Before;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the short-video tests: the stand-in, a signed-in user "me" and an author. */
public abstract class VideoTestBase {
    /**
     * Stays null until StubServer.start succeeds, which is why stopServer checks for null.
     */
    protected StubServer server;
    protected Store.User me;
    protected Store.User author;

    @Before
    public void startServer() {
        // another test run may hold the ports for a while: wait for them
        for (int i = 0; server == null; i++) {
            try {
                server = StubServer.start(8620, 8621);
            } catch (IllegalStateException e) {
                if (i > 1200) throw e;
                pause(250);
            }
        }
        Context ctx = RuntimeEnvironment.getApplication();
        // Both users and the token come from the shared store, so they are created under its lock.
        // The token is issued for me, and me's id is the user id written just below.
        synchronized (server.store) {
            me = server.store.newUser("13800000001");
            author = server.store.newUser("13800000002");
            author.nickname = "作者小王";
            SpExtraUtilKt.setToken(ctx, server.store.issueToken(me));
        }
        SpExtraUtilKt.setUserId(ctx, me.id);
        SpExtraUtilKt.setHttpUrlLocal(ctx, true);
        SpExtraUtilKt.setFirstResumeApp(ctx);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Creates a VIDEO item owned by owner, with the media address built from the new id on port
     * 8620. For example, id 7 gives …/v/7.mp4 and …/v/7.jpg. The item is returned after leaving
     * the store lock.
     */
    protected Store.Content video(Store.User owner, String text) {
        synchronized (server.store) {
            Store.Content c = server.store.newContent(Store.Content.VIDEO, owner.id);
            c.content = text;
            c.url = "http://127.0.0.1:8620/v/" + c.id + ".mp4";
            c.photo = "http://127.0.0.1:8620/v/" + c.id + ".jpg";
            return c;
        }
    }

    /** Runs the main looper, with short real sleeps for the IO threads, until cond holds. */
    protected static void waitFor(BooleanSupplier cond) {
        // Uses a 20 s wall-clock deadline. Each round runs the main looper's due tasks, since it
        // is paused in these tests, then checks cond, then sleeps 50 ms so IO threads can make
        // progress. After the deadline the assert checks cond one last time, so a result that
        // arrives during the final sleep still passes.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            pause(50);
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    protected static void pastFastClick() {
        pause(350); // AppUtil.isFastClick reads the wall clock
    }

    /**
     * Rethrows an interrupt as an AssertionError, so callers get no checked exception and the test
     * fails at that point.
     */
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown TextViews under root with the given id. */
    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /**
     * View.NO_ID matches any id. Only TextViews that are shown are added. The walk visits children
     * in pre-order, so the list follows layout order, and views inside hidden groups are skipped
     * because they fail isShown.
     */
    private static void collect(View v, int id, List<String> out) {
        if ((id == View.NO_ID || v.getId() == id) && v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    /** All shown texts under root. */
    protected static List<String> allTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, View.NO_ID, out);
        return out;
    }

    /** The view of the main tab's feed page with the given entryType (6 同城, 4 关注, 1 推荐). */
    protected static View feedPage(androidx.fragment.app.FragmentActivity main, int entryType) {
        // Searches only the child fragments of MainTabFragment. It returns null if the page has
        // not been added yet, and it can also return a page's null view, so callers check the
        // result inside waitFor.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof lorvato.hzy.app.main.MainTabFragment)) continue;
            for (androidx.fragment.app.Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof TxVideoPlayFragment && page.requireArguments().getInt("entryType") == entryType) {
                    return page.getView();
                }
            }
        }
        return null;
    }

    /**
     * The decor view is the top of the window's view tree, so passing it to allTexts covers
     * dialogs drawn in the activity window as well as the content.
     */
    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
