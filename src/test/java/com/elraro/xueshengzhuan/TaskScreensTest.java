/*
 * Drives the app's task screens under Robolectric against an in-process backend, opening each
 * activity with the intent the previous screen started, so both the navigation and the screen get
 * checked. setUp starts the Backend, prepares the device and clears the offer wall's download
 * flag. Helpers then log in through AppUiHelper, pump the main looper until a condition holds, and
 * read toasts, dialogs and list rows back as text. Assertions cover both what the screens show and
 * what the backend recorded: uploads, balances, claimed stages, bindings and applications. Some
 * backend and offer-wall state outlives a single test, so tests first clear the entries they check
 * and restore what they change.
 */
package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.start.AppRunner;
import com.elraro.xueshengzhuan.start.Device;
import com.elraro.xueshengzhuan.util.UnlockRequester;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.downstate.DownActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Backend;
import stubserver.OfferWall;
import stubserver.TaskService;

/**
 * The task screens' jobs, each started as the app starts it: the task centre with its web page and upload, the
 * income records, achievements, the offer list, the sign wall, the two deep-task uploads, the unlock request, the
 * games, the WeChat binding, the guide overlay and the web screen; then the rules the backend and the screens keep.
 */
@RunWith(AppRunner.class)
@Config(sdk = 35)
public class TaskScreensTest {
    /**
     * The in-process server whose collections each test seeds before acting and reads back
     * afterwards, keyed by user id such as 10001.
     */
    private Backend backend;
    /**
     * The running application, used both as the preference store (getString, setBoolean,
     * getBoolean) and as the holder of the logged-in user that screens update.
     */
    private AppContext app;

    @Before
    public void setUp() throws Exception {
        // The backend is started before the app is touched, so every request a screen sends in
        // this test has somewhere to go.
        backend = Backend.start();
        Device.prepare();
        // The cast only succeeds if the test application is an AppContext, which the login, toast
        // and preference helpers below depend on.
        app = (AppContext) RuntimeEnvironment.getApplication();
        JhWallManager.setDownLoad(false); // no download left over from other tests
    }

    /**
     * Polls a condition while letting posted work run, because server answers reach the screens
     * through callbacks posted to the main looper. Each of up to 400 passes idles the looper and
     * sleeps 25 ms, so a condition gets roughly 10 seconds plus looper time. The last assert
     * checks once more, so a condition that turns true during the final pass still counts.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each pass, so one that already holds costs no idle and no
        // sleep.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Logs the seeded user in as the app does when its session is gone (AppUiHelper.autoLogin). */
    private void login(String phone, String pass) {
        // autoLogin takes no arguments and reads the credentials from these two preference keys,
        // so they must be written before it runs.
        app.setString("userphone", phone);
        app.setString("userpass", pass);
        // Login stores the session cookie and the current user, which every later request and the
        // user-balance assertions rely on.
        assertTrue(new AppUiHelper(app).autoLogin());
    }

    /** Takes the offer-wall points other tests left unreported, so that a sync reports only the test's own. */
    private void drainWallPoints() {
        // Only works after login, since it sends the session cookie stored under "cookie". Reading
        // the points here consumes what earlier tests left behind, so the next sync counts only
        // the credit the test adds.
        new AppUiHelper(app).requestClient.selectPoint(app.getString("cookie"));
    }

