/*
 * Drives the app's exchange screens under Robolectric against a stub backend started for each
 * test, and checks both the screens and the backend's records (balances, orders, posts, likes).
 * Every test first logs in the seeded user by storing phone credentials and calling autoLogin. It
 * then opens a screen either through the exchange tab of ActMain or directly, with the extras the
 * tab would pass. Waiting is done by polling helpers that advance the main looper and also sleep
 * in real time, so network answers can arrive.
 */
package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.app.AppContext;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Accounts;
import stubserver.Backend;
import stubserver.ExchangeService;

/**
 * The exchange tab, an exchange with its share, the order list's cancel and delivery, the
 * order-pictures wall and a post, with the backend's rules they rest on. The seeded user 10010 is
 * the area's own (a balance that covers the cheaper items, a gift order with its delivery).
 */
@RunWith(AppRunner.class)
@Config(sdk = 35)
public class ExchangeTest {
    static final int USER = 10010;
    Backend backend;
    AppContext app;
    Accounts.User user;
    /**
     * The balance and order count are read from the backend record in setUp. restoreUser writes
     * them back, because tests set them directly and the backend changes them through orders.
     */
    private long available;
    private int exchanged;

    @Before
    public void setUp() throws Exception {
        // The backend is started before the device is prepared and before the user record is
        // looked up, since that record comes from it.
        backend = Backend.start();
        Device.prepare();
        app = (AppContext) RuntimeEnvironment.getApplication();
        user = backend.accounts.users.get(USER);
        available = user.available;
        exchanged = user.exchanged;
    }

    @After
    public void restoreUser() {
        user.available = available;
        user.exchanged = exchanged;
    }

    /** Lets the main looper's time and the network answers go on until done. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Each round lets 20 ms of looper time pass and sleeps 15 ms of real time for background
        // answers. After at most 600 rounds, about 12 s of looper time, the final assert reports a
        // timeout.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(15);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** What the cover stores (screen size), then the phone login the app makes from the stored account. */
    void login() {
        login(app);
    }

    static void login(AppContext app) {
        // The screen size is stored before the login, as the entry screen would have done.
        DisplayMetrics m = app.getResources().getDisplayMetrics();
        app.setInt("screen_width", m.widthPixels);
        app.setInt("screen_height", m.heightPixels);
        app.setString("userphone", "13800000010");
        app.setString("userpass", "exc010");
        // autoLogin uses the stored phone and password; a false result fails the test at once.
        assertTrue(new AppUiHelper(app).autoLogin());
    }

    /** The main screen opened on the exchange tab ("去兑换", type 2). */
    static ActMain main() {
        // setup() takes the activity through create, start and resume, so the chosen tab is built
        // and shown when it returns.
        return Robolectric.buildActivity(ActMain.class, new Intent().putExtra("type", 2)).setup().get();
    }

    static Activity tab(ActMain main) {
        // Tab content runs as a child activity of the local activity manager, and the current one
        // is the visible tab.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** Waits for the activity of class cls that the screen (or one of its tabs) starts. */
    static IntentForResult started(Activity screen, Class<?> cls) throws InterruptedException {
        return started(screen, cls.getName());
    }

    static IntentForResult started(Activity screen, String cls) throws InterruptedException {
        // A one-element array lets the lambda record the match, since captured locals must be
        // effectively final.
        IntentForResult[] found = new IntentForResult[1];
        until(() -> {
            // Each poll removes one intent from the queue, so starts of other classes seen while
            // waiting are dropped.
            IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(cls)) {
                found[0] = next;
            }
            return found[0] != null;
        });
        // a tab's start passes through its host, which the shadows may list twice
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        return found[0];
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null before any toast has been shown, so callers can poll it inside until.
        return t == null ? null : ((TextView) t.getView().findViewById(11)).getText().toString();
    }

