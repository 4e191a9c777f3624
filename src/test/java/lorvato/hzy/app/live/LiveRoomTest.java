/*
 * Exercises the viewer's and the anchor's live screens under Robolectric against a local stub
 * server that holds rooms, balances, chat, PKs and memberships. Tests seed the store under its
 * lock, then drive the app: the viewer enters rooms from the live tab (tapRoom, enterRoom), sends
 * gifts, chat and likes, and buys memberships or paid entry. The anchor goes live from its own
 * screen (anchorLive, startLive), runs PKs and moderates. Other accounts act only through form
 * posts with their own tokens (postAs, liveAs). Balance arithmetic and refusals are checked in the
 * store and in toasts or dialogs. Because the main looper is paused, helpers idle it and poll
 * (waitFor, waitForDialog) until the server's request threads and the socket relay have answered.
 */
package lorvato.hzy.app.live;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import hzy.app.networklibrary.view.codeview.VerificationCodeView;
import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import lorvato.hzy.app.main.GiftDialogFragmentSvga;
import lorvato.hzy.app.video.VideoTipDialogFragment;
import lorvato.hzy.app.xiaoshipin.videorecord.TCVideoRecordActivity;
import lorvato.hzy.app.common.AppTipDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboActivityCustom;
import lorvato.hzy.app.zhibo.ZhiboFensiInfoDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboPersonInfoDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboVipInfoZhuboDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboVipListZhuboDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboVipInfoDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboVipListDialogFragment;
import lorvato.hzy.app.common.ViewPagerListActivity;
import lorvato.hzy.app.common.InputContentDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboJieshuActivity;
import lorvato.hzy.app.zhibo.ZhiboJieshuZhuboActivity;
import lorvato.hzy.app.video.comment.PinglunDialogFragment;
import lorvato.hzy.app.zhibo.InputPasswordDialogFragment;
import lorvato.hzy.app.zhibo.ZhiboRoomListActivity;
import lorvato.hzy.app.zhibo.ZhiboRoomListFragmentCustom;
import stubserver.LiveApi;
import stubserver.StubServer;
import stubserver.Store;

