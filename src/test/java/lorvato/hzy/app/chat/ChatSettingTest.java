/*
 * Drives ChatSettingActivityCustom against a StubServer seeded with two users, with 阿甲 signed in
 * and 阿乙 as the other side, and checks both the screen and the server's store. The first test
 * follows, then blocks through a confirmation dialog, then taps report. The second opens a chat
 * from the 消息 tab, clears its records and deletes the conversation, checking that only 阿甲's copy
 * changes. Store reads go through helpers that hold the store's lock. The confirmation dialog is
 * always found by its fragment tag after the main looper is idled.
 */
package lorvato.hzy.app.chat;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import org.robolectric.android.controller.ActivityController;

import java.util.List;

import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import lorvato.hzy.app.custom.ChatActivityCustom;
import lorvato.hzy.app.custom.ChatSettingActivityCustom;
import lorvato.hzy.app.mine.JubaoActivity;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.chat.ChatTest.chatFromMessageTab;
import static lorvato.hzy.app.chat.ChatTest.lines;
import static lorvato.hzy.app.chat.ChatTest.loginAs;
import static lorvato.hzy.app.chat.ChatTest.send;
import static lorvato.hzy.app.chat.ChatTest.shows;
import static lorvato.hzy.app.chat.ChatTest.sleep;
import static lorvato.hzy.app.chat.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat settings — follow, block (after confirming), the report entry, clearing the records and deleting the conversation. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatSettingTest {
    private StubServer server;
    private Store.User a;
    private Store.User b;

    @Before
    public void setUp() {
        // Each test gets a fresh server and store on the same two ports, which is why tearDown
        // stops it after every test.
        server = StubServer.start(8620, 8621);
        synchronized (server.store) {
            a = server.store.newUser("13800000001");
            a.nickname = "阿甲";
            b = server.store.newUser("13800000002");
            b.nickname = "阿乙";
        }
        // Signing in before any activity is built makes every screen built in these tests start as
        // 阿甲.
        loginAs(server, a);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean isFollowing(Store.User from, Store.User to) {
        synchronized (server.store) {
            return server.store.isFollowing(from.id, to.id);
        }
    }

    @Test
    public void followThenBlockEndsTheFollowAndReportOpensTheReportScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSettingActivityCustom.class)
                .putExtra("conversationId", String.valueOf(b.id));
        ChatSettingActivityCustom set = Robolectric.buildActivity(ChatSettingActivityCustom.class, intent).setup().get();
        waitFor(() -> shows(set.getWindow().getDecorView(), "阿乙"));
        // Activity builds and waits run on the paused looper's clock, while the app's fast-click
        // guard reads the wall clock, so a real pause comes before each tap.
        sleep(350);

        set.findViewById(R.id.guanzhu_tip_img).performClick();
        // The follow is checked both in the store and on the icon's selected state, so the test
        // goes on only after the screen has taken the response.
        waitFor(() -> isFollowing(a, b) && set.findViewById(R.id.guanzhu_tip_img).isSelected());

        sleep(350);
        set.findViewById(R.id.lahei_tip_layout).performClick();
        // Idling commits the fragment transaction that shows the dialog; without it
        // findFragmentByTag would return null. The tag is the dialog class's full name.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) set.getSupportFragmentManager().findFragmentByTag("lorvato.hzy.app.common.AppTipDialogFragment");
        sleep(350);
        confirm.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor(() -> set.findViewById(R.id.lahei_tip_img).isSelected());
        // Blocking must both record 阿乙 in 阿甲's block list and remove the follow made just before.
        synchronized (server.store) {
            assertTrue(server.store.blocksOf(a.id).contains(b.id));
            assertFalse(isFollowing(a, b));
        }

        sleep(350);
        set.findViewById(R.id.jubao).performClick();
        // Report is checked only through the intent it started; that screen is not built here.
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(JubaoActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Counts the messages in me's own copy of the conversation with other, so a clear on one side
     * can be told apart from the other side's copy.
     */
    private int stored(Store.User me, Store.User other) {
        synchronized (server.store) {
            return server.store.conversation(me.id, other.id).size();
        }
    }

    /**
     * Call right after the tap that opens the tip dialog: idling shows the dialog, and the pause
     * keeps the confirm press clear of the click guard.
     */
    private void confirm(ChatSettingActivityCustom set) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) set.getSupportFragmentManager().findFragmentByTag("lorvato.hzy.app.common.AppTipDialogFragment");
        sleep(350);
        dialog.getDialog().findViewById(R.id.confirm_text).performClick();
    }

    @Test
    public void clearingEmptiesTheChatAndDeletingClosesItAndLeavesTheList() {
        synchronized (server.store) {
            // One line from 阿乙 to 阿甲 (sender first) gives the 消息 tab a conversation row to open.
            server.store.newChat(b.id, a.id, 1, "你好");
        }
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        ChatActivityCustom chat = chatFromMessageTab(main, "你好");
        waitFor(() -> lines(chat).equals(List.of("你好")));
        sleep(350);
        chat.findViewById(R.id.more_img).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        // Built from the intent the chat's more button started, so the settings screen gets the
        // conversation id the chat passes.
        ChatSettingActivityCustom set = Robolectric.buildActivity(ChatSettingActivityCustom.class, next).setup().get();
        waitFor(() -> shows(set.getWindow().getDecorView(), "阿乙"));
        sleep(350);
        set.findViewById(R.id.qingkong_jilu_tip_layout).performClick();
        confirm(set);
        // my records are gone (the other side keeps them) and the open chat shows none
        waitFor(() -> stored(a, b) == 0 && lines(chat).equals(List.of("快和TA认识下吧！")));
        assertEquals(1, stored(b, a));

        sleep(350);
        send(chat, "再聊一句");
        // After the clear, this one new line is all of 阿甲's copy; deleting must take it back to 0,
        // while 阿乙's copy grows to 2 (the seeded 你好 plus 再聊一句).
        waitFor(() -> stored(a, b) == 1);
        set.findViewById(R.id.delete_conversation).performClick();
        // Deleting closes both the settings screen and the chat screen beneath it.
        waitFor(() -> set.isFinishing() && chat.isFinishing());
        assertEquals(0, stored(a, b));
        assertEquals(2, stored(b, a));
        // The message list must drop the conversation: neither its last line nor the nickname is
        // still shown.
        waitFor(() -> !shows(main.getWindow().getDecorView(), "再聊一句") && !shows(main.getWindow().getDecorView(), "阿乙"));
        ctl.pause().stop().destroy();
    }
}
