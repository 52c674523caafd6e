/*
 * Hosts a web page in an X5WebView, with a title bar, a loading spinner and a hidden bottom bar of
 * save-image and share buttons, all built in code by buildContentView before onCreate configures
 * the web view and loads the "loadurl" extra. Page scripts reach the app through a Contact object
 * registered as "contact", and listener classes call back into showButtonBar, captureScreen,
 * shareWith, startShareTask and reloadPage. The back key walks the web history first; when it
 * falls through, the activity reports resultCode, which is zeroed unless the stored share flag is
 * true. onActivityResult routes share outcomes (request 111) and file-chooser picks (request 10,
 * answered through filePathCallback).
 */
package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.entity.ShareItem;
import com.elraro.xueshengzhuan.entity.StudyState;
import com.elraro.xueshengzhuan.entity.UserAccount;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ReceiverHolder;
import com.elraro.xueshengzhuan.util.ScreenCapture;
import com.elraro.xueshengzhuan.util.ShareHelper;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.elraro.xueshengzhuan.view.x5web.X5WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ActXHJ extends ActBase {
	AppUiHelper user;
	CourseDetail title;
	RelativeLayout titleBar;
	RelativeLayout contentLayout;
	Context context;
	ProgressBar progressBar;
	Intent intent;
	/**
	 * loadUrl is the "loadurl" extra and is reused by reloadPage; webView, despite its name, holds
	 * the "title" extra and is the string onKeyDown compares.
	 */
	String loadUrl, webView;
	public ReceiverHolder shareReceiverHolder;
	/**
	 * Created inside buildContentView, so nothing may touch it before
	 * setContentView(buildContentView()) runs in onCreate.
	 */
	X5WebView webView2;
	File screenshot;
	LinearLayout buttonBar;
	Button shareButton;
	TextView shareTextButton, saveImageButton;
	boolean isShareArticle;// 为 true 时分享成功后执行分享文章任务
	/**
	 * Pending file-chooser callback; onActivityResult hands it one Uri or null and then clears it,
	 * so it is answered at most once.
	 */
	ValueCallback<Uri> filePathCallback;
	/**
	 * shareIndex picks which "shareArticle" flag onKeyDown reads; resultCode starts from the
	 * "resultCode" extra, 0 when absent, and is the value reported back on exit.
	 */
	int shareIndex, resultCode;
	StudyState articleInfo;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy; the receiver is unregistered only when one
		// exists, since unregistering an unregistered receiver throws IllegalArgumentException.
		this.webView2.removeAllViews();
		this.webView2.destroy();
		if (shareReceiverHolder != null && shareReceiverHolder.receiver != null)
			unregisterReceiver(shareReceiverHolder.receiver);
	}

	// 通过反射替换 WebView 内部配置回调持有的 WindowManager
	public void injectWindowManager(WindowManager wm) {
		// Walks field types mWebViewCore, then mBrowserFrame, to reach sConfigCallback; because
		// that field is static, get(null) reads it without an instance, and any missing field or
		// access failure is caught and ignored, leaving the web view as it was.
		try {
			Field sConfigcb = WebView.class.getDeclaredField("mWebViewCore")
					.getType().getDeclaredField("mBrowserFrame").getType()
					.getDeclaredField("sConfigCallback");
			sConfigcb.setAccessible(true);
			Object sConfigOri = sConfigcb.get(null);
			// Only an existing callback object gets its mWindowManager replaced; a null static
			// means there is nothing to patch.
			if (sConfigOri != null) {
				Field mWMf = sConfigcb.getType().getDeclaredField(
						"mWindowManager");
				mWMf.setAccessible(true);
				mWMf.set(sConfigOri, wm);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		user = new AppUiHelper(this);
		// Clears the "isUploadForDeepTask" flag each time this screen is created.
		user.appContext.setBoolean("isUploadForDeepTask", false);
		intent = getIntent();

		title = user.appContext.getCurrentUser();
		// buildContentView reads intent for the title, so intent must be assigned first; it also
		// creates webView2, titleBar and buttonBar used by every step below.
		setContentView(buildContentView());
		resultCode = intent.getIntExtra("resultCode", 0);
		webView = intent.getStringExtra("title");

		loadUrl = intent.getStringExtra("loadurl");

		
			// Passes the application context's WindowManager, so any static callback found ends up
			// holding that one instead.
			injectWindowManager((WindowManager) this.getApplicationContext()
					.getSystemService(WINDOW_SERVICE));
		

		X5WebView.setInitFlag(true);

		this.webView2.setWebViewClient(new ArticleWebViewClient(this));

		webView2.setWebChromeClient(new ArticleWebChromeClient(this));

		webView2.setDownloadListener(new XhjDownloadListener(this));

		webView2.setOnLongClickListener(new WebImageLongClickListener(this));

		this.webView2.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);

		WebSettings webSetting = this.webView2.getSettings();

		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		 webSetting.setDomStorageEnabled(true);
		 webSetting.setAppCacheEnabled(true);
		 webSetting.setJavaScriptEnabled(true);
		 webSetting.setGeolocationEnabled(true);
		 // Long.MAX_VALUE leaves the app cache size effectively uncapped; getDir with mode 0
		 // (MODE_PRIVATE) creates the cache, database and geolocation folders in app-private
		 // storage.
		 webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		 webSetting.setAppCachePath(this.getDir("appcache",
		 0).getPath());
		 webSetting.setDatabasePath(this.getDir("databases",
		 0).getPath());
		 webSetting.setGeolocationDatabasePath(this.getDir("geolocation",
		 0).getPath());
		 webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

		System.currentTimeMillis();

		webView2.loadUrl(loadUrl);
		// createInstance must run before getInstance, which then syncs the cookie store.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		String funcName = intent.getStringExtra("funcName");
		// The title-bar text view is added only for a non-empty "funcName"; it shows funcName, and
		// only the two literal names get a click listener, so any other name appears but does
		// nothing when tapped.
		if (!AppUtils.isEmpty(funcName)) {

			TextView titleBarRightView = new TextView(context);
			titleBarRightView.setText("成就任务");
			titleBarRightView.setVisibility(View.VISIBLE);
			titleBarRightView.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			titleBarRightView.setText(funcName);
			titleBarRightView.setTextSize(14);
			titleBarRightView.setTextColor(getResources().getColor(
					R.color.white1));
			titleBarRightView.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			layout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			titleBarRightView.setLayoutParams(layout);
			titleBarRightView.setPadding(
					ScreenUtils.dpToPx(context, 12),
					0,
					ScreenUtils.dpToPx(context, 12), 0);
			titleBar.addView(titleBarRightView);

			if ("成就任务".equals(funcName)) {
				titleBarRightView.setOnClickListener(new OpenAchievementClickListener(this));
			} else if ("VIP收益榜".equals(funcName)) {
				titleBarRightView.setOnClickListener(new OpenVipRankClickListener(this));
			}
		}

		// Exposes Contact's @JavascriptInterface methods to page scripts as window.contact;
		// scripts can call them because JavaScript is enabled above.
		webView2.addJavascriptInterface(new Contact(this), "contact");

		// Save and share listeners are attached only when "isShowButton" is true; the bar still
		// starts hidden and showButtonBar reveals it later.
		if (intent.getBooleanExtra("isShowButton", false)) {
			buttonBar.setVisibility(View.GONE);
			saveImageButton.setOnClickListener(new SaveImageClickListener(this));
			shareTextButton.setOnClickListener(new ShareClickListener(this));
		}else{
			buttonBar.setVisibility(View.GONE);
		}
		
		// The back area is looked up by the fixed id 10000001 in the title bar and routed to
		// ArticleBackClickListener instead of plain finishing.
		LinearLayout backLayout=(LinearLayout)findViewById(10000001);
		backLayout.setOnClickListener(new ArticleBackClickListener(this));
		
	}

	final void showButtonBar() {
		buttonBar.setVisibility(View.VISIBLE);
	}

	final void captureScreen() {
		// Height is the stored screen height minus a 50 dp bar and the status bar; for example
		// 1920 px with dpToPx(50) = 150 and a 75 px status bar gives 1920 − 150 − 75 = 1695 px.
		Bitmap screenshot_bitmap = ScreenCapture.captureView(webView2,
				user.appContext.getInt("screen_width"), user.appContext.getInt("screen_height")
						- ScreenUtils.dpToPx(this, 50)
						- user.appContext.getInt("statusbar_height"));
		// Only a non-null bitmap is written, so on a failed capture screenshot keeps its previous
		// value, or null.
		if (screenshot_bitmap != null)
			screenshot = AppUtils.saveBitmapAsJpeg("mychengjiu.jpg", "xsz_pic",
					screenshot_bitmap, 100);
	}

	private View buildContentView() {
		// margin (10 dp) serves as the bar padding, the button outer margins and the spacer width.
		int margin = ScreenUtils.dpToPx(this, 10);
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.background));

		titleBar = TitleBarFactory.backTitleBar(this, density,
				intent.getStringExtra("title"));
		layout.addView(titleBar);

		contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(contentLayout);

		progressBar = new ProgressBar(context);
		RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
				ScreenUtils.dpToPx(context, 30), ScreenUtils.dpToPx(context, 30));
		layoutParam1.addRule(13);
		progressBar.setLayoutParams(layoutParam1);
		progressBar.setIndeterminate(true);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.anim.loading));
		contentLayout.addView(progressBar);

		webView2 = new X5WebView(context);
		RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Places the web view above the view with id 11, which is buttonBar; RelativeLayout
		// resolves the rule at layout time, so assigning the id afterwards still works.
		layoutParam2.addRule(RelativeLayout.ABOVE, 11);
		webView2.setLayoutParams(layoutParam2);
		contentLayout.addView(webView2);

		buttonBar = new LinearLayout(this);
		buttonBar.setId(11);
		RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 60));
		layoutParam3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		buttonBar.setLayoutParams(layoutParam3);
		buttonBar.setPadding(margin, margin, margin, margin);
		// Hidden at build time; showButtonBar is the only shown code that makes it visible.
		buttonBar.setVisibility(View.GONE);

		saveImageButton = new TextView(context);
		saveImageButton.setText("保存图片");
		LinearLayout.LayoutParams layoutParam4 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		layoutParam4.leftMargin = margin;
		saveImageButton.setGravity(Gravity.CENTER);
		saveImageButton.setBackgroundDrawable(AppUtils.createButtonBackground(
				density, -1, getResources().getColor(R.color.background_press),
				5, 1, getResources().getColor(R.color.green_1_1)));
		saveImageButton.setLayoutParams(layoutParam4);
		saveImageButton.setTextColor(getResources().getColor(R.color.green_1_1));
		saveImageButton.setTextSize(15);

		// Fixed-width spacer between the two weight-1 buttons, which share the remaining width
		// equally.
		View localView = new View(this);
		localView.setLayoutParams(new LinearLayout.LayoutParams(margin, ViewGroup.LayoutParams.MATCH_PARENT));

		shareTextButton = new TextView(context);
		shareTextButton.setText("一键分享");
		LinearLayout.LayoutParams layoutParam5 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		layoutParam5.rightMargin = margin;
		shareTextButton.setGravity(Gravity.CENTER);
		shareTextButton.setBackgroundDrawable(AppUtils.createButtonBackground(
				density, -1, getResources().getColor(R.color.background_press),
				5, 1, getResources().getColor(R.color.green_1_1)));
		shareTextButton.setLayoutParams(layoutParam5);
		shareTextButton
				.setTextColor(getResources().getColor(R.color.green_1_1));
		shareTextButton.setTextSize(15);

		buttonBar.addView(saveImageButton);
		buttonBar.addView(localView);
		buttonBar.addView(shareTextButton);

		contentLayout.addView(buttonBar);
		return layout;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super
				.onResume();
	}

	public void startShareTask(final int taskId) {
		// Each call runs ShareArticleTask with taskId on a new background thread.
		new Thread(new ShareArticleTask(this, taskId)).start();
	}

	public void shareWith(UserAccount account) {
		// The account's token goes to setQqUrl and the stored "day_shareUrl" to setWxUrl; the
		// dialog is marked as not opened from the home page.
		ShareHelper shareHelper = new ShareHelper(this, account);
		shareHelper.setQqUrl(account.getToken());
		shareHelper.setWxUrl(user.appContext.getString("day_shareUrl"));
		shareHelper.setFromHomePage(false);

		String controller = user.appContext.getString("share_controller");
		// "share_controller" is a comma-separated list; each entry is trimmed and passed to
		// createShareItem, null results are dropped, and the dialog lists the remaining items in
		// the configured order.
		String[] shareTypes = controller.split(",");
		List<ShareItem> shareArray = new ArrayList<ShareItem>();
		ShareItem item;
		for (String shareType : shareTypes) {
			item = ShareHelper.createShareItem(shareType.trim());
			if (item != null)
				shareArray.add(item);
		}
		shareHelper.showShareDialog(shareArray);
	}

	public void reloadPage() {
		// Reloads the original loadUrl, not the page currently shown; Contact.reLogin calls this
		// after a successful auto login.
		webView2.loadUrl(loadUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtnval;
		// History navigation happens only for a first, non-repeated back press when history exists
		// and the title is not the literal "用户反馈"; every other key or case sets the result and
		// falls to default handling.
		if (!webView.equals("用户反馈")
				&& this.webView2.canGoBack()
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			webView2.goBack();
			rtnval = true;
		} else {
			// With shareIndex 0 the flag read is "shareArticle0"; e.g. an incoming resultCode of 5
			// is returned only when that flag is true, else 0, and setResult runs before
			// super.onKeyDown so the caller sees it when back finishes the activity.
			if (user.appContext.getBoolean("shareArticle" + shareIndex, false) == false) {
				resultCode = 0;// 未分享成功则把resultCode改为0.
			}
			setResult(resultCode);
			rtnval = super.onKeyDown(keyCode, event);
		}

		return rtnval;
	}

	public void handleShareResult(int resultCode, String resultStr) {
		// Only positive codes count as success; plain shares toast the message with every "啦"
		// removed unless it is empty or the cancel literal, while article shares log a
		// "shareArticle" event and start task 6.
		if (resultCode > 0) {
			if (isShareArticle == false) {
				if (!TextUtils.isEmpty(resultStr) && !"分享取消了".equals(resultStr)) {
					user.showToast(resultStr.replace("啦", ""));
				}
			} else {
				MobclickAgent.onEvent(this, "shareArticle");
				startShareTask(6);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying data is offered to UMShareAPI first; its exceptions are ignored so
		// the request-code handling below still runs.
		if (data != null) {
			try {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode,
						data);
			} catch (Exception e) {

			}
		}

		// Request 111 carries the share outcome in the "resultStr" extra; without data nothing is
		// handled.
		if (requestCode == 111) {
			if (data != null) {
				String resultStr = data.getStringExtra("resultStr");
				handleShareResult(resultCode, resultStr);
			}
		} else if (requestCode == 10) {
			// RESULT_OK hands the chosen Uri to the page, RESULT_CANCELED sends null so the page
			// is not left waiting, and any other code leaves the callback pending.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case 10:
					if (filePathCallback != null) {
						// data can still be null on RESULT_OK, in which case the page receives a
						// null Uri.
						Uri result = data == null || resultCode != RESULT_OK ? null
								: data.getData();
						filePathCallback.onReceiveValue(result);
						filePathCallback = null;
					}
					break;
				case 1:
					data.getData().getPath();
					break;
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				}
			}
		}
	}
}
