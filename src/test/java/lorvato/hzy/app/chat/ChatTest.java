/*
 * Covers the one-to-one chat screen, ChatActivityCustom, against a StubServer, and holds the
 * static helpers the other chat tests import. loginAs writes a session into the app's preferences.
 * waitFor steps Robolectric's paused main looper while real time passes for network replies.
 * openChat, chatFromMessageTab and fromMessageTab build live chat screens from started intents.
 * The tests compare the adapter's list with the store after sends, and receive a line another
 * client posts while the screen is open. They also reject an empty line, mark a line to a user who
 * blocked the sender, and page back through older history.
 */
package lorvato.hzy.app.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import hzy.app.networklibrary.basbean.ChatInfoBean;

import hzy.app.networklibrary.util.SpExtraUtilKt;
import hzy.app.networklibrary.view.CustomSmartRefreshLayout;
import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import lorvato.hzy.app.custom.ChatActivityCustom;
import lorvato.hzy.app.custom.ChatTabFragmentCustom;
import lorvato.hzy.app.search.SearchTestUtilKt;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 1:1 text chat through ChatActivityCustom: sending to the stand-in, receiving over the private-letter socket. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatTest {
    private StubServer server;
    private Store.User a;
    private Store.User b;

    @Before
    public void setUp() {
        // Every test class here starts its server on the same two ports, so each server is stopped
        // in tearDown before the next one starts.
        server = StubServer.start(8620, 8621);
        synchronized (server.store) {
            a = server.store.newUser("13800000001");
            a.nickname = "阿甲";
            b = server.store.newUser("13800000002");
            b.nickname = "阿乙";
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs the app in as u the way LoginUtil.setLoginInfo stores it. */
    static void loginAs(StubServer server, Store.User u) {
        Application app = RuntimeEnvironment.getApplication();
        String token;
        synchronized (server.store) {
            // The token is issued directly by the store under its lock, so u gets a session
            // without going through any login screen.
            token = server.store.issueToken(u);
        }
        SpExtraUtilKt.setHttpUrlLocal(app, true);
        SpExtraUtilKt.setToken(app, token);
        SpExtraUtilKt.setUserId(app, u.id);
        SpExtraUtilKt.setHasBaseInfo(app, 1);
    }

    /** From the main screen's 消息 tab: on its page (0 消息, 1 好友) taps rowId and opens the screen it starts. */
    static <T extends Activity> T fromMessageTab(int page, int rowId, Class<T> type) {
        // openMainTab brings up MainActivity on the 消息 tab; setCurrentItem then switches the tab's
        // pager before the row is waited for.
        ChatTabFragmentCustom tab = SearchTestUtilKt.openMainTab(R.id.xiaoxi_tab_text, ChatTabFragmentCustom.class);
        ((ViewPager) tab.getView().findViewById(R.id.viewpager_chat_tab)).setCurrentItem(page);
        // Waiting for the row to be visible means the page's data is in and laid out before the
        // click.
        waitFor(() -> tab.getView().findViewById(rowId).getVisibility() == View.VISIBLE);
        SearchTestUtilKt.clickSlow(tab.getView().findViewById(rowId));
        // Robolectric only records a started activity, so the intent is read from the shadow,
        // checked against type and built here with setup().
        Intent next = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Idles the main looper with short real sleeps until done holds (network answers come back there). */
    static void waitFor(BooleanSupplier done) {
        // At most 100 rounds of a 50 ms looper step and a 100 ms real sleep, which gives about 10
        // s of real waiting and 5 s of looper time before the final check.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets layout frames run
            // The condition is checked right after the looper step, so results posted to the main
            // thread by network callbacks are seen first.
            if (done.getAsBoolean()) return;
            // The real sleep gives the server and the app's background threads time; stepping the
            // paused looper alone would not advance them.
            sleep(100);
        }
        // A last full idle runs whatever is still queued, then the assertion fails with "timed
        // out" if the condition still does not hold.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interruption becomes an AssertionError, so callers need no checked exception and the
            // test fails.
            throw new AssertionError(e);
        }
    }

    /** The lines the chat screen's list holds (what its rows show), oldest first; the other user's card (-888) is none. */
    static List<String> lines(ChatActivityCustom act) {
        // getMAdapter$app is how Java sees the Kotlin internal mAdapter. With the card filtered
        // out, a chat with no history yields just the greeting line the tests expect.
        return act.getMAdapter$app().getList().stream().filter(m -> m.getSendUserId() != -888).map(ChatInfoBean::getContent).collect(Collectors.toList());
    }

    static boolean shows(View v, String text) {
        // An invisible or gone view hides its whole subtree, so a visible child under it still
        // counts as not shown.
        if (v.getVisibility() != View.VISIBLE) return false;
        // The match is by substring, so looking for "6″" would also match a view reading "16″".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A plain client's form post to the stand-in (the other account, outside the app). */
    static String post(StubServer server, String path, String token, String form) throws Exception {
        // The request goes to the server's HTTP port under /pistachio/, carrying the token of the
        // user who posts.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/pistachio/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token_mengmaxiang", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // form must already be URL-encoded; its UTF-8 bytes are written as the request body.
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request and returns the raw body; an error status makes
        // getInputStream throw, which fails the calling test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static ChatActivityCustom openChat(Store.User other) {
        // The other user's id goes in as a string extra, in the same form the chat screens pass it
        // in the other tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivityCustom.class)
                .putExtra("nameTitle", other.nickname).putExtra("conversationId", String.valueOf(other.id));
        ChatActivityCustom act = Robolectric.buildActivity(ChatActivityCustom.class, intent).setup().get();
        // the card joins the top once the first page is in, moving the rows a send marks by place
        waitFor(() -> act.getMAdapter$app().getList().stream().anyMatch(m -> m.getSendUserId() == -888));
        sleep(350); // past AppUtil.isFastClick's guard, which reads the wall clock
        return act;
    }

    /** MainActivity's 消息 tab: once a conversation shows [line], taps the first row and opens its chat. */
    static ChatActivityCustom chatFromMessageTab(MainActivity main, String line) {
        // Both the tab tap and the row tap are preceded by a real pause so each clears the
        // fast-click guard.
        sleep(350);
        main.findViewById(R.id.xiaoxi_tab_text).performClick();
        waitFor(() -> shows(main.getWindow().getDecorView(), line));
        sleep(350);
        main.findViewById(R.id.message_root_layout).performClick();
        // The intent the row started is built with setup(), giving the caller a live chat screen.
        return Robolectric.buildActivity(ChatActivityCustom.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void send(ChatActivityCustom act, String text) {
        ((EditText) act.findViewById(R.id.chat_edit)).setText(text);
        act.findViewById(R.id.fasong_text).performClick();
        // The pause keeps the next send's click clear of the fast-click guard.
        sleep(350);
    }

    /**
     * 阿甲's copy of the conversation with 阿乙, in store order; the tests read index 0 as the oldest
     * line.
     */
    private List<Store.ChatMsg> stored() {
        synchronized (server.store) {
            return server.store.conversation(a.id, b.id);
        }
    }

    @Test
    public void sentLinesReachTheStandIn() {
        loginAs(server, a);
        ChatActivityCustom chat = openChat(b);
        // A conversation with no history holds only the greeting line besides the card.
        waitFor(() -> lines(chat).equals(List.of("快和TA认识下吧！")));
        RecyclerView rows = chat.findViewById(R.id.recycler_view);
        // Scrolling to the top brings the card row on screen, so its view holder exists to
        // inspect.
        rows.scrollToPosition(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // A user without a voice signature must not get a 0″ duration label on the card.
        assertFalse("阿乙 has no voice signature", shows(rows.findViewHolderForAdapterPosition(0).itemView, "0″"));
        send(chat, "你好");
        send(chat, "今天天气不错");
        send(chat, "😀");
        // Three sends give three stored messages; the greeting and the card exist only on screen,
        // which is why lines below has four entries.
        waitFor(() -> stored().size() == 3);
        assertEquals("今天天气不错", stored().get(1).content);
        assertEquals(b.id, stored().get(2).receiveUserId);
        assertEquals(List.of("快和TA认识下吧！", "你好", "今天天气不错", "😀"), lines(chat));
    }

    @Test
    public void openChatGetsTheOtherSidesLineOverTheSocketAndReadsIt() throws Exception {
        loginAs(server, b);
        ChatActivityCustom chatB = openChat(a);
        waitFor(() -> server.ws.isOnline(b.id));
        String tokenA;
        synchronized (server.store) {
            // 阿甲 is never signed into the app in this test; the token only lets post act as a
            // second client.
            tokenA = server.store.issueToken(a);
        }
        post(server, "privateLetter/sendPrivateLetter", tokenA, "receiveUserId=" + b.id + "&msgType=1&content=%E5%9C%A8%E5%90%97");
        // The line reaches 阿乙's open screen through the socket that was online before the post.
        waitFor(() -> lines(chatB).contains("在吗"));
        // The stored line also ends up read, because 阿乙 has the chat open when it arrives.
        waitFor(() -> stored().size() == 1 && stored().get(0).isRead == 1);
    }

    @Test
    public void emptyMessageIsNotSent() {
        loginAs(server, a);
        ChatActivityCustom chat = openChat(b);
        waitFor(() -> lines(chat).equals(List.of("快和TA认识下吧！")));
        send(chat, "");
        // Idling lets the toast be posted before ShadowToast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(ShadowToast.getLatestToast().getView(), "发送内容不能为空"));
        assertEquals(0, stored().size());
    }

    @Test
    public void lineToSomeoneWhoBlockedMeIsMarkedFailed() {
        synchronized (server.store) {
            // 阿乙's block list holds 阿甲 before the chat opens, so the server turns down 阿甲's send.
            server.store.blocksOf(b.id).add(a.id);
        }
        loginAs(server, a);
        ChatActivityCustom chat = openChat(b);
        waitFor(() -> lines(chat).equals(List.of("快和TA认识下吧！")));
        send(chat, "你好");
        // Index 2 is the sent line, after the card at 0 and the greeting at 1.
        waitFor(() -> chat.getMAdapter$app().getList().get(2).getMessageStatus() == 1);
        assertEquals(0, stored().size());
    }

    @Test
    public void chatFromTheListOpensUnderTheOtherUsersCardWithTheirVoiceSignature() throws Exception {
        String tokenB;
        synchronized (server.store) {
            tokenB = server.store.issueToken(b);
            // Twenty numbered lines plus 你好 make 21 messages from 阿乙, more than one page, so older
            // pages have to be pulled.
            for (int i = 1; i <= 20; i++) server.store.newChat(b.id, a.id, 1, "第" + i + "句");
            server.store.newChat(b.id, a.id, 1, "你好");
        }
        // 阿乙 saves a recorded voice signature the way the profile editor does (user/update)
        post(server, "user/update", tokenB, "voiceSignature=" + URLEncoder.encode(
                "{\"voiceSignature\":\"http://127.0.0.1:8622/qianming.aac\",\"voiceSignatureDuration\":6.0}", "UTF-8"));
        loginAs(server, a);
        ChatActivityCustom chat = chatFromMessageTab(Robolectric.buildActivity(MainActivity.class).setup().get(), "你好");
        RecyclerView rows = chat.findViewById(R.id.recycler_view);
        CustomSmartRefreshLayout srl = chat.findViewById(R.id.srl);
        // The first page is 11 adapter items: 10 lines plus the card row.
        waitFor(() -> chat.getMAdapter$app().getItemCount() == 11);
        while (srl.isEnableRefresh()) { // pulls down for older lines until paging stops
            int page = chat.getPageNum();
            srl.autoRefresh();
            // Each pull must both raise pageNum and return the refresh layout to None before the
            // loop checks isEnableRefresh again.
            waitFor(() -> chat.getPageNum() > page && srl.getState() == RefreshState.None);
        }
        rows.scrollToPosition(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder card = rows.findViewHolderForAdapterPosition(0);
        // After every page is in, position 0 is still the card row. Its duration label reads 6″
        // from the 6.0 seconds saved above.
        assertEquals(20, card.getItemViewType());
        assertEquals("阿乙", ((TextView) card.itemView.findViewById(R.id.name_text_chat_user)).getText().toString());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.voice_view_layout_chat_user).getVisibility());
        assertEquals("6″", ((TextView) card.itemView.findViewById(R.id.voice_time_text_chat_user)).getText().toString());
        // The screen's lines equal the whole stored conversation in order, so paging lost and
        // repeated nothing.
        assertEquals(stored().stream().map(m -> m.content).collect(Collectors.toList()), lines(chat));
    }

    @Test
    public void olderPageOfCallInvitesDoesNotEndPaging() {
        // History of 25 messages: 第1句 to 第5句, then ten type-5 call invites, then 第6句 to 第15句. With
        // 10 per page, the second page holds only invites and adds no lines, and paging must go on
        // to a third.
        synchronized (server.store) {
            for (int i = 1; i <= 5; i++) server.store.newChat(b.id, a.id, 1, "第" + i + "句");
            for (int i = 0; i < 10; i++) server.store.newChat(b.id, a.id, 5, "{\"msgType\":20,\"content\":\"[语音通话]\"}");
            for (int i = 6; i <= 15; i++) server.store.newChat(b.id, a.id, 1, "第" + i + "句");
        }
        loginAs(server, a);
        ChatActivityCustom chat = openChat(b);
        CustomSmartRefreshLayout srl = chat.findViewById(R.id.srl);
        // The first page is the 10 newest lines, 第6句 to 第15句.
        waitFor(() -> lines(chat).size() == 10);
        while (srl.isEnableRefresh()) { // pulls down for older lines until paging stops
            int page = chat.getPageNum();
            srl.autoRefresh();
            waitFor(() -> chat.getPageNum() > page && srl.getState() == RefreshState.None);
        }
        assertEquals(3, chat.getPageNum());
        // Three pages end with all 15 text lines and none of the invites, the oldest, 第1句, first.
        assertEquals(15, lines(chat).size());
        assertEquals("第1句", lines(chat).get(0));
    }
}
