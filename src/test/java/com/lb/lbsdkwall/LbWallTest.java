/*
 * Drives LbWallManager's offer-list, sign-list, download, install-check and sign-check jobs in a
 * Robolectric app. Each job's effect is checked in four places: the Backend started for the test,
 * WallManager's stored rows, the broadcasts sent, and the reward dialog. setUp sets the app id and
 * parameter before any manager call. The helpers until, install, loadOffers and download turn
 * asynchronous callbacks into blocking steps. Most tests load the offer list first, because that
 * creates the stored rows later jobs look up. The events list and the ui Handler are shared state,
 * and download clears the list on every call.
 */
package com.lb.lbsdkwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.xueshengzhuan.start.AppRunner;
import com.lb.lbsdkwall.config.MessageEvent;
import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.manager.AdGroupCallback;
import com.lb.lbsdkwall.manager.AdListCallback;
import com.lb.lbsdkwall.manager.AppTaskManager;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.model.AppItem;
import com.lb.lbsdkwall.model.DailyTask;
import com.lb.lbsdkwall.service.LbWallCheckService;
import com.lb.lbsdkwall.ui.ActTest;
import com.lb.lbsdkwall.ui.RewardDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Backend;
import stubserver.OfferWall;

/**
 * The lb offer wall's jobs as the jh wall and the app call them, against the offer-wall stand-in.
 */
