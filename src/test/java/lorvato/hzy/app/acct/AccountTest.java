/*
 * Robolectric tests that drive the login and account screens through taps and typing against
 * StubServer, then check both the server's store and the token the app saved. Most tests seed one
 * account with account(). Screens are opened with open() or follow(), where follow() opens the
 * activity the previous screen started, using that same intent. Every opened activity goes into a
 * static list that tearDown() destroys before stopping the server. Network replies arrive off the
 * main thread, so tests poll with waitFor() between steps instead of asserting right after a tap.
 */
package lorvato.hzy.app.acct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hzy.app.networklibrary.util.SpExtraUtilKt;
import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import lorvato.hzy.app.login.LoginLayoutActivity;
import lorvato.hzy.app.login.LoginLayoutTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import hzy.app.networklibrary.view.codeview.VerificationCodeView;
import lorvato.hzy.app.common.AppTipDialogFragment;
import lorvato.hzy.app.login.LoginDealActivity;
import lorvato.hzy.app.mine.MineDrawFragment;
import lorvato.hzy.app.mine.SettingActivity;
import lorvato.hzy.app.mine.ZhuxiaoTipDialogFragment;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the login screen SplashActivity opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {
    /**
     * The number account() registers; tests that log in type this same value.
     */
    static final String PHONE = "13800000001";
    StubServer server;
    Context ctx;

    @Before
    public void setUp() {
        // A fresh server per test, stopped at the end of tearDown().
        server = StubServer.start(8620, 8621);
        ctx = RuntimeEnvironment.getApplication();
        // Set in setUp, before any screen opens, so every activity in the test is created after
        // it.
        SpExtraUtilKt.setHttpUrlLocalFn(ctx, true);
    }

    /**
     * Static because open() is static; filled by open() and emptied by tearDown(), so it only
     * holds the current test's screens.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Takes each recorded activity through the end of its lifecycle in the order it was
        // opened.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        opened.clear();
        // Runs whatever the destroyed screens posted before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume. The idle lets work posted
     * during that finish, so the returned screen is settled.
     */
    static <T extends Activity> T open(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * Polls up to 100 rounds. Each round runs the main looper, moves the simulated clock so
     * delayed main-thread tasks come due, and gives server threads real time. That is at most
     * about 100 × 100 ms of real waiting. It returns silently when time runs out, so the caller's
     * following assertions decide.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(100);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs callbacks delivered during the final sleep, even when the condition was
        // already met.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        try {
            Thread.sleep(350); // past AppUtil.isFastClick's guard, which reads the wall clock
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The idle that follows delivers the click's effects (started activities, dialogs, toasts)
        // before the caller inspects them.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same pause and idle for views outside an activity's own layout, such as dialog or fragment
     * views.
     */
    static void click(View v) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Text is set directly, with no key events and no idle; screens read it when the next click
     * fires.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The screen the way the app opens it when no one is logged in (isNoLoginToLogin). */
    static LoginLayoutTaskActivity loginScreen() {
        // The extras the app passes when it opens this screen with nobody logged in.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginLayoutTaskActivity.class)
                .putExtra("entryType", 1).putExtra("dealType", 1).putExtra("isFinishAll", true);
        return open(LoginLayoutTaskActivity.class, i);
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the list, unlike the peek used inside
        // waitFor, so each started screen can be followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Opening with the started intent keeps its extras, such as the phone number passed on to
        // the reset screen.
        return open(cls, next);
    }

    static String lastToast() {
        // Latest toast of the whole run, so a message from an earlier step still counts until a
        // newer toast replaces it.
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return null;
        // The text is read from the custom toast layout; a toast without that view gives null.
        TextView v = t.getView().findViewById(R.id.toast_widget_message);
        return v == null ? null : v.getText().toString();
    }

    /**
     * Goes from the login screen to the password screen, fills both fields, ticks the agreement
     * and submits. It does not wait for the reply, so callers wait for whatever outcome they
     * expect.
     */
    static LoginLayoutActivity passwordScreen(LoginLayoutTaskActivity login, String phone, String pwd) {
        click(login, R.id.other_login_text);
        LoginLayoutActivity screen = follow(login, LoginLayoutActivity.class);
        type(screen, R.id.phone_edit, phone);
        type(screen, R.id.pwd_edit, pwd);
        click(screen, R.id.agree_layout);
        click(screen, R.id.confirm_text);
        return screen;
    }

    /**
     * Adds the user to the server's store with a fixed password. hasBaseInfo becomes 1 or 0, and
     * in these tests 1 leads login to MainActivity while 0 leads to LoginDealActivity.
     */
    Store.User account(boolean hasBaseInfo) {
        Store.User u = server.store.newUser(PHONE);
        u.password = "secret1";
        u.isHasBaseInfo = hasBaseInfo ? 1 : 0;
        return u;
    }

    @Test
    public void logInWithPassword() {
        account(true);
        LoginLayoutActivity pwd = passwordScreen(loginScreen(), PHONE, "secret1");
        // Peek leaves the intent in place for follow() to take.
        waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        follow(pwd, MainActivity.class);
        String token = SpExtraUtilKt.getTokenFn(ctx);
        assertTrue(!token.isEmpty());
        // The saved token must map, in the server's token table, to this user's id.
        assertEquals(server.store.userByPhone(PHONE).id, (int) server.store.tokens.get(token));
    }

    @Test
    public void wrongPasswordAndEmptyPhoneAreRefused() {
        account(true);
        // An empty phone is refused before any request: the toast is checked right after the tap,
        // with no wait.
        LoginLayoutActivity pwd = passwordScreen(loginScreen(), "", "secret1");
        assertEquals(pwd.getString(R.string.shuru_zhengque_shoujihao_str), lastToast());
        type(pwd, R.id.phone_edit, PHONE);
        type(pwd, R.id.pwd_edit, "wrong12");
        click(pwd, R.id.confirm_text);
        // Waits for the new text specifically, since the previous toast is still the latest until
        // the server answers.
        waitFor(() -> "账号或密码错误".equals(lastToast()));
        assertEquals("账号或密码错误", lastToast());
        assertNull(shadowOf(pwd).getNextStartedActivity());
        // No token was saved: the stored value stays the empty string.
        assertEquals("", SpExtraUtilKt.getTokenFn(ctx));
    }

    /** A banned account is refused at login: the ban message comes up in the code's tip dialog. */
    @Test
    public void bannedAccountIsRefused() {
        Store.User u = account(true);
        // Banned until one day after now: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        u.bannedEndTime = System.currentTimeMillis() + 86_400_000L;
        u.bannedCause = "违规";
        LoginLayoutActivity pwd = passwordScreen(loginScreen(), PHONE, "secret1");
        // Dialog fragments are found by their class name, which the app uses as the tag.
        waitFor(() -> pwd.getSupportFragmentManager().findFragmentByTag(AppTipDialogFragment.class.getName()) != null);
        assertNotNull(pwd.getSupportFragmentManager().findFragmentByTag(AppTipDialogFragment.class.getName()));
        assertNull(shadowOf(pwd).getNextStartedActivity());
        assertEquals("", SpExtraUtilKt.getTokenFn(ctx));
    }

    @Test
    public void logInWithSmsCode() {
        account(true);
        LoginLayoutTaskActivity login = loginScreen();
        type(login, R.id.phone_edit, PHONE);
        click(login, R.id.code_time_text2);
        waitFor(() -> server.lastCode(PHONE, 3) != null);
        // Types a code that cannot match the one issued: 1111 when the issued code is 0000,
        // otherwise 0000.
        type(login, R.id.code_edit, "0000".equals(server.lastCode(PHONE, 3)) ? "1111" : "0000");
        click(login, R.id.agree_layout);
        click(login, R.id.confirm_text);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Then the code the server actually issued, on the same screen.
        type(login, R.id.code_edit, server.lastCode(PHONE, 3));
        click(login, R.id.confirm_text);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, MainActivity.class);
        assertEquals(server.store.userByPhone(PHONE).id, (int) server.store.tokens.get(SpExtraUtilKt.getTokenFn(ctx)));
    }

    /** A new number registers with the code sent to it, then base info comes up. */
    @Test
    public void registerLeadsToBaseInfo() {
        LoginLayoutTaskActivity login = loginScreen();
        click(login, R.id.register_text);
        // The register entry opens the same activity class as the password login, with its own
        // layout for registering.
        LoginLayoutActivity reg = follow(login, LoginLayoutActivity.class);
        type(reg, R.id.phone_edit, PHONE);
        click(reg, R.id.code_time_text2);
        waitFor(() -> server.lastCode(PHONE, 0) != null);
        type(reg, R.id.code_edit, server.lastCode(PHONE, 0));
        type(reg, R.id.pwd_edit, "secret1");
        type(reg, R.id.pwd_edit2, "secret2");
        click(reg, R.id.agree_layout);
        click(reg, R.id.confirm_text);
        // Mismatched passwords are refused locally: the toast is checked at once, without waiting
        // for the server.
        assertEquals(reg.getString(R.string.toast_mima_buyizhi_str), lastToast());
        type(reg, R.id.pwd_edit2, "secret1");
        click(reg, R.id.confirm_text);
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        LoginDealActivity baseInfo = follow(reg, LoginDealActivity.class);
        Store.User u = server.store.userByPhone(PHONE);
        assertEquals("secret1", u.password);
        // Registering alone already logs in: the saved token maps to the new user's id.
        assertEquals(u.id, (int) server.store.tokens.get(SpExtraUtilKt.getTokenFn(ctx)));
        // base info is not saved without an avatar
        type(baseInfo, R.id.nicheng_edit, "新用户");
        click(baseInfo, R.id.confirm_text);
        // Refused locally too, so the stored flag stays 0.
        assertEquals("请上传头像", lastToast());
        assertEquals(0, u.isHasBaseInfo);
    }

    /** A token the server no longer knows (logged in elsewhere) answers 401: the login is cleared, the login screen opens. */
    @Test
    public void rejectedTokenLogsOut() {
        // Without base info, login goes to LoginDealActivity instead of MainActivity.
        Store.User u = account(false);
        LoginLayoutActivity pwd = passwordScreen(loginScreen(), PHONE, "secret1");
        waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        // Dropped after login succeeds but before the base-info screen opens, so that screen's
        // first request carries a token the server no longer holds.
        server.store.dropTokens(u);
        LoginDealActivity info = follow(pwd, LoginDealActivity.class);
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        // The rejection sends the app back to the task login screen.
        follow(info, LoginLayoutTaskActivity.class);
        assertEquals("", SpExtraUtilKt.getTokenFn(ctx));
        assertFalse(server.store.tokens.containsValue(u.id));
    }

    /** Forgot password, reset with a new code: the new password lets in, the old one not. */
    @Test
    public void resetPassword() {
        account(true);
        LoginLayoutTaskActivity login = loginScreen();
        click(login, R.id.other_login_text);
        LoginLayoutActivity pwd = follow(login, LoginLayoutActivity.class);
        type(pwd, R.id.phone_edit, PHONE);
        click(pwd, R.id.forget_pwd_text);
        LoginDealActivity reset = follow(pwd, LoginDealActivity.class);
        // The phone typed on the password screen is carried over to the reset screen through the
        // intent extras.
        assertEquals(PHONE, ((EditText) reset.findViewById(R.id.phone_edit)).getText().toString());
        click(reset, R.id.code_time_text2);
        waitFor(() -> server.lastCode(PHONE, 2) != null);
        type(reset, R.id.code_edit, server.lastCode(PHONE, 2));
        type(reset, R.id.pwd_edit, "newpwd1");
        type(reset, R.id.pwd_edit2, "newpwd1");
        click(reset, R.id.confirm_text);
        waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        follow(reset, MainActivity.class);
        assertEquals("newpwd1", server.store.userByPhone(PHONE).password);
        // The old password is tried again afterwards and must now be refused.
        LoginLayoutActivity old = passwordScreen(loginScreen(), PHONE, "secret1");
        waitFor(() -> "账号或密码错误".equals(lastToast()));
        assertNull(shadowOf(old).getNextStartedActivity());
    }

    /** Change the bound phone (the screen ZhanghaoanquanActivity opens) with a code sent to the new number. */
    @Test
    public void changePhone() {
        Store.User u = account(true);
        LoginLayoutActivity pwd = passwordScreen(loginScreen(), PHONE, "secret1");
        waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        follow(pwd, MainActivity.class);
        String newPhone = "13900000002";
        // Opened directly with the extras the account-security screen would pass, rather than
        // reached by navigation.
        LoginDealActivity change = open(LoginDealActivity.class, new Intent(ctx, LoginDealActivity.class)
                .putExtra("entryType", 6).putExtra("title", "修改手机号").putExtra("dealType", 1).putExtra("inputPhone", ""));
        type(change, R.id.phone_edit, newPhone);
        click(change, R.id.code_time_text2);
        waitFor(() -> server.lastCode(newPhone, 1) != null);
        type(change, R.id.code_edit, server.lastCode(newPhone, 1));
        click(change, R.id.confirm_text);
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        follow(change, MainActivity.class);
        // Both the server's user record and the phone saved in the app hold the new number.
        assertEquals(newPhone, u.phone);
        assertEquals(newPhone, SpExtraUtilKt.getPhoneFn(ctx));
    }

    /** Deregistration with the code sent to the bound phone (ZhanghaoanquanActivity sends it, then opens this screen). */
    @Test
    public void deleteAccount() {
        Store.User u = account(true);
        LoginLayoutActivity pwd = passwordScreen(loginScreen(), PHONE, "secret1");
        waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        follow(pwd, MainActivity.class);
        // The code is created in the store directly, because this screen is opened directly rather
        // than from the screen that would request it.
        String code = server.store.makeCode(PHONE, 3);
        LoginLayoutActivity zhuxiao = open(LoginLayoutActivity.class, new Intent(ctx, LoginLayoutActivity.class)
                .putExtra("entryType", 9).putExtra("dealType", 1).putExtra("inputPhone", PHONE));
        ((VerificationCodeView) zhuxiao.findViewById(R.id.code_view)).getEditText().setText(code);
        // Entering the full code brings up the confirmation dialog without a tap; the idle lets it
        // appear.
        shadowOf(Looper.getMainLooper()).idle();
        ZhuxiaoTipDialogFragment tip = (ZhuxiaoTipDialogFragment) zhuxiao.getSupportFragmentManager()
                .findFragmentByTag(ZhuxiaoTipDialogFragment.class.getName());
        assertNotNull(tip);
        try {
            // Same pause as click() uses, since the dialog's confirm view is clicked directly
            // below.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tip.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor(() -> shadowOf(zhuxiao).peekNextStartedActivity() != null);
        follow(zhuxiao, LoginLayoutTaskActivity.class);
        assertTrue(u.deleted);
        // Deletion removes the account from phone lookup as well as marking it.
        assertNull(server.store.userByPhone(PHONE));
        assertEquals("", SpExtraUtilKt.getTokenFn(ctx));
    }

    /** From the settings screen (the drawer's 设置): logout, confirm: the login is cleared and the login screen opens. */
    @Test
    public void logoutFromSettings() {
        account(true);
        LoginLayoutActivity pwd = passwordScreen(loginScreen(), PHONE, "secret1");
        waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        MainActivity main = follow(pwd, MainActivity.class);
        // The settings entry lives in the drawer fragment, found by its class-name tag.
        click(main.getSupportFragmentManager().findFragmentByTag(MineDrawFragment.class.getName()).getView().findViewById(R.id.shezhi_text));
        SettingActivity setting = follow(main, SettingActivity.class);
        click(setting, R.id.logout_text);
        AppTipDialogFragment tip = (AppTipDialogFragment) setting.getSupportFragmentManager()
                .findFragmentByTag(AppTipDialogFragment.class.getName());
        assertNotNull(tip);
        click(tip.getDialog().findViewById(R.id.confirm_text));
        // No wait here: confirming logout starts the login screen within the click's own idle.
        follow(setting, LoginLayoutTaskActivity.class);
        assertTrue(setting.isFinishing());
        assertEquals("", SpExtraUtilKt.getTokenFn(ctx));
    }

    /** After signup, base info with a picked avatar: the avatar goes to the storage stand-in, the profile (sex, birthday, education too) is saved, home opens. */
    @Test
    public void baseInfoSavedWithAvatar() throws Exception {
        Store.User u = account(false);
        // Storage permissions are granted up front, so picking the avatar opens the picker
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginLayoutActivity pwd = passwordScreen(loginScreen(), PHONE, "secret1");
        waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        LoginDealActivity info = follow(pwd, LoginDealActivity.class);
        click(info, R.id.header_icon_layout);
        // The picker was started for a result; its intent is kept so the result can be answered
        // below.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).getNextStartedActivity(); // the picker, answered below
        // A real 8 × 8 PNG in the cache directory serves as the picked photo.
        java.io.File photo = new java.io.File(ctx.getCacheDir(), "touxiang.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker with the file's URI, as a chosen image would be returned.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        type(info, R.id.nicheng_edit, "新用户");
        ((TextView) info.findViewById(R.id.birthday_text)).setText("1998-06-15");
        ((TextView) info.findViewById(R.id.xueli_text)).setText("本科");
        // Choosing this option is expected to store sex as 1, as asserted below.
        click(info, R.id.xingbie_nv_layout);
        click(info, R.id.confirm_text);
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        follow(info, MainActivity.class);
        assertEquals(1, u.isHasBaseInfo);
        assertEquals("新用户", u.nickname);
        assertEquals(1, u.sex);
        assertEquals("1998-06-15", u.birthday);
        assertEquals("本科", u.extra.get("educationBackground"));
        // The stored avatar URL must end with a key that was uploaded to FaxianApi's object map;
        // the URL is the failure message.
        assertTrue(u.headIcon, stubserver.FaxianApi.objects.keySet().stream().anyMatch(u.headIcon::endsWith));
    }
}
