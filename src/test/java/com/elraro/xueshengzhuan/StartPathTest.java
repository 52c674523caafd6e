/*
 * Runs the app's start path screen by screen under Robolectric, against a backend whose accounts,
 * sessions, sent codes and start settings the tests read directly. setUp makes sure phone account
 * 20020 exists, then resets its password to "pass20" and its failure count to zero; tearDown
 * clears the sign-in result set on UMShareAPI. Helpers pump the main looper until a condition
 * holds, take the next started activity of a class, read the latest toast or dialog text by view
 * id, and read or write the start service's JSON settings by reflection. Each test chains screens
 * by building every activity the previous one started from its intent.
 */
package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.entity.UserAccount;
import com.elraro.xueshengzhuan.start.AppRunner;
import com.elraro.xueshengzhuan.start.Device;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Accounts;
import stubserver.Backend;
import stubserver.StartService;

/**
 * The start path as the launcher runs it: the cover, the guide, phone login, one-key registration, password
 * recovery, third-party login, the authorize screen and ActMain's tabs, against the backend replacement.
 */
@RunWith(AppRunner.class)
@Config(sdk = 35)
public class StartPathTest {
    /**
     * Phone number of account 20020, which the login, recovery and tab tests sign in with.
     */
    private static final String PHONE = "13900000020";
    private Backend backend;
    private AppContext app;
    private Accounts.User phoneUser;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Device.prepare();
        app = (AppContext) RuntimeEnvironment.getApplication();
        phoneUser = backend.accounts.users.get(20020);
        // Created only when absent, so later tests reuse the same account object.
        if (phoneUser == null) {
            phoneUser = new Accounts.User();
            phoneUser.id = 20020;
            phoneUser.mobile = PHONE;
            phoneUser.nickname = "小新";
            backend.accounts.users.put(phoneUser.id, phoneUser);
        }
        // Reset on every run because the login and recovery tests change the password and the
        // failure count.
        phoneUser.passwordMd5 = Md5Util.md5Hex("pass20");
        phoneUser.failures = 0;
    }

    @After
    public void tearDown() {
        UMShareAPI.setResult(null);
    }

    /** Idles the main looper, its clock running, while the network answers arrive. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Checked first, so a condition that already holds costs no wait.
        boolean ok = done.getAsBoolean();
        // At most 400 rounds: idleFor moves the looper's clock 25 ms so delayed posts run, and the
        // sleep gives other threads real time; after about 10 seconds the test fails.
        for (int i = 0; i < 400 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
            ok = done.getAsBoolean();
        }
        assertTrue("timed out", ok);
    }

    /** The next activity the app started, if it is of that class (others are skipped). */
    private Intent opened(Class<?> cls) {
        // Drains started activities in order; ones of other classes are consumed and dropped, so a
        // later call will not see them.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped as well.
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        // Null once the queue is empty with no match.
        return null;
    }

    private Intent waitFor(Class<?> cls) throws InterruptedException {
        // The array lets the lambda keep the intent it found.
        Intent[] found = new Intent[1];
        until(() -> (found[0] = opened(cls)) != null);
        return found[0];
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private ActCover launch() {
        // The same MAIN and LAUNCHER intent the launcher sends, aimed at the cover.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, ActCover.class);
        return open(ActCover.class, main);
    }

    /** One of the start stand-in's settings (its org.json lives outside the sandbox, so by reflection). */
    private Object startJson(String field) throws Exception {
        // Reads a public field of the start service by name.
        return StartService.class.getField(field).get(backend.start);
    }

    private String setting(String field, String key) throws Exception {
        Object json = startJson(field);
        // optString returns an empty string for a missing key.
        return (String) json.getClass().getMethod("optString", String.class).invoke(json, key);
    }

    private void setSetting(String field, String key, String value) throws Exception {
        Object json = startJson(field);
        // put replaces the value; a test that changes a setting restores it itself.
        json.getClass().getMethod("put", String.class, Object.class).invoke(json, key, value);
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The text is read from the view with id 11 in the toast's layout; null when no toast has
        // been shown.
        return t == null ? null : ((TextView) t.getView().findViewById(11)).getText().toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or it is no longer showing; the message is the view with id
        // 1.
        View message = d == null || !d.isShowing() ? null : d.findViewById(1);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    private static void type(TextView field, String text) {
        field.setText(text);
    }

    /**
     * The first account whose imei equals the one stored on the device, or null.
     */
    private Accounts.User deviceUser() {
        for (Accounts.User u : backend.accounts.users.values()) {
            if (u.imei.equals(app.getString("imei"))) {
                return u;
            }
        }
        return null;
    }

    private long sessionsOf(Accounts.User user) {
        synchronized (backend.accounts) { // the backend's threads change the sessions under this lock
            // Sessions are matched by identity with the user object.
            return backend.accounts.sessions.values().stream().filter(s -> s.user == user).count();
        }
    }

    private void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network type is replaced by a disconnected one, so the cover finds no connection.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    // ---- job 1: the cover ----------------------------------------------------------------------------------

    @Test
    public void coverSetsTheDeviceUpFetchesTheConfigAndSkipsToTheGuideThenToTheLogin() throws Exception {
        ActCover cover = launch();
        // The cover's device setup stores the imei and the phone model before anything else.
        assertTrue(app.getString("imei").startsWith("86"));
        assertFalse(app.getString("phone_model").isEmpty());
        assertEquals(View.VISIBLE, cover.skipButton.getVisibility());
        // A value of 2 means skipping leads to the guide, as the assertions below show.
        for (int i = 0; i < 400 && cover.nextTarget != 2; i++) {
            Thread.sleep(25); // the login decision, without the countdown (the looper's clock stands)
        }
        cover.skipButton.performClick();
        assertNotNull(opened(ActGuideActivity.class));
        assertTrue(cover.isFinishing());
        // The config arrives after the skip; one of its stored keys signals that it has landed.
        until(() -> !app.getString("GDT_SplashId").isEmpty());
        assertEquals(setting("config", "share_controller"), app.getString("share_controller"));
        assertEquals(setting("config", "day_shareUrl"), ((UserAccount) app.getObject("shareParams")).getToken());
        // The config's red-packet start hour is stored as an int.
        assertEquals(20, app.getInt("red_timebegin"));

        app.setBoolean("IsNotFirstBoot", true); // the guide was seen
        ActCover again = launch();
        assertEquals(View.GONE, again.skipButton.getVisibility()); // the splash banner shows once in 10 minutes
        waitFor(ActLogin.class);
    }

    @Test
    public void coverWithoutNetworkWaitsForATouchAndTheFinishButtonCloses() throws Exception {
        disconnect();
        ActCover cover = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().startsWith("非常抱歉！检测到当前设备已失去网络连接"));
        // The button with id 3 dismisses the alert and leaves the cover open.
        dialog.findViewById(3).performClick();
        assertFalse(dialog.isShowing());
        // Preparing the device again comes before the touch, after which the retry reaches
        // nextTarget 2.
        Device.prepare();
        cover.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        until(() -> cover.nextTarget == 2);
        cover.skipButton.performClick(); // the countdown stopped at "no network"
        assertNotNull(opened(ActGuideActivity.class));

        disconnect();
        ActCover closed = launch();
        // The button with id 2 closes the cover.
        ShadowDialog.getLatestDialog().findViewById(2).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void coverOffersANewerVersionAndDownloadsItOnConsent() throws Exception {
        String name = setting("version", "versionName");
        // A newer version than the app's makes the cover offer the update.
        setSetting("version", "versionName", "1.0.1");
        try {
            ActCover cover = launch();
            Intent update = waitFor(ActUpdate.class);
            assertTrue(update.getStringExtra("updateMsg").startsWith("最新版本：1.0.1"));
            // Result code 1 back to the cover counts as consent and starts the download service
            // with the setting's URL.
            shadowOf(cover).receiveResult(update, 1, null);
            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
            assertEquals(setting("version", "url"), download.getStringExtra("DownUrl"));
            assertNull(opened(ActGuideActivity.class)); // no login while the update is offered
        } finally {
            // Restored in finally, so a failed assertion does not leave the newer version for
            // later tests.
            setSetting("version", "versionName", name);
        }
    }

    // ---- jobs 2 and 1: the guide registers the device; the next start logs that session in again --------

    @Test
    public void guideRegistersANewDeviceAndTheNextStartLogsItInAgain() throws Exception {
        launch();
        Intent toGuide = waitFor(ActGuideActivity.class);
        ActGuideActivity guide = open(ActGuideActivity.class, toGuide);
        // Registering opens ActMain and finishes the guide.
        guide.registerButton.performClick();
        Intent toMain = waitFor(ActMain.class);
        assertTrue(guide.isFinishing());
        Accounts.User user = deviceUser();
        assertNotNull(user);
        // The stored session id maps to the account made for this device.
        assertEquals(user, backend.accounts.sessions.get(app.getString("JSESSIONID")).user);
        assertEquals(String.valueOf(user.id), app.getString("UserId"));
        assertFalse(app.getString("huodongStr").isEmpty()); // the announcements, stored before ActMain on each path
        assertFalse(app.getString("marqueeStr").isEmpty());
        open(ActMain.class, toMain); // home hands the user to the walls, whose finished offers credit that account
        assertEquals(String.valueOf(user.id), LbWallManager.getParameter(app));
        assertTrue(app.getBoolean("IsNotFirstBoot"));
        // The serial file begins with the device's imei followed by a comma.
        assertTrue(AppUtils.readFileAscii(ServerConfig.rootDir + "sys/sys_info/serial_number3")
                .startsWith(app.getString("imei") + ","));

        String first = app.getString("JSESSIONID");
        launch(); // the next start (no splash banner within 10 minutes): the stored session logs in again
        waitFor(ActMain.class);
        assertEquals(user, backend.accounts.sessions.get(app.getString("JSESSIONID")).user);
        // The new start opens a fresh session instead of reusing the stored id.
        assertFalse(first.equals(app.getString("JSESSIONID")));
        // Exactly one account carries this imei, so the second start logged in rather than
        // registering again.
        assertEquals(1, backend.accounts.users.values().stream().filter(u -> u.imei.equals(user.imei)).count());
    }

    @Test
    public void guidePagesAndOldUserOpensTheLogin() throws Exception {
        ActGuideActivity guide = open(ActGuideActivity.class, new Intent(app, ActGuideActivity.class));
        // The pager is the first child of the content view's first child.
        ViewGroup page = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pager = (ViewPager) page.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        // Paging to the last of the four pages leaves it current.
        pager.setCurrentItem(3);
        assertEquals(3, pager.getCurrentItem());
        guide.oldLoginButton.performClick();
        assertNotNull(opened(ActLogin.class));
        assertTrue(guide.isFinishing());
        assertTrue(app.getBoolean("IsNotFirstBoot"));
    }

    // ---- job 3: phone login ---------------------------------------------------------------------------------

    private ActLogin loginScreen() {
        // Reaches the login the way an old user does, through the guide's old-login button.
        ActGuideActivity guide = open(ActGuideActivity.class, new Intent(app, ActGuideActivity.class));
        guide.oldLoginButton.performClick();
        return open(ActLogin.class, opened(ActLogin.class));
    }

    @Test
    public void phoneLoginOpensMainAndKeepsTheAccount() throws Exception {
        ActLogin login = loginScreen();
        type(login.phoneInput, PHONE);
        type(login.passwordInput, "pass20");
        login.loginButton.performClick();
        waitFor(ActMain.class);
        assertEquals(PHONE, app.getString("userphone"));
        assertEquals(phoneUser, backend.accounts.sessions.get(app.getString("JSESSIONID")).user);
        assertEquals("小新", app.getCurrentUser().getGrade());

        // the next start logs the stored phone in again, but the cover reads the answer's user under a blanked
        // key, so it stays (waiting for a touch) instead of opening ActMain
        long before = sessionsOf(phoneUser);
        ActCover cover = launch();
        // After the relaunch the cover ends at nextTarget 5 and stays there.
        until(() -> cover.nextTarget == 5);
        // The relaunch still opened one more session for the account.
        assertEquals(before + 1, sessionsOf(phoneUser));
        assertNull(opened(ActMain.class));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        ActLogin login = loginScreen();
        type(login.phoneInput, PHONE);
        login.loginButton.performClick();
        // The empty-password check answers locally, so idling the looper once is enough for the
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录手机号和密码不能为空", toast());
        assertTrue(login.loginButton.isEnabled());

        type(login.passwordInput, "wrong");
        login.loginButton.performClick();
        // The backend counted the wrong password once and the button is enabled again.
        until(() -> login.loginButton.isEnabled() && phoneUser.failures == 1);
        // the answer's error is not read: a blanked literal sends every answer without a session to the
        // network-error alert, so the captcha row (asked for after three wrong passwords) is never shown
        until(() -> "检测到您的网络存在异常，请检查".equals(dialogText()));
        assertEquals(View.GONE, login.captchaRow.getVisibility());
        // Neither the phone nor a session id was stored.
        assertTrue(app.getString("userphone").isEmpty());
        assertTrue(app.getString("JSESSIONID").isEmpty());
        assertNull(opened(ActMain.class));
    }

    // ---- job 4: one-key registration --------------------------------------------------------------------------

    @Test
    public void oneKeyRegisterOpensMainWithTheDevicesAccount() throws Exception {
        // The device is set up first, so registration has an imei to create the account for.
        app.initDevice();
        ActLogin login = loginScreen();
        login.registerLink.performClick();
        waitFor(ActMain.class);
        Accounts.User user = deviceUser();
        assertEquals(user, backend.accounts.sessions.get(app.getString("JSESSIONID")).user);
        assertTrue(app.getBoolean("IsLoginSuccess"));
        // A registered account's name is "用户" followed by its id: id 20031 gives "用户20031".
        assertEquals("用户" + user.id, app.getCurrentUser().getGrade());
    }

    // ---- job 5: find password -----------------------------------------------------------------------------------

    @Test
    public void findPassSendsACodeSetsANewPasswordAndTheLoginUsesIt() throws Exception {
        ActLogin login = loginScreen();
        login.forgotPasswordLink.performClick();
        // Takes the intent the login started for a result, so the result can be delivered back to
        // the login.
        ForResult request = new ForResult(login);
        ActFindPass find = open(ActFindPass.class, request.intent);
        assertEquals("", find.phoneInput.getText().toString());
        type(find.phoneInput, "13900000099");
        // The fourth child of the code row's parent is the one submit button that serves every
        // step.
        View submit = ((ViewGroup) find.codeLayout.getParent()).getChildAt(3);
        submit.performClick();
        // An unregistered number gets a toast and no code.
        until(() -> "该手机号码未注册".equals(toast()));
        type(find.phoneInput, PHONE);
        submit.performClick();
        until(() -> find.codeLayout.getVisibility() == View.VISIBLE);
        // The backend records each code as "phone code"; the last entry belongs to this request.
        String sent = backend.accounts.sentCodes.get(backend.accounts.sentCodes.size() - 1);
        assertTrue(sent.startsWith(PHONE + " "));

        type(find.codeInput, "000000");
        submit.performClick();
        until(() -> "验证码错误".equals(toast()));
        // The second token of that entry is the code itself.
        type(find.codeInput, sent.split(" ")[1]);
        submit.performClick();
        until(find::isFinishing);
        // Success finishes the screen with result code 3.
        assertEquals(3, shadowOf(find).getResultCode());
        // Delivering the result fills the login's phone and password fields.
        request.deliver(3, shadowOf(find).getResultIntent());
        String password = login.passwordInput.getText().toString();
        assertEquals(PHONE, login.phoneInput.getText().toString());
        // The new password in the field is the one the backend now holds, by MD5.
        assertEquals(Md5Util.md5Hex(password), phoneUser.passwordMd5);

        login.loginButton.performClick();
        waitFor(ActMain.class);
        assertEquals(phoneUser, backend.accounts.sessions.get(app.getString("JSESSIONID")).user);
    }

    /** The activity a screen started for a result, and the way its result comes back. */
    private static final class ForResult {
        final Activity from;
        final Intent intent;

        ForResult(Activity from) {
            this.from = from;
            // Takes the next activity started for a result, which must exist when this runs.
            this.intent = shadowOf(from).getNextStartedActivityForResult().intent;
        }

        void deliver(int code, Intent data) {
            // Delivers the result to the screen that made the request, as the system would.
            shadowOf(from).receiveResult(intent, code, data);
        }
    }

    // ---- job 6: third-party login, and the authorize screen -----------------------------------------------------

    @Test
    public void qqLoginThroughTheSignInMakesTheAccountAndOpensMain() throws Exception {
        app.initDevice();
        // The authorize-by-third-party screen is built directly, without going through the cover.
        ActLoginByAuthor author = open(ActLoginByAuthor.class, new Intent(app, ActLoginByAuthor.class));
        author.qqLoginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", toast()); // no QQ installed (the prompt is a blanked literal)

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing the package makes the app see the client as present.
        shadowOf(app.getPackageManager()).installPackage(qq);
        author.qqLoginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您取消了授权", toast()); // the sign-in reports cancelled unless a result is set
        assertTrue(author.qqLoginButton.isEnabled());

        // With a profile set, the sign-in succeeds and its fields reach the backend.
        UMShareAPI.setResult(Map.of("openid", "qq-openid-1", "screen_name", "QQ同学",
                "profile_image_url", "http://static.example/share_icon.png", "gender", "男"));
        author.qqLoginButton.performClick();
        waitFor(ActMain.class);
        Accounts.User user = backend.accounts.sessions.get(app.getString("JSESSIONID")).user;
        // The new account takes the open id and the screen name from the profile.
        assertEquals("qq-openid-1", user.openId);
        assertEquals("QQ同学", user.nickname);
        assertEquals("QQ同学", app.getCurrentUser().getGrade());
    }

    @Test
    public void authorizeSchemeAnswersTheUserIdOfTheStoredOrRegisteredAccount() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("xszauthorize://login"));
        // The manifest maps the scheme to ActAuthorize.
        ResolveInfo ri = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(ActAuthorize.class.getName(), ri.activityInfo.name);
        view.setClass(app, ActAuthorize.class);

        // Without the scheme's data the screen finishes at once.
        assertTrue(open(ActAuthorize.class, new Intent(app, ActAuthorize.class)).isFinishing()); // no scheme

        app.initDevice();
        // Writes the device's imei, imsi and android id to the serial file before opening.
        AppUtils.writeSysInfo(app.getString("imei") + "," + app.getString("imsi") + "," + app.getString("android_id"),
                "serial_number3");
        ActAuthorize authorize = open(ActAuthorize.class, view);
        assertFalse(authorize.isFinishing());
        authorize.authButton.performClick();
        until(authorize::isFinishing);
        // Authorizing finishes with result code 2 and the device account's id.
        assertEquals(2, shadowOf(authorize).getResultCode());
        assertEquals(String.valueOf(deviceUser().id), shadowOf(authorize).getResultIntent().getStringExtra("uid"));

        // With a stored user id the screen finishes at once and answers that id without a tap.
        app.setString("UserId", "10001");
        ActAuthorize known = open(ActAuthorize.class, view);
        assertTrue(known.isFinishing());
        assertEquals("10001", shadowOf(known).getResultIntent().getStringExtra("uid"));
    }

    // ---- job 7: ActMain's tabs ----------------------------------------------------------------------------------

    @Test
    public void mainShowsEachTabFromItsButtonAndTheTypeExtra() throws Exception {
        app.setString("userphone", PHONE);
        app.setString("userpass", "pass20");
        // autoLogin returns true when the stored phone and password sign in.
        assertTrue(new AppUiHelper(app).autoLogin());
        app.setInt("tab_index", 1); // as the cover leaves it
        ActMain main = open(ActMain.class, new Intent(app, ActMain.class));
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ActHome);

        // The three arrays are read by the same index; home comes last so the loop ends where it
        // started.
        int[] buttons = {R.id.ll_Exchange, R.id.ll_Saidan, R.id.ll_Invite, R.id.ll_Me, R.id.ll_Home};
        Class<?>[] screens = {ActExchange.class, ActExcShowPic.class, ActInvite.class, ActMe.class, ActHome.class};
        int[] tabs = {2, 3, 4, 5, 1};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Activity shown = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(screens[i], shown.getClass());
            // Each button also stores its tab number, 1 for home through 5.
            assertEquals(tabs[i], app.getInt("tab_index"));
        }

        // ActChengjiuTask's "去兑换" (type 2) and "去收徒" (type 1)
        ActMain exchange = open(ActMain.class, new Intent(app, ActMain.class).putExtra("type", 2));
        assertTrue(exchange.getLocalActivityManager().getCurrentActivity() instanceof ActExchange);
        ActMain invite = open(ActMain.class, new Intent(app, ActMain.class).putExtra("type", 1));
        assertTrue(invite.getLocalActivityManager().getCurrentActivity() instanceof ActInvite);
        for (ActMain m : new ActMain[] {main, exchange, invite}) { // each home's offer list loads before the next test
            ActHome home = (ActHome) m.getLocalActivityManager().getActivity("home");
            // The loop waits on each ActMain's home screen until its first load is done.
            until(() -> !home.firstLaunch);
        }
    }
}
