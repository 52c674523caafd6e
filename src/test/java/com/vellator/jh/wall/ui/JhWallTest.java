/*
 * Robolectric tests that drive the wall's screens against a local backend started before each test
 * and check both the UI and the backend's account balances. offerWall opens the offer list for
 * user 10001 and waits for rows. The download tests then replay the chain of list click, started
 * activity, started service and fake package install by hand. A started intent is always rebuilt
 * into its screen with Robolectric.buildActivity or buildService before its views are checked.
 * until polls the main looper, and install registers launchable packages, for these steps.
 */
package com.vellator.jh.wall.ui;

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
import android.os.Looper;
import android.widget.TextView;

import com.elraro.xueshengzhuan.start.AppRunner;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.service.LbWallCheckService;
import com.vellator.jh.wall.MainActivity;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.ui.downstate.AlertDownActivity;
import com.vellator.jh.wall.ui.downstate.AlertSignDownActivity;
import com.vellator.jh.wall.ui.downstate.DownActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/**
 * The aggregated wall's jobs: offer list and sign wall, the detail screen's download and completion, the dialogs
 * with the Baidu points query, and the SDK's own screens.
 */
@RunWith(AppRunner.class)
@Config(sdk = 35)
public class JhWallTest {
    /**
     * Fresh for each test; its accounts.users map is keyed by the same 10001 passed to
     * JhWallManager.setParameter, so balance changes can be read straight from it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Each test gets mounted external storage and a random ANDROID_ID, so the backend sees a
        // new device every time.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a device of its own on the offer-wall stand-in
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, java.util.UUID.randomUUID().toString());
    }

    /**
     * Polls up to 400 times, each time running queued main-looper work and sleeping 25 ms, so
     * background threads get about 10 s of real time. The condition is checked once more after the
     * loop, so a result that arrives on the last pass still counts.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Makes pkg look installed and launchable: for "com.example.offer1" it adds
     * "com.example.offer1.Main" with a MAIN/LAUNCHER filter, so launch-intent lookups for that
     * package resolve.
     */
    static void install(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Runs the full create-start-resume lifecycle first, because setParameter is given the built
     * activity. Three seconds of looper time let delayed posts run before waiting for a non-empty
     * adapter.
     */
    private Lb22MainActivity offerWall() throws Exception {
        Lb22MainActivity wall = Robolectric.buildActivity(Lb22MainActivity.class).setup().get();
        JhWallManager.setParameter(wall, "10001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> wall.offwallView.listView.getAdapter() != null && wall.offwallView.listView.getCount() > 0);
        return wall;
    }

    @Test
    public void offerListTakesTheChannelSettingsAndShowsTheMergedChannels() throws Exception {
        Lb22MainActivity wall = offerWall();

        // The first channel in this order is 14, which is why the first row's rank is expected to
        // be 14.
        assertEquals("14:11:12:13:15", JhWallManager.getDevApp(wall).getJuheOrder());
        assertEquals(6, wall.offwallView.listView.getCount());
        WallAd first = (WallAd) wall.offwallView.listView.getItemAtPosition(0);
        assertEquals(14, first.getRank());
        // Builds row 1's view fresh from the adapter rather than reading a laid-out child, so the
        // check does not depend on layout having run.
        TextView name = (TextView) wall.offwallView.listView.getAdapter().getView(1, null, wall.offwallView.listView)
                .findViewById(10022);
        assertEquals("口袋记账", name.getText().toString());
    }

    @Test
    public void signWallGroupsTheSignTasksByDate() throws Exception {
        JhSignMainActivity sign = Robolectric.buildActivity(JhSignMainActivity.class).setup().get();
        // The sign list fills asynchronously; only its adapter being set is awaited.
        until(() -> sign.signWallView.listView.getExpandableListAdapter() != null);

        assertTrue(sign.signWallView.taskNoGroup.size() >= 6);
        int groups = sign.signWallView.listView.getExpandableListAdapter().getGroupCount();
        assertTrue(groups >= 2);
        WallAd task = (WallAd) sign.signWallView.listView.getExpandableListAdapter().getChild(0, 0);
        assertEquals(14, task.getRank());

        // Only the started intent is checked here; the dialog is then built from it to check that
        // view 5 exists.
        sign.signWallView.listView.performItemClick(null, 1, 0);
        Intent dialog = shadowOf(sign).getNextStartedActivity();
        assertEquals(AlertSignDownActivity.class.getName(), dialog.getComponent().getClassName());
        AlertSignDownActivity alert = Robolectric.buildActivity(AlertSignDownActivity.class, dialog).setup().get();
        assertNotNull(alert.findViewById(5));
    }

    @Test
    public void detailDownloadsStartsTheTaskAndReportsTheFinishToTheList() throws Exception {
        Lb22MainActivity wall = offerWall();
        // The balance is read before the click so the reward can be checked as a difference.
        long before = backend.accounts.users.get(10001).available;
        wall.offwallView.listView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(wall).getNextStartedActivity();
        assertEquals(DownActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<DownActivity> page = Robolectric.buildActivity(DownActivity.class, detail).setup();

        // The tap both starts the check service and opens the installer; the started service is
        // awaited, and the installer intent is then expected to carry the APK MIME type.
        page.get().findViewById(5).performClick();
        until(() -> shadowOf(page.get()).peekNextStartedService() != null);

        Intent installer = shadowOf(page.get()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        install(page.get(), "com.example.offer1");
        ActivityManager am = (ActivityManager) page.get().getSystemService(Context.ACTIVITY_SERVICE);
        // The package must appear both installed and running (pid 4400) before the check service
        // runs, or the offer would not complete.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.offer1", 4400, new String[] {"com.example.offer1"})));
        // The service is built from the intent the screen started and given start flags 0 and
        // start id 1, as the system would.
        Robolectric.buildService(LbWallCheckService.class, shadowOf(page.get()).getNextStartedService())
                .create().startCommand(0, 1);
        // Three one-second steps let the service's delayed checks run in order instead of jumping
        // the clock at once.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        WallAd offer = (WallAd) wall.offwallView.listView.getItemAtPosition(1);
        until(() -> offer.getLevel() == ItemType.TaskStatus.COMPLETED);
        assertEquals(1, offer.getDetail().getInstallCount()); // a second tap goes on to the deep steps, as after a reload

        assertTrue(page.get().isFinishing());
        // Completion is recorded in four places: list status, saved finish state, backend balance
        // (+120) and the result dialog.
        assertEquals("true", LbWallManager.getInstallFinishState(wall, 3001));
        assertEquals(before + 120, backend.accounts.users.get(10001).available);
        // the reward in the unit the list shows
        TextView reward = (TextView) ShadowDialog.getLatestDialog().findViewById(1000001);
        assertEquals("任务完成，奖励120金币", reward.getText().toString());
    }

    @Test
    public void detailOfAnInstalledOfferOpensWhenTheChannelSettingsAreGone() throws Exception {
        Lb22MainActivity wall = offerWall();
        wall.offwallView.listView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(wall).getNextStartedActivity();
        // The offer travels as a serializable extra; it is edited and put back so the screen opens
        // as if the offer were already installed once.
        WallAd offer = (WallAd) detail.getSerializableExtra("object");
        assertEquals(14, offer.getRank());
        offer.getDetail().setInstallCount(1);
        detail.putExtra("object", offer);
        // The installed package is named by the offer's icon URL field, matching what the screen
        // looks up.
        install(wall, offer.getIconUrl());
        JhWallManager.setDevApp(wall, null); // as in a process started anew on this screen
        ActivityController<DownActivity> page = Robolectric.buildActivity(DownActivity.class, detail).setup();
        // Passes only if the screen copes with the cleared settings instead of closing.
        assertFalse(page.get().isFinishing());
    }

    @Test
    public void baiduOfferInstalledFromItsDialogIsCreditedAndThePointsQueryFinishesIt() throws Exception {
        Lb22MainActivity wall = offerWall();
        long before = backend.accounts.users.get(10001).available;
        // Position 4 is the first row after the lb wall's four rows, so it belongs to another
        // channel and opens the dialog screen.
        wall.offwallView.listView.performItemClick(null, 4, 4); // after the lb wall's four
        Intent intent = shadowOf(wall).getNextStartedActivity();
        assertEquals(AlertDownActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AlertDownActivity> dialog = Robolectric.buildActivity(AlertDownActivity.class, intent).setup();
        TextView tip = (TextView) dialog.get().findViewById(4);
        dialog.get().findViewById(5).performClick();
        until(() -> shadowOf(dialog.get()).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(dialog.get()).getNextStartedActivity().getType());

        install(wall, "com.example.baidu1");
        // Waits past the dialog's 5 s install threshold; the pause and resume then make it query
        // points again.
        Thread.sleep(5100); // the dialog asks only once the app has been installed for more than 5 s
        dialog.pause().resume();
        until(() -> tip.getText().toString().startsWith("暂未获得积分"));

        // The package-added broadcast is what credits the reward; the backend records it under the
        // key user id/package.
        wall.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.baidu1")));
        until(() -> backend.offerWall.baiduPoints.containsKey("10001/com.example.baidu1"));
        assertEquals(before + 60, backend.accounts.users.get(10001).available);
        Thread.sleep(5100);
        dialog.pause().resume();
        // After the second query the dialog shows the 60 points it found and finishes.
        until(() -> tip.getText().toString().startsWith("获得60"));
        assertTrue(dialog.get().isFinishing());
    }

    @Test
    public void demoScreenOpensTheWallAndTheUsageHelpCloses() throws Exception {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        // View 1502 on the demo screen opens the offer wall.
        demo.findViewById(1502).performClick();
        assertEquals(Lb22MainActivity.class.getName(),
                shadowOf(demo).getNextStartedActivity().getComponent().getClassName());

        ActOpenUsageStatsHelp help = Robolectric.buildActivity(ActOpenUsageStatsHelp.class).setup().get();
        findButton(help.getWindow().getDecorView()).performClick();
        assertTrue(help.isFinishing());
    }

    /**
     * Depth-first, in child-index order: returns the first view, this one included, that has a
     * click listener, or null when none does, which would make performClick at the call site
     * throw.
     */
    private static android.view.View findButton(android.view.View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findButton(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
