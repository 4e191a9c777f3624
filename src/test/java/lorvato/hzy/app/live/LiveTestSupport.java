package lorvato.hzy.app.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import hzy.app.networklibrary.util.SpExtraUtilKt;
import stubserver.LiveApi;
import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the live tests: the stand-in, its accounts and rooms, and the main looper. */
final class LiveTestSupport {
    private LiveTestSupport() {
    }

    /** Starts the stand-in; other test runs on this machine may hold its ports for a while. */
    static StubServer startServer() {
        StubServer server = null;
        // Retries for as long as the ports stay busy: 302 attempts 500 ms apart, about 150 s,
        // before the last IllegalStateException is rethrown.
        for (int i = 0; server == null; i++) {
            try {
                // The ports are fixed, so concurrent runs on one machine collide. An
                // IllegalStateException from start is treated as "busy, try again".
                server = StubServer.start(8620, 8621);
            } catch (IllegalStateException busy) {
                if (i > 300) throw busy;
                sleep(500);
            }
        }
        return server;
    }

    static Store.User newUser(StubServer server, String phone, String nickname) {
        // Every read or change of server.store is made under its monitor, because the server's
        // request threads use the same store.
        synchronized (server.store) {
            Store.User u = server.store.newUser(phone);
            u.nickname = nickname;
            return u;
        }
    }

    /** This device is signed in as u, talking to the stand-in. */
    static void signIn(StubServer server, Store.User u) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Points the app at the local server and stores the token and user id, which the app's
        // later requests pick up.
        SpExtraUtilKt.setHttpUrlLocal(ctx, true);
        synchronized (server.store) {
            SpExtraUtilKt.setToken(ctx, server.store.issueToken(u));
        }
        SpExtraUtilKt.setUserId(ctx, u.id);
    }

    /** A room of owner's on air in the stand-in. */
    static LiveApi.Room openRoom(StubServer server, Store.User owner, String title, String password) {
        synchronized (server.store) {
            LiveApi.Room room = new LiveApi.Room();
            // Ids count up from the map size: the first room gets "1", the second "2". They stay
            // distinct only while no room is removed, since put would overwrite a reused id.
            room.id = String.valueOf(LiveApi.of(server.store).rooms.size() + 1);
            room.userId = owner.id;
            room.title = title;
            room.password = password;
            room.status = 1;
            LiveApi.of(server.store).rooms.put(room.id, room);
            return room;
        }
    }

    /** Another device: a form POST to the stand-in with token; the connection is left to be read. */
    static java.net.HttpURLConnection postForm(StubServer server, String path, String token, String form) throws Exception {
        // Writing the body opens the connection. The response is read only when the caller asks
        // for it, for example through body().
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.httpPort() + "/pistachio/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token_mengmaxiang", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // form must already be URL-encoded; it is sent as UTF-8 bytes.
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return c;
    }

    static String body(java.net.HttpURLConnection c) throws Exception {
        // getInputStream throws for an error status, so this only returns the body of a successful
        // answer.
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The TextView under v, shown (or not yet attached), whose text is text. */
    static android.view.View findText(android.view.View v, String text) {
        // Text is trimmed before comparing. A detached view (no window token) counts as shown, so
        // views of toasts and not-yet-attached dialogs still match. The search is depth-first and
        // returns the first match in child order.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().trim().equals(text) && (v.isShown() || v.getWindowToken() == null)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How long a wait for the app or the stand-in lasts, in wall-clock time (a loaded machine is slow). */
    static final long WAIT_MS = 20_000;

    static android.view.View waitForText(android.view.View root, String text) {
        // Uses wall-clock time because in PAUSED looper mode the looper clock does not advance on
        // its own, while the server answers on real threads. Each pass runs the main looper's
        // pending work and then sleeps 50 ms.
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            android.view.View v = findText(root, text);
            if (v != null) return v;
            sleep(50);
        }
        throw new AssertionError("not shown: " + text);
    }

    /** Waits until a toast showing text has been shown (toasts come once the app's request is answered). */
    static void waitForToast(String text) {
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only toasts with a view are searched. A toast whose getView() is null never matches.
            if (shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                    .anyMatch(t -> t.getView() != null && findText(t.getView(), text) != null)) return;
            sleep(50);
        }
        throw new AssertionError("no toast: " + text);
    }

    /** Screens the tests opened: destroyed after each test, so none stays subscribed to the app's events. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> track(
            org.robolectric.android.controller.ActivityController<T> c) {
        // Anything passed through here is destroyed by the next destroyOpened().
        opened.add(c);
        return c;
    }

    /** Screens other test classes left behind stay on the shared default EventBus (and may take its sticky events): each live test starts with an empty one. */
    static void freshEventBus() {
        try {
            // Clearing the private defaultInstance field makes the next EventBus.getDefault()
            // build a new bus. This depends on that field name.
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the screens opened since the last call (before the stand-in stops). */
    static void destroyOpened() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            // Screens that are already destroyed are skipped. Only live ones go through pause,
            // stop and destroy.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The list row (the RecyclerView's child) that holds v. */
    static android.view.View rowOf(android.view.View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (android.view.View) v.getParent();
        // Precondition: v lies under a RecyclerView. Otherwise the walk climbs past the top of the
        // view hierarchy and fails with a cast or null error.
        return v;
    }

    /** The next activity from started, waiting up to WAIT_MS; null if none. */
    static Intent nextStartedActivity(Activity from) {
        Intent next = null;
        // Stops at the first started intent, which getNextStartedActivity consumes. Returns null
        // once WAIT_MS has passed.
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end && next == null; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
            sleep(50);
        }
        return next;
    }

    /**
     * Runs the main looper times times, 50 ms apart. For example, idle(10) takes about 0.5 s.
     */
    static void idle(int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(50);
        }
    }

    static void sleep(long ms) {
        try {
            // An interrupt fails the test instead of cutting a wait short without notice.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
