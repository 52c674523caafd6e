/*
 * Exercises the home tab of ActMain under Robolectric against a stub backend, asserting on the
 * home activity's fields and on the backend's records. setUp recreates what the start path leaves
 * behind and runs the cover's config fetch on the test thread. Each test then calls openHome to
 * log in and build the main screen. Logging in with an empty phone registers the device instead,
 * and a random ANDROID_ID per test makes that a new account every time. Tests that edit the
 * backend's activity list have it copied before and restored after.
 */
package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.entity.ExamRecord;
import com.elraro.xueshengzhuan.entity.TaskItem;
import com.elraro.xueshengzhuan.redpacket.RedPacketDialog;
import com.elraro.xueshengzhuan.start.AppRunner;
import com.elraro.xueshengzhuan.start.Device;
import com.elraro.xueshengzhuan.startup.SessionBootstrap;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.umeng.socialize.UMShareAPI;
import com.vellator.jh.wall.ui.downstate.DownActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.Accounts;
import stubserver.Backend;
import stubserver.OfferWall;

/**
 * The home screen (tab 1 of ActMain, opened logged in after what the start path fetches): balance and notices,
 * the banner carousel with the ad the server's list names, the four tiles, the offer wall, the new-user chain,
 * the point sync after a download, and the daily share rewarded once a day.
 */
