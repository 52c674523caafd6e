/*
 * Drives the app's "me" screens end to end under Robolectric against a stub Backend that is
 * started anew for each test. A test makes or logs in a user, opens an ActMain tab and clicks
 * views by id. It then takes each activity the app started from the shadow application's queue and
 * builds it with that intent. Asserts read both the screens' fields and the backend's records:
 * users, mail, feedback, replies and sent codes. Results that arrive later are awaited through
 * until, which idles the main looper between checks. newUser and login leave the session id in the
 * app's settings, and the backend user is found by it.
 */
package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.start.AppRunner;
import com.elraro.xueshengzhuan.start.Device;
import com.elraro.xueshengzhuan.startup.SessionBootstrap;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.Accounts;
import stubserver.Backend;

/**
 * The jobs of the "me" side, each from the screen the app opens it from: the me tab of ActMain, the profile,
 * records, password, phone binding, notices and mail, feedback, about, update, push, invite tab, rankings and QR code.
 */
@RunWith(AppRunner.class)
@Config(sdk = 35)
public class MeScreensTest {
    /**
     * A fresh stub server per test, so users, mail and sessions made by one test are not seen by
     * the next.
     */
    private Backend backend;
    private AppContext app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Device.prepare();
        app = (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Polls at most 400 times, idling the main looper and then sleeping 25 ms, so about ten
     * seconds plus the idle time. The last check is asserted, so a condition that never holds
     * fails with "timed out".
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A device of its own, registered as a new user the way AppUiHelper.autoLogin does it; the user on the backend. */
    private Accounts.User newUser() {
        // Each call sets a new random ANDROID_ID before initDevice. The invite test relies on two
        // calls in one test giving two different users.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        app.initDevice();
        SessionBootstrap.init(app);
        AppUtils.writeSysInfo(app.getString("imei") + "," + app.getString("imsi") + "," + app.getString("android_id"),
                "serial_number3");
        // autoLogin must succeed. The backend user is then found by the JSESSIONID the app stored.
        // It is the object the backend keeps, so a test can change its points, mobile or password
        // hash directly and the app sees the change on its next request.
        assertTrue(new AppUiHelper(app).autoLogin());
        return backend.accounts.sessions.get(app.getString("JSESSIONID")).user;
    }

    /** The seeded user logged in with the phone and password the app stores. */
    private Accounts.User login(String phone, String pass) {
        // Stores the phone and password under the keys autoLogin reads, so the login goes through
        // the app's own code path.
        app.setString("userphone", phone);
        app.setString("userpass", pass);
        assertTrue(new AppUiHelper(app).autoLogin());
        return backend.accounts.sessions.get(app.getString("JSESSIONID")).user;
    }

    /** ActMain on the given tab (4 invite, 5 me); the tab's activity. */
    private Activity tab(int index) {
        // Set before ActMain is built, so the host opens on that tab.
        app.setInt("tab_index", index);
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        // Flushes work that setup posted, so the tab's activity exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The next start the app made that matches (the home tab opens screens of its own meanwhile). */
    private Intent started(java.util.function.Predicate<Intent> wanted) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        until(() -> {
            // Takes started intents off the queue in order and drops those that don't match,
            // stopping at the first match. A dropped intent is gone for later calls, so a test
            // must look for starts in the order the app makes them.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null;) {
                found[0] = wanted.test(i) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Intent started(Class<? extends Activity> cls) throws InterruptedException {
        // Matches on the explicit component's class name. An implicit intent, such as ACTION_VIEW
        // with only a package, never matches here and needs the predicate form.
        return started(i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
    }

    /** The screen the app started next of that class, as Android would create it. */
    private <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        // setup runs create, start, resume and makes the window visible.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** The same, but not drawn: the ranking lists can't draw their rows (see rankingsLoad...). */
    private <T extends Activity> T openUndrawn(Class<T> cls) throws InterruptedException {
        // Stops after resume, so the window is never made visible.
        return Robolectric.buildActivity(cls, started(cls)).create().start().resume().get();
    }

    /**
     * For an intent already taken from the queue, which lets the same screen be opened again with
     * the same extras.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest toast (AppUiHelper's own view keeps it under id 11). */
    private static String toast() {
        // Idles first, so a toast posted to the main looper has been shown before it is read.
        // Plain toasts fall back to Robolectric's recorded text.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast t = ShadowToast.getLatestToast();
        View own = t == null || t.getView() == null ? null : t.getView().findViewById(11);
        return own != null ? text(own) : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void meTabShowsTheRefreshedTotalsAndEachRowOpensItsScreen() throws Exception {
        Accounts.User u = newUser();
        // The tab shows points divided by 100000 with two decimals: 5000000 reads "50.00" and
        // 1200000 reads "12.00".
        u.points = 5000000;
        u.exchangedPoints = 1200000;
        ActMe me = (ActMe) tab(5);
        until(() -> "50.00".equals(text(me.totalIncomeView)));
        assertEquals("12.00", text(me.exchangedView));
        assertEquals(u.nickname, text(me.findViewById(1101)));

        // within ten minutes the tab shows the user it keeps
        u.points = 9000000;
        // Had the refresh gone to the backend, 9000000 points would read "90.00".
        me.refreshUserInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50.00", text(me.totalIncomeView));

        me.findViewById(102).performClick();
        assertNotNull(started(ActMyDetailInfo.class));
        me.findViewById(10000004).performClick();
        assertNotNull(started(ActTaskRecord.class));
        me.findViewById(10000003).performClick();
        // Each row passes its own idindex: 6 for the apprentice screen and 8 for about-us.
        assertEquals(6, started(ActApprentice.class).getIntExtra("idindex", 0));
        me.findViewById(1000).performClick();
        // Only the prefix is checked, because the query after it varies.
        assertTrue(started(ActXHJ.class).getStringExtra("loadurl").startsWith("https://app.example/chengjiu/report_share.html"));
        me.findViewById(1001).performClick();
        assertEquals("VIP收益榜", started(ActXHJ.class).getStringExtra("funcName"));
        me.findViewById(1002).performClick();
        assertNotNull(started(CustomActivity.class));
        me.findViewById(1005).performClick();
        assertEquals(8, started(ActAboutUs.class).getIntExtra("idindex", 0));

        // 给个好评 lists the installed markets; one opens the app's page there
        android.content.pm.PackageInfo market = new android.content.pm.PackageInfo();
        market.packageName = "com.baidu.appsearch";
        market.applicationInfo = new android.content.pm.ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        shadowOf(me.getPackageManager()).installPackage(market);
        android.content.ComponentName store = new android.content.ComponentName(market.packageName, "x.Market");
        shadowOf(me.getPackageManager()).addActivityIfNotPresent(store);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory("android.intent.category.APP_MARKET");
        shadowOf(me.getPackageManager()).addIntentFilterForActivity(store, filter);
        me.findViewById(1004).performClick();
        android.widget.GridView markets = (android.widget.GridView) dialog().findViewById(1000);
        assertEquals(1, markets.getCount());
        markets.performItemClick(null, 0, 0);
        // The page intent is implicit, so it is matched by action; its target is the chosen
        // market's package.
        Intent page = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("market://details?id=" + me.getPackageName(), page.getDataString());
        assertEquals("com.baidu.appsearch", page.getPackage());
    }

    @Test
    public void profileTakesTheAvatarAndTheChoicesSavesThemAndShowsThemAgain() throws Exception {
        Accounts.User u = newUser();
        ActMe me = (ActMe) tab(5);
        me.findViewById(102).performClick();
        Intent opened = started(ActMyDetailInfo.class);
        ActMyDetailInfo info = open(ActMyDetailInfo.class, opened);

        // avatar: gallery, then the crop app's picture, uploaded
        info.avatarView.performClick();
        // Button 1004 of the avatar dialog picks the gallery.
        dialog().findViewById(1004).performClick();
        Intent pick = started(i -> Intent.ACTION_PICK.equals(i.getAction()));
        // Returns a content uri as the picked image. The app then starts the crop intent.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = started(i -> "com.android.camera.action.CROP".equals(i.getAction()));
        // The crop result intent is empty, so the test writes a 160x160 JPEG as small.jpg in
        // external storage before answering the crop.
        Bitmap picture = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "small.jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The screen sets result code 41 once the upload has finished, which is why the wait is on
        // it.
        until(() -> info.resultCode == 41);
        assertTrue(u.headUrl.startsWith("http://static.example/head/"));
        // The local avatar is kept as a File object in the app's settings.
        assertTrue(((File) app.getObject("UserHeadPic")).exists());

        // gender, birthday and education on their dialogs and wheels (the gender and education texts are blanked)
        info.genderText.performClick();
        dialog().findViewById(1004).performClick();
        info.birthdayText.performClick();
        Dialog birthday = dialog();
        ((WheelView) birthday.findViewById(1007)).setCurrentItem(2004 - 1900);
        ((WheelView) birthday.findViewById(1008)).setCurrentItem(1);
        ((WheelView) birthday.findViewById(1009)).setCurrentItem(28);
        birthday.findViewById(1004).performClick();
        assertEquals("2004-02-29", text(info.birthdayText));
        info.educationText.performClick();
        ((WheelView) dialog().findViewById(1006)).setCurrentItem(4);
        dialog().findViewById(1004).performClick();
        info.nicknameInput.setText("新昵称");
        info.qqInput.setText("55667788");
        info.saveButton.performClick();
        // Saving is asynchronous; the nickname is the last field awaited, and the others are
        // checked once it has changed.
        until(() -> "新昵称".equals(u.nickname));
        assertEquals(2, u.sex);
        assertEquals("2004-02-29", u.birthday);
        assertEquals(4, u.job);
        assertEquals("55667788", u.qq);

        // back to the me tab with the new avatar; opened again the profile shows what was saved
        info.findViewById(10000001).performClick();
        assertEquals(41, shadowOf(info).getResultCode());
        Object before = me.headImage.getDrawable();
        // ActMain's ActivityGroup hands a tab its results; the host's tabs have no embedded id, so it is done here
        shadowOf(me).callOnActivityResult(4, 41, null);
        // A new drawable object shows that the avatar was reloaded on result 41.
        assertNotSame(before, me.headImage.getDrawable());
        // Reopening with the first intent shows that the values come from what was saved and not
        // from that intent.
        ActMyDetailInfo again = open(ActMyDetailInfo.class, opened);
        assertEquals("新昵称", again.nicknameInput.getText().toString());
        assertEquals("55667788", again.qqInput.getText().toString());
        assertEquals(2, again.gender);
        assertEquals(4, again.education);
        assertEquals("2004-02-29", text(again.birthdayText));

        // a nickname with & is saved whole
        again.nicknameInput.setText("小明&小红");
        again.saveButton.performClick();
        until(() -> "小明&小红".equals(u.nickname));
        // The QQ number is unchanged, so the & in the nickname did not split the other fields.
        assertEquals("55667788", u.qq);
    }

    @Test
    public void exchangeRecordsCancelAPendingOrderAndShowAGiftsDelivery() throws Exception {
        Accounts.User u = login("13800000001", "abc123");
        long available = u.available;
        // Adds 2000000 to the balance so that the withdraw can be placed; the cancel below must
        // refund exactly this amount.
        u.available += 2000000;
        AppUiHelper helper = new AppUiHelper(app);
        // The order is placed through the request client directly, with the session cookie the
        // login stored.
        String ordered = helper.requestClient.submitWithdraw("", app.getString("imei"), "m", 31, "13800000001", "", "",
                app.getString("cookie"));
        // The reply is passed as the failure message, so a refused order shows why.
        assertTrue(ordered, ordered.contains("orderId"));
        Activity exchange = tab(2);
        exchange.findViewById(10000004).performClick();
        ActUserDetail records = open(ActUserDetail.class);
        until(() -> records.recordAdapter != null);
        assertEquals("兑换记录", text(records.findViewById(10000002)));
        // Builds row 0 with no view to recycle; the order just placed is listed first, pending.
        View pending = records.recordAdapter.getView(0, null, records.listView);
        assertEquals("审核中", text(pending.findViewById(1007)));

        // Button 1008 on the row cancels, and dialog button 2 confirms.
        pending.findViewById(1008).performClick();
        dialog().findViewById(2).performClick();
        until(() -> records.resultCode == 11);
        // The refund restores the raised balance; it is then set back so the gift lookup below
        // sees the seeded state.
        assertEquals(available + 2000000, u.available);
        u.available = available;
        // Lets the list redraw with the cancelled state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("订单取消", text(records.recordAdapter.getView(0, null, records.listView).findViewById(1007)));

        // the account toggle, and a gift's delivery on ActExcGiftDetail
        records.acntBtn.performClick();
        // The toggle's label flips to "隐藏账号" once the accounts are shown.
        assertEquals("隐藏账号", text(records.acntBtn));
        // The first record rated 100 or more is taken as a gift. The loop relies on the seeded
        // data holding one; without it, get throws.
        int g = 0;
        while (records.records.get(g).getRating() < 100) {
            g++;
        }
        View gift = records.recordAdapter.getView(g, null, records.listView);
        assertEquals("实物兑换", text(gift.findViewById(1007)));
        gift.findViewById(1008).performClick();
        ActExcGiftDetail detail = open(ActExcGiftDetail.class);
        // Waits for the four delivery rows to load.
        until(() -> detail.listView.getAdapter() != null && detail.listView.getAdapter().getCount() == 4);
        assertEquals("SF1000000001", text(detail.orderNoText));
    }

    @Test
    public void inviteRecordsListTheInviteesAndSendAPrivateMessage() throws Exception {
        Accounts.User invitee = newUser();
        // Made second, so this user holds the session; the invite below names it as referer of the
        // first user.
        Accounts.User me = newUser();
        stubserver.MeService.Invite invite = new stubserver.MeService.Invite();
        invite.user = invitee.id;
        invite.referer = me.id;
        invite.createDate = "2024-06-01";
        invite.contribution = 20000;
        backend.me.addInvite(invite);
        Activity tab = tab(4);
        tab.findViewById(10000004).performClick();
        ActUserDetail records = open(ActUserDetail.class);
        // Only the one invite added above is listed.
        until(() -> records.inviteList.size() == 1);
        assertEquals("邀请记录", text(records.findViewById(10000002)));
        View row = records.inviteAdapter.getView(0, null, records.listView);
        assertEquals(invitee.nickname, text(row.findViewById(1003)));

        row.findViewById(1004).performClick();
        Dialog message = dialog();
        message.findViewById(2).performClick();
        // Empty text is refused locally, with no request.
        assertEquals("发送内容不能为空！", toast());
        ((TextView) message.findViewById(1)).setText("记得每天签到");
        message.findViewById(2).performClick();
        until(() -> "您的消息发送成功!".equals(toast()));
        // The newest mail on the backend is the one just sent.
        stubserver.MeService.Mail mail = backend.me.mail.get(backend.me.mail.size() - 1);
        assertEquals(invitee.id, mail.userId);
        assertEquals("记得每天签到", mail.content);
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndKeepsTheNewOne() throws Exception {
        Accounts.User u = newUser();
        // Builds a phone number from the id so it is unique per user: id 7 gives "13910000007".
        u.mobile = "139" + (10000000 + u.id);
        // The backend keeps the MD5 hex of the password, so the test sets a known one.
        u.passwordMd5 = com.elraro.xueshengzhuan.util.Md5Util.md5Hex("old123");
        login(u.mobile, "old123");
        ActMe me = (ActMe) tab(5);
        me.findViewById(102).performClick();
        ActMyDetailInfo info = open(ActMyDetailInfo.class);
        info.findViewById(1013).performClick();
        ActChangePass change = open(ActChangePass.class);

        change.oldPasswordInput.setText("wrong1");
        change.newPasswordInput.setText("new456");
        change.confirmPasswordInput.setText("new456");
        change.submitButton.performClick();
        // A wrong old password keeps the screen open and leaves the hash unchanged.
        until(() -> "修改密码失败！".equals(toast()));
        assertFalse(change.isFinishing());
        assertEquals(com.elraro.xueshengzhuan.util.Md5Util.md5Hex("old123"), u.passwordMd5);

        change.oldPasswordInput.setText("old123");
        change.submitButton.performClick();
        until(change::isFinishing);
        assertEquals(com.elraro.xueshengzhuan.util.Md5Util.md5Hex("new456"), u.passwordMd5);
        // The app stores the new password, and the following autoLogin succeeds with it.
        assertEquals("new456", app.getString("userpass"));
        assertTrue(new AppUiHelper(app).autoLogin());
    }

    @Test
    public void bindPhoneSendsACodeCountsDownAndBindsWithIt() throws Exception {
        Accounts.User u = newUser();
        ActMe me = (ActMe) tab(5);
        me.findViewById(102).performClick();
        ActMyDetailInfo info = open(ActMyDetailInfo.class);
        info.schoolRow.performClick();
        Intent bindIntent = started(ActLingquQB.class);
        ActLingquQB bind = open(ActLingquQB.class, bindIntent);

        bind.voiceVerifyButton.performClick();
        // With no number entered, the app refuses locally before asking for a code.
        assertEquals("您需要先填写手机号码再获取验证码！", toast());
        String phone = "137" + (10000000 + u.id);
        bind.phoneInput.setText(phone);
        bind.voiceVerifyButton.performClick();
        // The button label becomes a countdown ending in "s", and the button stays disabled while
        // it runs.
        until(() -> text(bind.voiceVerifyButton).endsWith("s"));
        assertFalse(bind.voiceVerifyButton.isEnabled());
        // Each sent code is recorded as the phone, a space and the code; split(" ")[1] takes the
        // code.
        String sms = backend.accounts.sentCodes.get(backend.accounts.sentCodes.size() - 1);
        assertTrue(sms.startsWith(phone + " "));

        bind.bindButton.performClick();
        // Binding with the code and password fields still empty is refused locally.
        assertEquals("领取资料需要全部填写！", toast());
        bind.codeInput.setText(sms.split(" ")[1]);
        // The + and & must reach the backend unaltered, which the MD5 check below proves.
        bind.passwordInput.setText("pw+12&34");
        bind.confirmPasswordInput.setText("pw+12&34");
        bind.bindButton.performClick();
        until(bind::isFinishing);
        assertEquals(phone, u.mobile);
        assertEquals(com.elraro.xueshengzhuan.util.Md5Util.md5Hex("pw+12&34"), u.passwordMd5);
        // Result 61 makes the profile show the bound phone and the hint row.
        assertEquals(61, shadowOf(bind).getResultCode());
        assertEquals(phone, app.getString("userphone"));
        shadowOf(info).receiveResult(bindIntent, 61, null);
        assertEquals(phone, text(info.schoolText));
        assertEquals(View.VISIBLE, info.schoolHintRow.getVisibility());
    }

    @Test
    public void noticesAndMailAreListedReadRepliedToDeletedAndCleared() throws Exception {
        Accounts.User u = newUser();
        // addMail returns the stored mail; state 1 marks this one as read, and the other stays
        // unread.
        backend.me.addMail(u.id, "第一封", "一封已读的邮件", "2024-06-01 08:00:00").state = 1;
        stubserver.MeService.Mail unread = backend.me.addMail(u.id, "第二封", "一封未读的邮件", "2024-06-02 08:00:00");
        Activity home = tab(1);
        home.findViewById(10000004).performClick();
        ActNotifierList list = open(ActNotifierList.class);
        // The pager's first page lists notices and the second lists mail.
        java.util.List<View> pages = ((com.elraro.xueshengzhuan.adapter.MyPagerAdapter) list.viewPager.getAdapter()).views;

        // notices, newest first; a reply of ten characters or more is fed back on the notice
        until(() -> list.inboxItems.size() == 2);
        assertEquals("新版本上线", list.inboxItems.get(0).getSummary());
        ((android.widget.ListView) pages.get(0)).performItemClick(null, 0, 0);
        ActNotification notice = open(ActNotification.class);
        assertEquals("新版本上线", text(notice.findViewById(101)));
        notice.sayTextView.performClick();
        notice.contentEdit.setText("太短了");
        notice.sendButton.performClick();
        // A reply shorter than ten characters is refused locally.
        until(() -> "提交内容要有10个字以上".equals(toast()));
        notice.contentEdit.setText("兑换暂停的时候能提前通知吗谢谢");
        notice.sendButton.performClick();
        until(() -> "反馈成功！客服会尽快回复您！".equals(toast()));
        // Feedback is recorded as the user id, a number and the text, separated by spaces.
        assertTrue(backend.me.feedback.contains(u.id + " 32 兑换暂停的时候能提前通知吗谢谢"));

        // mail, newest first: read (marked on the backend) and replied to
        list.mailTab.performClick();
        until(() -> list.sentItems.size() == 2);
        assertEquals("第二封", list.sentItems.get(0).getSummary());
        assertFalse(list.sentItems.get(0).isPinned());
        ListView mails = (ListView) pages.get(1);
        mails.performItemClick(null, 0, 0);
        ActNotification mail = open(ActNotification.class);
        // Opening the mail marks it read on the backend, so its state turns to 1.
        until(() -> unread.state == 1);
        mail.sayTextView.performClick();
        mail.contentEdit.setText("收到");
        mail.sendButton.performClick();
        until(() -> "回复邮件成功！".equals(toast()));
        // Replies are recorded as the user id, the mail id and the text.
        assertTrue(backend.me.replies.contains(u.id + " " + unread.id + " 收到"));

        // one deleted by its swipe menu, then the rest cleared
        android.view.ViewGroup row = (android.view.ViewGroup) mails.getAdapter().getView(0, null, mails);
        ((android.view.ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        until(() -> list.sentItems.size() == 1);
        assertFalse(backend.me.mail.contains(unread));
        list.clearButton.performClick();
        // Dialog button 2 confirms the clearing of all mail.
        dialog().findViewById(2).performClick();
        until(() -> list.sentItems.isEmpty());
        assertTrue(backend.me.mail.stream().noneMatch(m -> m.userId == u.id));
    }

    @Test
    public void feedbackReplyIsSyncedIntoTheConversationAndKept() throws Exception {
        Accounts.User u = newUser();
        ActMe me = (ActMe) tab(5);
        me.findViewById(1002).performClick();
        CustomActivity feedback = open(CustomActivity.class);
        feedback.inputEdit.setText("兑换什么时候到账？");
        feedback.findViewById(1000002).performClick();
        // The text is kept as one reply, and the test waits until its status is "sent".
        until(() -> feedback.conversation.getReplyList().size() == 1
                && "sent".equals(feedback.conversation.getReplyList().get(0).status));
        assertEquals("兑换什么时候到账？", feedback.conversation.getReplyList().get(0).content);
        assertEquals(1, feedback.adapter.getCount());
        // The feedback contact's name is set to the user's nickname.
        assertEquals(u.nickname, new com.umeng.fb.FeedbackAgent(app).getUserInfo().getContact().get("name"));

        // A new instance reads the same conversation, so it is kept beyond the first screen.
        CustomActivity again = open(CustomActivity.class, new Intent(me, CustomActivity.class));
        assertEquals("兑换什么时候到账？", again.conversation.getReplyList().get(0).content);
    }

    @Test
    public void aboutUsShowsTheLoadedQqNumbersAndOpensQq() throws Exception {
        newUser();
        ActMe me = (ActMe) tab(5);
        me.findViewById(1005).performClick();
        ActAboutUs about = open(ActAboutUs.class);
        // Waits on item 4, then checks items 0 and 3 as loaded.
        until(() -> "20000003".equals(about.items.get(4).get("value")));
        assertEquals("20000001", about.items.get(0).get("value"));
        assertEquals("20000002", about.items.get(3).get("value"));
        about.listView.performItemClick(null, 4, 0);
        // Without the chat package installed, a click only shows a toast.
        assertEquals("您尚未安装QQ客户端！", toast());

        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under that name is enough for the click to start the chat intent.
        shadowOf(app.getPackageManager()).installPackage(qq);
        about.listView.performItemClick(null, 4, 0);
        assertNotNull(started(i -> "mqqwpa://im/chat?chat_type=wpa&uin=20000003&version=1".equals(i.getDataString())));
        about.listView.performItemClick(null, 3, 0);
        // Item 3 opens a group link whose data ends with the group key.
        assertNotNull(started(i -> String.valueOf(i.getDataString()).endsWith("k%3DxszGroupKey01")));
    }

    /** A field of the newest version StartService answers (its JSON lives outside the sandbox); sets it unless null. */
    private String version(String key, String value) throws Exception {
        // Reads backend.start's private field by reflection and calls optString and put on it the
        // same way.
        Object json = org.robolectric.util.ReflectionHelpers.getField(backend.start, "version");
        String old = (String) json.getClass().getMethod("optString", String.class).invoke(json, key);
        if (value != null) {
            json.getClass().getMethod("put", String.class, Object.class).invoke(json, key, value);
        }
        // Returns the old value so the caller can put it back. With null as value it only reads.
        return old;
    }

    @Test
    public void updateIsOfferedDownloadedWithProgressOnTheMeTabAndInstalled() throws Exception {
        newUser();
        // Raises the served version so that a check offers an update; the finally block puts the
        // old value back for other tests.
        String current = version("versionName", "1.0.1");
        try {
            ActMe me = (ActMe) tab(5);
            me.findViewById(1003).performClick();
            Intent offer = started(ActUpdate.class);
            assertTrue(offer.getStringExtra("updateMsg").contains("新版本大小：" + version("appSize", null)));
            ActUpdate update = open(ActUpdate.class, offer);
            // Button 2 accepts, which gives result 1.
            update.findViewById(2).performClick();
            assertEquals(1, shadowOf(update).getResultCode());

            // as ActMain's group would (see the profile test)
            shadowOf(me).callOnActivityResult(1, 1, null);
            // Accepting starts the download service rather than an activity.
            Intent download = shadowOf(app).getNextStartedService();
            // The download url is the served url with "id=" appended.
            assertEquals(version("url", null) + "id=", download.getStringExtra("DownUrl"));
            com.elraro.xueshengzhuan.appupdate.DownloadService service = Robolectric
                    .buildService(com.elraro.xueshengzhuan.appupdate.DownloadService.class, download).create().get();
            // onStartCommand is called by hand, because building the service does not deliver the
            // intent.
            service.onStartCommand(download, 0, 1);
            // The install intent appears once the download is complete; it is matched by the APK
            // MIME type.
            Intent install = started(i -> "application/vnd.android.package-archive".equals(i.getType()));

            // the progress reaches the me tab's dialog through its receiver (Robolectric gives registered
            // receivers the base context, Android the activity that registered them, so they are handed on here)
            java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // Iterates over a copy, because handing a broadcast on can add to the recorded list.
            for (Intent broadcast : new java.util.ArrayList<>(sent)) {
                if (broadcast.getAction().endsWith("_dialog")) {
                    me.updateHolder.receiver.onReceive(me, broadcast);
                    if (broadcast.getAction().equals("show_dialog")) {
                        // The dialog's maximum is the file size, 300000 bytes, which is the size
                        // the downloaded file is checked against below.
                        assertEquals(300000, ((android.app.ProgressDialog) dialog()).getMax());
                        assertTrue(dialog().isShowing());
                    }
                }
            }
            android.app.ProgressDialog progress = (android.app.ProgressDialog) dialog();
            assertEquals(300000, progress.getProgress());
            // After the last broadcast the dialog shows the full count and is no longer showing.
            assertFalse(progress.isShowing());
            assertEquals(300000, new File(install.getData().getPath()).length());
        } finally {
            version("versionName", current);
        }
    }

    @Test
    public void pushNotificationOpensThePushScreen() throws Exception {
        Intent registered = new Intent(cn.jpush.android.api.d.b).putExtra(cn.jpush.android.api.d.m, "reg-42");
        app.sendBroadcast(registered.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The id from the registration broadcast is stored under RegistrationId.
        assertEquals("reg-42", app.getString("RegistrationId"));

        // The title and alert extras become the two texts on the push screen.
        Intent opened = new Intent(cn.jpush.android.api.d.h_3)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "今晚八点抢红包")
                .putExtra("cn.jpush.android.ALERT", "红包已准备好，记得来抢");
        app.sendBroadcast(opened.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent push = started(ActPushActivity.class);
        // The start carries FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from a receiver's context.
        assertTrue((push.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActPushActivity screen = open(ActPushActivity.class, push);
        assertEquals("今晚八点抢红包", text(screen.findViewById(4)));
        assertEquals("红包已准备好，记得来抢", text(screen.findViewById(1)));
        // Button 5 closes the screen.
        screen.findViewById(5).performClick();
        assertTrue(screen.isFinishing());
    }

    /** What ActCover keeps from the start's settings (/api/v1/config) and the screen, as a start would leave it. */
    private void startSettings() throws Exception {
        // Reads the config through reflection in the same way as version.
        Object config = org.robolectric.util.ReflectionHelpers.getField(backend.start, "config");
        java.lang.reflect.Method get = config.getClass().getMethod("optString", String.class);
        // UserAccount carries the day share: its name holds the title, phone the content, avatar
        // the image and token the url.
        com.elraro.xueshengzhuan.entity.UserAccount share = new com.elraro.xueshengzhuan.entity.UserAccount();
        share.setName((String) get.invoke(config, "day_shareTitle"));
        share.setPhone((String) get.invoke(config, "day_shareContent"));
        share.setAvatar((String) get.invoke(config, "shareImg"));
        share.setToken((String) get.invoke(config, "day_shareUrl"));
        app.setObject("shareParams", share);
        app.setString("shareUrl", (String) get.invoke(config, "shareUrl"));
        app.setString("erCodeUrl", (String) get.invoke(config, "qrUrl"));
        app.setString("share_controller", (String) get.invoke(config, "share_controller"));
        // The screen's size and density are stored as settings.
        android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics();
        app.setInt("screen_width", screen.widthPixels);
        app.setInt("screen_height", screen.heightPixels);
        app.setString("density", String.valueOf(screen.density));
    }

    @Test
    public void inviteTabShowsTheCodeAndSharesTheLinkByQqOrAsCopiedText() throws Exception {
        Accounts.User u = login("13800000001", "abc123");
        startSettings();
        ActInvite invite = (ActInvite) tab(4);
        assertEquals(String.valueOf(u.invited), text(invite.inviteCountView));
        // The income is shown through formatMoney with two decimals.
        assertEquals(AppUtils.formatMoney(u.inviteIncome, 2, false), text(invite.inviteIncomeView));
        // the invite code is the stored UserId, which login reads from a blanked key: it shows empty
        assertEquals("", invite.userId);

        // An empty result map makes the share report success; it is reset in finally so the next
        // test starts without a set result.
        com.umeng.socialize.UMShareAPI.setResult(new java.util.HashMap<>());
        try {
            invite.shareGrid.performItemClick(null, 0, 0);
            until(() -> "分享成功".equals(toast()));
        } finally {
            com.umeng.socialize.UMShareAPI.setResult(null);
        }
        // Item 2's client is not installed, so only a toast appears.
        invite.shareGrid.performItemClick(null, 2, 0);
        assertEquals("您尚未安装微信客户端，暂时无法分享哦~", toast());
        invite.shareGrid.performItemClick(null, 6, 0);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) app.getSystemService(
                android.content.Context.CLIPBOARD_SERVICE);
        // Item 6 copies a link built from the user's QQ number, with a t parameter.
        assertTrue(clip.getText().toString().contains("http://app.example/share/invite.html?u=" + u.qq + "&t="));
    }

    @Test
    public void myQrCodeIsMadeFromTheLinkSavedAndShared() throws Exception {
        login("13800000001", "abc123");
        startSettings();
        ActInvite invite = (ActInvite) tab(4);
        // Item 5 opens the QR screen.
        invite.shareGrid.performItemClick(null, 5, 0);
        ActShowMyQRCode qr = open(ActShowMyQRCode.class);
        Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) qr.findViewById(10004))
                .getDrawable()).getBitmap();
        // The code is 800 pixels wide, and its diagonal holds only opaque black and white.
        assertEquals(800, code.getWidth());
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < 800; i++) {
            colours.add(code.getPixel(i, i));
        }
        assertEquals(java.util.Set.of(0xFF000000, 0xFFFFFFFF), colours);
        // The QR code is saved as soon as the screen opens, so the file exists before save is
        // clicked.
        assertTrue(qr.savedQRFile.getPath().endsWith("xsz_pic/myQRCode.jpg"));
        assertTrue(qr.savedQRFile.length() > 0);
        qr.findViewById(10008).performClick();
        assertEquals("图片保存成功", toast());

        qr.findViewById(10009).performClick();
        android.widget.GridView platforms = (android.widget.GridView) dialog().findViewById(1000);
        // The share dialog offers four platforms; the one at index 2 is chosen.
        assertEquals(4, platforms.getCount());
        com.umeng.socialize.UMShareAPI.setResult(new java.util.HashMap<>());
        try {
            platforms.performItemClick(null, 2, 0);
            until(() -> "分享成功".equals(toast()));
        } finally {
            com.umeng.socialize.UMShareAPI.setResult(null);
        }
    }

    /**
     * The rankings load and are handed to their lists, but ApprenticeAdapter reads each row's rank under a blanked
     * key (only ReferrerListLoader's re-sort for a ranked user writes it, and "ranked" compares the blank UserId), so
     * drawing a row stops there; the screens are opened undrawn.
     */
    @Test
    public void rankingsLoadTheInviteAndIncomeWeeks() throws Exception {
        Accounts.User u = login("13800000001", "abc123");
        startSettings();
        ActInvite invite = (ActInvite) tab(4);
        // View 10000003 on the invite tab opens the rankings.
        invite.findViewById(10000003).performClick();
        ActApprentice ranks = openUndrawn(ActApprentice.class);
        until(() -> ranks.inviteList.getAdapter() != null);
        // The seeded user 10001 appears with its invite count as paras.
        assertTrue(ranks.rankList.stream().anyMatch(r -> "10001".equals(r.get("userID"))
                && String.valueOf(u.invited).equals(r.get("paras"))));
        // The rows are sorted by paras from high to low.
        for (int i = 1; i < ranks.rankList.size(); i++) {
            assertTrue(Integer.parseInt(ranks.rankList.get(i - 1).get("paras").toString())
                    >= Integer.parseInt(ranks.rankList.get(i).get("paras").toString()));
        }
        // "my rank" compares the stored UserId, which is blank after login: not ranked
        assertEquals("未进榜", text(ranks.myRankText));

        ranks.incomeTab.performClick();
        until(() -> ranks.incomeList.getAdapter() != null);
        assertTrue(ranks.rankList.stream().anyMatch(r -> "10001".equals(r.get("userID")) && "小明".equals(r.get("name"))));
        for (int i = 1; i < ranks.rankList.size(); i++) {
            assertTrue(Double.parseDouble(ranks.rankList.get(i - 1).get("paras").toString())
                    >= Double.parseDouble(ranks.rankList.get(i).get("paras").toString()));
            // id is the 1-based rank, so row i has id i+1.
            assertEquals(i + 1, ranks.rankList.get(i).get("id"));
        }
    }

    @Test
    public void vipRankingOpensFromTheVipPage() throws Exception {
        newUser();
        ActMe me = (ActMe) tab(5);
        me.findViewById(1001).performClick();
        ActXHJ page = open(ActXHJ.class);
        java.util.ArrayList<View> button = new java.util.ArrayList<>();
        // Finds the button by its text on the page's view tree.
        page.getWindow().getDecorView().findViewsWithText(button, "VIP收益榜", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        ActVipRank rank = openUndrawn(ActVipRank.class);
        until(() -> rank.listView.getAdapter() != null);
        // Two rows; the first has the name "小明" and paras "5.20".
        assertEquals(2, rank.listView.getAdapter().getCount());
        assertEquals("小明", rank.rankList.get(0).get("name"));
        assertEquals("5.20", rank.rankList.get(0).get("paras"));
    }

    // ---- rules the jobs rest on -------------------------------------------------------------------------------

    @Test
    public void profileIsCheckedBeforeSavingAndTheBackendRefusesABadQq() throws Exception {
        Accounts.User u = newUser();
        ActMe me = (ActMe) tab(5);
        me.findViewById(102).performClick();
        ActMyDetailInfo info = open(ActMyDetailInfo.class);
        info.nicknameInput.setText("");
        info.saveButton.performClick();
        // An empty nickname is checked before anything else.
        assertEquals("所填项昵称不能为空", toast());
        info.nicknameInput.setText("阿青");
        info.qqInput.setText("1234");
        info.saveButton.performClick();
        // A four-digit QQ number passes the local checks, which stop first at the unset choices;
        // the backend refuses it at the end of the test.
        assertEquals("性别、生日、职业都要选择哦！", toast());

        info.genderText.performClick();
        // Button 1003 chooses the other gender.
        dialog().findViewById(1003).performClick();
        info.educationText.performClick();
        ((WheelView) dialog().findViewById(1006)).setCurrentItem(2);
        dialog().findViewById(1004).performClick();
        info.birthdayText.performClick();
        Dialog birthday = dialog();
        WheelView year = (WheelView) birthday.findViewById(1007), month = (WheelView) birthday.findViewById(1008);
        WheelView day = (WheelView) birthday.findViewById(1009);
        // Month is set before year and day so that February 29 can be picked in 2000, a leap year.
        month.setCurrentItem(1);
        year.setCurrentItem(2000 - 1900);
        day.setCurrentItem(28); // 29 February 2000
        year.setCurrentItem(1900 - 1900);
        assertEquals(27, day.getCurrentItem()); // 1900 was no leap year: the 28th
        month.setCurrentItem(3);
        // Index 29 is the 30th.
        day.setCurrentItem(29); // April has a 30th
        birthday.findViewById(1004).performClick();
        assertEquals("1900-04-30", info.birthday);

        info.saveButton.performClick();
        // The refusal appears as text in view 1 of a dialog.
        until(() -> dialog().findViewById(1) != null && "QQ号码格式不正确".equals(text(dialog().findViewById(1))));
        // A refused save changes nothing on the backend and sets no result.
        assertEquals(0, u.sex);
        assertEquals(0, info.resultCode);
    }

    @Test
    public void bindingNeedsTheCodeSentAndAPhoneNobodyElseHas() throws Exception {
        Accounts.User u = newUser();
        ActMe me = (ActMe) tab(5);
        me.findViewById(102).performClick();
        ActMyDetailInfo info = open(ActMyDetailInfo.class);
        info.schoolRow.performClick();
        ActLingquQB bind = open(ActLingquQB.class);

        // A number the seed data has already bound is refused by the backend, and the button is
        // re-enabled.
        bind.phoneInput.setText("13800000002");
        bind.voiceVerifyButton.performClick();
        until(() -> "获取验证码失败，该手机号码已被绑定".equals(toast()));
        assertTrue(bind.voiceVerifyButton.isEnabled());

        String phone = "136" + (10000000 + u.id);
        bind.phoneInput.setText(phone);
        bind.voiceVerifyButton.performClick();
        // Waits until a code request has gone through.
        until(() -> bind.phoneCode != null);
        bind.codeInput.setText("000000");
        bind.passwordInput.setText("pw1234");
        bind.confirmPasswordInput.setText("pw9999");
        bind.bindButton.performClick();
        // Mismatched passwords are refused locally before any request.
        assertEquals("两次密码不一致，请检查！", toast());
        bind.confirmPasswordInput.setText("pw1234");
        bind.bindButton.performClick();
        // The backend refuses the wrong code, and the bind button is enabled again.
        until(() -> "验证码错误".equals(toast()) && bind.bindButton.isEnabled());
        // The user's mobile stays empty.
        assertEquals("", u.mobile);
        assertFalse(bind.isFinishing());
    }

    @Test
    public void meTabLogsInAgainWhenItsSessionHasExpired() throws Exception {
        Accounts.User u = newUser();
        u.points = 3300000;
        String expired = app.getString("JSESSIONID");
        // Removes the session on the backend only, so the app still sends the old id.
        backend.accounts.sessions.remove(expired);
        ActMe me = (ActMe) tab(5);
        // 3300000 points read "33.00", which means the tab got through after logging in again.
        until(() -> "33.00".equals(text(me.totalIncomeView)));
        // The new login left a new session id.
        assertNotEquals(expired, app.getString("JSESSIONID"));
    }

    @Test
    public void downloadResumesAPartlyDownloadedApk() throws Exception {
        // Writes 120000 bytes as the unfinished .tmp file of a download under the name
        // xueshengzhuan.
        File dir = new File(Environment.getExternalStorageDirectory(), "xszhuan");
        dir.mkdirs();
        byte[] head = new byte[120000];
        for (int i = 0; i < head.length; i++) {
            // A fixed pattern, not the served bytes, so the check below shows which part of the
            // result came from the file and which from the server.
            head[i] = (byte) (i * 31 + 7);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "xueshengzhuan.apk.tmp"))) {
            out.write(head);
        }
        Intent download = new Intent(app, com.elraro.xueshengzhuan.appupdate.DownloadService.class)
                .putExtra("DownUrl", version("url", null) + "id=").putExtra("ApkName", "xueshengzhuan")
                .putExtra("isShowProDialog", true).putExtra("isDeleteExist", true);
        Robolectric.buildService(com.elraro.xueshengzhuan.appupdate.DownloadService.class, download).create().get()
                .onStartCommand(download, 0, 1);
        Intent install = started(i -> "application/vnd.android.package-archive".equals(i.getType()));
        byte[] apk = java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath());
        byte[] whole;
        // Fetches the whole file directly for the comparison.
        try (java.io.InputStream in = new java.net.URL(version("url", null) + "id=").openStream()) {
            whole = in.readAllBytes();
        }
        assertEquals(whole.length, apk.length);
        for (int i = 0; i < apk.length; i++) { // the bytes already there, then the rest from the server
            // Index 119999 must match the head and index 120000 the server's file.
            assertEquals(i < head.length ? head[i] : whole[i], apk[i]);
        }
        // the progress counts on from the bytes already there
        int first = shadowOf(app).getBroadcastIntents().stream().filter(b -> "update_dialog".equals(b.getAction()))
                .findFirst().get().getIntExtra("prograss", 0);
        // The first progress value is already above the 120000 bytes that were present and at most
        // the full 300000; the extra key is read as "prograss".
        assertTrue(first > 120000 && first <= 300000);
    }
}