    static Dialog dialog() {
        // The latest dialog may already be dismissed, so callers check isShowing where that
        // matters.
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangeTabListsTheKindsAndTheActivities() throws Exception {
        login();
        // as the cover does before it opens the main screen
        AppUtils.handleAnnouncements(app, new AppUiHelper(app).requestClient.announcements(app.getString("cookie")));
        ActMain main = main();
        ActExchange exchange = (ActExchange) tab(main);
        // The grid holds the four exchange kinds.
        assertEquals(4, exchange.exchangeGrid.getAdapter().getCount());
        // the exchange-page activities (type 1), blank cells filling the last row
        Map<String, Object> activity = backend.home.activities.stream().filter(a -> "1".equals(a.get("type")))
                .findFirst().get();
        // The first activity of type "1" in the backend list is expected in the first cell.
        assertEquals(activity.get("title"), exchange.huodongItems.get(0).get("title"));
        // Blank cells pad the grid to a multiple of three, and the last cell carries an empty
        // title.
        assertEquals(0, exchange.huodongGrid.getAdapter().getCount() % 3);
        assertEquals("", exchange.huodongItems.get(exchange.huodongItems.size() - 1).get("title"));

        exchange.huodongGrid.performItemClick(null, 0, 0);
        Intent page = started(main, ActXHJ.class).intent;
        assertEquals(activity.get("title"), page.getStringExtra("title"));
        // The page URL is the activity's URL with the user id appended as a query.
        assertTrue(page.getStringExtra("loadurl").startsWith(activity.get("url") + "?userId="));
        int blank = exchange.huodongItems.size() - 1;
        exchange.huodongGrid.performItemClick(null, blank, blank);
        // started() has drained the queue, so null here means the blank cell started nothing.
        assertEquals(null, shadowOf((Activity) main).getNextStartedActivity());

        exchange.exchangeGrid.performItemClick(null, 0, 0);
        IntentForResult qb = started(main, ActDoExchange.class);
        assertEquals(1, qb.intent.getIntExtra("id", 0));
        // The form for the first kind is started for a result with request code 2 and id 1.
        assertEquals(2, qb.requestCode);
        // 微信 without a bound WeChat account: bind it first
        exchange.exchangeGrid.performItemClick(null, 1, 1);
        assertEquals(1, started(main, ActGuanzhuWeixin.class).requestCode);
        // This view must start ActUserDetail on index 1, the same page that orderList() builds
        // directly.
        exchange.findViewById(10000004).performClick();
        assertEquals(1, started(main, ActUserDetail.class).intent.getIntExtra("index", 0));
    }

    /** The exchange form as the exchange tab opens it for the grid's item at position. */
    ActDoExchange exchangeForm(int position) throws Exception {
        ActMain main = main();
        ((ActExchange) tab(main)).exchangeGrid.performItemClick(null, position, position);
        // The form is built from the very intent the tab started, so its extras are exactly what
        // the tab passes.
        return Robolectric.buildActivity(ActDoExchange.class, started(main, ActDoExchange.class).intent).setup().get();
    }

    /** Taps the form's submit button and, when the account is shown back, "确定提交". */
    static void submit(ActDoExchange form) {
        // Remembering the latest dialog before the click lets the helper tell whether the click
        // opened a new one.
        Dialog before = dialog();
        form.submitButton.performClick();
        // Only a new dialog whose view 2 carries the confirm label gets confirmed. A toast, or no
        // new dialog, means the form stopped the submit by itself.
        if (dialog() != before && dialog().findViewById(2) != null
                && "确定提交".equals(text(dialog(), 2))) {
            dialog().findViewById(2).performClick();
        }
    }

    @Test
    public void exchangingQCoinsTakesThePriceAndTheShareIsRewarded() throws Exception {
        login();
        ActDoExchange form = exchangeForm(0);
        assertEquals("兑换Q币", form.titleText.getText().toString());
        // The Q coin form arrives with the account already filled in, the same value the test
        // submits later.
        assertEquals("13579246", form.accountInput.getText().toString());
        form.accountInput.setText("");
        submit(form);
        // An empty account is refused before anything reaches the backend.
        until(() -> "兑换账号不能为空！".equals(toast()));

        form.accountInput.setText("13579246");
        submit(form);
        // The success dialog is recognised as a showing dialog that has a view with id 4.
        until(() -> dialog().findViewById(4) != null && dialog().isShowing());
        Dialog success = dialog();
        assertEquals("Q币20个", text(success, 2));
        // The price of 1950000 is taken from the backend record and from the app's cached user
        // alike.
        assertEquals(available - 1950000, user.available);
        assertEquals(available - 1950000, app.getCurrentUser().getEndTime());
        ExchangeService.Order order = backend.exchange.orders.get(backend.exchange.orders.size() - 1);
        assertEquals(USER, order.userId);
        // The stored order refers to item 14 and carries the typed account.
        assertEquals(14, order.item.id);
        assertEquals("13579246", order.account);

        // the share to WeChat Moments, with the composed screenshot, and its reward once a day
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under this name on the shadow package manager gives the share path
        // a target to find.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        success.findViewById(4).performClick();
        IntentForResult share = started(form, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        // The share screen is started for a result with request code 100.
        assertEquals(100, share.requestCode);
        // Reporting RESULT_OK back to the form credits sharePoint on the backend.
        shadowOf(form).receiveResult(share.intent, Activity.RESULT_OK, null);
        until(() -> toast() != null && toast().startsWith("完成《分享到微信》"));
        assertEquals(available - 1950000 + backend.exchange.sharePoint, user.available);
        // The same report again brings the refusal toast instead of a second reward.
        shadowOf(form).receiveResult(share.intent, Activity.RESULT_OK, null);
        until(() -> "该任务的奖励已经发送给您，故该次分享不再奖励".equals(toast()));
    }

    @Test
    public void anOrderNeedsMatchingAccountsAndABalanceCoveringThePrice() throws Exception {
        // This is set before the login, so the app caches a balance of 3000000.
        user.available = 3000000;
        login();
        // 话费, as the exchange tab opens it
        ActDoExchange fee = Robolectric.buildActivity(ActDoExchange.class, new Intent().putExtra("id", 2)).setup().get();
        // Position 2 costs more than the cached balance, so the button shows the shortage label
        // and is disabled; position 0 fits and enables it again.
        fee.gridView.performItemClick(null, 2, 2);
        assertEquals("余额不足", fee.submitButton.getText().toString());
        assertFalse(fee.submitButton.isEnabled());
        fee.gridView.performItemClick(null, 0, 0);
        assertTrue(fee.submitButton.isEnabled());
        // A confirmation that differs from the account is refused locally with a toast.
        fee.confirmAccountInput.setText("13800000011");
        submit(fee);
        until(() -> "两次输入的账号不一致,请检查！".equals(toast()));

        // the balance was spent elsewhere meanwhile: the backend refuses and takes nothing
        fee.confirmAccountInput.setText("13800000010");
        // Only the backend record changes, so the app's cached balance still enables submit.
        user.available = 1000000;
        int orders = backend.exchange.orders.size();
        submit(fee);
        until(() -> "余额不足".equals(toast()));
        assertEquals(orders, backend.exchange.orders.size());
        assertEquals(1000000, user.available);
    }

    @Test
    public void anAlipayOrderKeepsTheAccountAndTheNameAsTyped() throws Exception {
        login();
        // Kind 3 opens the form whose confirm field carries the account holder's name, which is
        // stored as order.username.
        ActDoExchange alipay = Robolectric.buildActivity(ActDoExchange.class, new Intent().putExtra("id", 3)).setup().get();
        alipay.accountInput.setText("li+ming@example.com");
        alipay.confirmAccountInput.setText("李明");
        int orders = backend.exchange.orders.size();
        submit(alipay);
        until(() -> backend.exchange.orders.size() > orders);
        ExchangeService.Order order = backend.exchange.orders.get(orders);
        // The test fails if the request turns "+" into a space or alters the non-ASCII name.
        assertEquals("li+ming@example.com", order.account);
        assertEquals("李明", order.username);
    }

    /** The order list as the exchange tab's "兑换记录" opens it, loaded. */
    static ActUserDetail orderList() throws InterruptedException {
        ActUserDetail list = Robolectric.buildActivity(ActUserDetail.class, new Intent().putExtra("index", 1)).setup().get();
        // Waits for both the adapter and at least one record, because loading is asynchronous.
        until(() -> list.recordAdapter != null && list.records.size() > 0);
        return list;
    }

    @Test
    public void cancellingAPendingOrderGivesThePointsBack() throws Exception {
        login();
        AppUiHelper helper = new AppUiHelper(app);
        // Places a pending order straight through the request client, bypassing the form; item 42
        // costs 2000000 on the backend.
        helper.requestClient.submitWithdraw("", app.getString("imei"), "", 42, "13800000010", "", "小丽",
                app.getString("cookie"));
        assertEquals(available - 2000000, user.available);
        // The cached balance is read after the order, so cancelling must raise it by exactly the
        // price.
        long cached = app.getCurrentUser().getEndTime();
        ActUserDetail list = orderList();
        // latest first: the pending order has the cancel button
        list.recordAdapter.getView(0, null, list.listView).findViewById(1008).performClick();
        assertEquals("您确定要取消该订单吗？", text(dialog(), 1));
        // View 2 of the confirm dialog confirms the cancel.
        dialog().findViewById(2).performClick();
        until(() -> app.getCurrentUser().getEndTime() == cached + 2000000);
        assertEquals(available, user.available);
        // The cancelled order carries status -3 on the backend.
        assertEquals(-3, backend.exchange.orders.get(backend.exchange.orders.size() - 1).status);
    }

    @Test
    public void giftDetailShowsTheDelivery() throws Exception {
        login();
        ActUserDetail list = orderList();
        int gift = 0;
        // The first record with a rating of at least 100 is taken as the gift order.
        while (list.records.get(gift).getRating() < 100) {
            gift++;
        }
        View row = list.recordAdapter.getView(gift, null, list.listView);
        // The row's action button shows the details label instead of a cancel.
        assertEquals("查看详情", ((TextView) row.findViewById(1008)).getText().toString());
        row.findViewById(1008).performClick();
        Intent intent = started(list, ActExcGiftDetail.class).intent;
        ActExcGiftDetail detail = Robolectric.buildActivity(ActExcGiftDetail.class, intent).setup().get();
        // The detail screen loads the delivery asynchronously, and its list adapter appears once
        // that load is done.
        until(() -> detail.listView.getAdapter() != null);
        assertEquals("中通快递", detail.expressText.getText().toString());
        assertEquals("ZT2000000010", detail.orderNoText.getText().toString());
        assertEquals("上海市杨浦区四平路2号", detail.addressText.getText().toString());
        // There are three tracking entries, with the delivering entry at position 0.
        assertEquals(3, detail.listView.getAdapter().getCount());
        assertEquals("派送中，快递员正在为您派件",
                ((Map<?, ?>) detail.listView.getAdapter().getItem(0)).get("content"));
        assertEquals(View.VISIBLE, detail.topLayout.getVisibility());
    }

    /** The order-pictures tab ("晒单") of the main screen. */
    static ActExcShowPic wall(ActMain main) throws InterruptedException {
        main.findViewById(R.id.ll_Saidan).performClick();
        ActExcShowPic wall = (ActExcShowPic) tab(main);
        // Waits until the latest list has items and the pager is visible, which both happen after
        // the load.
        until(() -> wall.latestItems.size() > 0 && wall.viewPager.getVisibility() == View.VISIBLE);
        return wall;
    }

    @Test
    public void orderPicturesWallListsLikesAndPreviews() throws Exception {
        ExchangeService.Post post = backend.exchange.posts.get(0);
        // The seeded user is removed from the post's likes, so the like below is accepted.
        post.likes.remove(Integer.valueOf(USER));
        login();
        ActMain main = main();
        ActExcShowPic wall = wall(main);
        int at = 0;
        // Rows are matched by post id, compared as strings because the list items hold their ids
        // as text.
        while (!wall.latestItems.get(at).getId().equals(String.valueOf(post.id))) {
            at++;
        }
        int likes = post.likes.size();
        assertEquals(backend.accounts.users.get(post.userId).nickname, wall.latestItems.get(at).getNickname());
        assertEquals(likes, wall.latestItems.get(at).getLikeCount());

        View row = wall.latestAdapter.getView(at, null, wall.latestList);
        row.findViewById(R.id.ll_dianzan).performClick();
        until(() -> toast() != null && toast().startsWith("送人玫瑰"));
        // A like credits likePoint to the liking user and puts that user's id first in the post's
        // likes.
        assertEquals(available + backend.exchange.likePoint, user.available);
        assertEquals(USER, (int) post.likes.get(0));
        assertEquals(likes + 1, wall.latestItems.get(at).getLikeCount());
        // A freshly rendered row shows the like view disabled. The old row was rendered before the
        // like, so it can still be tapped.
        assertFalse(wall.latestAdapter.getView(at, null, wall.latestList).findViewById(R.id.ll_dianzan).isEnabled());
        // once per user: a second tap is refused and gives nothing
        row.findViewById(R.id.ll_dianzan).performClick();
        until(() -> "您已经赞过了".equals(toast()));
        assertEquals(available + backend.exchange.likePoint, user.available);

        row.findViewById(R.id.img1).performClick();
        // The picture dialog's pager, view 11, pages through all of the post's pictures.
        android.support.v4.view.ViewPager pictures = (android.support.v4.view.ViewPager) wall.picDialog.findViewById(11);
        assertTrue(wall.picDialog.isShowing());
        assertEquals(post.pics.size(), pictures.getAdapter().getCount());

        wall.findViewById(10000004).performClick();
        // The header view on the wall opens the posting form.
        assertNotNull(started(main, ActDoShaidan.class));
    }

    @Test
    public void postingOrderPicturesNeedsTextAPictureAndAnOrderNotShownYet() throws Exception {
        // Removing the user's posts leaves the gift order unshown, which gives the user a posting
        // chance.
        backend.exchange.posts.removeIf(p -> p.userId == USER);
        login();
        ActDoShaidan form = Robolectric.buildActivity(ActDoShaidan.class).setup().get();
        form.pic1View.performClick();
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real PNG is written with the JVM's ImageIO, so the picked URI points at a readable
        // image file.
        java.io.File png = new java.io.File(app.getExternalFilesDir(null), "screenshot.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(360, 640, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", png);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(png)));
        // The picked picture is kept under the key pic01.
        assertTrue(form.picFiles.containsKey("pic01"));

        form.shareEdit.setText("到账了");
        form.submitButton.performClick();
        // A text this short is refused with a request to write more.
        until(() -> "请多说几句吧～".equals(toast()));
        String content = "兑换的Q币已经到账了，截图为证，大家一起来做任务赚零花钱吧！";
        form.shareEdit.setText(content);
        form.submitButton.performClick();
        // Waits until the newest backend post belongs to the user.
        until(() -> backend.exchange.posts.get(backend.exchange.posts.size() - 1).userId == USER);
        ExchangeService.Post post = backend.exchange.posts.get(backend.exchange.posts.size() - 1);
        assertEquals(content, post.content);
        assertEquals(1, post.pics.size());
        // the upload's progress dialog comes first; the notice follows once it is gone
        until(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(4) != null
                && "友情提示".equals(text(dialog(), 4)));
        // The form also sets refreshShaidan in the app's stored settings.
        assertTrue(app.getBoolean("refreshShaidan"));

        // one post for each order made: the gift order is shown now
        form.submitButton.performClick();
        until(() -> "您还没有晒单机会，兑换成功后就可以晒单了".equals(toast()));
        // without any order the screen offers no form
        user.exchanged = 0;
        // Logging in again refreshes the cached user, who now has no orders.
        login();
        assertEquals(null, Robolectric.buildActivity(ActDoShaidan.class).setup().get().shareEdit);
    }
}
