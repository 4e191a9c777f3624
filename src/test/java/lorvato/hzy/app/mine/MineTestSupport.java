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
