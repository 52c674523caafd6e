/*
 * Drives the ad SDK end to end against a backend started for each test: ads load over HTTP,
 * answers reach listeners through Robolectric's paused main looper, and exposure and click reports
 * are read back from the engine by track id. The until helper idles the looper while it polls, so
 * background network work and the callbacks it posts both get to finish. reportsOf filters the
 * engine's report log, and recorder with the heard list keeps listener calls in order. Some tests
 * attach a listener only after loadAd and still expect the answer, so delivery must not run ahead
 * of setAdListener.
 */
package com.talrevex.tuia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.elraro.xueshengzhuan.ActTest;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.redpacket.NonStandardAdManager;
import com.elraro.xueshengzhuan.start.AppRunner;
import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.imageloader.WebImageView;

import cn.zenbedex.android.shell.talrevex.FMAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/**
 * The ad SDK against the ad-engine stand-in: the app's self-rendered ad (slot 348), the splash, the
 * ad views, the landing browser, the image loader and the device-token agent's degraded token.
 */
@RunWith(AppRunner.class)
@Config(sdk = 35)
public class TuiaAdTest {
    /**
     * A new Backend.start() result for every test; its adEngine gives the request hit counts and
     * the report log that the assertions read.
     */
    private Backend backend;
    /**
     * Hosts the ad views and receives their started intents; tests that see it finish build a new
     * one before they show the next splash.
     */
    private Activity activity;
    /** What the listeners heard, in order. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls done up to 400 times, idling the main looper and then sleeping 25 ms each round, so it
     * waits about ten seconds before it fails with "timed out". Idling lets posted callbacks run,
     * and the sleep gives background HTTP threads time to work. The check after the loop means a
     * condition met in the last round still passes.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Keeps the engine's reports whose track_id equals trackId, in the engine's order; each report
     * is expected to carry track_id, since a missing one makes equals throw.
     */
    private List<Map<String, String>> reportsOf(String trackId) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> report : backend.adEngine.reports()) {
            if (report.get("track_id").equals(trackId)) {
                found.add(report);
            }
        }
        return found;
    }

    /**
     * One SplashAdListener serves every ad type, because SplashAdListener is used here as an
     * AdListener; each callback appends a fixed word, so tests compare heard.toString() with
     * strings such as "[receive, close]".
     */
    private AdListener recorder() {
        return new SplashAdListener() {
            @Override public void onReceiveAd() { heard.add("receive"); }
            @Override public void onFailedToReceiveAd() { heard.add("failed"); }
            @Override public void onLoadFailed() { heard.add("loadFailed"); }
            @Override public void onCloseClick() { heard.add("close"); }
            @Override public void onTimeOut() { heard.add("timeout"); }
        };
    }

    @Test
    public void selfRenderedAdReachesTheAppAndReportsExposureAndClickOnce() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // Clearing the singleton makes getInstance run its startup again, and that startup stores
        // the landing URL in the app under tuiya_url.
        NonStandardAdManager.instance = null;
        NonStandardAdManager.getInstance(activity);
        // The URL arrives asynchronously, and the ad's click_url is later required to equal this
        // stored value, so the test waits for it before loading.
        until(() -> app.getString("tuiya_url").startsWith("https://engine.tuia.cn/landing/"));

        NonStandardAd ad = new NonStandardAd(activity);
        ad.loadAd(348);
        ad.setAdListener(new NsAdListener() {
            @Override public void onReceiveAd(String rawData) { heard.add(rawData); }
            @Override public void onFailedToReceiveAd() { heard.add("failed"); }
        });
        until(() -> !heard.isEmpty());
        // The single entry is the raw JSON the SDK handed over; click_url, ad_title and
        // description are checked inside it.
        JSONObject raw = new JSONObject(heard.get(0));
        assertEquals(app.getString("tuiya_url"), raw.getString("click_url"));
        assertFalse(raw.getString("ad_title").isEmpty());
        assertFalse(raw.getString("description").isEmpty());

        // One exposure and two clicks must give exactly two reports, because a repeated adClicked
        // is not reported again.
        ad.adExposed();
        ad.adClicked();
        ad.adClicked();
        until(() -> reportsOf(ad.trackId).size() == 2);
        // The pause gives a late duplicate time to arrive, so the size check that follows would
        // catch a third report.
        Thread.sleep(200);
        List<Map<String, String>> reports = reportsOf(ad.trackId);
        assertEquals(2, reports.size());
        assertEquals("348", reports.get(0).get("adslot_id"));
        assertEquals(ad.adResponse.getActivity_id(), reports.get(0).get("activity_id"));
        // Exactly one report has type 0; the splash tests give the click report type 1, so 0 is
        // the exposure.
        assertEquals(1, reports.stream().filter(r -> r.get("type").equals("0")).count());
        // The report's device_token is the value FMAgent.onEvent returns for the same activity.
        assertEquals(FMAgent.onEvent(activity), reports.get(0).get("device_token"));
    }

    @Test
    public void aSlotWithoutAdReachesOnFailedToReceiveAdAndReportsNothing() throws Exception {
        NonStandardAd ad = new NonStandardAd(activity);
        // Slot 999 has no ad in the engine, so the only callback is the failure.
        ad.loadAd(999);
        ad.setAdListener(new NsAdListener() {
            @Override public void onReceiveAd(String rawData) { heard.add(rawData); }
            @Override public void onFailedToReceiveAd() { heard.add("failed"); }
        });
        until(() -> !heard.isEmpty());
        assertEquals("[failed]", heard.toString());
        // After a failed load adExposed sends nothing, so the report count stays where it was.
        int before = backend.adEngine.reports().size();
        ad.adExposed();
        assertEquals(before, backend.adEngine.reports().size());
    }

    @Test
    public void anAnswerThatMayBeKeptIsServedAgainWithoutARequest() throws Exception {
        NonStandardAd first = new NonStandardAd(activity);
        first.setAdListener(new NsAdListener() {
            @Override public void onReceiveAd(String rawData) { heard.add("first"); }
            @Override public void onFailedToReceiveAd() { }
        });
        first.loadAd(348);
        until(() -> heard.contains("first"));
        // Counting after the first answer arrived means any request made by the second load would
        // show up as a difference.
        int requests = backend.adEngine.hits("/api/v1/activity/get");

        NonStandardAd second = new NonStandardAd(activity);
        // The second load of the same slot must be served from the kept answer, with no new
        // request and the same raw data as the first ad.
        second.loadAd(348);
        second.setAdListener(new NsAdListener() {
            @Override public void onReceiveAd(String rawData) { heard.add(rawData); }
            @Override public void onFailedToReceiveAd() { }
        });
        until(() -> heard.size() == 2);
        assertEquals(requests, backend.adEngine.hits("/api/v1/activity/get"));
        assertEquals(first.adResponse.getRawData(), heard.get(1));
    }

    /**
     * Puts the splash on screen, names ActTest as where it goes next, attaches the recorder and
     * starts loading; callers then wait for the splash to become visible.
     */
    private SplashAdView splash(int slot) {
        SplashAdView splash = new SplashAdView(activity);
        activity.setContentView(splash);
        splash.setTargetClass(activity, ActTest.class);
        splash.setAdListener((SplashAdListener) recorder());
        splash.loadAd(slot);
        return splash;
    }

    /**
     * getNextStartedActivity takes the intent off the queue, and the finishing check shows the
     * splash closed its screen as it moved on.
     */
    private void assertWentTo(Class<?> target) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashShowsTheImageCountsDownAndATapOpensTheLandingPage() throws Exception {
        SplashAdView splash = splash(348);
        until(() -> splash.getVisibility() == View.VISIBLE);
        assertEquals("[receive]", heard.toString());
        // Showing the splash sends one report, the exposure.
        until(() -> reportsOf(splash.trackId).size() == 1);

        // After one second of looper time the skip label reads 4 followed by 跳过, which fixes both
        // the countdown step and the label's text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4 跳过", splash.skipButton.getText().toString());

        // A tap on the image opens AdActivity with click_url as the "url" extra, finishes the host
        // screen and adds a second report, of type 1.
        splash.adImage.performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(splash.adResponse.getClick_url(), landing.getStringExtra("url"));
        assertTrue(activity.isFinishing());
        until(() -> reportsOf(splash.trackId).size() == 2);
        assertEquals("1", reportsOf(splash.trackId).get(1).get("type"));
    }

    @Test
    public void splashGoesOnToTheTargetOnSkipTimeoutAndFailure() throws Exception {
        // Three ways out are checked in turn, and each needs a new activity because assertWentTo
        // requires the previous one to be finishing.
        SplashAdView skipped = splash(348);
        until(() -> skipped.getVisibility() == View.VISIBLE);
        skipped.skipButton.performClick();
        assertWentTo(ActTest.class);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdView waited = splash(348);
        until(() -> waited.getVisibility() == View.VISIBLE);
        // Five one-second idles run the countdown out, and that timeout must also lead to the
        // target.
        for (int second = 0; second < 5; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertWentTo(ActTest.class);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        splash(999);
        until(() -> heard.contains("failed"));
        assertWentTo(ActTest.class);
        // heard builds up across all three splashes: a skip reports close, waiting reports
        // timeout, and slot 999 reports failed with no receive before it.
        assertEquals("[receive, close, receive, timeout, failed]", heard.toString());
    }

    /** Exposure was reported on show; two taps open the landing page and report one click. */
    private void assertTapsOpenTheLandingPageAndReportOneClick(Runnable tap, AdResponse response, String trackId)
            throws Exception {
        // Waits for the exposure first, so that the click report is the second entry.
        until(() -> reportsOf(trackId).size() == 1);
        tap.run();
        tap.run();
        // Both taps must start AdActivity, so two intents are taken from the queue; only the click
        // report is limited to one.
        for (int i = 0; i < 2; i++) {
            Intent landing = shadowOf(activity).getNextStartedActivity();
            assertEquals(AdActivity.class.getName(), landing.getComponent().getClassName());
            assertEquals(response.getClick_url(), landing.getStringExtra("url"));
        }
        until(() -> reportsOf(trackId).size() == 2);
        // The pause leaves time for a second click report, which the size check would then catch.
        Thread.sleep(200);
        assertEquals(2, reportsOf(trackId).size());
        assertEquals("1", reportsOf(trackId).get(1).get("type"));
    }

    @Test
    public void bannerAndAppWallShowOnceLoadedCloseAndReportTheirClick() throws Exception {
        BannerAdView banner = new BannerAdView(activity);
        AppWallView wall = new AppWallView(activity);
        activity.setContentView(banner);
        banner.setAdListener(recorder());
        wall.setAdListener(recorder());
        banner.loadAd(350);
        wall.loadAd(348);
        until(() -> banner.getVisibility() == View.VISIBLE && wall.getVisibility() == View.VISIBLE);
        // The banner's close button stays hidden while its ad shows.
        assertEquals(View.GONE, banner.closeButton.getVisibility());
        assertEquals(View.VISIBLE, wall.adIcon.getVisibility());

        assertTapsOpenTheLandingPageAndReportOneClick(banner.imageView::performClick, banner.adResponse, banner.extra);
        // On the wall the ad is tapped through its closeImage field, and its closeButton is what
        // hides the view.
        assertTapsOpenTheLandingPageAndReportOneClick(wall.closeImage::performClick, wall.adResponse, wall.extra);

        // Closing the wall hides it and adds one close to heard; the banner never reports close.
        wall.closeButton.performClick();
        assertEquals(View.GONE, wall.getVisibility());
        assertEquals("[receive, receive, close]", heard.toString());
    }

    @Test
    public void interstitialShowsItsDialogAndNativeItsHtml() throws Exception {
        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdListener(recorder());
        interstitial.loadAd(348);
        // The interstitial shows its ad in a dialog rather than in the view tree.
        until(() -> interstitial.dialog.isShowing());
        assertTapsOpenTheLandingPageAndReportOneClick(interstitial.imageView::performClick, interstitial.adResponse,
                interstitial.extra);
        interstitial.closeButton.performClick();
        assertFalse(interstitial.dialog.isShowing());

        NativeAdView nativeAd = new NativeAdView(activity);
        activity.setContentView(nativeAd);
        nativeAd.setAdListener(recorder());
        nativeAd.loadAd(348);
        until(() -> nativeAd.getVisibility() == View.VISIBLE);
        // The native ad renders HTML that contains an img tag, loaded into its WebView with a base
        // URL.
        assertTrue(shadowOf(nativeAd.webView).getLastLoadDataWithBaseURL().data.contains("<img"));
        // a drag is no tap
        touch(nativeAd.webView, 10, 10, 10, 200);
        // A down at (10,10) with an up at (10,200) starts nothing, while the one-pixel move below
        // counts as a tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTapsOpenTheLandingPageAndReportOneClick(() -> touch(nativeAd.webView, 10, 10, 11, 11),
                nativeAd.adResponse, nativeAd.extra);
        nativeAd.closeButton.performClick();
        assertEquals(View.GONE, nativeAd.getVisibility());
        assertEquals("[receive, receive, close]", heard.toString());
        nativeAd.destroy(); // as its screen closes: the ad's page goes with it
        assertTrue(shadowOf(nativeAd.webView).wasDestroyCalled());
    }

    /**
     * Sends a DOWN and, 50 ms later, an UP straight to the view, so the view's own touch handling
     * alone decides from the two points whether this was a tap.
     */
    private static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void landingBrowserGoesBackForwardReloadsOpensOutsideAndLeavesToTheSplashTarget() throws Exception {
        // Back leads to this stored class once the page history runs out, and the store is cleared
        // when the page is left.
        TargetClassStore.getInstance(activity).setTargetClass(ActTest.class);
        Intent intent = new Intent(activity, AdActivity.class).putExtra("url", "https://engine.tuia.cn/landing/a1");
        AdActivity page = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        BrowserLayout browser = page.findViewById(R.id.common_web_browser_layout);
        // The WebView is expected to be child 1 of BrowserLayout.
        WebView web = (WebView) browser.getChildAt(1);
        assertEquals("https://engine.tuia.cn/landing/a1", shadowOf(web).getLastLoadedUrl());
        // Progress of 40 is mirrored in the progress bar; 100 together with the page-load
        // callbacks hides the bar once the looper idles.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, browser.progressBar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, browser.progressBar.getVisibility());

        // the user follows a link
        shadowOf(web).pushEntryToHistory("https://engine.tuia.cn/landing/a1");
        shadowOf(web).pushEntryToHistory("https://engine.tuia.cn/landing/a2");
        // With two history entries, back and forward each reach the WebView exactly once.
        page.findViewById(R.id.browser_controller_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.findViewById(R.id.browser_controller_forward).performClick();
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        browser.loadUrl("https://engine.tuia.cn/landing/a2");
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        // Loading about:blank straight on the WebView bypasses BrowserLayout, so refresh must
        // reload the URL that BrowserLayout loaded last, landing/a2.
        web.loadUrl("about:blank");
        page.findViewById(R.id.browser_controller_refresh).performClick();
        assertEquals("https://engine.tuia.cn/landing/a2", shadowOf(web).getLastLoadedUrl());

        // The go control hands the current URL to an outside app as an ACTION_VIEW intent.
        page.findViewById(R.id.browser_controller_go).performClick();
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://engine.tuia.cn/landing/a2", outside.getDataString());

        // With no history left, back leaves the page: it starts the stored ActTest, finishes and
        // clears the stored class.
        shadowOf(web).setCanGoBack(false);
        page.findViewById(R.id.browser_controller_back).performClick();
        assertEquals(ActTest.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertNull(TargetClassStore.getInstance(activity).getTargetClass());
    }

    @Test
    public void imageLoaderShowsThePlaceholderThenTheImageAndKeepsItInMemory() throws Exception {
        String url = "https://engine.tuia.cn/images/350.png";
        int[] loaded = new int[1];
        WebImageView first = new WebImageView(activity);
        first.setLoadCallback(new com.talrevex.tuia.sdk.imageloader.LoadCallback() {
            @Override public void onLoadSuccess() { loaded[0]++; }
            @Override public void onLoadFailure() { loaded[0] = -1; }
        });
        int requests = backend.adEngine.hits("/images/");
        // The placeholder resource is set at once, before any download completes.
        first.setImageUrl(url, R.drawable.default_image_background);
        assertEquals(R.drawable.default_image_background, shadowOf(first.getDrawable()).getCreatedFromResId());
        until(() -> loaded[0] != 0);
        assertEquals(1, loaded[0]);
        // After the success callback the drawable is no longer the placeholder resource.
        assertNotEquals(R.drawable.default_image_background, shadowOf(first.getDrawable()).getCreatedFromResId());

        WebImageView second = new WebImageView(activity);
        // A second view for the same URL shows the image straight from memory, with no placeholder
        // in between.
        second.setImageUrl(url, R.drawable.default_image_background);
        assertTrue(shadowOf(second.getDrawable()).getCreatedFromResId() != R.drawable.default_image_background);
        // Image hits may grow by at most one over the count before loading, which covers only the
        // first download.
        assertTrue(backend.adEngine.hits("/images/") <= requests + 1);
    }

    @Test
    public void aFailedImageIsReportedOnTheMainThread() throws Exception {
        WebImageView image = new WebImageView(activity);
        image.setLoadCallback(new com.talrevex.tuia.sdk.imageloader.LoadCallback() {
            @Override public void onLoadSuccess() { heard.add("loaded"); }
            @Override public void onLoadFailure() {
                heard.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "loader");
            }
        });
        // the engine has no image for a slot without ad
        image.setImageUrl("https://engine.tuia.cn/images/999.png", R.drawable.default_image_background);
        until(() -> !heard.isEmpty());
        // The failure callback must run on the main looper; "loader" would mean it came from a
        // background thread.
        assertEquals("[main]", heard.toString());
    }

    @Test
    public void deviceTokenAgentGivesItsDegradedReportOnceTheAppStarted() throws Exception {
        String token = FMAgent.onEvent(activity);
        // The token is Base64 text of a UTF-8 JSON report.
        JSONObject report = new JSONObject(new String(Base64.decode(token, Base64.DEFAULT), "UTF-8"));
        assertEquals("Android", report.getString("os"));
        // packages joins the app's package name and its version with an underscore.
        assertEquals("com.elraro.xueshengzhuan_1.0", report.getString("packages"));
        JSONObject init = report.getJSONObject("error_init");
        // initialised (no ERROR_INIT bit), but the native library could not decode the agent
        assertEquals(0, init.getInt("error_code") & 1);
        // error_msg is also the assertion message, so a failing run shows what the agent said.
        assertTrue(init.getString("error_msg"), init.getString("error_msg").contains("ERROR_SO_DEDEX"));
    }
}