import static lorvato.hzy.app.live.LiveTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The live tab lists the rooms on air; tapping one enters it and chats there; a password room refuses a wrong password. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveRoomTest {
    /**
     * Recreated for every test; tests that stop it early also set it to null.
     */
    private StubServer server;
    private Store.User anchor;
    /**
     * Signed in on the emulated device in setUp; anchor-side tests sign in as the anchor instead.
     */
    private Store.User viewer;

    @Before
    public void setUp() {
        freshEventBus();
        server = startServer();
        anchor = newUser(server, "13800000001", "主播甲");
        viewer = newUser(server, "13800000002", "观众乙");
        signIn(server, viewer);
    }

    @After
    public void tearDown() {
        destroyOpened();
        if (server != null) server.stop();
        // Cleared so the fixed location set by the nearby test does not carry into later tests.
        System.clearProperty("amap.stub.location");
    }

    private LiveApi.Room openRoom(String title, String password) {
        // Always opens a room owned by anchor; password is empty for an open room.
        return LiveTestSupport.openRoom(server, anchor, title, password);
    }

    /** Opens the live tab of the main screen and taps the room titled title. */
    private MainActivity tapRoom(String title) {
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Index 1 is the live tab.
        main.setCurrentItem(1);
        View item = waitForText(main.getWindow().getDecorView(), title);
        sleep(350); // AppUtil.isFastClick reads the wall clock
        item = rowOf(item);
        item.performClick();
        // the room opens (or asks for its password) once the app's password check is answered
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end && shadowOf(main).peekNextStartedActivity() == null
                && main.getSupportFragmentManager().findFragmentByTag(InputPasswordDialogFragment.class.getName()) == null; ) {
            idle(1);
        }
        return main;
    }

    @Test
    public void liveTabListsRoomOnAirAndEntersIt() {
        LiveApi.Room room = openRoom("一起唱歌", "");
        MainActivity main = tapRoom("一起唱歌");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ZhiboRoomListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(room.id, next.getStringExtra("zhiboRoomId"));
    }

    /** The titles the live tab's page index lists, top to bottom. */
    private java.util.List<String> titlesOn(androidx.viewpager.widget.ViewPager pager, int index) {
        androidx.recyclerview.widget.RecyclerView list = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(index).getView().findViewById(R.id.recycler_view);
        java.util.List<String> out = new java.util.ArrayList<>();
        // Only children currently laid out are read, top to bottom, so titles scrolled out of view
        // are not listed.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.content_text)).getText().toString());
        return out;
    }

    /** An anchor's own device tells the server where it is (as the app's updateLocation sends it) and goes live with title. */
    private LiveApi.Room liveAt(Store.User u, String lat, String lon, String title) throws Exception {
        // The post goes through postAs, so its HTTP status must be 200.
        postAs(u, "user/update", "id=" + u.id + "&lat=" + lat + "&lon=" + lon);
        return liveAs(u, title);
    }

    @Test
    public void nearbyTabListsRoomsNearestFirstAndPkTabTheRoomsInAPk() throws Exception {
        Store.User other = newUser(server, "13800000003", "主播丙");
        Store.User beijing = newUser(server, "13800000004", "主播丁");
        // The viewer's fix set below is 0.01° of latitude south of this room.
        liveAt(anchor, "31.250380", "121.490620", "近处房"); // 1.1 km from the viewer
        LiveApi.Room farther = liveAt(other, "31.280380", "121.490620", "稍远房"); // 4.4 km
        // Far outside the two nearby rooms, so it should be missing from the nearby list.
        LiveApi.Room far = liveAt(beijing, "39.903740", "116.397827", "北京房");
        // The 主播丁 account agrees a PK between farther and far, so those two are the rooms in a PK.
        postAs(beijing, "liveRoomPK/agreePK", "roomId=" + farther.id + "&targetRoomId=" + far.id);
        // The location stub reads this property as the device's fix.
        System.setProperty("amap.stub.location", "31.240380,121.490620");
        // Without both location permissions the app would not ask for a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class).setup()).get();
        main.requestLocation(false, false); // the device's fix, which the app reports to the server (updateLocation)
        // The stored latitude reads 31.24038 without the trailing zero of the property, so it has
        // to be compared in that form.
        waitFor(() -> "31.24038".equals(viewer.extra.get("lat")));
        main.setCurrentItem(1);
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.viewpager_zhibo_tab);
        pager.setCurrentItem(2); // 附近
        // Nearest first: the 1.1 km room comes before the 4.4 km one, and the distant room is left
        // out.
        waitFor(() -> titlesOn(pager, 2).equals(java.util.List.of("近处房", "稍远房")));
        pager.setCurrentItem(3); // PK
        // Compared as sets because the PK tab's order is not part of the check.
        waitFor(() -> new java.util.HashSet<>(titlesOn(pager, 3)).equals(java.util.Set.of("稍远房", "北京房")));
    }

    /** Enters room from the live tab, as the viewer. */
    private ZhiboRoomListActivity enterRoom(LiveApi.Room room) {
        Intent enter = shadowOf(tapRoom(room.title)).getNextStartedActivity();
        // Builds the room screen from the intent the tap started.
        ZhiboRoomListActivity act = track(Robolectric.buildActivity(ZhiboRoomListActivity.class, enter).setup()).get();
        // in the room, with the room's socket open (its chat comes over it)
        waitFor(() -> room.viewers.contains(viewer.id) && server.ws.usersInRoom(room.id).contains(viewer.id));
        return act;
    }

    /** Enters room from the live tab, as the viewer holding balance. */
    private ZhiboRoomListActivity enterRoomHolding(LiveApi.Room room, double balance) {
        synchronized (server.store) {
            // Set under the lock before entering, so the room reads this balance on load.
            viewer.mmb = balance;
        }
        return enterRoom(room);
    }

    /** Opens the room's gift dialog, picks the gift named name and, once the dialog shows balanceShown, sends it. */
    private void sendGift(ZhiboRoomListActivity act, String name, String balanceShown) {
        sleep(350);
        act.findViewById(R.id.zhibo_liwu_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GiftDialogFragmentSvga dialog = (GiftDialogFragmentSvga) act.getSupportFragmentManager()
                .findFragmentByTag(GiftDialogFragmentSvga.class.getName());
        assertNotNull(dialog);
        // The name is searched only inside the gift grid.
        View giftLayout = waitForText(dialog.getView().findViewById(R.id.recycler_view_gift), name);
        while (giftLayout.getId() != R.id.gift_layout) giftLayout = (View) giftLayout.getParent();
        // The cell gets a touch-down, then a touch-up 50 ms later in event time at the same point,
        // rather than performClick.
        giftLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        giftLayout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        sleep(350);
        // Waits until the dialog shows the expected balance, so the send happens only after the
        // balance has been loaded.
        waitForText(dialog.getView().findViewById(R.id.shengyu_bi), balanceShown);
        dialog.getView().findViewById(R.id.fasong).performClick();
    }

    @Test
    public void viewerSendsGiftThatLowersBalanceAndShowsInRoom() {
        LiveApi.Room room = openRoom("礼物房", "");
        ZhiboRoomListActivity act = enterRoomHolding(room, 600);
        sendGift(act, "火箭", "600");
        // A rocket costs 500 here: the viewer goes from 600 to 100, the anchor's balance becomes
        // 500, and one gift entry is recorded.
        waitFor(() -> viewer.mmb == 100 && anchor.mmb == 500 && room.gifts.size() == 1);
        // the sender's app announces the gift over the room's websocket; the room shows it in the gift banner
        TextView banner = act.findViewById(R.id.liwu_text_comment_top);
        // The banner text shows the gift's name and count.
        waitFor(() -> banner.getText().toString().equals("送出火箭 x1"));
    }

    @Test
    public void giftAboveBalanceIsRefused() {
        LiveApi.Room room = openRoom("礼物房", "");
        ZhiboRoomListActivity act = enterRoomHolding(room, 50);
        sendGift(act, "跑车", "50");
        // A 跑车 costs more than the 50 held, so the send is refused with a toast.
        waitForToast("余额不足，请先充值");
        synchronized (server.store) {
            // Neither the balance nor the gift list changed.
            assertEquals(50, viewer.mmb, 0);
            assertEquals(0, room.gifts.size());
        }
    }

    @Test
    public void viewerJoinsFanClubByItsGift() {
        LiveApi.Room room = openRoom("粉丝房", "");
        ZhiboRoomListActivity act = enterRoomHolding(room, 25);
        sleep(350);
        act.findViewById(R.id.fensi_tip_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ZhiboFensiInfoDialogFragment dialog = (ZhiboFensiInfoDialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(ZhiboFensiInfoDialogFragment.class.getName());
        // Before joining, the fan-club dialog tells the viewer that joining unlocks the club.
        assertEquals("入团即可开启", ((TextView) dialog.getView().findViewById(R.id.rutuan_tip_text)).getText().toString());
        // Waits for the price offer before confirming, so the join uses the loaded price.
        waitForText(dialog.getView(), "特价 10 果币");
        sleep(350);
        dialog.getView().findViewById(R.id.confirm_text).performClick();
        // Joining costs 10: the viewer goes from 25 to 15 and the anchor gets 10, and the viewer
        // is added to fans.
        waitFor(() -> room.fans.contains(viewer.id) && viewer.mmb == 15 && anchor.mmb == 10);
        waitForToast("已加入粉丝团");
    }

    @Test
    public void chatLineWithBannedWordIsRefused() {
        LiveApi.Room room = openRoom("聊天房", "");
        ZhiboRoomListActivity act = enterRoom(room);
        waitFor(() -> room.chat.size() == 1); // the entry line, sent once the banned words are in
        sendChatLine(act, "来赌博吗");
        // the input box itself refuses it before the room sees it
        waitForToast("含违禁内容请重新输入");
        synchronized (server.store) {
            // Still only the entry line: the banned line never left the device.
            assertEquals(1, room.chat.size());
        }
    }

    @Test
    public void viewerInRoomSendsChatLineThatTheRoomShows() {
        LiveApi.Room room = openRoom("聊天房", "");
        ZhiboRoomListActivity act = enterRoom(room);
        View root = act.getWindow().getDecorView();
        // A non-null dialog shows the comment box opened.
        assertNotNull(sendChatLine(act, "主播好"));
        // the room announces the viewer's entry ("来了", msgType 3), then the line typed
        waitFor(() -> room.chat.stream().anyMatch(m -> m.get("content").getAsString().equals("主播好")));
        // the stand-in relays the line over the room's websocket; the comment list shows it
        waitForText(root.findViewById(R.id.recycler_view_comment), "观众乙：主播好");
    }

    /** In the room, opens the comment box, types line and sends it; returns the box. */
    private PinglunDialogFragment sendChatLine(ZhiboRoomListActivity act, String line) {
        sleep(350);
        act.findViewById(R.id.comment_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PinglunDialogFragment dialog = (PinglunDialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(PinglunDialogFragment.class.getName());
        ((TextView) dialog.getView().findViewById(R.id.comment_edit)).setText(line);
        sleep(350);
        dialog.getView().findViewById(R.id.confirm_text).performClick();
        return dialog;
    }

    private void waitFor(java.util.function.BooleanSupplier cond) {
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end; ) {
            // Unlike the manage tests' waitFor, it runs the whole looper queue, checks under the
            // store lock, and then sleeps 50 ms to give request threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (server.store) {
                if (cond.getAsBoolean()) return;
            }
            sleep(50);
        }
        throw new AssertionError("stand-in never reached the expected state");
    }

    /** On the anchor's screen opened by intent, types title and starts; waits until on air with the room's socket open. */
    private ZhiboActivityCustom startLive(Intent intent, String title) {
        ZhiboActivityCustom zhibo = track(Robolectric.buildActivity(ZhiboActivityCustom.class, intent).setup()).get();
        ((TextView) zhibo.findViewById(R.id.title_edit)).setText(title);
        sleep(350);
        zhibo.findViewById(R.id.start_zhibo_text).performClick();
        LiveApi live = LiveApi.of(server.store);
        // Going live is confirmed by a room of the anchor's with status 1 and this exact title.
        waitFor(() -> live.rooms.values().stream().anyMatch(r -> r.userId == anchor.id && r.status == 1 && r.title.equals(title)));
        LiveApi.Room room = roomOf(anchor);
        // Then waits for the anchor to join the room's socket, which PK and chat relays need.
        waitFor(() -> server.ws.usersInRoom(room.id).contains(anchor.id));
        return zhibo;
    }

    /** The other account's own device: a form POST to the stand-in with that user's token. */
    private String postAs(Store.User u, String path, String form) throws Exception {
        String token;
        synchronized (server.store) {
            // A new token each call, as if that account signed in on its own device.
            token = server.store.issueToken(u);
        }
        java.net.HttpURLConnection c = postForm(server, path, token, form);
        // A non-200 answer fails the test at once, before the body is read.
        assertEquals(200, c.getResponseCode());
        return body(c);
    }

    /** Signs in as the anchor and goes live with title on the anchor's screen. */
    private ZhiboActivityCustom anchorLive(String title) {
        // Replaces the viewer's session on the emulated device with the anchor's.
        signIn(server, anchor);
        // Camera and microphone are granted up front so going live is not held up asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return startLive(new Intent(RuntimeEnvironment.getApplication(), ZhiboActivityCustom.class), title);
    }

    /** Signs in as the anchor, opens the record page (as the main screen's plus does) and taps its live tab. */
    private TCVideoRecordActivity tapLiveOnRecordPage() {
        signIn(server, anchor);
        track(Robolectric.buildActivity(MainActivity.class).setup());
        // The record page is built after the main screen is set up, the same order as opening it
        // from the plus.
        TCVideoRecordActivity record = track(Robolectric.buildActivity(TCVideoRecordActivity.class).setup()).get();
        sleep(350);
        record.findViewById(R.id.zhibo_tab_text).performClick();
        return record;
    }

    /** The room of u's in the stand-in. */
    private LiveApi.Room roomOf(Store.User u) {
        synchronized (server.store) {
            // Takes the first room owned by u; get throws if u has none.
            return LiveApi.of(server.store).rooms.values().stream().filter(r -> r.userId == u.id).findFirst().get();
        }
    }

    /** Another anchor goes live on their own device; returns their room. */
    private LiveApi.Room liveAs(Store.User u, String title) throws Exception {
        // Going live is a getLiveRoom call with status 1 and the title URL-encoded as UTF-8.
        postAs(u, "liveroom/getLiveRoom", "status=1&roomTitle=" + java.net.URLEncoder.encode(title, "UTF-8"));
        return roomOf(u);
    }

    /** On the anchor's screen, opens the PK list and taps the room titled title. */
    private void pickPkRoom(ZhiboActivityCustom zhibo, String title) {
        sleep(350);
        zhibo.findViewById(R.id.pk_img).performClick();
        // The PK list opens as a ViewPagerListActivity, built here from the recorded intent.
        Intent list = shadowOf(zhibo).getNextStartedActivity();
        assertEquals(ViewPagerListActivity.class.getName(), list.getComponent().getClassName());
        ViewPagerListActivity pkList = track(Robolectric.buildActivity(ViewPagerListActivity.class, list).setup()).get();
        View item = waitForText(pkList.getWindow().getDecorView(), title);
        item = rowOf(item);
        sleep(350);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view id on the anchor's screen and confirms the tip dialog it shows. */
    private void clickAndConfirm(ZhiboActivityCustom zhibo, int id) {
        sleep(350);
        zhibo.findViewById(id).performClick();
        confirmTip(zhibo);
    }

    /** Confirms the tip dialog the anchor's screen shows. */
    private void confirmTip(ZhiboActivityCustom zhibo) {
        // Waits for the tip dialog to have a view before tapping its confirm button.
        AppTipDialogFragment tip = waitForDialog(zhibo, AppTipDialogFragment.class);
        sleep(350);
        tip.getView().findViewById(R.id.confirm_text).performClick();
        // Runs whatever the confirmation posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anchorsPkStartsOnAcceptMutesAndEnds() throws Exception {
        Store.User other = newUser(server, "13800000003", "主播丙");
        ZhiboActivityCustom zhibo = anchorLive("PK房");
        LiveApi.Room mine = roomOf(anchor);
        LiveApi.Room theirs = liveAs(other, "对手房");
        // Inviting from the list sends the invitation (msgType -10) into the other room's chat.
        pickPkRoom(zhibo, "对手房");
        // the invitation reaches the other anchor's room
        waitFor(() -> theirs.chat.stream().anyMatch(m -> m.get("content").getAsString().contains("\"msgType\":-10")));
        // the other anchor accepts on their own device and tells both rooms over the live socket
        postAs(other, "liveRoomPK/agreePK", "userId=" + anchor.id + "&roomId=" + mine.id + "&targetUserId=" + other.id + "&targetRoomId=" + theirs.id);
        postAs(other, "liveroom/sendMsg", "roomId=" + theirs.id + "&oppositeRoomId=" + mine.id + "&type=1&text=同意PK&content="
                + java.net.URLEncoder.encode("{\"msgType\":-11,\"content\":\"同意PK\",\"zhiboInfo\":{\"id\":\"" + theirs.id + "\"}}", "UTF-8"));
        TextView clock = zhibo.findViewById(R.id.pk_chengfa_text);
        // A clock reading 准备 with the PK's person list shown means the PK was accepted but not yet
        // started.
        waitFor(() -> clock.getText().toString().equals("准备") && zhibo.findViewById(R.id.pk_person_list_layout).getVisibility() == View.VISIBLE);
        // Kept so the PK can still be checked after the room drops it at the end.
        LiveApi.Pk pk = mine.pk;
        sleep(350);
        zhibo.findViewById(R.id.pk_start_img).performClick();
        // Starting sets an end time on the server, and the clock switches to a countdown
        // containing a colon.
        waitFor(() -> pk.endTime > 0 && clock.getText().toString().contains(":"));
        // the other side's sound is turned off
        clickAndConfirm(zhibo, R.id.zhibo_shengyi_tip_img_right);
        // Muting the other side writes soundStatus 0 and marks its button selected.
        waitFor(() -> pk.soundStatus == 0 && zhibo.findViewById(R.id.zhibo_shengyi_tip_img_right).isSelected());
        // ending: first the countdown (a draw at 0 : 0), then the PK itself
        clickAndConfirm(zhibo, R.id.pk_tuichu_img);
        // The first exit ends the countdown: status 2, and with no gifts on either side the draw
        // tip shows.
        waitFor(() -> pk.status == 2 && zhibo.findViewById(R.id.pk_pingju_tip_text).getVisibility() == View.VISIBLE);
        clickAndConfirm(zhibo, R.id.pk_tuichu_img);
        // The second exit removes the PK from both rooms and hides its person list.
        waitFor(() -> mine.pk == null && theirs.pk == null && zhibo.findViewById(R.id.pk_person_list_layout).getVisibility() == View.GONE);
        // The end is announced to the other room with msgType -13.
        waitFor(() -> theirs.chat.stream().anyMatch(m -> m.get("content").getAsString().contains("\"msgType\":-13")));
    }

    @Test
    public void anchorAlreadyInPkCannotBeInvited() throws Exception {
        Store.User other, third;
        synchronized (server.store) {
            // Created straight in the store, with no nickname set.
            other = server.store.newUser("13800000003");
            third = server.store.newUser("13800000004");
        }
        ZhiboActivityCustom zhibo = anchorLive("PK房");
        LiveApi.Room theirs = liveAs(other, "对手房");
        LiveApi.Room busy = liveAs(third, "忙碌房");
        // other and third are already paired in a PK before the anchor invites.
        postAs(third, "liveRoomPK/agreePK", "userId=" + other.id + "&roomId=" + theirs.id + "&targetUserId=" + third.id + "&targetRoomId=" + busy.id);
        pickPkRoom(zhibo, "对手房");
        // The invite is refused with a toast before anything is sent.
        waitForToast("对方正在PK中");
        synchronized (server.store) {
            // No invitation reached the busy room's chat.
            assertEquals(0, theirs.chat.size());
        }
        // The waiting panel for an accepted invite never shows.
        assertEquals(false, zhibo.findViewById(R.id.pk_dengdai_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void invitationFromAnchorWhoWentOffAirCannotBeAccepted() throws Exception {
        Store.User other = newUser(server, "13800000003", "主播丙");
        ZhiboActivityCustom zhibo = anchorLive("PK房");
        LiveApi.Room mine = roomOf(anchor);
        LiveApi.Room theirs = liveAs(other, "对手房");
        // the other anchor invites from their own device, then ends their stream
        postAs(other, "liveroom/sendMsg", "roomId=" + theirs.id + "&oppositeRoomId=" + mine.id + "&type=1&text=邀请你PK&content="
                + java.net.URLEncoder.encode("{\"msgType\":-10,\"content\":\"邀请你PK\",\"zhiboInfo\":{\"id\":\"" + theirs.id
                + "\",\"userInfo\":{\"userId\":" + other.id + ",\"nickname\":\"主播丙\"}}}", "UTF-8"));
        // The invitation from other reaches the anchor as a tip dialog naming the inviter.
        AppTipDialogFragment invite = waitForDialog(zhibo, AppTipDialogFragment.class);
        assertNotNull(findText(invite.getView(), "“主播丙”邀请你PK"));
        // The inviter's room is closed after the invite arrives but before it is accepted.
        postAs(other, "liveroom/closeLiveRoom", "roomId=" + theirs.id + "&status=1");
        confirmTip(zhibo);
        // Accepting fails with a toast, because the inviter is no longer on air.
        waitForToast("对方未在直播");
        synchronized (server.store) {
            assertNull(mine.pk);
            // No PK was created on the server.
            assertEquals(0, LiveApi.of(server.store).pks.size());
        }
    }

    @Test
    public void viewerBuysRoomMembershipAndTheCardShowsIt() {
        LiveApi.Room room = openRoom("会员房", "");
        ZhiboRoomListActivity act = buyFirstMembership(room, 25);
        // The first plan costs 10: 25 becomes 15 for the viewer, the anchor gets 10, and the
        // viewer becomes a member.
        waitFor(() -> room.members.containsKey(viewer.id) && viewer.mmb == 15 && anchor.mmb == 10);
        // the room reloads its membership (a request of its own once the purchase is answered); the card now offers renewal and shows the plan held
        ZhiboRoomListFragmentCustom shown = (ZhiboRoomListFragmentCustom) act.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof ZhiboRoomListFragmentCustom).findFirst().get();
        // Waits until the reloaded config shows an open plan that has not expired, so the card
        // built next reflects the purchase.
        waitFor(() -> shown.getVipConfigInfo() != null && shown.getVipConfigInfo().getItems().stream().anyMatch(p -> p.getIsOpen() == 1 && p.getIsExpired() == 0));
        sleep(350);
        act.findViewById(R.id.fensi_tip_img_vip).performClick();
        ZhiboVipInfoDialogFragment card = waitForDialog(act, ZhiboVipInfoDialogFragment.class);
        // A member is offered renewal at the same monthly price.
        assertEquals("续费会员（10果币/月）", ((TextView) card.getView().findViewById(R.id.confirm_text)).getText().toString());
        assertEquals("月度会员", ((TextView) card.getView().findViewById(R.id.huiyuan_type_tip_text)).getText().toString());
        // The held plan's panel is shown.
        assertEquals(View.VISIBLE, card.getView().findViewById(R.id.huiyuan_kaitong_tip_layout).getVisibility());
    }

    /** In the room, opens the membership card (its button reading offer) and goes on to the plans. */
    private ZhiboVipListDialogFragment openVipPlans(ZhiboRoomListActivity act, String offer) {
        sleep(350);
        act.findViewById(R.id.fensi_tip_img_vip).performClick();
        ZhiboVipInfoDialogFragment intro = waitForDialog(act, ZhiboVipInfoDialogFragment.class);
        // The button text tells which offer the card makes before going on.
        assertEquals(offer, ((TextView) intro.getView().findViewById(R.id.confirm_text)).getText().toString());
        sleep(350);
        // The tap goes to the button's layout, not its text view.
        intro.getView().findViewById(R.id.confirm_text_layout).performClick();
        return waitForDialog(act, ZhiboVipListDialogFragment.class);
    }

    /** With the anchor's membership on and the viewer holding balance, enters room and buys its first plan. */
    private ZhiboRoomListActivity buyFirstMembership(LiveApi.Room room, double balance) {
        synchronized (server.store) {
            // The anchor's membership switch must be on for the room to offer plans.
            LiveApi.of(server.store).vipOn.add(anchor.id);
        }
        ZhiboRoomListActivity act = enterRoomHolding(room, balance);
        // No one holds a membership yet, so the offer reads as the first member at 10 per month.
        ZhiboVipListDialogFragment plans = openVipPlans(act, "开通成为第1位会员（10果币/月）");
        sleep(350);
        // Buys whichever plan the list has selected first.
        plans.getView().findViewById(R.id.confirm_text_layout).performClick();
        return act;
    }

    @Test
    public void membershipAboveBalanceIsRefused() {
        LiveApi.Room room = openRoom("会员房", "");
        ZhiboRoomListActivity act = buyFirstMembership(room, 5);
        // A balance of 5 cannot cover the 10 plan, so a recharge tip dialog appears instead of a
        // toast.
        AppTipDialogFragment recharge = waitForDialog(act, AppTipDialogFragment.class);
        assertNotNull(findText(recharge.getView(), "余额不足，请先充值"));
        synchronized (server.store) {
            // Nothing was charged and no membership was recorded.
            assertEquals(5, viewer.mmb, 0);
            assertEquals(0, room.members.size());
        }
    }

    @Test
    public void anchorKicksViewerFromPersonCard() throws Exception {
        ZhiboActivityCustom zhibo = anchorLive("管理房");
        LiveApi.Room room = roomOf(anchor);
        // the viewer, on their own device, enters and says hello
        postAs(viewer, "liveroom/getLive", "roomId=" + room.id + "&userId=" + viewer.id);
        postAs(viewer, "liveroom/sendMsg", "roomId=" + room.id + "&oppositeRoomId=&type=0&content=hello&text=hello");
        androidx.recyclerview.widget.RecyclerView comments = zhibo.findViewById(R.id.recycler_view_comment);
        View line = waitForText(comments, "观众乙：hello");
        while (line.getParent() != comments) line = (View) line.getParent();
        sleep(350);
        line.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ZhiboPersonInfoDialogFragment card = (ZhiboPersonInfoDialogFragment) zhibo.getSupportFragmentManager()
                .findFragmentByTag(ZhiboPersonInfoDialogFragment.class.getName());
        // Waits until the card shows the viewer's profile before the kick button is tapped.
        waitForText(card.getView(), "观众乙");
        sleep(350);
        card.getView().findViewById(R.id.tichu_text).performClick();
        confirmTip(zhibo);
        // The kick records the viewer as kicked and removes them from the viewer set.
        waitFor(() -> room.kicked.contains(viewer.id) && !room.viewers.contains(viewer.id));
        waitForToast("已踢出直播间");
    }

    @Test
    public void anchorWithoutRealNameIsAskedToVerifyInsteadOfGoingLive() {
        TCVideoRecordActivity record = tapLiveOnRecordPage();
        // The anchor has no real-name entry in the store, so a tip dialog appears instead of the
        // live screen.
        waitForDialog(record, VideoTipDialogFragment.class);
        assertNull(shadowOf(record).getNextStartedActivity());
        // And no room was created on the server.
        assertEquals(0, LiveApi.of(server.store).rooms.size());
    }

    @Test
    public void anchorTurnsOnRoomMembershipAndSetsItsPrice() {
        ZhiboActivityCustom zhibo = anchorLive("会员房");
        LiveApi live = LiveApi.of(server.store);
        sleep(350);
        zhibo.findViewById(R.id.vip_img).performClick();
        ZhiboVipInfoZhuboDialogFragment intro = waitForDialog(zhibo, ZhiboVipInfoZhuboDialogFragment.class);
        // The agreement must be ticked before confirm can turn membership on.
        intro.getView().findViewById(R.id.agree_layout).performClick();
        sleep(350);
        intro.getView().findViewById(R.id.confirm_text_layout).performClick();
        ZhiboVipListZhuboDialogFragment plans = waitForDialog(zhibo, ZhiboVipListZhuboDialogFragment.class);
        synchronized (server.store) {
            // Turning membership on adds the anchor to vipOn before the plans dialog is filled in.
            assertEquals(true, live.vipOn.contains(anchor.id));
        }
        // the first plan is selected; tapping its price asks for a new one
        View price = waitForText(plans.getView().findViewById(R.id.recycler_view_vip), "10");
        while (price.getId() != R.id.num_text_layout) price = (View) price.getParent();
        sleep(350);
        price.performClick();
        InputContentDialogFragment input = waitForDialog(zhibo, InputContentDialogFragment.class);
        // Lets the input dialog finish showing before text is typed into it.
        idle(10);
        ((TextView) input.getView().findViewById(R.id.comment_edit)).setText("30");
        sleep(350);
        // Confirms the new price, which updates the selected plan in the list.
        input.getView().findViewById(R.id.confirm_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sleep(350);
        // Saving the plans sends the prices to the server.
        plans.getView().findViewById(R.id.confirm_text_layout).performClick();
        // The first plan is now 30 and the second keeps 100.
        waitFor(() -> live.vipPrices.get(anchor.id)[0] == 30 && live.vipPrices.get(anchor.id)[1] == 100);
    }

    private <T extends androidx.fragment.app.Fragment> T waitForDialog(androidx.fragment.app.FragmentActivity act, Class<T> type) {
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            androidx.fragment.app.Fragment f = act.getSupportFragmentManager().findFragmentByTag(type.getName());
            // Requires a view as well, since a fragment can be found by tag before its view
            // exists.
            if (f != null && f.getView() != null) return type.cast(f);
            sleep(50);
        }
        // Names the dialog type that never showed within WAIT_MS.
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    @Test
    public void verifiedAnchorGoesLiveFromRecordPageAndEndsWithSummary() throws Exception {
        synchronized (server.store) {
            // real name passed review (this test's own call)
            server.store.realNames.put(anchor.id, new java.util.LinkedHashMap<>(java.util.Map.of("realName", "甲", "cardNo", "110101199001011234", "status", "1")));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TCVideoRecordActivity record = tapLiveOnRecordPage();
        // A verified anchor's tap on the live tab starts the anchor's live screen.
        Intent next = nextStartedActivity(record);
        assertNotNull(next);
        assertEquals(ZhiboActivityCustom.class.getName(), next.getComponent().getClassName());

        ZhiboActivityCustom zhibo = startLive(next, "今晚唱歌");
        LiveApi.Room room = roomOf(anchor);
        synchronized (server.store) {
            // 503 covers three roses at 1 each plus a rocket at 500, exactly what is sent next.
            viewer.mmb = 503;
        }
        // the viewer's device sends three roses, then a rocket
        postAs(viewer, "roomGift/sendGift", "roomId=" + room.id + "&giftId=1&giftNum=3");
        postAs(viewer, "roomGift/sendGift", "roomId=" + room.id + "&giftId=3&giftNum=1");

        synchronized (server.store) {
            room.createTime = System.currentTimeMillis() - 3723_000; // on air for 1:02:03 and a little more by the end
        }
        // Leaving by back asks for confirmation first; confirming ends the stream.
        zhibo.onBackPressed();
        confirmTip(zhibo);
        // The server marks the room ended.
        waitFor(() -> room.status == 0);
        Intent summary = null;
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end && summary == null; ) {
            shadowOf(Looper.getMainLooper()).idle();
            summary = shadowOf(zhibo).getNextStartedActivity();
            // Skips any other activity started in between and keeps polling for the anchor's
            // summary screen.
            if (summary != null && !summary.getComponent().getClassName().equals(ZhiboJieshuZhuboActivity.class.getName())) summary = null;
            sleep(50);
        }
        assertNotNull(summary);
        ZhiboJieshuZhuboActivity end = track(Robolectric.buildActivity(ZhiboJieshuZhuboActivity.class, summary).setup()).get();
        // Earnings total 503, the full cost of the gifts sent.
        assertEquals("503", ((TextView) end.findViewById(R.id.zhibo_shouyi_text)).getText().toString());
        String time = ((TextView) end.findViewById(R.id.zhibo_time_txt)).getText().toString();
        // 3723 seconds is 01:02:03; only the prefix is checked because a few more seconds pass
        // before the end.
        assertEquals(true, time.startsWith("本场直播时长：01:02:0"));
        // the earnings list: a row per gift, with its sender, count and value
        sleep(350);
        end.findViewById(R.id.zhibo_shouyi_text).performClick();
        Intent list = nextStartedActivity(end);
        View rows = track(Robolectric.buildActivity(ViewPagerListActivity.class, list).setup()).get().getWindow().getDecorView();
        // The earnings list has a row per gift, found by gift name and count.
        View rocket = rowOf(waitForText(rows, "火箭 x1"));
        assertEquals("观众乙", ((TextView) rocket.findViewById(R.id.name_text)).getText().toString());
        // A single rocket is worth 500.
        assertEquals("500", ((TextView) rocket.findViewById(R.id.num_text)).getText().toString());
        // Three roses at 1 each show 3.
        assertEquals("3", ((TextView) rowOf(waitForText(rows, "玫瑰 x3")).findViewById(R.id.num_text)).getText().toString());
    }

    @Test
    public void roomEndedBeforeTheTapShowsEndedScreen() throws Exception {
        LiveApi.Room room = openRoom("刚结束", "");
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class).setup()).get();
        main.setCurrentItem(1);
        // The row is found while the room is still on air.
        View item = waitForText(main.getWindow().getDecorView(), "刚结束");
        // the anchor ends the stream on their own device while the list is still shown
        postAs(anchor, "liveroom/closeLiveRoom", "roomId=" + room.id + "&status=1");
        sleep(350);
        item = rowOf(item);
        item.performClick();
        // The tap still starts the room screen, since the list was loaded before the room ended.
        Intent enter = nextStartedActivity(main);
        ZhiboRoomListActivity act = track(Robolectric.buildActivity(ZhiboRoomListActivity.class, enter).setup()).get();
        // The room screen finds the room ended and starts the end screen itself.
        Intent ended = nextStartedActivity(act);
        assertNotNull(ended);
        assertEquals(ZhiboJieshuActivity.class.getName(), ended.getComponent().getClassName());
        ZhiboJieshuActivity end = track(Robolectric.buildActivity(ZhiboJieshuActivity.class, ended).setup()).get();
        assertEquals("主播甲", ((TextView) end.findViewById(R.id.name_text_user)).getText().toString());
        // Read without the lock; the viewer was never added to the ended room.
        assertEquals(false, room.viewers.contains(viewer.id));
    }

    @Test
    public void passwordRoomRefusesWrongPassword() {
        openRoom("密码房", "1234");
        MainActivity main = tapRoom("密码房");
        InputPasswordDialogFragment dialog = (InputPasswordDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(InputPasswordDialogFragment.class.getName());
        assertNotNull(dialog);
        ((VerificationCodeView) dialog.getView().findViewById(R.id.code_view)).getEditText().setText("4321");
        waitForToast("密码错误");
        // The wrong password started no room screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void passwordRoomStaysClosedWhenItsCheckFails() {
        openRoom("密码房", "1234");
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class).setup()).get();
        main.setCurrentItem(1);
        View item = rowOf(waitForText(main.getWindow().getDecorView(), "密码房"));
        // the server goes away before the tap, so the password lookup fails
        server.stop();
        // Set to null so tearDown does not stop the server a second time.
        server = null;
        sleep(350);
        item.performClick();
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end
                && shadowOf(main).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null; ) {
            idle(1);
        }
        // Extra idling so any late start of the room screen would still be recorded before the
        // assert.
        idle(5);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void viewersLikeShowsOnAnchorsScreen() throws Exception {
        ZhiboActivityCustom zhibo = anchorLive("点赞房");
        LiveApi.Room room = roomOf(anchor);
        TextView likes = zhibo.findViewById(R.id.dianzan_num_text);
        // A freshly started stream shows zero likes.
        assertEquals("0本场点赞", likes.getText().toString());
        long onAirSince;
        synchronized (server.store) {
            // One coin is exactly what one paid like costs.
            viewer.mmb = 1;
            // Recorded so the test can confirm the like did not restart the stream's clock.
            onAirSince = room.createTime;
        }
        // the viewer's like on their own device: the count, then the room's notice (msgType 1), as its like button sends them
        postAs(viewer, "liveroom/getLive", "roomId=" + room.id + "&userId=" + viewer.id);
        postAs(viewer, "liveroom/editAudience", "roomId=" + room.id + "&userId=" + viewer.id + "&type=1&count=1");
        postAs(viewer, "liveroom/sendMsg", "roomId=" + room.id + "&oppositeRoomId=&type=1&text=点赞了直播间&content="
                + java.net.URLEncoder.encode("{\"msgType\":1,\"content\":\"点赞了直播间\"}", "UTF-8"));
        // The like spends the coin (1 becomes 0), the room's count becomes 1, and the anchor's
        // screen shows it.
        waitFor(() -> room.likeNum == 1 && viewer.mmb == 0 && likes.getText().toString().equals("1本场点赞"));
        // the screen saved the room again on the like: the stream's start stays
        assertEquals(onAirSince, room.createTime);
    }

    @Test
    public void paidLikeTakesACoinAndIsRefusedWithoutOne() {
        LiveApi.Room room = openRoom("点赞房", "");
        ZhiboRoomListActivity act = enterRoomHolding(room, 1);
        sleep(350);
        // The first tap shows the paid-like tip rather than liking at once.
        act.findViewById(R.id.zhibo_dianzan_img).performClick();
        AppTipDialogFragment tip = waitForDialog(act, AppTipDialogFragment.class);
        assertNotNull(findText(tip.getView(), "付费点赞，每次扣1果币"));
        sleep(350);
        tip.getView().findViewById(R.id.confirm_text).performClick();
        // Confirming takes the only coin and counts one like.
        waitFor(() -> room.likeNum == 1 && viewer.mmb == 0);
        sleep(350);
        act.findViewById(R.id.zhibo_dianzan_img).performClick();
        // With no coins left, the second tap is refused with a toast.
        waitForToast("余额不足，请先充值");
        synchronized (server.store) {
            // Neither the like count nor the balance moved.
            assertEquals(1, room.likeNum);
            assertEquals(0, viewer.mmb, 0);
        }
    }

    /** Enters the paid room from the live tab; the room stays behind its pay prompt. */
    private ZhiboRoomListActivity enterPaidRoom(LiveApi.Room room) {
        Intent enter = shadowOf(tapRoom(room.title)).getNextStartedActivity();
        ZhiboRoomListActivity act = track(Robolectric.buildActivity(ZhiboRoomListActivity.class, enter).setup()).get();
        TextView pay = act.findViewById(R.id.fufei_text);
        // The room shows its pay prompt with the price 20 instead of the stream.
        waitFor(() -> pay.getText().toString().equals("20果币解锁直播间")
                && act.findViewById(R.id.fufeizhibo_tip_layout).getVisibility() == View.VISIBLE);
        synchronized (server.store) {
            // The viewer stays outside the viewer set until paying.
            assertEquals(false, room.viewers.contains(viewer.id));
            assertEquals(0, room.chat.size()); // no entry line either
        }
        sleep(350);
        pay.performClick();
        lorvato.hzy.app.zhibo.ZhifuFufeiDialogFragment dialog = waitForDialog(act, lorvato.hzy.app.zhibo.ZhifuFufeiDialogFragment.class);
        // The payment dialog shows the same price of 20.
        assertEquals("20", ((TextView) dialog.getView().findViewById(R.id.money_text)).getText().toString());
        sleep(350);
        // Confirming sends the payment; the callers check the outcome.
        dialog.getView().findViewById(R.id.confirm_text).performClick();
        return act;
    }

    private LiveApi.Room openPaidRoom(double balance) {
        LiveApi.Room room = openRoom("付费房", "");
        synchronized (server.store) {
            // isCharge 1 and chargePrice 20 make the room ask for 20 before it opens.
            room.isCharge = 1;
            room.chargePrice = 20;
            viewer.mmb = balance;
        }
        return room;
    }

    @Test
    public void paidRoomOpensOnlyAfterTheViewerPays() {
        LiveApi.Room room = openPaidRoom(30);
        ZhiboRoomListActivity act = enterPaidRoom(room);
        // Paying 20 takes the viewer from 30 to 10, credits the anchor 20, records the payment,
        // adds the viewer to the room, and hides the prompt.
        waitFor(() -> room.paid.contains(viewer.id) && viewer.mmb == 10 && anchor.mmb == 20
                && room.viewers.contains(viewer.id) && act.findViewById(R.id.fufeizhibo_tip_layout).getVisibility() == View.GONE);
    }

    @Test
    public void memberWatchesPaidRoomFreeWhereTheAnchorLetsMembersIn() {
        // The balance is 0, so the room can only open through the member route.
        LiveApi.Room room = openPaidRoom(0);
        synchronized (server.store) {
            // isVipView 1 lets members into this paid room, and vipOn turns the anchor's
            // membership on.
            room.isVipView = 1;
            LiveApi.of(server.store).vipOn.add(anchor.id);
            // The membership runs one day past now, so it has not expired.
            room.members.put(viewer.id, System.currentTimeMillis() + 24 * 3600 * 1000L);
            room.memberType.put(viewer.id, 1);
        }
        ZhiboRoomListActivity act = enterRoom(room);
        // The pay prompt stays hidden for a member.
        assertEquals(View.GONE, act.findViewById(R.id.fufeizhibo_tip_layout).getVisibility());
    }

    @Test
    public void paidRoomStaysClosedWhenTheBalanceIsShort() {
        LiveApi.Room room = openPaidRoom(5);
        ZhiboRoomListActivity act = enterPaidRoom(room);
        // 5 is short of the 20 price, so payment is refused with a toast.
        waitForToast("余额不足，请先充值");
        assertEquals(View.VISIBLE, act.findViewById(R.id.fufeizhibo_tip_layout).getVisibility());
        synchronized (server.store) {
            assertEquals(5, viewer.mmb, 0);
            // Neither payment nor entry was recorded, and the balance is unchanged.
            assertEquals(false, room.paid.contains(viewer.id) || room.viewers.contains(viewer.id));
        }
    }
}