    private static Intent next(Activity a) {
        // Robolectric removes the intent it returns, so repeated calls see each started activity
        // once; null means nothing was started, which the games test checks.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The text of AppUiHelper's last toast (its own view, text id 11). */
    private static String toast() {
        // Idling first lets a toast posted by a background callback actually be shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast shown = ShadowToast.getLatestToast();
        // Yields null when no toast has been shown yet; callers compare with equals inside until,
        // so a null just keeps the poll going.
        return shown == null ? null : ((TextView) shown.getView().findViewById(11)).getText().toString();
    }

    /**
     * Flattens a view tree depth-first into each TextView's text followed by "|". Example: a row
     * holding "问卷调查任务", a time and "+0.30元" yields "问卷调查任务|2024-05-01 10:20|+0.30元|", which lets
     * one contains check match several fields in order.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // Views that are neither text nor groups add nothing, because the loop condition stops at
        // once for them.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A list row as its adapter makes it. */
    private static String row(ListView list, int position) {
        // Passing a null convert view makes the adapter build a fresh row, so any position can be
        // read, including rows that were never laid out.
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty string instead of null lets callers use contains directly; with no dialog shown
        // yet the check simply fails or keeps polling.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /** The Android web view inside the X5 stand-in, where Robolectric records loads and JS interfaces. */
    private static WebView web(ActXHJ page) {
        // The loads and JavaScript interfaces are read from the first child of webView2, so the
        // page's layout must keep the Android WebView there.
        return (WebView) page.webView2.getChildAt(0);
    }

    /** A picture on the device's storage, as the gallery hands it back. */
    private static Intent picked(String name) throws Exception {
        // Writes a real 60×80 JPEG to external storage and returns its file Uri as the intent's
        // data, the shape an ACTION_PICK result takes. Reusing a name overwrites the earlier file.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        // Paths such as "DCIM/shot1.jpg" need their folder to exist before the stream opens.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    /**
     * Registers the package together with a main activity that answers MAIN/LAUNCHER, so the app
     * sees it as installed and a launcher lookup for it resolves; the deep-task screens need this
     * before they offer submission.
     */
    private static void install(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private TaskCenterView taskCenterFromHome() throws Exception {
        // Task centre reached as a user gets there: grid position 2 on the home screen, started
        // for result with request code 1.
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        home.taskGrid.performItemClick(null, 2, 2); // 注册任务
        IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, open.requestCode);
        TaskCenterView view = Robolectric.buildActivity(ActTaskCenter.class, open.intent).setup().get().taskView;
        // The pager becomes visible once the task lists have loaded, so returning before that
        // would leave the adapters empty.
        until(() -> view.pager.getVisibility() == View.VISIBLE);
        return view;
    }

    /** The task's page as the in-progress list opens it, and its upload screen as the page's button opens it. */
    private ActUpload uploadFromPage(TaskCenterView view, int position) {
        // The view's context is the hosting ActTaskCenter, which is where the started-for-result
        // intent is recorded.
        ActTaskCenter center = (ActTaskCenter) view.context;
        view.inProgressList.performItemClick(null, position, position);
        IntentForResult detail = shadowOf(center).getNextStartedActivityForResult();
        // Request code 101 ties the page to ActTaskCenter.onActivityResult(101, …), which the
        // first test calls to reload the lists after an upload.
        assertEquals(101, detail.requestCode);
        ActXHJ page = Robolectric.buildActivity(ActXHJ.class, detail.intent).setup().get();
        assertEquals("任务详情", page.intent.getStringExtra("title"));
        // The description URL carries both the task id and the user id from preferences, so a
        // wrong login or selection shows up here.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().endsWith("/api/customTaskPicture/desc?id="
                + view.selectedTask.getId() + "&userId=" + app.getString("UserId")));
        Contact contact = (Contact) shadowOf(web(page)).getJavascriptInterface("contact");
        // Calls what the page's script would call. Task 101 gets a non-empty hint, and a non-empty
        // hint makes the upload screen show its extra text field (see the 101 rule test); the
        // other tasks get "".
        contact.uploadPic(view.selectedTask.getId(), "101".equals(view.selectedTask.getId()) ? "请填写您注册时使用的手机号" : "");
        return Robolectric.buildActivity(ActUpload.class, next(page)).setup().get();
    }

    private void pickInto(ActUpload upload, int slot, String file) throws Exception {
        // The slot clicked picks the field name sent: slot 0 becomes picture1 and slot 2 becomes
        // picture3, as the rule test asserts.
        upload.gallery.performItemClick(null, slot, slot);
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, picked(file));
    }

    // ---- the jobs -----------------------------------------------------------------------------------------------

    @Test
    public void taskCenterItemOpensItsPageWhoseUploadSendsThePictureAndMarksTheTask() throws Exception {
        login("13800000001", "abc123");
        // Earlier uploads by user 10001 are dropped so the backend accepts this one instead of
        // answering that it was already submitted.
        backend.tasks.uploads.remove(10001);
        TaskCenterView view = taskCenterFromHome();
        // The seeded user has three tasks in progress; position 1 is the questionnaire task, id
        // 102.
        assertEquals(3, view.inProgressList.getAdapter().getCount());
        assertTrue(row(view.inProgressList, 1).contains("问卷调查任务"));

        ActUpload upload = uploadFromPage(view, 1);
        pickInto(upload, 0, "DCIM/shot1.jpg");
        upload.submitButton.performClick();
        // The flag key is "isUploadForDeepTask" plus the task id, and it is set once the backend
        // has accepted the upload, so it serves as the completion signal.
        until(() -> app.getBoolean("isUploadForDeepTask102"));
        assertTrue(backend.tasks.uploads.get(10001).get("102").files.containsKey("picture1"));
        assertTrue(dialogText().contains("审核周期3~7天"));

        ((ActTaskCenter) view.context).onActivityResult(101, 0, null);
        until(() -> view.inProgressAdapter.getCount() == 2);
        view.reviewTab.performClick();
        until(() -> view.currentPage == 1 && view.pager.getVisibility() == View.VISIBLE);
        assertEquals(1, view.reviewList.getAdapter().getCount());
        assertTrue(row(view.reviewList, 0).contains("问卷调查任务"));
    }

