package lorvato.hzy.app.mine;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import hzy.app.networklibrary.util.SpExtraUtilKt;
import stubserver.StubServer;
import stubserver.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signs a stand-in account in the way LoginUtil.setLoginInfo stores it, and waits for the main looper. */
final class MineTestSupport {
    private MineTestSupport() {
    }

    /** Starts the stand-in, waiting while another run on this machine still holds its ports. */
    static StubServer startServer() {
        long end = System.currentTimeMillis() + 180000;
        while (true) {
            try {
                return StubServer.start(8620, 8621);
            } catch (IllegalStateException e) {
                if (System.currentTimeMillis() > end) throw e;
                sleep(500);
            }
        }
    }

    static Store.User newUser(StubServer server, String phone, String nickname) {
        synchronized (server.store) {
            Store.User u = server.store.newUser(phone);
            u.nickname = nickname;
            u.password = "123456";
            return u;
        }
    }

    static void signIn(StubServer server, Store.User u) {
        Context ctx = RuntimeEnvironment.getApplication();
        SpExtraUtilKt.setHttpUrlLocalFn(ctx, true);
        String token;
        synchronized (server.store) {
            token = server.store.issueToken(u);
        }
        SpExtraUtilKt.setToken(ctx, token);
        SpExtraUtilKt.setUserId(ctx, u.id);
        SpExtraUtilKt.setPhone(ctx, u.phone);
        SpExtraUtilKt.setHasBaseInfo(ctx, 1);
    }

    /** Runs the main looper until cond holds (network answers come back on it). */
    static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            sleep(50);
        }
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    /** Whether a TextView under root shows exactly text. */
    static boolean shows(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return true;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The TextView under root that shows exactly text, or null. */
    static android.view.View find(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) root).getChildCount(); k++) {
                android.view.View v = find(((android.view.ViewGroup) root).getChildAt(k), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Past AppUtil.isFastClick's guard, which reads the wall clock. */
    static void pauseBeforeClick() {
        sleep(350);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
