/*
 * Checks the gift leaderboards and the drawer's level page against gifts written into the store
 * with backdated times. The board opened from the 发现 tab ranks users by their gift totals within
 * the selected period, shown as a podium of up to three names. A gift sent from a chat's gift
 * panel must move the day board, and the level page must reflect the signed-in user's gift total.
 * Each board is reopened as a fresh activity so it reloads from the server.
 */
package lorvato.hzy.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import lorvato.hzy.app.custom.ChatActivityCustom;
import lorvato.hzy.app.custom.SendGiftDialogFragment;
import lorvato.hzy.app.faxian.FaxianTabFragment;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.faxian.FaxianTestUtilKt.dialogOf;
import static lorvato.hzy.app.mine.MineTestSupport.*;
import static lorvato.hzy.app.search.SearchTestUtilKt.closeMainTabs;
import static lorvato.hzy.app.search.SearchTestUtilKt.openMainTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The leaderboards count the gifts of their period and move with a gift sent in a chat; the drawer's 等级 page
 *  shows the noble levels and the user's own, reached by the gifts sent. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LeaderboardTest {
    /**
     * One day in milliseconds; gift times are backdated in multiples of it.
     */
    private static final long DAY = 86400000L;
    private StubServer server;
    private Store.User a, b, c, d;

    @Before
    public void setUp() {
        server = startServer();
        a = newUser(server, "13800000001", "阿甲");
        b = newUser(server, "13800000010", "阿乙");
        c = newUser(server, "13800000011", "阿丙");
        d = newUser(server, "13800000012", "阿丁");
        long now = System.currentTimeMillis();
        synchronized (server.store) {
            // The boards rank the second user by summed amounts within the period. Today: 阿乙 10.
            // Within a week, the 30 three days back makes it 阿丙 30, 阿乙 10. Within a month, the 50
            // twenty days back gives 阿丁 50, 阿丙 30, 阿乙 10. The 600 forty days back falls outside
            // every board.
            server.store.recordGift(c, b, 10);
            server.store.recordGift(b, c, 30).time = now - 3 * DAY;
            server.store.recordGift(b, d, 50).time = now - 20 * DAY;
            server.store.recordGift(a, c, 600).time = now - 40 * DAY;
            // With a balance of 10, sending one 玫瑰 brings it to 9, which is the signal that the
            // gift went through.
            a.balance = 10; // the test's own credit
        }
        signIn(server, a);
    }

    @After
    public void tearDown() {
        closeMainTabs();
        server.stop();
    }

    /** The name on a place of the podium, "" while that place is hidden. */
    private static String place(Activity act, int layout, int name) {
        return act.findViewById(layout).getVisibility() == View.VISIBLE ? ((TextView) act.findViewById(name)).getText().toString() : "";
    }

    private static void podium(Activity act, String gold, String silver, String bronze) {
        // All three places must match in the same check; "" expects the place to be hidden.
        waitFor("podium " + gold + silver + bronze, () -> gold.equals(place(act, R.id.jinpai_tip_layout, R.id.jinpai_tip_text))
                && silver.equals(place(act, R.id.yinpai_tip_layout, R.id.yinpai_tip_text))
                && bronze.equals(place(act, R.id.tongpai_tip_layout, R.id.tongpai_tip_text)));
    }

    /** The 发现 tab's 榜单. */
    private static Activity boards() {
        FaxianTabFragment tab = openMainTab(R.id.faxian_tab_text, FaxianTabFragment.class);
        pauseBeforeClick();
        // 榜单 opens another activity; follow builds it, and it starts on today's board, as the
        // first podium shows.
        tab.requireView().findViewById(R.id.bangdan_tip_layout).performClick();
        return follow(tab.requireActivity());
    }

    @Test
    public void boardsCountTheirPeriodAndMoveWithGifts() {
        Activity board = boards();
        podium(board, "阿乙", "", "");
        pauseBeforeClick();
        board.findViewById(R.id.zhoubang_text).performClick();
        podium(board, "阿丙", "阿乙", "");
        pauseBeforeClick();
        board.findViewById(R.id.yuebang_text).performClick();
        podium(board, "阿丁", "阿丙", "阿乙");

        // a 玫瑰 from the chat's gift panel puts 阿丁 on today's board
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivityCustom.class)
                .putExtra("nameTitle", d.nickname).putExtra("conversationId", String.valueOf(d.id));
        ChatActivityCustom chat = Robolectric.buildActivity(ChatActivityCustom.class, i).setup().get();
        // The $app suffix is how Kotlin exposes an internal member to Java; the panel is opened
        // only once the chat's list has loaded.
        waitFor("chat", () -> !chat.getMAdapter$app().getList().isEmpty());
        pauseBeforeClick();
        chat.findViewById(R.id.liwu_select_img).performClick();
        SendGiftDialogFragment panel = dialogOf(chat, SendGiftDialogFragment.class);
        waitFor("gifts", () -> find(panel.getDialog().getWindow().getDecorView(), "玫瑰") != null);
        pauseBeforeClick();
        sendButton(panel.requireView()).performClick();
        waitFor("sent", () -> {
            synchronized (server.store) {
                // The balance is read under the lock, because the server updates it while handling
                // the gift.
                return a.balance == 9;
            }
        });
        Activity again = boards();
        // Today's totals are now 阿乙 10 and 阿丁 1, so 阿丁 takes silver.
        podium(again, "阿乙", "阿丁", "");
    }

    /** The panel's 赠送 button (the gift rows' layout reuses the id). */
    private static View sendButton(View v) {
        // The id alone would also match gift rows, so the button must also have a click listener;
        // depth-first, and null when nothing matches.
        if (v.getId() == R.id.confirm_text && v.hasOnClickListeners()) return v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View found = sendButton(((ViewGroup) v).getChildAt(k));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void levelPageFromTheDrawer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Selecting this page makes MineFragment present, which is then found among all fragments.
        main.setCurrentItem(5);
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        pauseBeforeClick();
        // The more icon opens the drawer fragment, which is found by its class-name tag.
        mine.getView().findViewById(R.id.more_img_mine).performClick();
        pauseBeforeClick();
        main.getSupportFragmentManager().findFragmentByTag(MineDrawFragment.class.getName()).getView()
                .findViewById(R.id.dengji_text).performClick();
        FragmentActivity page = follow(main);
        View root = page.getWindow().getDecorView();
        // 阿甲's only gift is the 600 from 40 days back, and it still counts here: the bar shows
        // 600, and 1400 more reaches the next level at 2000.
        waitFor("level", () -> find(root, "我的等级：2级") != null);
        assertNotNull(find(root, "距离升级还需1400果币"));
        assertNotNull(find(root, "等级：1"));
        assertEquals(6, ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(600, ((android.widget.SeekBar) page.findViewById(R.id.progress_juewei)).getProgress());
        // The main activity is built through its own controller, so it is taken down before the
        // test ends.
        controller.pause().stop().destroy();
    }
}