@RunWith(AppRunner.class)
@Config(sdk = 35)
public class HomeTest {
    private Backend backend;
    private AppContext app;
    private AppUiHelper helper;
    private ActMain main;
    private ActHome home;
    private List<Map<String, Object>> activities;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Device.prepare();
        app = (AppContext) RuntimeEnvironment.getApplication();
        // A random ANDROID_ID per test gives device registration a fresh identity.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        helper = new AppUiHelper(app);
        RedPacketDialog.instance = null; // each test is a new start
        // A copy of the banner activity list, which tearDown puts back because tests remove
        // entries from it.
        activities = new ArrayList<>(backend.home.activities);
        UMShareAPI.setResult(null);
        // what the start path leaves: the device, screen settings, a session, the config and the announcements
        app.initDevice();
        DisplayMetrics m = app.getResources().getDisplayMetrics();
        app.setInt("screen_width", m.widthPixels);
        app.setString("density", String.valueOf(m.density));
        // The cover is only created, not started, and its config fetch runs synchronously on this
        // thread with the test's helper.
        ActCover cover = Robolectric.buildActivity(ActCover.class).get();
        cover.appContext = helper;
        new CoverConfigFetcher(cover).run();
    }

    @After
    public void tearDown() {
        backend.home.activities.clear();
        backend.home.activities.addAll(activities);
        UMShareAPI.setResult(null);
    }

    /** Logs in with the phone and password the app keeps, or (phone "") by the device's registration. */
    private void openHome(String phone, String password) {
        app.setString("userphone", phone);
        app.setString("userpass", password);
        // With no phone, the device session is set up and the imei, imsi and android_id values are
        // written to the serial_number3 entry before autoLogin.
        if (phone.isEmpty()) {
            SessionBootstrap.init(app);
            AppUtils.writeSysInfo(app.getString("imei") + "," + app.getString("imsi") + "," + app.getString("android_id"),
                    "serial_number3");
        }
        assertTrue(helper.autoLogin());
        AppUtils.handleAnnouncements(app, helper.requestClient.announcements(app.getString("cookie")));
        // No tab extra is passed, so the first tab is the home screen, which the cast relies on.
        main = Robolectric.buildActivity(ActMain.class).setup().get();
        home = (ActHome) main.getLocalActivityManager().getCurrentActivity();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // idle() runs only the tasks already due and does not move the clock. The real 25 ms
        // sleeps let network threads answer, for up to 400 rounds, about 10 s.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The last activity started for cls since the last look (the home screen's go through ActMain). */
    private IntentForResult started(Class<?> cls) {
        return started(cls.getName());
    }

    private IntentForResult started(String className) {
        IntentForResult found = null;
        // Drains the whole start queue and keeps the last match, so earlier starts cannot leak
        // into the next lookup; nothing is waited for.
        for (IntentForResult r; (r = shadowOf((Activity) main).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(className)) {
                found = r;
            }
        }
        assertTrue("not started: " + className, found != null);
        return found;
    }

    private static String toast() {
        // Assumes a toast exists, since a null from getLatestToast() would throw here; polls
        // therefore check for a toast first.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(11)).getText().toString();
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // Each TextView's text is followed by '|', so searching for "公告|" matches a text that ends
        // there.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The texts of the dialogs on screen (the red-packet timer may open its own at 20:00). */
    private static String dialogTexts() {
        StringBuilder b = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so only those still showing are read.
            if (d.isShowing()) b.append(texts(d.getWindow().getDecorView()));
        }
        return b.toString();
    }

    private ViewPager pager() {
        // The pager is the first child of the first child of the banner container's first child.
        return (ViewPager) ((ViewGroup) ((ViewGroup) home.bannerContainer.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    private void clickTile(int position) {
        home.taskGrid.performItemClick(null, position, position);
    }

    @Test
    public void homeShowsBalanceNoticesTilesAndTheOfferWall() throws Exception {
        openHome("13800000001", "abc123");
        CourseDetail user = app.getCurrentUser();
        // The cached user's getEndTime holds the backend balance of user 10001.
        assertEquals(backend.accounts.users.get(10001).available, user.getEndTime());
        assertEquals("余额" + AppUtils.formatMoney(user.getEndTime(), 2, true), home.balanceText.getText().toString());
        // These two views on the home screen open the task record and the notifier list.
        home.findViewById(10000003).performClick();
        started(ActTaskRecord.class);
        home.findViewById(10000004).performClick();
        started(ActNotifierList.class);

        List<String> titles = new ArrayList<>();
        for (TaskItem t : home.taskItems) titles.add(t.getTitle());
        // The four tiles come in this order, and clickTile relies on their positions.
        assertEquals(List.of("每日分享", "应用签到", "注册任务", "每日红包"), titles);
        assertEquals(4, home.taskGrid.getAdapter().getCount());
        clickTile(1);
        assertEquals(1, started(ActTaskSign.class).requestCode);
        clickTile(2);
        IntentForResult center = started(ActTaskCenter.class);
        assertEquals(1, center.requestCode);
        assertEquals(3, center.intent.getIntExtra("taskIndex", 0));
        // A window from 0 to 24 covers every hour, and isRobToday set to false allows the red
        // packet.
        app.setInt("red_timebegin", 0);
        app.setInt("red_timeend", 24);
        app.setBoolean("isRobToday", false);
        clickTile(3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the red packet
        app.setBoolean("isRobToday", true); // (also keeps the red-packet timer from firing later)
        clickTile(3);
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您今天已经抢过红包了！", toast());

        // The offer wall loads asynchronously, and it is done when the adapter exists with six
        // rows.
        until(() -> home.offwallView.listView.getAdapter() != null && home.offwallView.listView.getCount() == 6);
        assertTrue(home.offwallView.listView.getLayoutParams().height > 0); // fitted to its rows (HomeHandler what 1)
        assertFalse(home.newUserFlow); // (what 2) 15 tasks done: no guide, the red-packet popup is allowed
        assertTrue(app.getBoolean("showQianghongbao", false));
    }

    @Test
    public void bannerCarouselShowsTheServersBannersAndTheAdItNames() throws Exception {
        openHome("13800000001", "abc123");
        // The server list yields three banners, the ad entry among them.
        until(() -> home.bannerItems.size() == 3);
        List<String> names = new ArrayList<>();
        for (ExamRecord r : home.bannerItems) names.add(r.getCode());
        assertEquals(List.of("新手福利", "邀请有礼", "学生赚红包"), names);
        // The ad banner keeps its landing URL in the title field.
        assertEquals("https://engine.tuia.cn/landing/10348", home.bannerItems.get(2).getTitle());
        ViewPager pager = pager();
        assertEquals(5, pager.getAdapter().getCount()); // the wrap-around ends around the three
        // Page 1 is the first real banner, after the leading wrap-around page.
        assertEquals(1, pager.getCurrentItem());
        // The overlay offset stored as mengcengAddH equals the banner height.
        assertEquals(home.bannerHeight, app.getInt("mengcengAddH"));
        until(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView page = (ImageView) pager.getChildAt(i);
                // Waits until a page shows a drawable that was not made from a resource id, i.e. a
                // loaded image has replaced the placeholder.
                if (page.getDrawable() != null && shadowOf(page.getDrawable()).getCreatedFromResId() == -1) return true;
            }
            return false;
        });

        // Tapping the first pager child opens the page of the first banner.
        pager.getChildAt(0).performClick();
        Intent page = started(ActXHJ.class).intent;
        assertEquals("新手福利", page.getStringExtra("title"));
        Uri url = Uri.parse(page.getStringExtra("loadurl"));
        assertEquals("/activity/1.html", url.getPath());
        String session = app.getString("JSESSIONID");
        assertEquals(session, url.getQueryParameter("sessionId"));
        // The sign is the MD5 of UserId, the session id and the URL's time parameter, joined in
        // that order.
        assertEquals(Md5Util.md5Hex(app.getString("UserId") + session + url.getQueryParameter("time")),
                url.getQueryParameter("sign"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, pager.getCurrentItem()); // the carousel moves on every 5 s
    }

    @Test
    public void bannerFollowsTheListWithoutTheAd() throws Exception {
        // Only the first activity remains, so the list names no ad.
        backend.home.activities.removeIf(a -> !"新手福利".equals(a.get("title")));
        // The ad endpoint's hit count before both logins; it must be unchanged after them.
        int adRequests = backend.adEngine.hits("/api/v1/activity/get");
        openHome("13800000001", "abc123");
        assertEquals(1, pager().getAdapter().getCount());
        ViewGroup pagerBox = (ViewGroup) ((ViewGroup) home.bannerContainer.getChildAt(0)).getChildAt(0);
        assertEquals(View.GONE, pagerBox.getChildAt(1).getVisibility()); // no dots for one banner
        assertEquals(home.bannerHeight, app.getInt("mengcengAddH"));

        backend.home.activities.clear();
        openHome("13800000001", "abc123");
        // With an empty list the banner is hidden and the offset is 0.
        assertEquals(View.GONE, home.bannerContainer.getVisibility());
        assertEquals(0, app.getInt("mengcengAddH"));
        // Real time for any background request to arrive before the count is compared.
        Thread.sleep(300);
        assertEquals(adRequests, backend.adEngine.hits("/api/v1/activity/get"));
    }

    @Test
    public void newUserIsLedThroughTheGuideAndTheRedPacketToTheNotice() throws Exception {
        // Deleting the guide marker file makes the guide show again.
        new File(ServerConfig.rootDir + "sys/sys_info/xsz_guide0").delete();
        openHome("", ""); // a new user: no tasks done yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // HomeRefreshRunnable
        IntentForResult guide = started(ActMengceng.class);
        assertEquals(31, guide.requestCode);
        // While the guide runs, the red-packet popup is held back.
        assertFalse(app.getBoolean("showQianghongbao", true));
        ActMengceng overlay = Robolectric.buildActivity(ActMengceng.class, guide.intent).setup().get();
        // The overlay's view 16 closes it and sets the result that is then passed on to home.
        overlay.findViewById(16).performClick();
        shadowOf(home).receiveResult(guide.intent, shadowOf(overlay).getResultCode(), null);

        IntentForResult chai = started(ActChaihongbao.class);
        assertEquals(32, chai.requestCode);
        // Result code 1 from the red-packet screen leads to the notice dialog.
        shadowOf(home).receiveResult(chai.intent, 1, null);
        assertTrue(dialogTexts().contains("公告|"));
        // After the notice, the popup flag is set again.
        assertTrue(app.getBoolean("showQianghongbao", false));
    }

    @Test
    public void downloadFromTheWallSyncsTheCreditedPointsOnReturn() throws Exception {
        openHome("13800000001", "abc123");
        until(() -> home.offwallView.listView.getAdapter() != null && home.offwallView.listView.getCount() == 6);
        // Opens the detail screen of the second wall row, then taps its view 5.
        home.offwallView.listView.performItemClick(null, 1, 1);
        DownActivity detail = Robolectric.buildActivity(DownActivity.class, started(DownActivity.class).intent)
                .setup().get();
        detail.findViewById(5).performClick();
        long before = app.getCurrentUser().getEndTime();
        synchronized (backend.accounts) {
            backend.offerWall.credits.add(new OfferWall.Credit(10001, "口袋记账", 120));
        }

        // onResume is called directly instead of returning from the detail screen, and it starts
        // the point sync.
        home.onResume(); // back on the home screen
        until(() -> app.getCurrentUser().getEndTime() == before + 120);
        until(() -> dialogTexts().contains("完成《口袋记账》"));
        assertEquals("余额" + AppUtils.formatMoney(before + 120, 2, true), home.balanceText.getText().toString());
        home.onResume(); // once: the flag is cleared
        // The real wait gives any repeated sync time to reach the cached balance before it is
        // compared.
        Thread.sleep(300);
        assertEquals(before + 120, app.getCurrentUser().getEndTime());
    }

    /** The backend's record of the user the app is logged in as. */
    private Accounts.User user() {
        // The backend maps the app's JSESSIONID to its session record, whose user is read here.
        return backend.accounts.sessions.get(app.getString("JSESSIONID")).user;
    }

    @Test
    public void dailyShareIsRewardedOnceADay() throws Exception {
        openHome("", ""); // a device of its own: rewards change no other test's user
        long before = user().available;
        // The share API result is set before sharing; tearDown clears it again.
        UMShareAPI.setResult(Map.of());
        clickTile(0);
        Dialog share = ShadowDialog.getLatestDialog();
        GridView platforms = (GridView) share.findViewById(1000);
        // Only one platform is offered, and its label shows the 30000 reward formatted.
        assertEquals(1, platforms.getAdapter().getCount());
        assertEquals("QQ空间", home.shareChannel); // no WeChat on the device
        assertEquals("分享奖" + AppUtils.formatMoney(30000, 2, true) + "|", texts(platforms.getAdapter().getView(0, null, platforms)));
        platforms.performItemClick(null, 0, 0);
        // Picking a platform closes the share dialog.
        assertFalse(share.isShowing());

        until(() -> ShadowToast.getLatestToast() != null
                && ("完成《每日分享》，奖励" + AppUtils.formatMoney(30000, 2, true)).equals(toast()));
        // The backend credits 30000 exactly once.
        assertEquals(before + 30000, user().available);
        // The balance text follows once the cached user has been refreshed.
        until(() -> ("余额" + AppUtils.formatMoney(app.getCurrentUser().getEndTime(), 2, true))
                .equals(home.balanceText.getText().toString()));
        assertEquals("每日分享", home.taskItems.get(0).getTitle()); // no further share offered today
        clickTile(0); // a second share today
        ((GridView) ShadowDialog.getLatestDialog().findViewById(1000)).performItemClick(null, 0, 0);
        // The repeat is refused by toast, and the backend balance stays at one reward.
        until(() -> toast().startsWith("今天已经完成每日分享了"));
        assertEquals(before + 30000, user().available);
    }

    @Test
    public void weChatShareSendsTheQrImageAndIsReportedOnReturn() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Installing a package under this name and setting share_controller makes the timeline the
        // chosen channel.
        app.setString("share_controller", "pw_wxTimeline,qq");
        openHome("", "");
        long before = user().available;
        clickTile(0);
        assertEquals("微信朋友圈", home.shareChannel);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(1000)).performItemClick(null, 0, 0);

        IntentForResult send = started("com.tencent.mm.ui.tools.ShareToTimeLineUI");
        // Started for a result with request code 100, like the share on the exchange screen.
        assertEquals(100, send.requestCode);
        Uri image = send.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getString("localshareimg"), image.getPath()); // the QR image made at start
        // The image file must exist with content, not only be named.
        assertTrue(new File(image.getPath()).length() > 0);
        // The description carries the share page link with the user parameter.
        assertTrue(send.intent.getStringExtra("Kdescription").contains("http://app.example/share/day.html?u="));
        // Reporting RESULT_OK back to home is what lets the reward reach the backend.
        shadowOf(home).receiveResult(send.intent, Activity.RESULT_OK, null);
        until(() -> user().available == before + 30000);
    }
}
