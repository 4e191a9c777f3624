/*
 * Drives the settings and task screens against the StubServer with 阿甲 signed in, checking each
 * action both on screen and in the store. The screens covered are call prices, reports, the daily
 * sign-in, the update check, the agreement and help pages, cache clearing and logout. Values the
 * server writes land in me.extra and the store's lists, which are read under the store's monitor.
 * Screens started by a click are only recorded by Robolectric, so each one is built from its
 * captured intent or with follow.
 */
package lorvato.hzy.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.view.LayoutTextWithContent;
import hzy.app.networklibrary.util.SpExtraUtilKt;
import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.common.AppTipDialogFragment;
import lorvato.hzy.app.common.UpdateAppTipDialogFragment;
import lorvato.hzy.app.common.ViewPagerActivity;
import lorvato.hzy.app.common.XieyiActivity;
import lorvato.hzy.app.login.LoginLayoutTaskActivity;
import lorvato.hzy.app.R;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static lorvato.hzy.app.search.SearchTestUtilKt.closeMainTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Call prices, cache, version and update check, reports, daily sign-in, each from its screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineSettingsTest {
    private StubServer server;
    private Store.User me;
    private Store.User other;

    @Before
    public void setUp() {
        server = startServer();
        me = newUser(server, "13800000001", "阿甲");
        other = newUser(server, "13800000002", "阿乙");
        signIn(server, me);
    }

    @After
    public void tearDown() {
        closeMainTabs();
        server.stop();
    }

    /**
     * Reads a key the server wrote into me.extra while holding the store's lock; null if it was
     * never set.
     */
    private Object extra(String key) {
        synchronized (server.store) {
            return me.extra.get(key);
        }
    }

    @Test
    public void callPricesComeBackAfterReload() {
        synchronized (server.store) {
            me.extra.put("voiceMinutesGold", 30.0);
            me.sex = 1; // 设置 lists 收费设置 for sex 1
        }
        // The expected text goes through the same formatPrice call and 0.00 pattern as the screen,
        // so 30.0 is compared in its displayed form.
        String thirty = AppUtil.INSTANCE.formatPrice(30.0, false, new java.text.DecimalFormat("0.00")) + "金币/分钟";
        FragmentActivity setting = fromDrawer(R.id.shezhi_text);
        pauseBeforeClick();
        setting.findViewById(R.id.shoufeishezhi).performClick();
        FragmentActivity act = follow(setting);
        // The price row showing the seeded 30 proves the screen loaded from the server before the
        // toggle is tapped.
        waitFor("prices", () -> thirty.equals(((LayoutTextWithContent) act.findViewById(R.id.yuyin_jiage)).getContentTextStr()));
        pauseBeforeClick();
        // Enabling voice calls stores isEnableVoice 1 and must leave the 30.0 price unchanged.
        act.findViewById(R.id.yuyin_jieting_img).performClick();
        waitFor("voice calls enabled", () -> Integer.valueOf(1).equals(extra("isEnableVoice")));
        assertEquals(30.0, ((Number) extra("voiceMinutesGold")).doubleValue(), 0);

        pauseBeforeClick();
        // Reopening builds a new activity that reloads from the server: both the selected toggle
        // and the price must come back.
        setting.findViewById(R.id.shoufeishezhi).performClick();
        FragmentActivity again = follow(setting);
        waitFor("reloaded", () -> again.findViewById(R.id.yuyin_jieting_img).isSelected());
        assertEquals(thirty, ((LayoutTextWithContent) again.findViewById(R.id.yuyin_jiage)).getContentTextStr());
    }

    @Test
    public void reportNeedsAReasonAndIsStored() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JubaoActivity.class)
                .putExtra("objectId", other.id).putExtra("type", 0).putExtra("title", "举报");
        JubaoActivity act = Robolectric.buildActivity(JubaoActivity.class, i).setup().get();
        pauseBeforeClick();
        // Submitting with an empty reason must store nothing; with no signal to wait on, the test
        // sleeps and drains before checking.
        act.findViewById(R.id.confirm_text).performClick();
        sleep(500);
        idle();
        synchronized (server.store) {
            assertTrue("an empty reason is refused", server.store.reports.isEmpty());
        }

        ((EditText) act.findViewById(R.id.yijian_edit)).setText("发布广告骚扰");
        pauseBeforeClick();
        act.findViewById(R.id.confirm_text).performClick();
        waitFor("report stored", () -> {
            synchronized (server.store) {
                return !server.store.reports.isEmpty();
            }
        });
        Map<String, String> r;
        synchronized (server.store) {
            r = server.store.reports.get(0);
        }
        // The report stores the reported user's id as a string, together with the typed reason,
        // and the screen then closes.
        assertEquals(String.valueOf(other.id), r.get("reportedId"));
        assertEquals("发布广告骚扰", r.get("reason"));
        waitFor("closed", act::isFinishing);
    }

    @Test
    public void dailySignInRewardsOnce() {
        FragmentActivity act = fromDrawer(R.id.renwu_text);
        waitFor("tasks", () -> shows(act.getWindow().getDecorView(), "每日签到"));
        pauseBeforeClick();
        // The task's button opens QiandaoDialogFragment, which is then found by its class-name
        // tag.
        act.findViewById(R.id.wancheng_text).performClick();
        waitFor("sign-in dialog", () -> act.getSupportFragmentManager()
                .findFragmentByTag(QiandaoDialogFragment.class.getName()) != null);
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(QiandaoDialogFragment.class.getName());
        // The looper is drained before the dialog's confirm button is looked up and tapped.
        idle();
        pauseBeforeClick();
        dialog.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor("signed in", () -> shows(dialog.getDialog().getWindow().getDecorView(), "签到成功"));
        synchronized (server.store) {
            // The sign-in reward leaves a balance of 5.0.
            assertEquals(5.0, me.balance, 0);
        }
        // the task list reloads and offers no second sign-in today
        waitFor("task done", () -> act.findViewById(R.id.wancheng_text).getVisibility() == View.GONE);
        FragmentActivity bills = openViewPagerActivity(ViewPagerActivity.ENTRY_TYPE_ZHANGDAN_LIST); // the bill tabs, 钻石 first
        waitFor("the reward in the 钻石 bill", () -> shows(bills.getWindow().getDecorView(), "签到奖励")
                && shows(bills.getWindow().getDecorView(), "+" + price(5.0)));
    }

    /** 检查更新 offers the update dialog only when the stand-in has a newer version than the one installed. */
    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        FragmentActivity act = fromDrawer(R.id.shezhi_text);
        assertEquals("V1.0.0", ((LayoutTextWithContent) act.findViewById(R.id.jianchagengxin)).getContentTextStr());
        // The installed versionCode is what softType is compared with; the version string is only
        // displayed.
        int installed = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode;
        synchronized (server.store) {
            // An equal softType must answer with the up-to-date toast and show no dialog, even
            // though 9.9.9 is a newer version string.
            server.store.upgrade.put("softType", installed);
            server.store.upgrade.put("version", "9.9.9");
        }
        pauseBeforeClick();
        act.findViewById(R.id.jianchagengxin).performClick();
        waitFor("same version answered", () -> "当前已是最新版本".equals(RenzhengTest.lastToast()));
        assertNull(act.getSupportFragmentManager().findFragmentByTag(UpdateAppTipDialogFragment.class.getName()));

        synchronized (server.store) {
            // installed + 1 is newer, so the dialog appears and names V9.9.9.
            server.store.upgrade.put("softType", installed + 1);
        }
        pauseBeforeClick();
        act.findViewById(R.id.jianchagengxin).performClick();
        waitFor("update dialog", () -> {
            DialogFragment d = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(UpdateAppTipDialogFragment.class.getName());
            return d != null && d.getDialog() != null && shows(d.getDialog().getWindow().getDecorView(), "新版本V9.9.9邀您体验");
        });
    }

    /** 关于我们 → 用户协议 shows the text the stand-in on this machine serves. */
    @Test
    public void agreementPageShowsTheServedText() {
        // About shows v1.0.0; the 用户协议 tap is only recorded, so XieyiActivity is built from that
        // intent to check the served text.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(shows(about.findViewById(R.id.banben_tip_text), "v1.0.0"));
        pauseBeforeClick();
        about.findViewById(R.id.yonghuxieyi).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        XieyiActivity page = Robolectric.buildActivity(XieyiActivity.class, next).setup().get();
        waitFor("agreement", () -> shows(page.getWindow().getDecorView(), "用户协议（本地服务端文本）"));
    }

    /** The help page lists the first kind's topics; its 投诉与建议 form refuses an empty text and stores a filled one. */
    @Test
    public void helpTopicsAndFeedback() {
        synchronized (server.store) {
            // The first element is the kind: only kind "1" topics appear on the help page, so the
            // kind "2" topic must be absent.
            server.store.faqs.add(new String[]{"1", "如何修改密码", "在设置-账号与安全中修改"});
            server.store.faqs.add(new String[]{"2", "充值未到账", "请联系在线客服"});
        }
        FragmentActivity help = fromDrawer(R.id.changjian_wenti_text);
        waitFor("topics", () -> shows(help.getWindow().getDecorView(), "如何修改密码"));
        assertFalse(shows(help.getWindow().getDecorView(), "充值未到账"));

        pauseBeforeClick();
        help.findViewById(R.id.tousu_jianyi_layout).performClick();
        TousuJianyiActivity form = Robolectric.buildActivity(TousuJianyiActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        pauseBeforeClick();
        form.findViewById(R.id.confirm_text).performClick();
        idle();
        // An empty description is refused with this toast, and nothing is stored.
        assertEquals("请输入问题描述", RenzhengTest.lastToast());

        ((EditText) form.findViewById(R.id.yijian_edit)).setText("登录后头像不显示");
        pauseBeforeClick();
        form.findViewById(R.id.confirm_text).performClick();
        waitFor("closed", form::isFinishing);
        Map<String, String> f;
        synchronized (server.store) {
            f = server.store.feedbacks.get(0);
        }
        assertEquals("登录后头像不显示", f.get("content"));
        // The stored feedback holds the text, 账号问题 as its type text, and the signed-in user's id
        // as a string.
        assertEquals("账号问题", f.get("typeContent"));
        assertEquals(String.valueOf(me.id), f.get("userId"));
    }

    /** 清除缓存, confirm: the image cache is emptied and its row shows 0KB. */
    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        java.io.File cache = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        // A 4096-byte file makes the row read 4.00KB (4096 / 1024 = 4).
        java.nio.file.Files.write(new java.io.File(cache, "a.0").toPath(), new byte[4096]);
        FragmentActivity act = fromDrawer(R.id.shezhi_text);
        LayoutTextWithContent row = act.findViewById(R.id.qingchuhuancun);
        assertEquals("4.00KB", row.getContentTextStr());
        pauseBeforeClick();
        row.performClick();
        idle();
        AppTipDialogFragment tip = (AppTipDialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(AppTipDialogFragment.class.getName());
        pauseBeforeClick();
        tip.getDialog().findViewById(R.id.confirm_text).performClick();
        // After confirming, the row reads 0KB and the cache directory itself no longer exists.
        waitFor("cache cleared", () -> "0KB".equals(row.getContentTextStr()));
        assertFalse(cache.exists());
    }

    /** From the drawer: 退出登录, confirm: the login is cleared and the login screen opens. */
    @Test
    public void logoutFromDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View drawer = main.getSupportFragmentManager().findFragmentByTag(MineDrawFragment.class.getName()).getView();
        pauseBeforeClick();
        drawer.findViewById(R.id.logout_text).performClick();
        idle();
        AppTipDialogFragment tip = (AppTipDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(AppTipDialogFragment.class.getName());
        pauseBeforeClick();
        tip.getDialog().findViewById(R.id.confirm_text).performClick();
        idle();
        Intent next;
        // Other activities may be started before the login screen, so recorded intents are
        // consumed until it appears or none remain.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !LoginLayoutTaskActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue("login screen opened", next != null);
        assertTrue(main.isFinishing());
        // The stored token must read back as empty after logout.
        assertEquals("", SpExtraUtilKt.getTokenFn(RuntimeEnvironment.getApplication()));
    }

    /**
     * Drains the main looper; under PAUSED mode, posted work runs only when this is called.
     */
    private static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
