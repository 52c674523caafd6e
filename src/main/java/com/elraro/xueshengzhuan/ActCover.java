/*
 * Runs the launch screen and decides which screen the app moves to next. onCreate clears stale
 * files and session cookies, builds either a plain background or a splash-ad layout, checks the
 * network and stored device identifiers, and starts background threads. On success that check
 * stores channel and screen data and starts CoverVersionChecker; autoLogin then picks phone login
 * or identifier registration, and both end by setting nextTarget through navigateToMain or
 * navigateToGuide. navigateNext polls nextTarget once a second through the handler until it is 1
 * or 2. The nextTarget, configReady and waitingForTouch fields are shared by threads, the handler
 * and touch events: when a step stalls, the next touch retries it.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.d;

import com.lb.lbsdkwall.enc.ParamEncryptor;
import com.lb.lbsdkwall.util.DownTestUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.startup.SessionBootstrap;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.entity.UserAccount;
import com.elraro.xueshengzhuan.redpacket.NonStandardAdManager;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.LayoutFactory;
import com.elraro.xueshengzhuan.util.ReceiverHolder;
import com.elraro.xueshengzhuan.util.RootChecker;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.elraro.xueshengzhuan.util.SignUtils;
import com.elraro.xueshengzhuan.util.SimCardReader;
import com.elraro.xueshengzhuan.util.UnlockRequester;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActCover extends ActBase {

	/**
	 * Helper whose appContext member is the key-value store read and written throughout; its
	 * handler and requestClient members post navigation tasks and make the login requests.
	 */
	AppUiHelper appContext;
	/**
	 * Hidden with GONE in buildLayout; on API 11 and above onCreate adds the GL surface to it.
	 */
	RelativeLayout splashContainer;
	TextView skipButton;
	ViewGroup bannerContainer;
	/**
	 * Built by a field initializer, so it exists before onCreate attaches it to glView.
	 */
	private GLSurfaceView.Renderer renderer = new CoverSurfaceRenderer(this);
	GLSurfaceView glView;
	SplashAD splashAd;
	public ReceiverHolder receiverHolder;
	/**
	 * When true, navigateToMain and navigateToGuide only set nextTarget and post nothing, so the
	 * move waits for navigateNext. onCreate sets it, but buildLayout overwrites it from the
	 * throttle check.
	 */
	boolean hasBanner;
	int statusBarHeight;
	int maxRetries = 3;
	/**
	 * Sent to DownloadService as DownUrl when onActivityResult gets request 100 with result 1.
	 */
	String apkUrl = "";
	String defaultId = "0";
	/**
	 * Set when a step stalls on an error or prompt; the next ACTION_DOWN in onTouchEvent clears it
	 * and retries.
	 */
	public Boolean waitingForTouch = false;
	long startTime;
	float density;
	int nextTarget = -1; // -1:none, 0:no network, 1:ActMain, 2:ActLogin or ActGuideActivity, 3-5:stay on cover
	int retryCount;
	boolean configReady = false; // whether channel and screen info were saved
	String channelName;
	String referer;
	String tempPath;
	public String shareUrlRaw = "";
	public String shareTitleRaw = "";
	String shareContentRaw = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A launch into a task that already has a root activity finishes here, so a second cover
		// screen does not run the startup chain again.
		if (!isTaskRoot()) {
			finish();
			return;
		}

		density = getResources().getDisplayMetrics().density;
		NonStandardAdManager.getInstance(this);
		statusBarHeight = AppUtils.getStatusBarHeight(this);
		hasBanner = true;

		// serial_number2 is removed on every start, before SessionBootstrap runs.
		File file2 = new File(ServerConfig.rootDir + "sys/sys_info/serial_number2");
		if (file2.exists()) {
			file2.delete();
		}
		SessionBootstrap.init(this);

		startTime = System.currentTimeMillis();

		MobclickAgent.updateOnlineConfig(this);

		prepareAudio();

		appContext = new AppUiHelper(this);
		// Empty cookies make each launch log in again and get a fresh session; tab_index is reset
		// to 1.
		appContext.appContext.setString("cookie", "");
		appContext.appContext.setString("cookie1", "");
		appContext.appContext.setInt("tab_index", 1);

		// On first run the stored value is empty or null text, so "true" is saved and the same
		// call is made as for a stored "true". Any other stored value leads to the call on d.c.
		if (AppUtils.isEmptyOrNullText(appContext.appContext.getString("isSwitchOn"))) {
			appContext.appContext.setString("isSwitchOn", "true");
			d.b(getApplicationContext());
		} else {
			if ("true".equals(appContext.appContext.getString("isSwitchOn"))) {
				d.b(getApplicationContext());
			} else {
				d.c(getApplicationContext());
			}
		}
		File headPicFile = new File(ServerConfig.rootDir + "" + "/my_head_pic.jpg");
		if (headPicFile.exists()) {
			headPicFile.delete();
		}

		// buildLayout must run before the ad is created, because it creates bannerContainer and
		// can turn hasBanner false, in which case no SplashAD is made.
		setContentView(buildLayout());
		if (hasBanner) {
			// splashListener is a field initializer, so it is already set when it is passed here.
			splashAd = new SplashAD(this, bannerContainer, appContext.appContext.getString("GDT_AppId"),
					appContext.appContext.getString("GDT_SplashId"), splashListener);
		}
		appContext.appContext.initDevice();

		// The GL surface is only created on API 11 and above, and it sits inside the hidden
		// splashContainer.
		if (Build.VERSION.SDK_INT >= 11) {
			glView = new GLSurfaceView(this);
			glView.setRenderer(renderer);
			splashContainer.addView(glView);
		}

		// The shortcut is made only while the IsSetShortcut flag is false.
		if (!appContext.appContext.getBoolean("IsSetShortcut")) {
			appContext.createShortcut(this);
		}

		// The network check starts the login chain, and the config fetch runs on its own thread at
		// the same time.
		checkNetworkAndLogin();
		startBackgroundTask();

		skipButton.setOnClickListener(new CoverSkipClickListener(this));
	}

	private void startBackgroundTask() {
		new Thread(new CoverConfigFetcher(this)).start();
	}

	/**
	 * Moves on once a login path has chosen a target. While nextTarget is -1 it sends message 2 to
	 * the handler again one second later. Targets 1 and 2 start the next screen and finish this
	 * one. For targets 0, 3, 4 and 5 it does nothing and schedules no further message, so the
	 * screen stays.
	 */
	final void navigateNext() {
		AppUtils.logDebug("this.hasWindowFocus():" + hasWindowFocus());
		if (nextTarget != -1) {
			if (nextTarget == 2) {
				// A false IsNotFirstBoot flag sends the user to the guide; otherwise they go to
				// the login screen.
				boolean isNotFirst = appContext.appContext.getBoolean("IsNotFirstBoot");
				Intent gotoNext = new Intent();
				if (isNotFirst) {
					gotoNext.setClass(ActCover.this, ActLogin.class);
				} else {
					gotoNext.setClass(ActCover.this, ActGuideActivity.class);
				}
				AppUtils.logDebug("IsNotFirstBoot:" + isNotFirst);

				startActivity(gotoNext);
				finish();
			} else if (nextTarget == 1) {
				startActivity(new Intent(ActCover.this, ActMain.class));
				this.finish();
			}
		} else {
			handler.sendEmptyMessageDelayed(2, 1000L);
		}

	}

	/**
	 * Builds the root view. The skip button is 96dp wide, aligned right, and sits 3dp below the
	 * status bar. The bottom logo's height scales with screen width against a base of 720: a 1080
	 * px wide screen gives 250 * 1080 / 720 = 375 px.
	 */
	private View buildLayout() {
		float sharedWidth = getResources().getDisplayMetrics().widthPixels;

		RelativeLayout root = new RelativeLayout(this);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		splashContainer = new RelativeLayout(this);
		splashContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		root.addView(splashContainer);
		splashContainer.setVisibility(View.GONE);

		// 创建跳过按钮
		skipButton = new TextView(this);
		// Id 12 is used for the skip button and id 11 for the logo; the banner's ABOVE rule refers
		// to id 11.
		skipButton.setId(12);
		RelativeLayout.LayoutParams skipLp = new RelativeLayout.LayoutParams((int) (96 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
		skipLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		skipLp.rightMargin = (int) (16 * density);
		skipLp.topMargin = statusBarHeight + (int) (density * 3);
		skipButton.setLayoutParams(skipLp);
		skipButton.setGravity(Gravity.CENTER);
		skipButton.setTextColor(Color.WHITE);
		skipButton.setPadding((int) (8 * density), (int) (3 * density), (int) (8 * density), (int) (3 * density));
		skipButton.setTextSize(14);
		root.addView(skipButton);

		// The throttle key show_openBanner uses 10 * 60 * 1000 = 600000 ms. When the helper
		// returns false, the screen shows the static loading_1 background with no ad and no skip
		// button.
		if (!AppUtils.shouldRunThrottled(appContext, "show_openBanner", 10 * 60 * 1000L)) {
			root.setBackgroundResource(R.drawable.loading_1);
			hasBanner = false;
			skipButton.setVisibility(View.GONE);
		} else {
			hasBanner = true;
			skipButton.setVisibility(View.VISIBLE);

			bannerContainer = new FrameLayout(this);
			RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// The rule names id 11 before the logo carrying that id is added; RelativeLayout
			// resolves rules at layout time, so the order of adding is fine.
			bannerLp.addRule(RelativeLayout.ABOVE, 11);
			bannerContainer.setLayoutParams(bannerLp);
			root.addView(bannerContainer);

			// The skip button was added before the full-size banner container, which would
			// otherwise be drawn over it.
			skipButton.bringToFront();

			ImageView logoView = new ImageView(this);
			logoView.setImageResource(R.drawable.xsz_bottombanner);
			RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (250 * sharedWidth / 720));
			logoLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			logoView.setLayoutParams(logoLp);
			logoView.setId(11);
			root.addView(logoView);
		}
		return root;
	}

	/**
	 * Uses available() on a fresh stream as the file length. Any exception, such as a missing
	 * file, gives 0. The result is an int.
	 */
	private int fileSize(File file) {
		int sizeCount = 0;
		try {
			FileInputStream fs = new FileInputStream(file);
			sizeCount = fs.available();
			fs.close();
		} catch (Exception e) {
		}
		return sizeCount;
	}

	private void prepareAudio() {
		File audioFile = new File(ServerConfig.rootDir + "money_receive.mp3");
		// An existing sound file below 28884 bytes is deleted, and the download below then fetches
		// it again on a new thread.
		if ((audioFile.exists()) && (fileSize(audioFile) < 28884)) {
			audioFile.delete();
		}
		if (!audioFile.exists()) {
			new Thread(new MoneyReceiveDownloader(this)).start();
		}
	}

	/**
	 * Checks connectivity and device identifiers before any login. No network sets nextTarget to 0
	 * and shows a dialog. Otherwise it records the Wi-Fi identity, then either saves channel info
	 * and starts the init thread, or sets a message that leads to target 3 and an error dialog.
	 */
	private void checkNetworkAndLogin() {
		String networkType = AppUtils.getActiveNetworkType(this);
		if (AppUtils.isEmpty(networkType)) {
			nextTarget = 0;
			View settingsView = LayoutFactory.createConfirmDialog(this, true);
			final Dialog settingsDialog = appContext.createBottomDialog("", "非常抱歉！检测到当前设备已失去网络连接，请检查并连接网络后在打开本应用。", "", settingsView, false, true, false);
			// Views with ids 2 and 3 inside the layout from LayoutFactory.createConfirmDialog
			// serve as the two buttons; each listener receives the dialog.
			TextView cancelBtn = (TextView) settingsView.findViewById(2);
			cancelBtn.setText("");
			TextView confirmBtn = (TextView) settingsView.findViewById(3);
			confirmBtn.setText("");
			cancelBtn.setOnClickListener(new DialogFinishClickListener(this, settingsDialog));
			confirmBtn.setOnClickListener(new DialogFlagClickListener(this, settingsDialog));

			settingsDialog.show();
		} else {
			WifiManager wifiMgr = (WifiManager) getSystemService("wifi");
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			String errorMsg = "";
			// The SSID has its quotes stripped before it is compared with the scan results. Each
			// matching scan result overwrites "net", so the last match wins. A null SSID appends
			// "_" and the MAC to the stored "net" instead, and it appends again on each retry.
			if (wifiInfo != null) {
				String bssid = wifiInfo.getMacAddress();
				String ssid = wifiInfo.getSSID();
				if (ssid != null) {
					ssid = ssid.replace("\"", "");

					List<ScanResult> scanResults = wifiMgr.getScanResults();
					if (scanResults != null) {
						for (ScanResult scanResult : scanResults) {
							if (ssid.equals(scanResult.SSID)) {
								appContext.appContext.setString("net", "WIFI_" + scanResult.SSID + "_" + scanResult.BSSID);
							}
						}
					}
				} else {
					appContext.appContext.setString("net", appContext.appContext.getString("net") + "_" + bssid);
				}
			}
			String appSign = DownTestUtil.downApp(this);
			appContext.appContext.setString("appSign", appSign);

			appContext.appContext.setBoolean("isGuideNewUser", false);
			AppUtils.logDebug("appSignStr=" + appSign);

			// The IMSI stored in preferences is checked before the one read from the SIM. With an
			// IMEI and no IMSI from either source, the stored imsi is cleared and init goes ahead.
			// A prefix of "31026" or the model checks set errorMsg instead of starting init.
			String cardNum = appContext.appContext.getString("imei");
			String simNum = appContext.appContext.getString("imsi");
			String codename = appContext.appContext.getString("phone_model");
			SimCardReader simReader = SimCardReader.getInstance(this);
			simReader.readSimInfo();
			String simInfo = simReader.getImsi();
			AppUtils.logDebug("imsi2=" + simInfo);
			if (!AppUtils.isEmpty(cardNum)) {
				if (AppUtils.isEmpty(simNum) && AppUtils.isEmpty(simInfo)) {
					appContext.appContext.setString("imsi", "");
					saveChannelInfo();
					startInitTask();
				} else if (!AppUtils.isEmpty(simNum)) {
					if (simNum.startsWith("31026")) {
						errorMsg = "";
					} else {
						if ((codename.indexOf("") == -1 && codename.indexOf("") == -1)) {
							saveChannelInfo();
							startInitTask();
						} else {
							errorMsg = "";
						}
					}
				} else if (!AppUtils.isEmpty(simInfo)) {
					if (simInfo.startsWith("31026")) {
						errorMsg = "";
					} else {
						if ((codename.indexOf("") == -1 && codename.indexOf("") == -1)) {
							saveChannelInfo();
							startInitTask();
						} else {
							errorMsg = "";
						}
					}
				} else {
					saveChannelInfo();
					startInitTask();
				}
			} else {
				errorMsg = "";
			}

			// Only a non-empty message stops the flow: nextTarget 3 keeps the screen in place and
			// the dialog is shown.
			if (!AppUtils.isEmpty(errorMsg)) {
				nextTarget = 3;
				showErrorDialog(errorMsg);
			}

		}
	}

	/**
	 * Local referer and channelName hide the fields of the same names, so those fields are not set
	 * here. A missing channel falls back to official_website, and the analytics channel is that
	 * name with the version name appended. Setting configReady makes later touch retries skip
	 * straight to startInitTask.
	 */
	private void saveChannelInfo() {
		String referer = AppUtils.readChannelFromApk(this, "channel_info");
		appContext.appContext.setString("referer", referer);

		String channelName = AppUtils.readChannelFromApk(this, "umeng_channel");
		if (AppUtils.isEmptyOrNullText(channelName)) {
			channelName = "official_website";
		}
		AnalyticsConfig.setChannel(channelName + AppUtils.getVersionName(this));

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		float density = metrics.density;
		appContext.appContext.setInt("screen_width", screenWidth);
		appContext.appContext.setInt("screen_height", screenHeight);
		appContext.appContext.setString("density", String.valueOf(density));
		appContext.appContext.setInt("statusbar_height", statusBarHeight);
		configReady = true;
	}

	private void startInitTask() {
		new Thread(new CoverVersionChecker(this)).start();
	}

	/**
	 * Copies share and red-packet settings from the server JSON into the store. The UserAccount
	 * fields hold the daily share title, content, image and URL. Missing shareConfig gets three
	 * default point tiers.
	 */
	final void saveShareConfig(String res) {
		// 捕获分享赚所需属性
		String dayShareTitle = JsonUtils.getString(res, "day_shareTitle");
		String dayShareContent = JsonUtils.getString(res, "day_shareContent");
		String shareImg = JsonUtils.getString(res, "shareImg");
		String dayShareUrl = JsonUtils.getString(res, "day_shareUrl");

		UserAccount shareParamsObj = new UserAccount();
		shareParamsObj.setName(dayShareTitle);
		shareParamsObj.setPhone(dayShareContent);
		shareParamsObj.setAvatar(shareImg);
		shareParamsObj.setToken(dayShareUrl);
		appContext.appContext.setObject("shareParams", shareParamsObj);

		// 捕获红包分享赚逻辑
		String redShareUrl = JsonUtils.getString(res, "red_shareUrl");
		appContext.appContext.setString("red_shareUrl", redShareUrl);
		String redShareTitle = JsonUtils.getString(res, "red_shareTitle");
		// The stored red_shareContent is the title, a comma, then the content: "A" and "B" give
		// "A,B".
		appContext.appContext.setString("red_shareContent", redShareTitle + "," + JsonUtils.getString(res, "red_shareContent"));
		// 用于分享活动的字段
		String shareUrl = JsonUtils.getString(res, "shareUrl");
		String shareConfig = JsonUtils.getString(res, "shareConfig");
		// 未配置时使用默认分享配置
		if (AppUtils.isEmptyOrNullText(shareConfig)) {
			shareConfig = "[{\"min\":0,\"max\":5, \"point\":\"30000\"},{\"min\":5,\"max\":20, \"point\":\"10000\"},{\"min\":20,\"max\":9999, \"point\":\"0\"}]";
		}
		String qrUrl = JsonUtils.getString(res, "qrUrl");
		if (AppUtils.isEmptyOrNullText(qrUrl)) {
			qrUrl = "";
		}
		String shareArticle = JsonUtils.getString(res, "shareArticle");
		// A separator is appended so later code can add query parameters directly: "a/b" becomes
		// "a/b?" and "a/b?x=1" becomes "a/b?x=1&".
		if (shareArticle.indexOf("?") != -1) {
			shareArticle = shareArticle + "&";
		} else {
			shareArticle = shareArticle + "?";
		}
		appContext.appContext.setString("shareArticle", shareArticle);
		appContext.appContext.setString("shareUrl", shareUrl);
		appContext.appContext.setString("erCodeUrl", qrUrl);
		appContext.appContext.setString("shareConfig", shareConfig);
		appContext.appContext.setString("shareImagePath", shareImg);
		// 分享标题与分享内容
		appContext.appContext.setString("shareTitle", JsonUtils.getString(res, "shareTitle"));
		appContext.appContext.setString("shareContent", JsonUtils.getString(res, "shareContent"));

		// 红包相关逻辑
		appContext.appContext.setString("red_switch", JsonUtils.getString(res, "red_packet"));
		// Only the hour before each colon is kept: "08:30-09:45" stores 8 and 9. A value without
		// exactly one "-", or with hours that do not parse, stores 20 and 21.
		String redTime = JsonUtils.getString(res, "red_packet_hour");
		String hourArray[] = redTime.split("-");
		if (hourArray.length == 2) {
			String search[] = hourArray[0].split(":");
			String searchEnd[] = hourArray[1].split(":");
			try {
				appContext.appContext.setInt("red_timebegin", Integer.parseInt(search[0]));
				appContext.appContext.setInt("red_timeend", Integer.parseInt(searchEnd[0]));
			} catch (Exception e) {
				appContext.appContext.setInt("red_timebegin", 20);
				appContext.appContext.setInt("red_timeend", 21);
			}
		} else {
			appContext.appContext.setInt("red_timebegin", 20);
			appContext.appContext.setInt("red_timeend", 21);
		}
	}

	/**
	 * Shows a one-button dialog with the OK string and the given message.
	 */
	final void showErrorDialog(String msg) {
		View contentView = LayoutFactory.createConfirmDialog(this, false);
		Dialog dialog = appContext.createBottomDialog("", msg, getString(R.string.ok), contentView, false, true, true);
		dialog.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first ACTION_DOWN after a stall retries. The flag is cleared first so that more
		// taps do not start duplicate threads. configReady decides whether to restart from init or
		// from the network check.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (waitingForTouch) {
				waitingForTouch = false;
				if (configReady) {
					startInitTask();
				} else {
					checkNetworkAndLogin();
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		d.e(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		d.d(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 with result 1 starts the APK download, deleting any existing file and
		// showing progress, and sets waitingForTouch so a touch can resume startup. Result 2
		// closes the screen, and other results are ignored.
		if (requestCode == 100) {
			if (resultCode == 1) {
				waitingForTouch = true;
				Intent downloadIntent = new Intent(this, DownloadService.class);
				downloadIntent.putExtra("DownUrl", apkUrl);
				downloadIntent.putExtra("ApkName", "xueshengzhuan");
				downloadIntent.putExtra("isShowProDialog", true);
				downloadIntent.putExtra("isDeleteExist", true);
				startService(downloadIntent);
			} else if (resultCode == 2) {
				this.finish();
			}
		}
	}

	/**
	 * Without a banner the move to the main screen is posted at once; with one, the move is left
	 * to navigateNext.
	 */
	private void navigateToMain() {
		nextTarget = 1;
		if (!this.hasBanner) {
			appContext.handler.post(new CoverToMainTask(this));
		}
	}

	final void navigateToGuide() {
		nextTarget = 2;
		if (!this.hasBanner) {
			appContext.handler.post(new CoverNextPageTask(this));
		}
	}

	/**
	 * Callers pass either the server's JSON body or a plain message string. In the first branch
	 * the saved phone and password and the serial_account file are removed, and the error is shown
	 * through CoverDialogTask. Otherwise an unlock prompt is built from the userId and the phone
	 * field.
	 */
	private void handleLoginError(String result) {
		String userId = JsonUtils.getString(result, "userId");
		String errorMsg = JsonUtils.getString(result, "error");
		if ((errorMsg.indexOf("") == -1 && errorMsg.indexOf("") == -1) && AppUtils.isEmpty(userId)) {
			appContext.appContext.setString("userphone", "");
			appContext.appContext.setString("userpass", "");
			AppUtils.deleteFile(ServerConfig.rootDir + "sys/sys_info/serial_account");
			appContext.handler.post(new CoverDialogTask(this, errorMsg));
		} else {
			String phone = JsonUtils.getString(result, "");
			UnlockRequester unlocker = new UnlockRequester(this);
			unlocker.setUnlockId(userId);
			unlocker.setAccount(phone);
			unlocker.showUnlockPrompt(errorMsg);

		}

	}

	/**
	 * Saved phone and password come first and go to loginByPhone. Without them, a device that
	 * never logged in goes to the guide. Otherwise identifiers are taken from serial_number3,
	 * which must split into exactly three comma parts ("1, 2 ,3" trims to 1, 2 and 3), or else
	 * from the stored imei.
	 */
	final void autoLogin() {
		String phone = appContext.appContext.getString("userphone");
		String pass = appContext.appContext.getString("userpass");
		String imei = "";
		String imsi = "";
		String androidId = "";

		if ((!AppUtils.isEmptyOrNullText(phone)) && (!AppUtils.isEmptyOrNullText(pass))) {
			loginByPhone(phone, pass);
		} else {
			boolean isLoginSuccess = appContext.appContext.getBoolean("IsLoginSuccess");
			if (!isLoginSuccess) {
				navigateToGuide();
			} else {
				String info = AppUtils.readFileAscii(ServerConfig.rootDir + "sys/sys_info/serial_number3");
				AppUtils.logDebug("info=" + info);
				if (!AppUtils.isEmpty(info)) {
					String arr[] = info.split(",");
					if (arr.length == 3) {
						imei = arr[0].trim();
						imsi = arr[1].trim();
						androidId = arr[2].trim();
						appContext.appContext.setString("imei", imei);
						appContext.appContext.setString("imsi", imsi);
						appContext.appContext.setString("android_id", androidId);

						registerByImei(imei, imsi, androidId);
					} else {
						navigateToGuide();
					}
				} else {
					if (!AppUtils.isEmpty(appContext.appContext.getString("imei"))) {
						imei = appContext.appContext.getString("imei");
						imsi = appContext.appContext.getString("imsi");
						androidId = appContext.appContext.getString("android_id");

						registerByImei(imei, imsi, androidId);
					} else {
						navigateToGuide();
					}
				}

			}
		}
	}

	/**
	 * Registers or logs in by device identifiers, with an empty password in the signature. The
	 * payload holds the root flag, version and signature, and is encrypted before it is sent.
	 * resultArr[0] carries the cookie and resultArr[1] the response body.
	 */
	private void registerByImei(String imei, String imsi, String androidId) {
		String pass = "";
		String versionCode = AppUtils.getVersionName(this);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		String sign = SignUtils.sign(timeStamp, imei, imsi, androidId, pass);
		String param = "{\"root\":\"" + RootChecker.getRootFlag(this) + "\",\"versionCode\":\""
				+ versionCode + "\",\"sign\":\"" + sign + "\" }";
		param = ParamEncryptor.encrypt(this, param, true);
		String[] resultArr = appContext.requestClient.visitorLogin(timeStamp, appContext.appContext.getString("phone_model"), imei, imsi, androidId, appContext.appContext.getString("net"), appContext.appContext.getString("referer"), sign, versionCode,
				param);
		AppUtils.logDebug("封面一键注册结果：" + resultArr[1]);
		if (resultArr[1].indexOf("") != -1) {
			String JSessionId = resultArr[0];
			// A response without a JSESSIONID cookie is treated as a network fault and handled as
			// a login error, even when the body looks successful.
			if (JSessionId.indexOf("JSESSIONID=") == -1) {
				handleLoginError("检测到您的网络存在异常，请检查");
			} else {
				AppUtils.deleteFile(ServerConfig.rootDir + "sys/sys_info/serial_account");

				AppUtils.logDebug("cookie=***");
				appContext.appContext.setBoolean("IsLoginSuccess", true);

				MobclickAgent.onEvent(ActCover.this, "loginwithimei");
				appContext.appContext.setString("cookie", resultArr[0]);
				AppUtils.logDebug("JSESSIONID=***");
				appContext.appContext.setJSessionId(resultArr[0]);
				appContext.appContext.setString("UserId", JsonUtils.getString(resultArr[1], ""));
				appContext.appContext.setString("packgename", "");

				CourseDetail loginUser = appContext.appContext.jsonToUser(resultArr[1]);

				startTime = System.currentTimeMillis();
				appContext.appContext.initUser(loginUser);
				AppUtils.logDebug("save user:" + (System.currentTimeMillis() - startTime));

				// The identifier file is written only when it is missing, so later launches
				// through autoLogin reuse the same identifiers.
				File verifyFile3 = new File(ServerConfig.rootDir + "sys/sys_info/serial_number3");
				if (!verifyFile3.exists()) {
					AppUtils.writeSysInfo(appContext.appContext.getString("imei") + "," + appContext.appContext.getString("imsi") + "," + appContext.appContext.getString("android_id"), "serial_number3");
				}

				navigateToMain();
			}
		} else if (resultArr[1].indexOf("\"error\"") != -1) {
			// Target 4 keeps the cover screen. Depending on the error, it either opens the login
			// screen with the first regex match as phoneNum, shows a dialog and waits for a touch,
			// or shows an unlock prompt.
			nextTarget = 4; // 停留
			String errorMsg = JsonUtils.getString(resultArr[1], "error");
			String userId = JsonUtils.getString(resultArr[1], "userId");
			if ((errorMsg.indexOf("") == -1 && errorMsg.indexOf("") == -1) && AppUtils.isEmpty(userId)) {
				if (resultArr[1].indexOf("") != -1) {
					appContext.showToast(JsonUtils.getString(resultArr[1], "error"));
					Pattern pattern = Pattern.compile("");
					Matcher matcher = pattern.matcher(resultArr[1]);
					String phoneNum = "";
					if (matcher.find()) {
						phoneNum = matcher.group();
					}
					Intent toLoginWeb = new Intent(ActCover.this, ActLogin.class);
					toLoginWeb.putExtra("phoneNum", phoneNum);
					startActivity(toLoginWeb);
					ActCover.this.finish();
				} else {
					appContext.showDialogWithOptions("", errorMsg, R.string.ok, false);
					waitingForTouch = true;
				}
			} else {
				String phone = JsonUtils.getString(resultArr[1], "");
				UnlockRequester unlocker = new UnlockRequester(this);
				unlocker.setUnlockId(userId);
				unlocker.setAccount(phone);
				unlocker.showUnlockPrompt(errorMsg);

			}
		} else {
			// A body that matches neither the success check nor "error" sets target 5, shows a
			// toast and waits for a touch to retry.
			nextTarget = 5; // 停留
			appContext.showToast("");
			waitingForTouch = true;
		}
	}

	/**
	 * Logs in with the saved phone and password, using "0" when no UserId is stored. Success is
	 * judged by a non-empty field read from the response body, and then the JSESSIONID cookie must
	 * also be present.
	 */
	private void loginByPhone(String phone, String pass) {
		String imei = "";
		String imsi = "";
		String userId = appContext.appContext.getString("UserId");
		if (AppUtils.isEmptyOrNullText(userId)) {
			userId = "0";
		}
		String versionCode = AppUtils.getVersionName(this);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		imei = appContext.appContext.getString("imei");
		imsi = appContext.appContext.getString("imsi");
		String sign = SignUtils.sign(timeStamp, imei, imsi, phone, pass);
		String[] resultArr = appContext.requestClient.login(timeStamp, phone, imei, imsi, pass, versionCode, sign, userId);
		AppUtils.logDebug("封面用账号密码登录结果：" + resultArr[1]);
		String phoneNum = JsonUtils.getString(resultArr[1], "");
		if (!AppUtils.isEmptyOrNullText(phoneNum)) {
			String JSessionId = resultArr[0];
			if (JSessionId.indexOf("JSESSIONID=") == -1) {
				handleLoginError("检测到您的网络存在异常，请检查");
			} else {
				MobclickAgent.onEvent(ActCover.this, "loginwithphone");
				AppUtils.logDebug("cookie=***");
				appContext.appContext.setString("cookie", resultArr[0]);
				appContext.appContext.setJSessionId(resultArr[0]);
				appContext.appContext.setString("UserId", JsonUtils.getString(resultArr[1], ""));
				appContext.appContext.setString("packgename", "");
				appContext.appContext.setString("userphone", phone);
				appContext.appContext.setString("userpass", pass);
				appContext.appContext.setBoolean("IsLoginSuccess", true);

				CourseDetail loginUser = appContext.appContext.jsonToUser(resultArr[1]);

				startTime = System.currentTimeMillis();
				appContext.appContext.initUser(loginUser);
				AppUtils.logDebug("save user:" + (System.currentTimeMillis() - startTime));

				// Deleting serial_number3 means a later autoLogin without saved credentials falls
				// back to the stored imei instead of the file.
				File file2 = new File(ServerConfig.rootDir + "sys/sys_info/serial_number3");
				if (file2.exists()) {
					file2.delete();
				}
				navigateToMain();
			}
		} else if (resultArr[1].indexOf("\"error\"") != -1) {
			// Target 4 keeps the cover screen while handleLoginError shows a dialog or an unlock
			// prompt.
			nextTarget = 4; // 停留
			handleLoginError(resultArr[1]);
		} else {
			nextTarget = 5; // 停留
			appContext.showToast("");
			waitingForTouch = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only when something has filled the public receiverHolder.
		if (receiverHolder != null && receiverHolder.receiver != null) {
			unregisterReceiver(receiverHolder.receiver);
		}
	}

	/**
	 * Created in a field initializer, so it exists before onCreate. navigateNext sends it message
	 * 2 every second while no target is set.
	 */
	Handler handler = new CoverCountdownHandler(this);

	SplashADListener splashListener = new CoverSplashAdListener(this);
}
