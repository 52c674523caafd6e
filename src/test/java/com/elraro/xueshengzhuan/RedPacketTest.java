/*
 * Tests the red-packet screens under Robolectric against a backend whose users, winners, invites
 * and config the tests read and change directly, using login, dialog, toast, until and started
 * from ExchangeTest. setUp saves the shared user's balance, points and referer, the invite count,
 * the inviter's counter, the pool size and the config's red-packet hours, then removes this user's
 * winners and new-user packet. restore writes every saved value back, so each test starts from the
 * same backend state. The hours are set both in the app's preferences, which the client reads, and
 * in the backend config, which the server checks, so a test can make the two disagree.
 */
package com.elraro.xueshengzhuan;

import static com.elraro.xueshengzhuan.ExchangeTest.USER;
import static com.elraro.xueshengzhuan.ExchangeTest.dialog;
import static com.elraro.xueshengzhuan.ExchangeTest.login;
import static com.elraro.xueshengzhuan.ExchangeTest.started;
import static com.elraro.xueshengzhuan.ExchangeTest.toast;
import static com.elraro.xueshengzhuan.ExchangeTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.redpacket.RedPacketDialog;
import com.elraro.xueshengzhuan.start.AppRunner;
import com.elraro.xueshengzhuan.start.Device;
import com.elraro.xueshengzhuan.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import stubserver.Accounts;
import stubserver.Backend;
import stubserver.ExchangeService;

/**
 * The daily red packet from the home tab with its result screen, the new-user red packet,
 * and the backend's rules for both.
 */
