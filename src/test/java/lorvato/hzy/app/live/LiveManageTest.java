/*
 * Drives the app's live-room screens end to end under Robolectric against a local stub server,
 * with one signed-in viewer and two other accounts that act only through HTTP calls with tokens of
 * their own. Each test seeds rooms and store state under the store's lock, then walks the UI from
 * the live tab (enter, enterAndWait) into person cards, the viewers list, the more dialog, the
 * ranking and the end screen. The outcome is checked in the server's store, in toasts, or in view
 * text. The main looper is paused, so every helper idles it in small steps and polls with waitFor
 * until the store or the views reach the expected state. Clicks are spaced by a wall-clock sleep
 * before each tap.
 */
package lorvato.hzy.app.live;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import lorvato.hzy.app.common.ViewPagerListActivity;
import lorvato.hzy.app.mine.JubaoActivity;
import lorvato.hzy.app.video.comment.PinglunDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboBangdanDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboJieshuActivity;
import lorvato.hzy.app.zhibo.ZhiboJinyanDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboMoreDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboLiwuqiangDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboPersonInfoDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboRoomListActivity;
import stubserver.LiveApi;
import stubserver.StubServer;
import stubserver.Store;

import static lorvato.hzy.app.live.LiveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Person card, viewers list and moderation; ranking, report, "ended" screen — entered from the live tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveManageTest {
    /**
     * Started fresh for every test and stopped in tearDown. Its store is shared with the server's
     * request threads, so every read or write of it from a test happens under the store's lock.
     */
    private StubServer server;
    /**
     * Owns the room in most tests; it never signs in on the emulated device.
     */
    private Store.User anchor;
    private Store.User viewer;
    /**
     * A third account whose actions, such as chatting or being kicked, come only through HTTP
     * posts made with tokens issued for it.
     */
    private Store.User other;

    @Before
    public void setUp() {
        freshEventBus();
        server = startServer();
        anchor = newUser(server, "13800000001", "主播甲");
        viewer = newUser(server, "13800000002", "观众乙");
        other = newUser(server, "13800000003", "观众丙");
        // Only the viewer is signed in on the emulated device; the other two accounts act through
        // token.
        signIn(server, viewer);
    }

    @After
    public void tearDown() {
        // Activities opened through track are torn down before the server stops.
        destroyOpened();
        // Null-checked because a failure in setUp can leave server unset.
        if (server != null) server.stop();
    }

    private LiveApi.Room openRoom(Store.User owner, String title) {
        return LiveTestSupport.openRoom(server, owner, title, "");
    }

    /** Taps the room titled title in the live tab and opens the room screen it starts. */
    private ZhiboRoomListActivity enter(LiveApi.Room room, boolean endsMeanwhile) {
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Index 1 of the main screen is the live tab, which lists the rooms on air.
        main.setCurrentItem(1);
        View item = waitForText(main.getWindow().getDecorView(), room.title);
        // The list row is found first, and the wall clock must move past the fast-click window
        // before it is tapped.
        sleep(350);
        rowOf(item).performClick();
        Intent next = nextStartedActivity(main); // started once the room's password check is answered
        // Ending the room after the tap but before the room screen is built means the screen's own
        // load finds status 0; endedRoomShowsEndScreenThatFollows uses this to reach the end
        // screen.
        if (endsMeanwhile) synchronized (server.store) {
            room.status = 0;
        }
        ZhiboRoomListActivity act = track(Robolectric.buildActivity(ZhiboRoomListActivity.class, next).setup()).get();
        // Lets the room screen's first requests come back before the caller looks at it.
        idle(20);
        return act;
    }

    /**
     * Waits for both the store's viewer set and the socket's membership; chat sent before the
     * socket joins would not be relayed to this screen.
     */
    private ZhiboRoomListActivity enterAndWait(LiveApi.Room room) {
        ZhiboRoomListActivity act = enter(room, false);
        // in the room, with the room's socket open (its chat comes over it)
        waitFor(() -> room.viewers.contains(viewer.id) && server.ws.usersInRoom(room.id).contains(viewer.id));
        idle(10);
        return act;
    }

    private static void click(View v) {
        sleep(350); // AppUtil.isFastClick reads the wall clock
        v.performClick();
        // Runs the work the tap posted to the paused main looper.
        idle(10);
    }

    @Test
    public void anchorCardShowsGiftWallAndFollows() {
        LiveApi.Room room = openRoom(anchor, "礼物房");
        synchronized (server.store) {
            room.gifts.add(new double[]{viewer.id, 1, 3, 3}); // three roses received
        }
        // The seeded entry is one gift kind, so the card counts one lit gift and the gift wall
        // later reports two still unlit.
        ZhiboRoomListActivity act = enterAndWait(room);
        click(act.findViewById(R.id.user_info_tip_layout));
        DialogFragment card = (DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(ZhiboPersonInfoDialogFragment.class.getName());
        assertNotNull(card);
        waitForText(card.getView(), "主播甲");
        waitForText(card.getView(), "共点亮1个礼物");
        click(card.getView().findViewById(R.id.guanzhu_layout));
        // The follow shows up only in the server's store, written by a request thread, hence the
        // polling.
        waitFor(() -> server.store.isFollowing(viewer.id, anchor.id));
        // the gift wall opens from the card with the lit and unlit gifts
        click(card.getView().findViewById(R.id.liwuqiang_tip_layout));
        DialogFragment wall = (DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(ZhiboLiwuqiangDialogFragment.class.getName());
        assertNotNull(wall);
        waitForText(wall.getView(), "还有2个礼物未点亮");
        waitForText(wall.getView(), "跑车");
    }

    @Test
    public void adminMutesViewerFromViewersList() {
        LiveApi.Room room = openRoom(anchor, "管理房");
        synchronized (server.store) {
            room.viewers.add(other.id);
            room.admins.add(viewer.id);
        }
        ZhiboRoomListActivity act = enterAndWait(room);
        // The viewer count opens the viewers list as a separate activity, which the test builds
        // itself from the recorded intent.
        click(act.findViewById(R.id.person_num_text));
        Intent list = shadowOf(act).getNextStartedActivity();
        assertEquals(ViewPagerListActivity.class.getName(), list.getComponent().getClassName());
        ViewPagerListActivity page = track(Robolectric.buildActivity(ViewPagerListActivity.class, list).setup()).get();
        View row = rowOf(waitForText(page.getWindow().getDecorView(), "观众丙"));
        click(row.findViewById(R.id.jinyan_text));
        // The viewers list is the page's first fragment; the mute dialog is shown through that
        // fragment's child manager, not the activity's, so it is looked up there and polled until
        // it appears.
        Fragment persons = page.getSupportFragmentManager().getFragments().get(0);
        DialogFragment jinyan = null;
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end && jinyan == null; ) {
            idle(1);
            jinyan = (DialogFragment) persons.getChildFragmentManager().findFragmentByTag(ZhiboJinyanDialogFragment.class.getName());
        }
        assertNotNull(jinyan);
        // Waits until the duration options are shown before confirming, so the mute goes out with
        // a duration chosen.
        waitForText(jinyan.getView(), "10分钟");
        click(jinyan.getView().findViewById(R.id.confirm_text));
        // muted is keyed by user id, so the muted viewer's id shows up as a key once the request
        // is answered.
        waitFor(() -> room.muted.containsKey(other.id));
    }

    @Test
    public void viewersListKeepsFirstPageWhenLoadingMore() {
        LiveApi.Room room = openRoom(anchor, "人多房");
        synchronized (server.store) {
            // Eleven added viewers plus the signed-in viewer make twelve, more than the first page
            // of ten, so a second page is needed.
            for (int i = 0; i < 11; i++) room.viewers.add(newUser(server, "139000000" + (10 + i), "观众" + i).id);
        }
        ZhiboRoomListActivity act = enterAndWait(room);
        int total;
        synchronized (server.store) {
            // Read after entering, since entering adds the signed-in viewer; with eleven seeded
            // this is 12.
            total = room.viewers.size();
        }
        click(act.findViewById(R.id.person_num_text));
        ViewPagerListActivity page = track(Robolectric.buildActivity(ViewPagerListActivity.class, shadowOf(act).getNextStartedActivity()).setup()).get();
        View persons = page.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = persons.findViewById(R.id.recycler_view);
        // The first page holds exactly ten rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // scrolled to its end, the list asks for the next page, which goes below the first
        ((RefreshLayout) persons.findViewById(R.id.srl)).autoLoadMore();
        // With the looper paused, its clock is advanced in 200 ms steps, at most 20 of them, so
        // delayed load-more work can run; the loop stops as soon as the row count moves off ten.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sleep(50);
        }
        // A count equal to total means the second page was appended below the first and did not
        // replace it.
        waitFor(() -> list.getAdapter().getItemCount() == total);
    }

    @Test
    public void mutedViewerCannotChat() {
        LiveApi.Room room = openRoom(anchor, "禁言房");
        synchronized (server.store) {
            // The viewer is muted before entering, so the refusal has to come from the room's own
            // mute state.
            room.muted.put(viewer.id, 10);
        }
        ZhiboRoomListActivity act = enterAndWait(room);
        click(act.findViewById(R.id.comment_text));
        PinglunDialogFragment dialog = (PinglunDialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(PinglunDialogFragment.class.getName());
        ((TextView) dialog.getView().findViewById(R.id.comment_edit)).setText("主播好");
        click(dialog.getView().findViewById(R.id.confirm_text));
        // The refusal arrives as a toast.
        waitForToast("你已被禁言");
        synchronized (server.store) {
            // The refused line never reached the server's chat log.
            assertFalse(room.chat.stream().anyMatch(m -> m.get("content").getAsString().equals("主播好")));
        }
    }

    @Test
    public void adminKicksViewerFromTheirCardAndTheyCannotEnterAgain() throws Exception {
        LiveApi.Room room = openRoom(anchor, "踢人房");
        synchronized (server.store) {
            room.viewers.add(other.id);
            room.admins.add(viewer.id);
        }
        ZhiboRoomListActivity act = enterAndWait(room);
        // Opens the other viewer's card from a chat line, where an admin sees the kick action.
        DialogFragment card = cardFromChatLine(act, room);
        click(waitForText(card.getView(), "踢出"));
        DialogFragment tip = (DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(lorvato.hzy.app.common.AppTipDialogFragment.class.getName());
        click(waitForText(tip.getView(), "确定"));
        // The kick both records other as kicked and removes them from the viewer set.
        waitFor(() -> room.kicked.contains(other.id) && !room.viewers.contains(other.id));
        waitForToast("已踢出直播间");
        // the kicked viewer is refused at the door
        String again = post("liveroom/getLive", token(other), "roomId=" + room.id);
        assertTrue(again, again.contains("你已被踢出直播间"));
    }

    /** The other viewer, from their own phone, says hello; tapping the line in this room opens their card. */
    private DialogFragment cardFromChatLine(ZhiboRoomListActivity act, LiveApi.Room room) throws Exception {
        // Posted as other with a freshly issued token and type 0, so the line reaches this screen
        // only through the room's socket relay.
        post("liveroom/sendMsg", token(other), "roomId=" + room.id + "&type=0&text=%E5%A4%A7%E5%AE%B6%E5%A5%BD");
        RecyclerView comments = act.findViewById(R.id.recycler_view_comment);
        View line = null;
        // Polls until the relayed line is a laid-out child; children exist only after layout, so
        // each pass measures and lays the list out again.
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end && line == null; ) {
            idle(1);
            // the list may sit in a part of the room laid out with no room to spare: give it a size
            comments.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            comments.layout(0, 0, 800, 800);
            for (int c = 0; c < comments.getChildCount(); c++) {
                // Scans every child, so if several rows match, the last one is kept.
                if (allText(comments.getChildAt(c)).contains("大家好")) line = comments.getChildAt(c);
            }
        }
        assertNotNull(line);
        click(line);
        DialogFragment card = (DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(ZhiboPersonInfoDialogFragment.class.getName());
        // Waits until the card has loaded other's profile before handing it back.
        waitForText(card.getView(), "观众丙");
        return card;
    }

    @Test
    public void plainViewerSeesNoModerationOnAnotherViewersCard() throws Exception {
        LiveApi.Room room = openRoom(anchor, "普通房");
        synchronized (server.store) {
            room.viewers.add(other.id);
        }
        DialogFragment card = cardFromChatLine(enterAndWait(room), room);
        // With no admin role, the blacklist entry stays hidden while the private-message entry
        // stays visible.
        assertEquals(View.GONE, card.getView().findViewById(R.id.lahei_tip_layout).getVisibility());
        assertEquals(View.VISIBLE, card.getView().findViewById(R.id.sixin_layout).getVisibility());
    }

    @Test
    public void rankingListsRoomsByGiftsReceived() {
        LiveApi.Room room = openRoom(anchor, "榜单房");
        LiveApi.Room top = openRoom(other, "人气房");
        synchronized (server.store) {
            // Only top has a gift entry, so its owner other ranks first; that row must show rank 1
            // and the value 100.
            top.gifts.add(new double[]{viewer.id, 2, 1, 100});
        }
        ZhiboRoomListActivity act = enterAndWait(room);
        click(act.findViewById(R.id.ribang_tip_text));
        DialogFragment board = (DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(ZhiboBangdanDialogFragment.class.getName());
        assertNotNull(board);
        View first = rowOf(waitForText(board.getView(), "观众丙"));
        assertNotNull(findText(first, "1"));
        assertNotNull(findText(first, "100"));
    }

    /** In the room, opens the more dialog and taps its tile titled tile; returns the screen it starts. */
    private static Intent tapMoreTile(ZhiboRoomListActivity act, String tile) {
        click(act.findViewById(R.id.zhibo_more_img));
        DialogFragment more = (DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(ZhiboMoreDialogFragment.class.getName());
        click(rowOf(waitForText(more.getView(), tile)));
        // Returns the intent the tile started, or null if tapping it started no activity.
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void moreDialogReportsTheRoom() {
        LiveApi.Room room = openRoom(anchor, "举报房");
        ZhiboRoomListActivity act = enterAndWait(room);
        Intent next = tapMoreTile(act, "举报");
        assertEquals(JubaoActivity.class.getName(), next.getComponent().getClassName());
        JubaoActivity jubao = track(Robolectric.buildActivity(JubaoActivity.class, next).setup()).get();
        ((EditText) jubao.findViewById(R.id.yijian_edit)).setText("直播内容低俗");
        click(jubao.findViewById(R.id.confirm_text));
        // reports is filled by a request thread; waitFor reads it under the store lock.
        waitFor(() -> !server.store.reports.isEmpty());
        Map<String, String> r = server.store.reports.get(0);
        // A report from the room screen names the room's id as reportedId and carries type 1.
        assertEquals(room.id, r.get("reportedId"));
        assertEquals("1", r.get("type"));
    }

    @Test
    public void moreDialogSharesTheRoomWithAFriend() {
        LiveApi.Room room = openRoom(anchor, "分享房");
        synchronized (server.store) {
            // Following each other makes other a friend, so other appears on the share list.
            server.store.followsOf(viewer.id).add(other.id);
            server.store.followsOf(other.id).add(viewer.id);
        }
        ZhiboRoomListActivity act = enterAndWait(room);
        Intent next = tapMoreTile(act, "分享直播");
        ViewPagerListActivity friends = track(Robolectric.buildActivity(ViewPagerListActivity.class, next).setup()).get();
        View row = rowOf(waitForText(friends.getWindow().getDecorView(), "观众丙"));
        click(row.findViewById(R.id.fenxiang_tip_text));
        // The share is sent as a private chat message, the first and only one in the store.
        waitFor(() -> !server.store.chats.isEmpty());
        Store.ChatMsg m = server.store.chats.values().iterator().next();
        assertEquals(other.id, m.receiveUserId);
        // msgType 5 is what the share writes; its content carries the room's title.
        assertEquals(5, m.msgType);
        assertTrue(m.content, m.content.contains("分享房"));
    }

    @Test
    public void endedRoomShowsEndScreenThatFollows() {
        LiveApi.Room room = openRoom(anchor, "已结束房");
        // Entered with the room ending in between, so the room screen finds it ended.
        ZhiboRoomListActivity act = enter(room, true);
        // The room screen itself starts the end screen.
        Intent next = nextStartedActivity(act);
        assertEquals(ZhiboJieshuActivity.class.getName(), next.getComponent().getClassName());
        ZhiboJieshuActivity end = track(Robolectric.buildActivity(ZhiboJieshuActivity.class, next).setup()).get();
        assertEquals("主播甲", ((TextView) end.findViewById(R.id.name_text_user)).getText().toString());
        // The viewer does not follow the anchor yet, so the end screen offers the follow button.
        assertEquals("加关注", ((TextView) end.findViewById(R.id.guanzhu_text)).getText().toString());
        click(end.findViewById(R.id.guanzhu_layout));
        waitFor(() -> server.store.isFollowing(viewer.id, anchor.id));
    }

    /** A new sign-in of u's, on their own phone (the stand-in's tokens are shared with its request threads). */
    private String token(Store.User u) {
        // Each call issues a new token, as if that account signed in on its own device; the lock
        // is held because the server's request threads read the same store.
        synchronized (server.store) {
            return server.store.issueToken(u);
        }
    }

    private String post(String path, String token, String form) throws Exception {
        // Returns the response body without checking the HTTP status; callers read any refusal
        // from the body text.
        return body(postForm(server, path, token, form));
    }

    private static String allText(View v) {
        // A TextView, EditText included, gives only its own text and stops the descent.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        // Depth-first concatenation with no separators, so a searched word may span two adjacent
        // views.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(allText(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private void waitFor(BooleanSupplier cond) {
        // Each pass idles the main looper once and then tests cond under the store lock, so cond
        // sees no half-written state while request threads update the store; there is no sleep
        // between passes.
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end; ) {
            idle(1);
            synchronized (server.store) {
                if (cond.getAsBoolean()) return;
            }
        }
        // Reached only after WAIT_MS passes with cond still false.
        throw new AssertionError("stand-in never reached the expected state");
    }
}