    @Test
    public void incomeRecordsFromTheHomeBalanceMergeTheThreeKindsNewestFirst() throws Exception {
        login("13800000001", "abc123");
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        // This view id is the home screen's balance area, whose click opens the income records.
        home.findViewById(10000003).performClick();
        ActTaskRecord records = Robolectric.buildActivity(ActTaskRecord.class, next(home)).setup().get();
        until(() -> records.listView.getVisibility() == View.VISIBLE);

        // One row per backend record of the user shows that the three record kinds are merged into
        // one list with nothing dropped.
        assertEquals(backend.tasks.records.get(10001).size(), records.listView.getAdapter().getCount());
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < records.recordList.size(); i++) {
            all.append(row(records.listView, i));
            // Each time must be no later than the one before it; equal times pass, so ties may
            // keep any order.
            if (i > 0) {
                assertTrue(((Number) records.recordList.get(i).get("time")).longValue()
                        <= ((Number) records.recordList.get(i - 1).get("time")).longValue());
            }
        }
        assertTrue(all.toString().contains("问卷调查任务|2024-05-01 10:20|+0.30元|"));
        assertTrue(all.toString().contains("深度任务：体验应用") && all.toString().contains("成就：累计下载任务次数"));
    }

    @Test
    public void achievementsShowTheirProgressAndAFinishedStageIsClaimedOnce() throws Exception {
        Map<String, Long> counts = backend.accounts.users.get(10001).counts; // as seeded (the wall tests' offers count)
        // With 12 downloads the first download stage, which asks for 10, is finished; 2 sign-ins
        // leave the sign stage at 2 of 3.
        counts.put("downTaskCount", 12L);
        counts.put("sign_count", 2L);
        login("13800000001", "abc123");
        // Clearing the user's claimed stages makes stage 5001 claimable again whatever earlier
        // tests did.
        backend.tasks.claimed.remove(10001);
        long before = backend.accounts.users.get(10001).available;
        // as the web screen's title button "成就任务" opens it (OpenAchievementClickListener)
        ActChengjiuTask act = Robolectric.buildActivity(ActChengjiuTask.class).setup().get();
        // The screen is ready once the completed ids have arrived and all 50 stage ids are listed.
        until(() -> act.taskCompleteIds != null && act.taskIds.size() == 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", act.taskList.get(0).get("time").toString()); // 12 downloads, the first stage asks 10
        assertTrue(row(act.listView, 0).contains("点击领取"));

        act.performTask(0);
        until(() -> act.thread == null && act.taskCompleteIds.containsKey(0));
        // Claiming the first stage adds exactly 10000 to the available balance on the backend.
        assertEquals(before + 10000, backend.accounts.users.get(10001).available);
        assertTrue(dialogText().contains("领取成就奖励成功"));
        // After the claim the row moves on to stage 5002, whose target is 30, while the progress
        // stays at the user's 12 downloads.
        assertEquals("5002", act.taskList.get(0).get("taskId").toString());
        assertEquals("12", act.taskList.get(0).get("time").toString());
        assertEquals("30", act.taskList.get(0).get("total").toString());

        // Each refusal below is a toast with no balance change: 5001 is already claimed, 15001 is
        // at 2 of 3 sign-ins, and 5003 skips the unclaimed 5002.
        act.finishAchievement("5001");
        assertEquals("该成就奖励已经领取过了", toast());
        act.finishAchievement("15001"); // 2 sign-ins of 3
        assertEquals("成就尚未完成", toast());
        act.finishAchievement("5003");
        assertEquals("请先领取上一阶段的奖励", toast());
        assertEquals(before + 10000, backend.accounts.users.get(10001).available);
    }

    @Test
    public void myTaskFromAnUnfinishedAchievementShowsTheOffersAndSyncsTheDownloadPoints() throws Exception {
        // User 10002 has 3 of the 10 downloads the first stage asks for, so tapping it leads to
        // the offer list instead of a claim.
        login("13800000002", "qwe456");
        ActChengjiuTask achievements = Robolectric.buildActivity(ActChengjiuTask.class).setup().get();
        until(() -> achievements.taskCompleteIds != null && achievements.taskIds.size() == 50);
        shadowOf(Looper.getMainLooper()).idle();
        achievements.performTask(0); // downloads: 3 of 10
        // The achievements screen closes itself after starting the offer list.
        assertTrue(achievements.isFinishing());
        ActivityController<ActMyTask> ctl = Robolectric.buildActivity(ActMyTask.class, next(achievements)).setup();
        ActMyTask my = ctl.get();
        // The offer wall is given the user id that its credits are matched against.
        JhWallManager.setParameter(my, "10002");
        // Advances the looper clock by 3 seconds so delayed posts from the offer wall run without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> my.offwallView.listView.getAdapter() != null && my.offwallView.listView.getCount() > 0);

        drainWallPoints();
        CourseDetail user = app.getCurrentUser();
        // A 120-point credit for this user, which the next resume should pick up.
        backend.offerWall.credits.add(new OfferWall.Credit(10002, "口袋记账", 120));
        // The download flag is what makes the resume sync points; without it onResume does nothing
        // with the wall.
        JhWallManager.setDownLoad(true);
        ctl.pause().resume();
        // After the sync, getWeeks grows by one and getEndTime, the available balance, grows by
        // the credited 120.
        until(() -> app.getCurrentUser().getWeeks() == user.getWeeks() + 1);
        assertEquals(user.getEndTime() + 120, app.getCurrentUser().getEndTime());
        until(() -> dialogText().contains("完成《口袋记账》")); // posted after the user is updated
    }

    @Test
    public void signInFromTheHomeTileShowsTheSignWallThenSyncsTheSignPoints() throws Exception {
        login("13800000001", "abc123");
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        // Grid position 1 opens the sign wall, also started for result with request code 1.
        home.taskGrid.performItemClick(null, 1, 1); // 应用签到
        IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, open.requestCode);
        ActivityController<ActTaskSign> ctl = Robolectric.buildActivity(ActTaskSign.class, open.intent).setup();
        ActTaskSign sign = ctl.get();
        // The loading view is hidden once the wall's offers have arrived.
        until(() -> sign.loadingView.getVisibility() == View.GONE);
        assertTrue(sign.signWallView.taskNoGroup.size() > 0);

        drainWallPoints();
        CourseDetail user = app.getCurrentUser();
        backend.offerWall.credits.add(new OfferWall.Credit(10001, "晴天天气", 30));
        JhWallManager.setDownLoad(true);
        ctl.pause().resume();
        // The sign sync raises getEnrolled by one and the balance by the 30 credited points.
        until(() -> app.getCurrentUser().getEnrolled() == user.getEnrolled() + 1);
        assertEquals(user.getEndTime() + 30, app.getCurrentUser().getEndTime());
        ctl.pause().resume(); // the flag was taken: no second sync
        // Unchanged after the second resume, because the first sync cleared the download flag.
        assertEquals(user.getEnrolled() + 1, app.getCurrentUser().getEnrolled());
    }

    @Test
    public void jhDeepTaskFromTheHomeListDownloadsTheAppThenSendsTheTextReadFromItsExample() throws Exception {
        login("13800000001", "abc123");
        // Old uploads are removed so the deep task's text is accepted as a first submission.
        backend.tasks.uploads.remove(10001);
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        until(() -> home.offwallView.listView.getAdapter() != null && home.offwallView.listView.getCount() > 0);
        home.offwallView.listView.performItemClick(null, 0, 0); // 书香阅读, the deep offer, comes first
        Activity detail = Robolectric.buildActivity(DownActivity.class, next(home)).setup().get();
        String example = "http://www.adtask.example/LbWall/img/3002/step0.png";
        // View 1002 of the offer's detail screen shows step 0's description, which for this offer
        // is the example picture's URL that is then handed on as "pic".
        assertEquals(example, ((TextView) detail.findViewById(1002)).getText().toString()); // step 0's desc
        // View 13 of the detail screen starts the deep-task upload screen.
        detail.findViewById(13).performClick();
        Intent intent = next(detail);
        assertEquals(ActDeepTaskUpload.class.getName(), intent.getComponent().getClassName());
        assertEquals(example, intent.getStringExtra("pic"));
        ActivityController<ActDeepTaskUpload> ctl = Robolectric.buildActivity(ActDeepTaskUpload.class, intent).setup();
        ActDeepTaskUpload deep = ctl.get();
        assertEquals(example, deep.PicUrl);
        // While the offered app is not installed, the button reads "下载任务" and starts a download
        // instead of submitting.
        assertEquals("下载任务", deep.btnPost.getText().toString());
        deep.btnPost.performClick();
        // The first click starts a download service with the apk URL and name as extras.
        Intent download = shadowOf(deep).getNextStartedService();
        assertEquals("http://www.adtask.example/LbWall/apk/3002.apk", download.getStringExtra("DownUrl"));
        assertEquals("书香阅读", download.getStringExtra("ApkName"));
        // A second click while the download is running only shows a toast and starts nothing new.
        deep.btnPost.performClick();
        assertEquals("应用正在下载中，请耐心等待...", toast());

        // After the package is installed and the screen resumes, the same button turns into a
        // submit button.
        install(deep, "com.example.offer2");
        ctl.pause().resume();
        assertEquals("提交", deep.btnPost.getText().toString());
        deep.btnPost.performClick();
        // Submitting with an empty text field is refused locally, before any request is sent.
        assertEquals("请输入阴影部分内容", toast());
        deep.et_otherInfo.setText("SX2024");
        deep.btnPost.performClick();
        until(() -> app.getBoolean("isUploadForDeepTask10003002"));
        assertEquals("SX2024", backend.tasks.uploads.get(10001).get("10003002").fields.get("otherInfo"));
        // Once the upload is stored, the screen sends this broadcast with a non-zero viewTag; it
        // follows the flag, so it is polled for separately.
        until(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(b -> // sent just after the flag
                "jhsdk.broadcastreceiverregister.install.finish2".equals(b.getAction()) && b.getLongExtra("viewTag", 0) != 0));
    }

    @Test
    public void lbDeepTaskUploadsAScreenshotPerExampleWithThePhone() throws Exception {
        login("13800000001", "abc123");
        backend.tasks.uploads.remove(10001);
        // Installing the offered package first lets this screen take submissions.
        install(app, "com.example.offer2");
        // nothing in the app starts it: the extras it reads
        Intent intent = new Intent(app, ActDeepTaskUpload2.class).putExtra("id", 3002).putExtra("needTel", 1)
                .putExtra("remindMsg", "注册账号").putExtra("pic", "http://www.adtask.example/LbWall/img/3002/s1.jpg")
                .putExtra("point", 0.8f).putExtra("viewTag", 3L).putExtra("position", 2)
                .putExtra("packageName", "com.example.offer2").putExtra("appName", "书香阅读[深度]")
                .putExtra("appDownUrl", "http://www.adtask.example/LbWall/apk/3002.apk");
        ActDeepTaskUpload2 deep = Robolectric.buildActivity(ActDeepTaskUpload2.class, intent).setup().get();
        assertEquals("上传", deep.submitButton.getText().toString());
        // Checks run in order: needTel 1 makes the phone required first, then a screenshot must be
        // chosen.
        deep.submitButton.performClick();
        assertEquals("手机号码为必填项！", toast());
        deep.phoneInput.setText("13800000001");
        deep.submitButton.performClick();
        assertEquals("请您先选择截图文件再提交！", toast());

        // a picture that can't be saved (a file stands where its folder goes) is not taken
        File blocked = new File(Environment.getExternalStorageDirectory(), "xsz_deep");
        // A plain file named xsz_deep occupies the folder's path, so copying the picked picture
        // fails and no screenshot is kept.
        assertTrue(blocked.createNewFile());
        deep.findViewById(100000).performClick();
        shadowOf(deep).receiveResult(shadowOf(deep).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("DCIM/deep1.jpg"));
        deep.submitButton.performClick();
        assertEquals("请您先选择截图文件再提交！", toast());
        // Deleting the blocking file lets the next pick be saved normally.
        assertTrue(blocked.delete());

        deep.findViewById(100000).performClick();
        Intent pick = shadowOf(deep).getNextStartedActivityForResult().intent;
        shadowOf(deep).receiveResult(pick, Activity.RESULT_OK, picked("DCIM/deep1.jpg"));
        deep.submitButton.performClick();
        until(() -> app.getBoolean("isUploadForDeepTask3002"));
        // This kind of upload is stored under "lb/" plus the offer id, with the phone sent as
        // account and the first screenshot as pic01.
        TaskService.Upload sent = backend.tasks.uploads.get(10001).get("lb/3002");
        assertEquals("13800000001", sent.fields.get("account"));
        assertTrue(sent.files.containsKey("pic01"));
        assertTrue(dialogText().contains("您的截图上传成功"));
    }

    @Test
    public void unlockRequestFromTheLockedAccountPromptRefusesAnEmptyOrShortReason() throws Exception {
        // Cleared so that exactly one stored application can be waited for below.
        backend.tasks.unlockApplications.clear();
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        UnlockRequester requester = new UnlockRequester(login); // as LoginTask does for a locked account
        requester.setUnlockId("10002");
        requester.setAccount("13800000002");
        requester.showUnlockPrompt("账号已被锁定");
        shadowOf(Looper.getMainLooper()).idle();
        // View id 2 of the lock dialog is its apply button, which starts ActUnlock with the
        // account id.
        ShadowDialog.getLatestDialog().findViewById(2).performClick(); // 申请解封
        ActUnlock unlock = Robolectric.buildActivity(ActUnlock.class, next(login)).setup().get();
        assertEquals("10002", ((TextView) unlock.findViewById(R.id.tv_id)).getText().toString());

        unlock.nicknameInput.setText("小红");
        unlock.qqInput.setText("87654321");
        unlock.unlockButton.performClick();
        // An empty reason is refused first; "换了手机登录" has 6 characters and is refused as shorter
        // than 20.
        assertEquals("解封理由必须填写", toast());
        unlock.reasonInput.setText("换了手机登录");
        unlock.unlockButton.performClick();
        assertEquals("解封理由不能少于20字", toast());
        // This reason has 28 characters including punctuation, enough to be sent.
        unlock.reasonInput.setText("我没有使用任何作弊软件，只是换了一部新手机登录，请帮忙解封");
        unlock.unlockButton.performClick();
        until(() -> backend.tasks.unlockApplications.size() == 1);
        assertEquals("我没有使用任何作弊软件，只是换了一部新手机登录，请帮忙解封", backend.tasks.unlockApplications.get(0).reason());
        until(() -> dialogText().contains("客服会在24小时内处理")); // the answer follows the stored application
        // A second apply after success only toasts that the application is pending.
        unlock.unlockButton.performClick();
        until(() -> "您的申请已提交，请耐心等待".equals(toast()));
    }

    @Test
    public void gamesListOpensItsGamesInTheWebScreenByTheUsersPoints() throws Exception {
        login("13800000001", "abc123");
        ActGame games = Robolectric.buildActivity(ActGame.class).setup().get(); // nothing in the app starts it
        until(() -> games.listView.getVisibility() == View.VISIBLE);
        // Four games are listed, with rock-paper-scissors first.
        assertEquals(4, games.listView.getAdapter().getCount());
        assertTrue(row(games.listView, 0).contains("石头剪刀布"));

        games.listView.performItemClick(null, 0, 0);
        Intent rps = next(games);
        assertEquals(games.getString(R.string.caiquan), rps.getStringExtra("title"));
        // The game opens in ActXHJ with the caiquan title and a URL ending in its type parameter.
        assertTrue(rps.getStringExtra("loadurl").contains("/viewJsp/to?jsp=api/android_cq&"));
        assertTrue(rps.getStringExtra("loadurl").endsWith("&type=0"));
        // Position 3 is listed but starts no activity.
        games.listView.performItemClick(null, 3, 3); // 天天大转盘 opens nothing
        assertNull(next(games));

        // the quiz's type by the points earned and available
        assertEquals("&type=2", quiz(games, 99999, 50000));
        assertEquals("&type=0", quiz(games, 100000, 20000));
        assertNull(quiz(games, 100000, 19999));
        assertEquals("您的可用余额已不足0.2元，您先做些任务再来参与有奖竞猜吧亲！", toast());
    }

    /**
     * Sets the user's earned (start time) and available (end time) values, taps the quiz at
     * position 1, and returns the last 7 characters of the URL, exactly "&type=N" for a one-digit
     * type. Returns null when nothing was started.
     */
    private String quiz(ActGame games, long earned, long available) {
        CourseDetail user = app.getCurrentUser();
        user.setStartTime(earned);
        user.setEndTime(available);
        app.updateUser(user);
        games.listView.performItemClick(null, 1, 1); // 天天竞猜
        Intent page = next(games);
        return page == null ? null : page.getStringExtra("loadurl").substring(page.getStringExtra("loadurl").length() - 7);
    }

    @Test
    public void bindWeixinFromTheExchangeTabTakesTheCodeOfTheOfficialAccount() throws Exception {
        login("13800000001", "abc123");
        // Clearing all bindings frees the official account's id for this user.
        backend.tasks.weixinBound.clear();
        stubserver.Accounts.User u = backend.accounts.users.get(10001);
        String nickname = u.nickname, head = u.headUrl;
        try {
            ActExchange exchange = Robolectric.buildActivity(ActExchange.class).setup().get();
            // Position 1 opens the binding screen only while the user has no binding; after
            // binding it opens ActDoExchange instead.
            exchange.exchangeGrid.performItemClick(null, 1, 1); // 微信, no WeChat bound yet
            IntentForResult open = shadowOf(exchange).getNextStartedActivityForResult();
            assertEquals(1, open.requestCode);
            ActGuanzhuWeixin bind = Robolectric.buildActivity(ActGuanzhuWeixin.class, open.intent).setup().get();
            // This code belongs to "wx-open-0001" on the backend, which stores the id as the
            // user's room and the account's nickname as the grade.
            bind.codeInput.setText("834521");
            bind.submitButton.performClick();
            until(() -> "wx-open-0001".equals(app.getCurrentUser().getRoom()) && bind.submitButton.isEnabled());
            assertEquals("微信用户甲", app.getCurrentUser().getGrade());
            // The backend maps the bound id to user 10001; the second binding test relies on such
            // an entry to refuse another account.
            assertEquals(Integer.valueOf(10001), backend.tasks.weixinBound.get("wx-open-0001"));
            assertTrue(dialogText().contains("微信用户甲，恭喜绑定微信成功"));
            assertTrue(app.getBoolean("isUserHaveHead"));
            // Logging in again shows that the binding comes back from the backend rather than
            // living only in the local user object.
            login("13800000001", "abc123"); // a new login keeps it: 微信 now opens its exchange
            exchange.exchangeGrid.performItemClick(null, 1, 1);
            assertEquals(ActDoExchange.class.getName(), next(exchange).getComponent().getClassName());
        } finally { // the seeded name for the other tests
            u.nickname = nickname;
            u.headUrl = head;
            u.openId = "";
        }
    }

    @Test
    public void newUserGuideOverlayOpensFromHomeAndClosesOnItsButton() throws Exception {
        // User 13800000003 has no points and no tasks, which is what makes the guide appear.
        login("13800000003", "zxc789"); // no points, no tasks: a new user
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        home.checkNewUserGuide();
        IntentForResult guide = shadowOf(home).getNextStartedActivityForResult();
        // The guide is started for result with request code 31, and the overlay sets result 1 as
        // soon as it is created.
        assertEquals(31, guide.requestCode);
        ActMengceng overlay = Robolectric.buildActivity(ActMengceng.class, guide.intent).setup().get();
        assertEquals(1, shadowOf(overlay).getResultCode());
        // The overlay records that guide 0 was shown, so the guide is not offered again.
        assertTrue(app.getBoolean("isShowGuide0"));
        overlay.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        // The back key is swallowed; only view 16, the overlay's button, closes it.
        assertTrue(!overlay.isFinishing());
        overlay.findViewById(16).performClick();
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void webScreenLoadsItsUrlWithTitleButtonBridgeAndImageSaving() throws Exception {
        login("13800000001", "abc123");
        ActChengjiuTask achievements = Robolectric.buildActivity(ActChengjiuTask.class).setup().get();
        // Stage index 7 is the VIP entry, which opens a web page instead of a claim.
        achievements.performTask(7); // VIP: not opened yet
        Intent vip = next(achievements);
        ActXHJ page = Robolectric.buildActivity(ActXHJ.class, vip).setup().get();
        assertTrue(vip.getStringExtra("loadurl").startsWith("https://app.example/user_vip.html?userId="));
        Uri link = Uri.parse(vip.getStringExtra("loadurl")); // signed with the time it sends
        // The link is signed as the MD5 hex of userId, sessionId and time joined in that order, so
        // any change to a parameter or to the order breaks the check.
        assertEquals(com.elraro.xueshengzhuan.util.Md5Util.md5Hex(link.getQueryParameter("userId")
                + link.getQueryParameter("sessionId") + link.getQueryParameter("time")), link.getQueryParameter("sign"));
        assertEquals(vip.getStringExtra("loadurl"), shadowOf(web(page)).getLastLoadedUrl());

        // The title button is the last child of the title bar; funcName decides its label and
        // target.
        TextView button = (TextView) page.titleBar.getChildAt(page.titleBar.getChildCount() - 1);
        assertEquals("VIP收益榜", button.getText().toString());
        button.performClick();
        assertEquals(ActVipRank.class.getName(), next(page).getComponent().getClassName());

        Contact contact = (Contact) shadowOf(web(page)).getJavascriptInterface("contact");
        long balance = app.getCurrentUser().getEndTime();
        // updatePoint adds the given amount to the local balance: 500 on top of whatever it was.
        contact.updatePoint("500");
        assertEquals(balance + 500, app.getCurrentUser().getEndTime());
        contact.toast("页面消息");
        assertEquals("页面消息", toast());
        // Completing the first load hides the progress bar, so the later wait for GONE really
        // follows the reload.
        shadowOf(web(page)).performSuccessfulPageLoadClientCallbacks();
        // reLogin renews the session and loads the same URL again.
        contact.reLogin(); // the page asks for a new session, then loads again
        until(() -> page.progressBar.getVisibility() == View.GONE && shadowOf(web(page)).getLastLoadedUrl().equals(
                vip.getStringExtra("loadurl")));

        // where the gallery keeps the picture (Robolectric has no media provider)
        shadowOf(page.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(page.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), new ByteArrayOutputStream());
        shadowOf(web(page)).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, "http://static.example/task/101.png"));
        // A long press on an image hit saves it under the last part of its URL, here 101.png.
        shadowOf(web(page)).getOnLongClickListener().onLongClick(web(page)); // a long press on the picture
        until(() -> "保存101.png到相册成功".equals(toast()));

        // The page's back call closes the screen.
        contact.backByJavaScrtpt();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webScreenTitleButtonOpensTheAchievements() {
        Intent intent = new Intent(app, ActXHJ.class).putExtra("title", "我的成就").putExtra("loadurl", "http://share.example/x")
                .putExtra("funcName", "成就任务");
        ActXHJ page = Robolectric.buildActivity(ActXHJ.class, intent).setup().get();
        page.titleBar.getChildAt(page.titleBar.getChildCount() - 1).performClick();
        // A "成就任务" funcName makes the title button open the achievements with request code 1000.
        IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ActChengjiuTask.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(1000, open.requestCode);
    }

    // ---- rules, branches and error paths ----------------------------------------------------------------------

    @Test
    public void taskUploadNeedsItsTextAndAPictureIsTakenOnceAndAReviewCreditsOnce() throws Exception {
        login("13800000001", "abc123");
        backend.tasks.uploads.remove(10001);
        TaskCenterView view = taskCenterFromHome();
        // Position 0 is task 101, whose upload screen shows the text field for the phone used at
        // registration.
        ActUpload upload = uploadFromPage(view, 0); // 101 asks for the phone used
        assertEquals(View.VISIBLE, upload.otherInfoLayout.getVisibility());
        upload.submitButton.performClick();
        // Checks run in order: the text first, then at least one screenshot.
        assertEquals("提示内容为必填项！", toast());
        upload.remarkInput.setText("13800000001");
        upload.submitButton.performClick();
        assertEquals("请您先选择截图文件在提交！", toast());
        pickInto(upload, 0, "DCIM/a.jpg");
        pickInto(upload, 2, "DCIM/b.jpg");
        upload.submitButton.performClick();
        until(() -> app.getBoolean("isUploadForDeepTask101"));
        TaskService.Upload sent = backend.tasks.uploads.get(10001).get("101");
        assertEquals("13800000001", sent.fields.get("otherInfo"));
        // Only the chosen slots are sent, so slots 0 and 2 give exactly picture1 and picture3.
        assertEquals(java.util.Set.of("picture1", "picture3"), sent.files.keySet());

        upload.submitButton.performClick();
        // The local flag makes the screen answer with a dialog without sending anything.
        assertTrue(dialogText().contains("该深度任务您已经做过了"));
        app.setBoolean("isUploadForDeepTask101", false); // another device of the same account
        upload.submitButton.performClick();
        // With the flag cleared the request goes out, and the backend refuses a second submission
        // of the same task.
        until(() -> "该任务您已经提交过了".equals(toast()));

        long before = backend.accounts.users.get(10001).available;
        int records = backend.tasks.records.get(10001).size();
        // An approving review credits the task's 50000 to the available balance and adds one
        // income record.
        backend.tasks.review(10001, "101", true, "");
        assertEquals(before + 50000, backend.accounts.users.get(10001).available);
        assertEquals(records + 1, backend.tasks.records.get(10001).size());
        try {
            // A second review of the same task throws and leaves the balance as it was.
            backend.tasks.review(10001, "101", true, "");
            fail("a task is credited once");
        } catch (IllegalArgumentException expected) {
            assertEquals(before + 50000, backend.accounts.users.get(10001).available);
        }
        view.failedTab.performClick();
        until(() -> view.currentPage == 3 && view.pager.getVisibility() == View.VISIBLE);
        // Nothing has failed, so the failed tab shows its empty view; the done tab lists the
        // approved 101.
        assertEquals(View.VISIBLE, view.failedEmpty.getVisibility());
        view.doneTab.performClick();
        until(() -> view.currentPage == 2 && view.pager.getVisibility() == View.VISIBLE);
        assertTrue(row(view.doneList, 0).contains("注册体验任务"));
    }

    @Test
    public void failedUploadShowsTheReviewersRemarkAndAnExpiredSessionIsRenewed() throws Exception {
        login("13800000001", "abc123");
        backend.tasks.uploads.remove(10001);
        TaskCenterView view = taskCenterFromHome();
        // Position 2 is task 103, which is uploaded and then rejected with a remark.
        ActUpload upload = uploadFromPage(view, 2);
        pickInto(upload, 0, "DCIM/c.jpg");
        upload.submitButton.performClick();
        until(() -> app.getBoolean("isUploadForDeepTask103"));
        backend.tasks.review(10001, "103", false, "截图与任务不符");

        // An expired cookie makes the failed-list request need a new session, which the app
        // obtains before the list loads.
        app.setString("cookie", "JSESSIONID=expired");
        view.failedTab.performClick();
        until(() -> view.currentPage == 3 && view.failedList.getVisibility() == View.VISIBLE
                && view.failedList.getAdapter().getCount() == 1);
        assertTrue(row(view.failedList, 0).contains("截图与任务不符"));
        // The stored cookie has been replaced, which shows the session was renewed and not just
        // retried.
        assertTrue(!app.getString("cookie").equals("JSESSIONID=expired"));
    }

    @Test
    public void bindWeixinRefusesAMissingOrWrongCodeAndAWeixinOfAnotherAccount() throws Exception {
        login("13800000001", "abc123");
        backend.tasks.weixinBound.clear();
        // Binding "wx-open-0002" to user 10002 lets code 561930, which belongs to it, be refused
        // as already bound elsewhere.
        backend.tasks.weixinBound.put("wx-open-0002", 10002);
        // the code as the official account's link hands it over
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/bind?code=000000"))
                .setClass(app, ActGuanzhuWeixin.class);
        ActGuanzhuWeixin bind = Robolectric.buildActivity(ActGuanzhuWeixin.class, link).setup().get();
        assertEquals("000000", bind.codeInput.getText().toString());
        // Code 000000 matches no id on the backend and is refused as wrong.
        bind.submitButton.performClick();
        Thread.sleep(500); // the answer comes before the main thread has shown the progress dialog
        until(() -> "绑定微信号失败！验证码错误".equals(toast()) && bind.submitButton.isEnabled());
        // The progress dialog must not stay open after the quick answer.
        assertFalse(bind.baseObj.progressDialog.isShowing());
        bind.codeInput.setText("561930");
        bind.submitButton.performClick();
        until(() -> "绑定微信号失败！该微信号已绑定其他账号".equals(toast()) && bind.submitButton.isEnabled());
        // A code of only spaces is refused locally, before any request.
        bind.codeInput.setText(" ");
        bind.submitButton.performClick();
        assertEquals("需要填入验证码！", toast());
        // No refusal touched the user's room, so it is still the empty value that a user without a
        // binding has.
        assertEquals("", app.getCurrentUser().getRoom());
    }
}
