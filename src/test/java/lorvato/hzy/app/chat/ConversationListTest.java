/*
 * Seeds two lines from 阿甲 to 阿乙 and a follow in each direction, signs in as 阿乙 and drives
 * MainActivity's 消息 tab. The test reads the unread badge against the two seeded lines and checks
 * that the 好友 page of ChatTabFragmentCustom lists 阿甲. It then checks that tapping the conversation
 * starts ChatActivityCustom for 阿甲, and that opening the chat marks every line read in the store.
 * Finally, a pause and resume must make the list fetch again, clearing the row's unread count and
 * hiding the badge.
 */
package lorvato.hzy.app.chat;

import android.content.Intent;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import hzy.app.networklibrary.basbean.ChatInfoBean;
import lorvato.hzy.app.custom.ChatActivityCustom;
import lorvato.hzy.app.custom.ChatFragmentCustom;
import lorvato.hzy.app.custom.ChatTabFragmentCustom;
import lorvato.hzy.app.main.FriendListFragment;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.chat.ChatTest.loginAs;
import static lorvato.hzy.app.chat.ChatTest.openChat;
import static lorvato.hzy.app.chat.ChatTest.shows;
import static lorvato.hzy.app.chat.ChatTest.sleep;
import static lorvato.hzy.app.chat.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 消息 tab lists conversations with their unread counts, and the 好友 page lists friends. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConversationListTest {
    private StubServer server;
    private Store.User a;
    private Store.User b;

    @Before
    public void setUp() {
        server = StubServer.start(8620, 8621);
        synchronized (server.store) {
            a = server.store.newUser("13800000001");
            a.nickname = "阿甲";
            b = server.store.newUser("13800000002");
            b.nickname = "阿乙";
            // Both lines are unread for 阿乙 as receiver, which is why the badge must read 2.
            server.store.newChat(a.id, b.id, 1, "你好");
            server.store.newChat(a.id, b.id, 1, "在吗");
            // Follows in both directions make the two users mutual followers for the 好友 page.
            server.store.followsOf(a.id).add(b.id);
            server.store.followsOf(b.id).add(a.id);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unreadConversationOpensChatAndReadingClearsTheCount() {
        loginAs(server, b);
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        sleep(350);
        main.findViewById(R.id.xiaoxi_tab_text).performClick();
        View root = main.getWindow().getDecorView();
        // The badge is looked up only once the list shows 在吗, and the wait also requires it to be
        // found.
        waitFor(() -> shows(root, "在吗") && main.findViewById(R.id.circle_red_message) != null);
        TextView badge = main.findViewById(R.id.circle_red_message);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // 好友 page: the mutual follower is listed
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChatTabFragmentCustom).findFirst().get();
        // The 好友 page is a child of the tab fragment, so it is found through the tab's child
        // FragmentManager, not the activity's.
        Fragment friends = tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FriendListFragment).findFirst().get();
        ViewPager pages = main.findViewById(R.id.viewpager_chat_tab);
        pages.setCurrentItem(1);
        waitFor(() -> shows(friends.getView(), "阿甲"));
        pages.setCurrentItem(0);
        // With a condition that holds at once, this just steps the main looper 50 ms, letting the
        // switch back to page 0 settle before the row is tapped.
        ChatTest.waitFor(() -> true);

        main.findViewById(R.id.message_root_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivityCustom.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(a.id), next.getStringExtra("conversationId"));
        // The started intent is only checked; openChat builds an equivalent chat screen for 阿甲.
        ChatActivityCustom chat = openChat(a);
        waitFor(() -> ChatTest.lines(chat).contains("在吗"));
        synchronized (server.store) {
            assertTrue(server.store.conversation(b.id, a.id).stream().allMatch(m -> m.isRead == 1));
        }
        // back on the list (resumed again) it is asked anew: the fresh row has no unread count
        ChatFragmentCustom list = (ChatFragmentCustom) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChatFragmentCustom).findFirst().get();
        // The first row's object is kept so a fresh fetch can be told apart by identity, since a
        // reload puts a new object in the list.
        ChatInfoBean before = list.getMList().get(0);
        ctl.pause().resume();
        waitFor(() -> list.getMList().size() == 1 && list.getMList().get(0) != before);
        assertEquals(0, list.getMList().get(0).getUnreadCount());
        // With nothing unread the badge is GONE rather than showing 0.
        assertEquals(View.GONE, main.findViewById(R.id.circle_red_message).getVisibility());
    }
}
