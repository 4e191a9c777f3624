/*
 * Walks the signed-in user's money flows against the stub server: a 果币 recharge, a diamond top-up
 * reached from a chat room, a diamond red packet, and buying and wearing a mall item. Each flow
 * makes an order through the real screens, and the test then asserts on Store directly under the
 * store's lock. Only a markOrderPaid call from the test turns an order paid and credits the
 * account, and screens are reopened afterwards to show the new balance. open, buy and inUse are
 * the shared steps.
 */
package lorvato.hzy.app.mine;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;


import java.time.Duration;

import lorvato.hzy.app.R;
import lorvato.hzy.app.chatroom.ChatRoomListFragment;
import lorvato.hzy.app.chatroom.HongbaoDialogFragment;
import lorvato.hzy.app.common.ViewPagerActivity;
import lorvato.hzy.app.common.ViewPagerListActivity;
import lorvato.hzy.app.common.AppTipDialogFragment;
import lorvato.hzy.app.common.ZhifuDialogFragment;
import lorvato.hzy.app.custom.ChatActivityCustom;
import org.robolectric.shadows.ShadowToast;
import stubserver.ChatRoomApi;
import stubserver.Store;
import stubserver.WalletApi;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static lorvato.hzy.app.search.SearchTestUtilKt.openMainTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing a recharge package makes an unpaid order; only the test's own payment raises the balance. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletTest extends MineTestSupport.SignedInTest {
    /**
     * Builds and sets up the list screen with the showType and title extras its caller passes;
     * Robolectric's setup takes it through create, start and resume.
     */
    private static Activity open(int showType, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewPagerListActivity.class)
                .putExtra("showType", showType).putExtra("title", title);
        return Robolectric.buildActivity(ViewPagerListActivity.class, i).setup().get();
    }

    @Test
    public void rechargeStaysUnpaidUntilPaid() {
        Activity recharge = open(ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO_CHONGZHI, "充值");
        // The click below comes only after the 60 package is drawn. The order it makes costs 6.0,
        // so 6.0 paid later shows as 60 in the wallet.
        waitFor("packages", () -> shows(recharge.getWindow().getDecorView(), price(60.0)));
        pauseBeforeClick();
        recharge.findViewById(R.id.confirm_text).performClick();
        waitFor("order made", () -> !orders(server).isEmpty());

        Store.Order order = orders(server).get(0);
        assertFalse(order.paid);
        assertEquals(6.0, order.amount, 0);
        // mmb, the balance the recharge credits, stays 0.0 while the order is unpaid.
        synchronized (server.store) {
            assertEquals(0.0, me.mmb, 0);
        }

        assertTrue(server.markOrderPaid(order.orderNo));
        // the wallet from the me tab: its more button opens the drawer, whose 钱包 opens the wallet
        Activity wallet = fromDrawer(R.id.qianbao_text);
        // Paying the 6.0 order must make the wallet show the same text as the package,
        // price(60.0).
        String shown = price(60.0);
        waitFor("balance", () -> shown.contentEquals(((TextView) wallet.findViewById(R.id.jinbi_yue_text)).getText()));
        assertFalse("an order is paid once", server.markOrderPaid(order.orderNo));
        // a spend: 6 of the test's own 10 diamonds sent as a 1:1 chat's red packet (发钻石)
        Store.User other = newUser(server, "13800000002", "阿乙");
        // balance is the diamond balance, kept apart from mmb; 10 covers the 6 sent below.
        synchronized (server.store) {
            me.balance = 10;
        }
        // The chat is opened directly, with the receiver's nickname and its id as a string for the
        // conversation extras.
        Activity chat = Robolectric.buildActivity(ChatActivityCustom.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivityCustom.class)
                .putExtra("nameTitle", other.nickname).putExtra("conversationId", String.valueOf(other.id))).setup().get();
        pauseBeforeClick();
        chat.findViewById(R.id.jinbi_select_img).performClick();
        // jinbi_select_img starts the red-packet screen; the amount 6 is typed there, and the
        // screen finishing marks the send as done.
        Activity packet = follow(chat);
        ((TextView) packet.findViewById(R.id.content_edit)).setText("6");
        pauseBeforeClick();
        packet.findViewById(R.id.confirm_text).performClick();
        waitFor("red packet sent", packet::isFinishing);

        pauseBeforeClick();
        // The wallet screen is still open from the recharge step; its 账单 lists the paid recharge
        // as +price(60.0).
        find(wallet.getWindow().getDecorView(), "账单").performClick();
        Activity bills = follow(wallet);
        waitFor("the recharge in the 果币 bill", () -> shows(bills.getWindow().getDecorView(), "果币充值")
                && shows(bills.getWindow().getDecorView(), "+" + shown));
        // the account screen's 账单: its 钻石 tab
        FragmentActivity account = Robolectric.buildActivity(ZhanghuActivity.class).setup().get();
        pauseBeforeClick();
        // Diamond spends are listed in this screen's bill, not the wallet's: 发红包 with price(-6.0).
        account.findViewById(R.id.zhangdan_text).performClick();
        Activity diamonds = follow(account);
        waitFor("the spend in the 钻石 bill", () -> shows(diamonds.getWindow().getDecorView(), "发红包")
                && shows(diamonds.getWindow().getDecorView(), price(-6.0)));
        // Signed in as the receiver, the same packet shows from the other side: 收到红包 with
        // +price(6.0).
        signIn(server, other);
        Activity theirs = openViewPagerActivity(ViewPagerActivity.ENTRY_TYPE_ZHANGDAN_LIST);
        waitFor("the receiver's bill", () -> shows(theirs.getWindow().getDecorView(), "收到红包")
                && shows(theirs.getWindow().getDecorView(), "+" + price(6.0)));
    }

    /** The account screen's diamond tab: a package times the count chosen makes an unpaid top-up order at that price; once the test pays it, the tab shows the diamonds and its 账单 the line. */
    @Test
    public void diamondTopUpStaysUnpaidUntilPaid() {
        // from the 聊天室 tab: a room, its 红包 dialog, 充值
        synchronized (server.store) {
            // A room owned by me is put straight into the stub server's room map, keyed by its id,
            // so the 聊天室 tab has one row to open.
            ChatRoomApi.Room r = new ChatRoomApi.Room();
            r.id = 1; r.userId = me.id; r.name = "充值屋"; r.noticeText = "欢迎"; r.thirdId = "100001";
            ChatRoomApi.rooms(server.store).put(r.id, r);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatRoomListFragment list = openMainTab(R.id.liaotianshi_tab_text, ChatRoomListFragment.class);
        waitFor("room listed", () -> shows(list.requireView(), "充值屋"));
        pauseBeforeClick();
        rowOf(find(list.requireView(), "充值屋")).performClick();
        FragmentActivity room = follow(list.requireActivity());
        // With the looper paused, this advances the main clock by 100 ms so the room screen's
        // posted work runs before 红包 is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pauseBeforeClick();
        room.findViewById(R.id.hongbao_text).performClick();
        // HongbaoDialogFragment sits in the child fragment manager of the room's first fragment,
        // tagged with its class name, so it is looked up there and not on the activity.
        waitFor("red packet dialog", () -> room.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag(HongbaoDialogFragment.class.getName()) != null);
        pauseBeforeClick();
        room.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag(HongbaoDialogFragment.class.getName()).requireView().findViewById(R.id.chongzhi_text).performClick();
        FragmentActivity account = follow(room);
        // Before buying, the account must show a 60 package and a diamond balance of price(0).
        waitFor("packages and balance", () -> shows(account.getWindow().getDecorView(), "60")
                && price(0).contentEquals(((TextView) account.findViewById(R.id.zuanshi_yue_text)).getText()));
        pauseBeforeClick();
        rowOf(find(account.getWindow().getDecorView(), "60")).performClick();
        DialogFragment pay = waitForFragment("pay dialog", account, ZhifuDialogFragment.class);
        // One 加 click makes the count 2. So 2 × 6.0 = 12.0 is ordered and, once paid, 2 × 60 = 120
        // diamonds are credited.
        pay.getDialog().findViewById(R.id.jia_img).performClick(); // ×2
        pauseBeforeClick();
        pay.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor("order made", () -> !orders(server).isEmpty());

        Store.Order order = orders(server).get(0);
        // orderType "1" is the diamond top-up, against "2" for the VIP order in VipTest.
        assertEquals("1", order.orderType);
        assertEquals(2, order.buyNum);
        assertEquals(12.0, order.amount, 0);
        assertFalse(order.paid);
        assertTrue(server.markOrderPaid(order.orderNo));
        // A new ZhanghuActivity is built so it reads the balance after payment.
        FragmentActivity again = Robolectric.buildActivity(ZhanghuActivity.class).setup().get();
        waitFor("diamonds", () -> price(120.0).contentEquals(((TextView) again.findViewById(R.id.zuanshi_yue_text)).getText()));
        pauseBeforeClick();
        again.findViewById(R.id.zhangdan_text).performClick();
        FragmentActivity bills = follow(again);
        waitFor("the package in the 钻石 bill", () -> shows(bills.getWindow().getDecorView(), "钻石充值")
                && shows(bills.getWindow().getDecorView(), "+" + price(120.0)));
    }

    /** Mall goods are paid from the diamond balance (too small a balance is refused); a bought item is worn and taken off in the backpack. */
    @Test
    public void mallPurchaseThenBackpack() {
        FragmentActivity mall = fromDrawer(R.id.shangcheng_text);
        waitFor("goods", () -> find(mall.getWindow().getDecorView(), "星空气泡") != null);
        pauseBeforeClick();
        // qipao_info_layout opens the bubble category, which must list both bubbles and not 金色头像框.
        mall.findViewById(R.id.qipao_info_layout).performClick();
        FragmentActivity category = follow(mall);
        waitFor("the category's goods", () -> shows(category.getWindow().getDecorView(), "星空气泡")
                && shows(category.getWindow().getDecorView(), "彩虹气泡"));
        assertFalse(shows(category.getWindow().getDecorView(), "金色头像框"));

        // The first buy comes before the test gives any diamonds: the server refuses it, its
        // message comes back as a toast, and no order is stored.
        buy(mall);
        waitFor("refused with the server's message", () -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "钻石余额不足，请先充值"));
        assertTrue(orders(server).isEmpty());

        synchronized (server.store) {
            me.balance = 120; // the test's own credit
        }
        buy(mall);
        waitFor("bought", () -> !orders(server).isEmpty());
        synchronized (server.store) {
            // 120 − 70 puts 星空气泡 at 50 diamonds, taken from balance at purchase with no separate
            // payment step.
            assertEquals(70.0, me.balance, 0);
        }
        assertEquals("101", orders(server).get(0).goodsId);

        // peidai_tip_text and peidaizhong_tip_text take turns: the first shows while the item is
        // not worn and the second while it is. The store's inUse flag must follow each click.
        FragmentActivity bag = fromDrawer(R.id.beibao_text);
        waitFor("item in the backpack", () -> find(bag.getWindow().getDecorView(), "星空气泡") != null
                && bag.findViewById(R.id.peidai_tip_text).getVisibility() == View.VISIBLE);
        pauseBeforeClick();
        bag.findViewById(R.id.peidai_tip_text).performClick();
        waitFor("worn", () -> bag.findViewById(R.id.peidaizhong_tip_text).getVisibility() == View.VISIBLE);
        assertTrue(inUse());

        pauseBeforeClick();
        bag.findViewById(R.id.peidaizhong_tip_text).performClick();
        // Taking the item off asks for confirmation in an AppTipDialogFragment; wearing it did
        // not.
        DialogFragment tip = waitForFragment("confirm", bag, AppTipDialogFragment.class);
        pauseBeforeClick();
        tip.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor("taken off", () -> bag.findViewById(R.id.peidai_tip_text).getVisibility() == View.VISIBLE);
        assertFalse(inUse());
    }

    /**
     * Reads the worn flag of the first dressing in the store, the one item this test buys.
     */
    private boolean inUse() {
        synchronized (server.store) {
            return WalletApi.dressings(server.store).get(0).inUse;
        }
    }

    /**
     * Makes one purchase attempt from the 星空气泡 row and returns only after the buy dialog is gone,
     * whether the server accepted or refused it.
     */
    private static void buy(FragmentActivity mall) {
        pauseBeforeClick();
        rowOf(find(mall.getWindow().getDecorView(), "星空气泡")).performClick();
        DialogFragment d = waitForFragment("buy dialog", mall, ShangchengBuyDialogFragment.class);
        pauseBeforeClick();
        d.getDialog().findViewById(R.id.confirm_text_layout).performClick();
        waitFor("dialog closed", () -> mall.getSupportFragmentManager()
                .findFragmentByTag(ShangchengBuyDialogFragment.class.getName()) == null);
    }
}