@RunWith(AppRunner.class)
@Config(sdk = 35)
public class RedPacketTest {
    Backend backend;
    AppContext app;
    Accounts.User user;
    /**
     * Saved in setUp and written back in restore, so a test's changes to the user, the invites and
     * the pool do not outlive it.
     */
    private long available, points;
    private int referer, redCount, invites, invited;
    private String redHours;
    /** The hour now; the windows set around it are two hours wide, so a test may cross into the next hour. */
    final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Device.prepare();
        app = (AppContext) RuntimeEnvironment.getApplication();
        user = backend.accounts.users.get(USER);
        available = user.available;
        points = user.points;
        referer = user.referer;
        // Passing null only reads the current config value, which is kept for restore.
        redHours = redHours(null);
        invites = backend.me.invites.size();
        // User 10001 is the inviter whose code the new-user test types; its invited counter grows
        // by one when the code is accepted.
        invited = backend.accounts.users.get(10001).invited;
        redCount = backend.exchange.redCount;
        // A winner entry for this user makes the backend refuse a rob as already done today, so it
        // is removed before each test.
        backend.exchange.winners.removeIf(w -> w.userId() == USER);
        // Clearing this user's entry lets the new-user packet be claimed again within the test.
        backend.exchange.newUserPackets.remove(USER);
        // the dialog is one per process; each test is a new start
        RedPacketDialog.instance = null;
    }

    @After
    public void restore() throws Exception {
        user.available = available;
        user.points = points;
        user.referer = referer;
        redHours(redHours);
        // Clears only the invites appended after setUp: with 3 saved and 4 now, the sublist from
        // index 3 to 4 is removed from the backing list.
        backend.me.invites.subList(invites, backend.me.invites.size()).clear();
        backend.accounts.users.get(10001).invited = invited;
        backend.exchange.redCount = redCount;
        RedPacketDialog.instance = null;
    }

    /** The red packet's switch and hours as the cover stores them from the config, and the config's hours. */
    void hours(int begin, int end) throws Exception {
        // The switch and both hours go into preferences, and the same window goes into the config.
        app.setString("red_switch", "true");
        app.setInt("red_timebegin", begin);
        app.setInt("red_timeend", end);
        // For begin 14 and end 16 the config gets "14:00-16:00".
        redHours(begin + ":00-" + end + ":00");
    }

    /** The config's red-packet hours (its JSON lives outside the sandbox); sets them unless null. */
    String redHours(String hours) throws Exception {
        // The methods are looked up on the object's runtime class, so the call works whichever
        // class loader defined it.
        Object config = ReflectionHelpers.getField(backend.start, "config");
        // optString gives the stored string, or an empty string when the key is absent.
        String old = (String) config.getClass().getMethod("optString", String.class).invoke(config, "red_packet_hour");
        if (hours != null) {
            // put replaces any earlier value under the key.
            config.getClass().getMethod("put", String.class, Object.class).invoke(config, "red_packet_hour", hours);
        }
        return old;
    }

    /**
     * Depth-first, pre-order search that returns the first match; with a non-null text the view
     * must also be a TextView whose text equals it exactly, and with null text the first view of
     * the type wins.
     */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the tree matches.
        return null;
    }

    static Button robButton() {
        // The first Button in the current dialog's tree, found by type alone.
        return find(dialog().getWindow().getDecorView(), Button.class, null);
    }

    /** Taps the home tab's grid item "每日红包". */
    static void openRedPacket(ActHome home) {
        // Linear scan for the item whose detail is "badianhongbao"; if no item has it, the index
        // runs past the list and get throws.
        int at = 0;
        while (!"badianhongbao".equals(home.taskItems.get(at).getDetail())) {
            at++;
        }
        // No view is passed; position and id are both the item's index.
        home.taskGrid.performItemClick(null, at, at);
    }

    @Test
    public void dailyRedPacketPopsUpInItsHoursAndShowsTheWinners() throws Exception {
        // The window starts this hour, so the dialog pops up by itself when ActMain starts.
        hours(hour, hour + 2);
        login(app);
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        // Polls until the dialog shows the greeting text, without any tap.
        until(() -> shows("恭喜发财，大吉大利！"));
        assertEquals(View.VISIBLE, robButton().getVisibility());
        robButton().performClick();
        Intent result = started(main, ActQHBResult.class).intent;
        // The result screen is opened with type 2.
        assertEquals(2, result.getIntExtra("type", 0));
        // The rob appends its winner at the end of the list.
        ExchangeService.Winner won = backend.exchange.winners.get(backend.exchange.winners.size() - 1);
        assertEquals(USER, won.userId());
        // The balance grows by exactly the amount won.
        assertEquals(available + won.packet(), user.available);
        assertTrue(app.getBoolean("isRobToday"));
        assertFalse(dialog().isShowing());

        // created, not drawn: a row of the winners list reads the avatar under a blanked key
        ActQHBResult screen = Robolectric.buildActivity(ActQHBResult.class, result).create().start().resume().get();
        // Formatted with two decimals, the same way the test formats it.
        assertEquals(AppUtils.formatMoney(won.packet(), 2, false), screen.balanceView.getText().toString());
        // The total covers every winner, earlier ones included.
        long total = 0;
        for (ExchangeService.Winner w : backend.exchange.winners) {
            total += w.packet();
        }
        assertEquals(AppUtils.formatMoney(total, 2, false), screen.totalAmountView.getText().toString());
        // The list is capped at 20 rows: 25 winners give 20, 7 give 7.
        assertEquals(Math.min(backend.exchange.winners.size(), 20), screen.recordList.getAdapter().getCount());
    }

    static boolean shows(String text) {
        // True only while the current dialog is showing and holds a TextView with exactly that
        // text.
        return dialog() != null && dialog().isShowing()
                && find(dialog().getWindow().getDecorView(), TextView.class, text) != null;
    }

    @Test
    public void dailyRedPacketIsRobbedOnceADayInItsHoursWhileThePoolLasts() throws Exception {
        // before its hours the home grid's item shows when it opens, and nothing to rob
        hours(hour + 2, hour + 3);
        // The window starts two hours from now, so the dialog opened from the grid shows the
        // schedule text with the rob button hidden.
        login(app);
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        ActHome home = (ActHome) main.getLocalActivityManager().getCurrentActivity();
        openRedPacket(home);
        until(() -> shows("每晚20:00抢红包"));
        assertEquals(View.GONE, robButton().getVisibility());
        dialog().dismiss();

        // today's pool is out
        hours(hour, hour + 2);
        // Setting the pool size to the current winner count leaves no packet: with 5 winners and
        // redCount 5 the next rob finds none.
        backend.exchange.redCount = backend.exchange.winners.size();
        openRedPacket(home);
        until(() -> shows("恭喜发财，大吉大利！"));
        robButton().performClick();
        until(() -> shows("手慢了，红包派完了"));
        assertEquals(available, user.available);
        // The flag is set even though nothing was won.
        assertTrue(app.getBoolean("isRobToday"));
        dialog().dismiss();

        // robbed today already (on another device): refused
        backend.exchange.redCount = redCount;
        // A winner record for this user makes the backend refuse the rob.
        backend.exchange.winners.add(new ExchangeService.Winner(USER, user.nickname, 1000, "2026-12-08 20:00:00"));
        // Clearing the local flag keeps the button on offer, so the refusal has to come from the
        // backend.
        app.setBoolean("isRobToday", false);
        openRedPacket(home);
        until(() -> shows("恭喜发财，大吉大利！"));
        robButton().performClick();
        until(() -> "已经抢过红包了".equals(toast()) && !dialog().isShowing());

        // the backend checks the config's hours, changed since the cover fetched them
        backend.exchange.winners.removeIf(w -> w.userId() == USER);
        // Only the config moves ahead; preferences still hold the current window, so the client
        // offers the button and the backend refuses it.
        redHours((hour + 2) + ":00-" + (hour + 3) + ":00");
        app.setBoolean("isRobToday", false);
        openRedPacket(home);
        until(() -> shows("恭喜发财，大吉大利！"));
        robButton().performClick();
        until(() -> "现在不是抢红包的时间".equals(toast()));
        // Neither refusal changes the balance.
        assertEquals(available, user.available);
    }

    @Test
    public void aHomeScreenMadeAnewOpensTheRedPacketOnItself() throws Exception {
        // The window is ahead of now, so neither ActMain pops the dialog up.
        hours(hour + 2, hour + 3);
        login(app);
        org.robolectric.android.controller.ActivityController<ActMain> first = Robolectric.buildActivity(ActMain.class).setup();
        // The dialog instance is static and was built by the first ActMain.
        RedPacketDialog firstPacket = RedPacketDialog.instance;
        // The timer field is set once the dialog starts its hourly check.
        until(() -> ReflectionHelpers.getField(firstPacket, "timer") != null);
        first.pause().stop().destroy();
        assertTrue(ReflectionHelpers.getField(firstPacket, "timer") == null); // its hourly check ends with the home
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        ActHome home = (ActHome) main.getLocalActivityManager().getCurrentActivity();
        openRedPacket(home);
        until(() -> shows("每晚20:00抢红包"));
        // The dialog's context may be wrapped; unwrapping reaches the activity that owns it.
        Context owner = dialog().getContext();
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // The dialog is rebuilt on the new ActMain rather than kept on the destroyed one.
        assertSame(main, owner);
    }

    /** The new-user red packet as the home tab opens it (for result 32), shown. */
    static ActChaihongbao chai() {
        // setup runs create, start, post-create, resume and makes the window visible.
        return Robolectric.buildActivity(ActChaihongbao.class).setup().get();
    }

    /** Types the code and taps "拆", then waits for the flip and the answer. */
    static void open(ActChaihongbao chai, String code, java.util.function.BooleanSupplier done) throws Exception {
        chai.inviteInput.setText(code);
        chai.chaiButton.performClick();
        // Waits for the given condition, which tells the flip or the refusal apart.
        until(done);
    }

    @Test
    public void newUserOpensTheRedPacketWithAnInviteCode() throws Exception {
        // With zero points and the guide flag set, ActMain starts ActChaihongbao for request 32
        // after login.
        user.points = 0;
        app.setBoolean("isShowGuide0", true);
        login(app);
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        IntentForResult opened = started(main, ActChaihongbao.class);
        assertEquals(32, opened.requestCode);
        ActChaihongbao chai = Robolectric.buildActivity(ActChaihongbao.class, opened.intent).setup().get();
        assertEquals("输入邀请码领取", chai.inviteInput.getHint().toString());
        // the halves slide apart over the amount
        open(chai, "10001", () -> chai.bottomHalf.getChildCount() == 0);
        // The amount shown is the backend's new-user amount, formatted with two decimals.
        assertEquals(AppUtils.formatMoney(backend.exchange.newUserPoint, 2, false), chai.amountText.getText().toString());
        assertEquals(available + backend.exchange.newUserPoint, user.available);
        // Accepting the code sets the referer, appends an invite at the index saved in setUp,
        // bumps the inviter's counter and stores the code as the department.
        assertEquals(10001, user.referer);
        assertEquals(USER, backend.me.invites.get(invites).user);
        assertEquals(invited + 1, backend.accounts.users.get(10001).invited);
        assertEquals("10001", app.getCurrentUser().getDepartment());
        chai.confirmButton.performClick();
        // Confirm finishes the screen with result code 1.
        assertEquals(1, shadowOf(chai).getResultCode());
        assertTrue(chai.isFinishing());
    }

    @Test
    public void newUserRedPacketWantsAKnownCodeOrAQqNumberAndComesOnce() throws Exception {
        login(app);
        ActChaihongbao chai = chai();
        // An unknown code ends in a toast and the screen finishing.
        open(chai, "99999", () -> "邀请码不存在".equals(toast()));
        assertTrue(chai.isFinishing());

        // invited already: the QQ number instead
        user.referer = 10001;
        login(app);
        ActChaihongbao byQq = chai();
        assertEquals("请输入您的QQ", byQq.inviteInput.getHint().toString());
        byQq.inviteInput.setText("135");
        byQq.chaiButton.performClick();
        // Three digits leave the button enabled, and the screen does not flip.
        assertTrue(byQq.chaiButton.isEnabled());
        open(byQq, "13579246", () -> byQq.bottomHalf.getChildCount() == 0);
        // The number entered is kept as the user's description.
        assertEquals("13579246", app.getCurrentUser().getDescription());

        ActChaihongbao again = chai();
        // A second claim is refused and finishes the screen.
        open(again, "13579246", () -> "您已经领过红包了！".equals(toast()));
        assertTrue(again.isFinishing());
        // The balance grew by the new-user amount only once.
        assertEquals(available + backend.exchange.newUserPoint, user.available);
    }
}