@RunWith(AppRunner.class)
@Config(sdk = 35)
public class LbWallTest {
    /**
     * Started anew in setUp; its offerWall devices and accounts users are what the tests read back
     * to see what the SDK sent.
     */
    private Backend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Set before any SDK call, so code that checks the external storage state finds it
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a device of its own on the offer-wall stand-in
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, java.util.UUID.randomUUID().toString());
        // setup() takes the activity through create, start and resume, so it can start activities
        // and services whose intents the shadow records.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both values are set before any manager call; 10001 is also the key the install test uses
        // to read the balance from backend.accounts.
        LbWallManager.setAppId(activity, "5201");
        LbWallManager.setParameter(activity, "10001");
    }

    /** Lets the app's threads and posted work run until the condition holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds; each round first drains the main
        // looper's posted work, then sleeps so background threads can advance.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checked once more after the loop, so a timeout fails with this message instead of going
        // on with stale state.
        assertTrue("timed out", done.getAsBoolean());
    }

    private OfferWall.Device device() {
        // The Backend keys devices by the value WallManager returns from getPackageValue, so this
        // is null until the SDK has reached the offer wall.
        return backend.offerWall.devices.get(WallManager.getInstance(activity).getPackageValue());
    }

    /** The device gets an app with a launcher activity. */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The package alone is not enough: its Main activity and a MAIN/LAUNCHER filter are added
        // too, so code that looks for a launcher activity of pkg finds one.
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private List<AppItem> loadOffers() throws Exception {
        final List<AppItem> loaded = new ArrayList<AppItem>();
        // The callback only collects the list; onError throws, turning any load failure into a
        // test failure on whatever thread delivers it.
        LbWallManager.getAdLsit(activity, new AdListCallback() {
            @Override
            public void onAdListLoaded(List<AppItem> list) {
                loaded.addAll(list);
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        }, 40, false);
        // Blocks until a non-empty list arrives; a load that returns an empty list never ends the
        // wait and times out.
        until(() -> !loaded.isEmpty());
        return loaded;
    }

    /**
     * Filled on the main looper by ui; download clears it first, so its last element always
     * belongs to the latest call.
     */
    private final List<MessageEvent> events = new ArrayList<MessageEvent>();
    private final Handler ui = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages carrying a MessageEvent are kept as they are; any other message is wrapped
            // with what as its type and obj as its text, so every entry reads the same way.
            events.add(msg.obj instanceof MessageEvent ? (MessageEvent) msg.obj
                    : new MessageEvent((short) msg.what, 0, String.valueOf(msg.obj), 0));
        }
    };

    private MessageEvent download(int taskId, String url, String pkg) throws Exception {
        events.clear();
        // The SDK reports through ui; progress messages arrive until the first non-progress one,
        // which download returns as the outcome.
        LbWallManager.downAppStart(taskId, url, pkg, 0, activity, ui, 7);
        until(() -> !events.isEmpty() && events.get(events.size() - 1).getType() != MessageEvent.CODE_PROGRESS);
        return events.get(events.size() - 1);
    }

    @Test
    public void offerListLeavesOutInstalledAppsStoresRowsAndReportsTheHiddenOnes() throws Exception {
        // With com.example.offer2 installed first, offer 3002 is expected to be dropped from the
        // list and reported to the Backend as hidden.
        install("com.example.offer2");

        List<AppItem> offers = loadOffers();

        List<Integer> ids = new ArrayList<Integer>();
        for (AppItem item : offers) {
            ids.add(item.getAppId());
        }
        assertTrue(ids.contains(3001));
        assertFalse(ids.contains(3002));
        // The loaded list is also stored in the task table, so row 3001 can be read back by id.
        assertEquals("口袋记账", WallManager.getInstance(activity).getTaskDao().queryById(3001).getAppName());
        // The hidden report is sent asynchronously, so the test waits on the Backend's device
        // record rather than asserting at once.
        until(() -> device() != null && device().hidden.contains(3002));
        // A second load must not bring 3002 back, so the Backend keeps it hidden for this device.
        assertTrue(loadOffers().stream().noneMatch(item -> item.getAppId() == 3002));
    }

    @Test
    public void signTaskListIsStoredStageByStage() throws Exception {
        final List<DailyTask> tasks = new ArrayList<DailyTask>();
        LbWallManager.getAdSignListByXsz(activity, new AdGroupCallback() {
            @Override
            public void onAdGroupsLoaded(List<DailyTask> list) {
                tasks.addAll(list);
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        }, false);
        until(() -> !tasks.isEmpty());

        // Stage rows are stored under string ids such as 3003_2, whose row carries app id 3003.
        DailyTask stage = WallManager.getInstance(activity).getConfigStore().getSignDao().findById("3003_2");
        assertEquals("晴天天气", stage.getAppName());
        assertEquals(3003, stage.getAppId());
    }

    @Test
    public void downloadReportsProgressFinishesResumesAndFails() throws Exception {
        // Offers are loaded first so the task row for 3001 exists when the download looks it up.
        loadOffers();
        String url = "http://www.adtask.example/LbWall/apk/3001.apk";

        MessageEvent done = download(3001, url, "com.example.offer1");

        // A finished download ends with CODE_START; the message before it is progress as
        // "done,total", here 61440 of 61440.
        assertEquals(MessageEvent.CODE_START, done.getType());
        assertEquals("61440,61440", events.get(events.size() - 2).getContent());
        assertTrue(device().downloads.contains(3001));
        File apk = AppTaskManager.getApkFile("com.example.offer1", activity);
        byte[] whole = Files.readAllBytes(apk.toPath());
        assertEquals(61440, whole.length);

        // Cutting the file to 20000 bytes leaves a partial apk that the next download has to
        // continue rather than replace.
        try (RandomAccessFile cut = new RandomAccessFile(apk, "rw")) {
            cut.setLength(20000);
        }
        assertEquals(MessageEvent.CODE_START, download(3001, url, "com.example.offer1").getType());
        // The first progress after the restart already reports more than 20000 bytes, and the
        // finished file matches the first download byte for byte.
        assertTrue(Integer.parseInt(events.get(0).getContent().split(",")[0]) > 20000);
        assertTrue(java.util.Arrays.equals(whole, Files.readAllBytes(apk.toPath())));

        // A host the Backend does not serve makes the download end with CODE_SEVERE.
        MessageEvent failed = download(3004, "http://nowhere.example/3004.apk", "com.example.offer4");
        assertEquals(MessageEvent.CODE_SEVERE, failed.getType());
    }

    @Test
    public void installTaskIsCheckedWhileTheAppRunsThenRewarded() throws Exception {
        loadOffers();
        download(3001, "http://www.adtask.example/LbWall/apk/3001.apk", "com.example.offer1");
        // The balance is taken before the install so the reward can be checked as a difference of
        // 120.
        long before = backend.accounts.users.get(10001).available;

        // The intents are read back in order: first the installer activity with the apk MIME type,
        // then the LbWallCheckService start.
        LbWallManager.startInstall(3001, activity, 2);

        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        Intent check = shadowOf(activity).getNextStartedService();
        assertEquals(LbWallCheckService.class.getName(), check.getComponent().getClassName());
        // The app is installed and listed as running only after the service intent is captured;
        // that is the state the check service then sees.
        install("com.example.offer1");
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.offer1", 4321, new String[] {"com.example.offer1"})));
        // The service is built from the captured intent and started by hand, since Robolectric
        // does not run started services on its own.
        Robolectric.buildService(LbWallCheckService.class, check).create().startCommand(0, 1);
        // Three one-second steps of the main looper's clock let the service's timed checks run;
        // getTotalCount for 3001 reads 3 afterwards.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        until(() -> "true".equals(LbWallManager.getInstallFinishState(activity, 3001)));

        assertEquals(3, AppTaskManager.getTotalCount(activity, "0", "3001"));
        assertTrue(LbWallManager.checkGetPoint(activity));
        assertEquals(before + 120, backend.accounts.users.get(10001).available);
        Intent finished = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "weijiasdk.broadcastreceiverregister.install.finish".equals(i.getAction()))
                .findFirst().get();
        // The position 2 given to startInstall comes back in the install-finish broadcast.
        assertEquals(2, finished.getIntExtra("position", -1));
        RewardDialog reward = (RewardDialog) ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        // the unit is the aggregated wall's (JhWallTest), which this test does not load
        assertEquals("任务完成，奖励120", ((TextView) reward.findViewById(1000001)).getText().toString());
    }

    @Test
    public void signTaskCompletesItsStage() throws Exception {
        // Reuses the sign-list test to store the stage rows, 3003_2 among them.
        signTaskListIsStoredStageByStage();
        install("com.example.offer3");
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.offer3", 4322, new String[] {"com.example.offer3"})));

        // The 3 passed here comes back as childPosition in the sign-finish broadcast.
        LbWallManager.startSign("3003_2", activity, 1, 3);

        Intent check = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(LbWallCheckService.class, check).create().startCommand(0, 1);
        // Five one-second steps of the looper clock give the service's checks time to see
        // com.example.offer3 running.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        until(() -> LbWallManager.getSignFinishState(activity, "3003_2"));
        Intent finished = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "weijiasdk.broadcastreceiverregister.sign.finish".equals(i.getAction()))
                .findFirst().get();
        assertEquals(3, finished.getIntExtra("childPosition", -1));
        // The Backend records the finished stage under the key 3003/1/2.
        assertTrue(device().done.containsKey("3003/1/2"));
    }

    @Test
    public void testScreenShowsHowManyOffersLoadedAndRewardDialogReturnsToTheApp() throws Exception {
        // ActTest loads the offer list itself and toasts its size; the toast's text view has id
        // 11.
        Activity test = Robolectric.buildActivity(ActTest.class).setup().get();
        until(() -> ShadowToast.getLatestToast() != null);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(11);
        assertTrue(toast.getText().toString().startsWith("list.size():"));

        // The view with id 7 is the close control, and clicking it only dismisses the dialog.
        RewardDialog close = new RewardDialog(test);
        close.showReward("30", "金币", "com.example.offer3");
        close.show();
        close.findViewById(7).performClick();
        assertFalse(close.isShowing());

        RewardDialog back = new RewardDialog(test);
        back.showReward("30", "金币", "com.example.offer3");
        back.show();
        // The return button is found by layout position: the third child of the card that holds
        // the text view with id 1000001.
        ViewGroup card = (ViewGroup) back.findViewById(1000001).getParent();
        ViewGroup button = (ViewGroup) card.getChildAt(2);
        assertEquals("返回学生赚", ((TextView) button.getChildAt(0)).getText().toString());
        button.performClick();
        assertFalse(back.isShowing());
        // The return button dismisses the dialog and starts com.elraro.xueshengzhuan.ActCover,
        // recorded on the application's shadow.
        assertEquals("com.elraro.xueshengzhuan.ActCover", shadowOf(test.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
