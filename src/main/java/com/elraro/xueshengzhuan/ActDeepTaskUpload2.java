/*
 * Shows a screen where the user uploads screenshots as proof for a task whose details arrive in
 * the launching Intent. onCreate reads those extras and builds the whole view tree in code through
 * buildContentView. It then prepares the request parameters, including an encrypted device-detail
 * blob, and adds one tappable upload slot per sample picture, with sample previews from
 * showPreviewImages. A gallery pick returns to onActivityResult, which shows a scaled copy in the
 * slot whose id is 100000 plus picIndex and records the saved file under a "pic0N" key. onResume
 * relabels the submit button by install state, and ReDownloadSpan starts a download service at
 * most once per screen instance.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.enc.ParamEncryptor;
import com.lb.lbsdkwall.util.DeviceInfoUtil;
import com.lb.lbsdkwall.util.DownTestUtil;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.FilePathUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.receiver.UpdateDownReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields are filled in onCreate and read by later callbacks; density is not declared here, so it
 * comes from ActBase.
 */
public class ActDeepTaskUpload2 extends ActBase {

	/**
	 * Read from the "viewTag" extra, defaulting to 0 when absent.
	 */
	long viewTag = 0;
	/**
	 * Reward amount from the "point" extra, rendered in onCreate followed by "元".
	 */
	float point;
	RelativeLayout titleBar;
	ScrollView scrollPanel;
	Button submitButton;
	LinearLayout phoneLayout;
	TextView rewardText, remindText, noticeText;
	LinearLayout picContainer, previewContainer;
	EditText phoneInput;
	AppUiHelper helper;
	UpdateDownReceiver downloadReceiver;
	/**
	 * Doubles as a flag: it is non-null once ReDownloadSpan has started a download, which blocks a
	 * second start.
	 */
	public Intent downloadIntent;
	/**
	 * Recomputed on every onResume, so it reflects installs or removals done while the screen was
	 * in the background.
	 */
	boolean installed = false;
	int taskPosition;
	String appName, packageName, appDownUrl;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new AppUiHelper(this);
		final Intent myIntent = getIntent();
		this.viewTag = myIntent.getLongExtra("viewTag", 0);
		this.taskPosition = myIntent.getIntExtra("position", 0);
		this.packageName = myIntent.getStringExtra("packageName");
		this.appName = myIntent.getStringExtra("appName");
		// The "appName" extra must be present, or replace throws; the "[深度]" marker is stripped,
		// so the download service receives the bare name as ApkName.
		this.appName = appName.replace("[深度]", "");
		this.appDownUrl = myIntent.getStringExtra("appDownUrl");
		this.point = myIntent.getFloatExtra("point", 0);
		// Must run before the view fields are touched below, since buildContentView is what
		// creates phoneLayout, remindText, rewardText, noticeText, phoneInput, picContainer and
		// submitButton.
		setContentView(buildContentView());
		// A missing "id" extra gives the int 0, so taskId becomes the string "0".
		taskId = String.valueOf(myIntent.getIntExtra("id", 0));

		// Any nonzero needTel shows the phone-number row; 0 or a missing extra hides it.
		needTel = myIntent.getIntExtra("needTel", 0);
		if (needTel == 0) {
			phoneLayout.setVisibility(View.GONE);
		} else {
			phoneLayout.setVisibility(View.VISIBLE);
		}
		WallManager wallManager = WallManager.getInstance(this);
		String imei = wallManager.getConfigStore().getPackageValue();
		String imsi = wallManager.getConfigStore().getImsi();
		String androidId = wallManager.getConfigStore().getAndroidId();
		String wifi = wallManager.getConfigStore().getWifi();
		// Device, network and task details are gathered under fixed keys and later encrypted
		// together into one string rather than sent as separate fields.
		Map<String, String> timerParam = new HashMap<String, String>();
		timerParam.put("wifi", wifi);
		timerParam.put("parameter", LbWallManager.getParameter(this));
		timerParam.put("taskId", taskId);

		timerParam.put("imei", imei);
		timerParam.put("imsi", imsi);
		timerParam.put("androidId", androidId);
		timerParam.put("taste", "1");
		timerParam.put("taskType", "0");
		timerParam.put("net", WallManager.getInstance(this).getConfigStore().getNetType());
		timerParam.put("phoneModel", WallManager.getInstance(this).getConfigStore().getPhoneModel());
		timerParam.put("resolution", WallManager.getInstance(this).getConfigStore().getResolution(this));
		timerParam.put("r", DownTestUtil.downApp(this));
		timerParam.put("rTime", DeviceInfoUtil.getRTime(this));

		timerParam.put("macAddress", WallManager.getInstance(this).getConfigStore().getMacAddress());

		// The encrypted string becomes the "data" entry of postParams; the debug log prints it as
		// encrypted, not the raw map.
		String data = ParamEncryptor.encrypt(this, timerParam, true);
		Logger.logDebug("data:" + data);

		// postParams carries the plain fields next to the encrypted blob; taskId appears both here
		// and inside the blob.
		postParams = new HashMap<String, String>();
		postParams.put("appId", "YOUR_APP_ID");
		postParams.put("sdkVersion", "32");
		postParams.put("taskId", taskId);
		postParams.put("seq", "0");
		postParams.put("data", data);
		// Starts empty and gains one entry per successfully saved pick in onActivityResult.
		uploadFiles = new HashMap<String, File>();

		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

		// An empty or missing "remindMsg" hides the reminder line entirely instead of leaving a
		// blank gap.
		String remind = myIntent.getStringExtra("remindMsg");
		if (AppUtils.isEmpty(remind)) {
			remindText.setVisibility(View.GONE);
		} else {
			remindText.setText(remind);
		}

		// rewardText ends up as "奖励" followed by a styled amount, e.g. point 1.5 gives "奖励1.5元",
		// with the amount 10% larger and green; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
		rewardText.setTextColor(this.getResources().getColor(R.color.black2));
		rewardText.setText("奖励");
		SpannableString ss = null;
		ss = new SpannableString(point + "元");
		ss.setSpan(new RelativeSizeSpan(1.1f), 0, ss.length(), 33);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_1_1)), 0, ss.length(), 33);
		rewardText.append(ss);

		// Replaces the placeholder notice set in buildContentView; the appended "重新下载" link uses
		// flag 17 (SPAN_INCLUSIVE_EXCLUSIVE) for the clickable span.
		noticeText.setText("注意：请按要求上传截图，严禁上传于此深度任务无关的图片，违者封禁账号；如果app被删除了，您可以");
		ss = new SpannableString("重新下载");
		ss.setSpan(new ReDownloadSpan(), 0, ss.length(), 17);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, ss.length(), 33);
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), 33);// 字体加粗
		noticeText.append(ss);
		// Without LinkMovementMethod the TextView would not route taps to ReDownloadSpan.onClick.
		noticeText.setMovementMethod(LinkMovementMethod.getInstance());

		this.submitButton.setOnClickListener(new UploadButtonClickListener(this));

		this.picList = new ArrayList<String>();
		// The "pic" extra must be present; it holds sample picture paths joined by "##", and empty
		// pieces are dropped, e.g. "##a.png##b.png" yields two entries.
		String[] pics = myIntent.getStringExtra("pic").split("##");
		for (String path : pics) {
			if (!AppUtils.isEmpty(path)) {
				picList.add(path);
			}
		}

		// picPaths starts as a copy of the sample paths, so its length always equals picList's
		// size; onActivityResult overwrites the entry at picIndex with the saved local file.
		picPaths = new String[picList.size()];
		for (int i = 0; i < picList.size(); i++) {
			picPaths[i] = picList.get(i);
		}

		// Exactly one picture gets a separate half-width slot; with zero pictures this branch is
		// taken but the loop adds nothing.
		if (picList.size() != 1) {

			for (int i = 0; i < picList.size(); i++) {// 图片上传
				// Slot side = (screen width − 20·density margins − 10·density per gap) / count;
				// e.g. width 1080, density 3, three pictures gives (1080 − 60 − 60) / 3 = 320 px
				// squares.
				float imgWH = ((float) this.helper.appContext.getInt("screen_width") - this.density * 20 - this.density * 10
						* (picList.size() - 1))
						/ picList.size();// 上传图片的宽高
				// The last slot gets no trailing spacer and a different listener class; every
				// slot's id is 100000 + i, which showPickedImage matches against picIndex.
				if (i == picList.size() - 1) {
					ImageView iv = new ImageView(this);
					iv.setId(100000 + i);
					iv.setLayoutParams(new LinearLayout.LayoutParams((int) imgWH, (int) imgWH));
					iv.setScaleType(ScaleType.FIT_XY);
					iv.setImageResource(R.drawable.deep_uploadbg1);
					this.picContainer.addView(iv);
					iv.setOnClickListener(new ImageSelectClickListener(this, iv));
				} else {
					ImageView iv = new ImageView(this);
					iv.setId(100000 + i);
					iv.setLayoutParams(new LinearLayout.LayoutParams((int) imgWH, (int) imgWH));
					iv.setScaleType(ScaleType.FIT_XY);
					iv.setImageResource(R.drawable.deep_uploadbg1);
					this.picContainer.addView(iv);

					View spliter = new View(this);
					spliter.setLayoutParams(new LinearLayout.LayoutParams((int) (this.density * 10), LayoutParams.MATCH_PARENT));
					this.picContainer.addView(spliter);
					iv.setOnClickListener(new ImageSelectClickListenerAlt(this, iv));
				}
			}
		} else {
			// The single slot takes half the remaining width, e.g. (1080 − 60 − 30) / 2 = 495 px
			// at width 1080 and density 3.
			float imgwh = ((float) this.helper.appContext.getInt("screen_width") - this.density * 20 - density * 10) / 2;
			ImageView iv = new ImageView(this);
			iv.setId(100000);
			iv.setLayoutParams(new LinearLayout.LayoutParams((int) imgwh, (int) imgwh));
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setImageResource(R.drawable.deep_uploadbg1);
			this.picContainer.addView(iv);
			iv.setOnClickListener(new SelectFirstImageClickListener(this));
		}

		showPreviewImages();
	}

	/**
	 * 内容视图
	 */
	private View buildContentView() {
		// Creates every view and assigns the view fields onCreate relies on, returning the root
		// RelativeLayout; onCreate fills in text and visibility afterwards.
		final int padding = ScreenUtils.dpToPx(this, 10);
		final RelativeLayout contentLayout = new RelativeLayout(this);
		contentLayout.setBackgroundColor(this.getResources().getColor(R.color.background));
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		{// 标题栏
			titleBar = TitleBarFactory.backTitleBar(this, density, "上传截图");
			contentLayout.addView(titleBar);
		}
		{// 提交按钮
			submitButton = new Button(this);
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 40));
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.topMargin = ScreenUtils.dpToPx(this, 10);
			submitButton.setLayoutParams(lp);
			submitButton.setText("提交");
			submitButton.setTextColor(Color.WHITE);
			// Id 2 is the anchor the scroll panel's ABOVE rule refers to, keeping the scrolling
			// content clear of the bottom-aligned button.
			submitButton.setId(2);
			submitButton.setTextSize(18);
			submitButton.setBackgroundDrawable(AppUtils.createButtonBackground(density, getResources()
					.getColor(R.color.green_1_1), getResources().getColor(R.color.green_1_2), 0, 0, 0));
			contentLayout.addView(submitButton);
		}
		{// 滚动面板
			scrollPanel = new ScrollView(this);
			// The BELOW and ABOVE rules bound the panel between the view with id 10000000 and the
			// submit button.
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 40));
			lp.addRule(RelativeLayout.BELOW, 10000000);
			lp.addRule(RelativeLayout.ABOVE, 2);
			scrollPanel.setLayoutParams(lp);
			contentLayout.addView(scrollPanel);
		}
		{
			// A ScrollView holds a single child, so all sections are stacked inside this one
			// vertical column.
			final LinearLayout llayout = new LinearLayout(this);
			llayout.setOrientation(LinearLayout.VERTICAL);
			scrollPanel.addView(llayout);
			{// tip
				final RelativeLayout layout = new RelativeLayout(this);
				layout.setPadding(padding, padding, padding, padding);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				TextView textView = new TextView(this);
				RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp3.addRule(RelativeLayout.CENTER_VERTICAL);
				textView.setLayoutParams(lp3);
				textView.setPadding(ScreenUtils.dpToPx(this, 7), ScreenUtils.dpToPx(this, 4), ScreenUtils.dpToPx(this, 7),
						ScreenUtils.dpToPx(this, 4));
				textView.setText("完成条件");
				textView.setTextSize(13);
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundResource(R.drawable.corner_selfapp_green);
				layout.addView(textView);
				// Shares the row with the "完成条件" badge but is right-aligned; its text is set later
				// in onCreate.
				rewardText = new TextView(this);
				lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(this, 28));
				lp3.addRule(RelativeLayout.CENTER_VERTICAL);
				lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rewardText.setLayoutParams(lp3);
				rewardText.setGravity(Gravity.CENTER);
				rewardText.getPaint().setFakeBoldText(true);
				rewardText.setTextSize(13);
				rewardText.setTextColor(getResources().getColor(R.color.green_1_1));

				layout.addView(rewardText);
				llayout.addView(layout);
			}
			{// remind
				remindText = new TextView(this);
				remindText.setIncludeFontPadding(false);
				remindText.setPadding(padding, 0, padding, ScreenUtils.dpToPx(this, 4));
				remindText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				remindText.setTextColor(getResources().getColor(R.color.green_1_1));
				remindText.setTextSize(14);
				remindText.setLineSpacing(ScreenUtils.dpToPx(this, 4), 1);
				remindText.setTextSize(15);
				llayout.addView(remindText);
			}
			{// split line
				View spliter = new View(this);
				spliter.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				spliter.setBackgroundColor(0xffd7d7d7);
				llayout.addView(spliter);
			}
			{// 间隔
				final View layout = new View(this);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, padding));
				llayout.addView(layout);
			}
			{// 示例截图
				final TextView textView = new TextView(this);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp2.leftMargin = padding;
				textView.setLayoutParams(lp2);
				textView.setPadding(ScreenUtils.dpToPx(this, 7), ScreenUtils.dpToPx(this, 4), ScreenUtils.dpToPx(this, 7), ScreenUtils.dpToPx(this, 4));
				textView.setText("示例截图");
				textView.setTextSize(13);
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundResource(R.drawable.corner_selfapp_green);
				llayout.addView(textView);
			}
			{// 示例截图预览容器
				// Left empty here; showPreviewImages adds the sample images and re-applies its
				// layout.
				previewContainer = new LinearLayout(this);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp2.topMargin = padding;
				lp2.bottomMargin = padding;
				previewContainer.setLayoutParams(lp2);
				previewContainer.setGravity(Gravity.CENTER);
				llayout.addView(previewContainer);
			}
			{// split line
				final View spliter = new View(this);
				spliter.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				spliter.setBackgroundColor(0xffd7d7d7);
				llayout.addView(spliter);
			}
			{// 间隔
				final View layout = new View(this);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, padding));
				llayout.addView(layout);
			}
			{// 上传截图
				final TextView textView = new TextView(this);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp2.leftMargin = padding;
				textView.setLayoutParams(lp2);
				textView.setPadding(ScreenUtils.dpToPx(this, 7), ScreenUtils.dpToPx(this, 4), ScreenUtils.dpToPx(this, 7), ScreenUtils.dpToPx(this, 4));
				textView.setText("上传截图");
				textView.setTextSize(13);
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundResource(R.drawable.corner_selfapp_green);
				llayout.addView(textView);
			}
			{// 图片上传容器
				// Left empty here; onCreate adds the upload slots and showPickedImage searches its
				// children by id.
				picContainer = new LinearLayout(this);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp2.topMargin = padding;
				picContainer.setLayoutParams(lp2);
				picContainer.setGravity(Gravity.CENTER);
				llayout.addView(picContainer);
			}
			{// 注意事项
				// Placeholder text only; onCreate overwrites it with the notice and the
				// re-download link.
				noticeText = new TextView(this);
				noticeText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				noticeText.setPadding(padding, padding, padding, 0);
				noticeText.setText("请勿上传与兑换无关的图片，尤其是色情图片、带广告的图片，违规者进行封号处理");
				noticeText.setTextColor(getResources().getColor(R.color.green_1_1));
				noticeText.setTextSize(13);
				llayout.addView(noticeText);
			}
			{// 手机号码input
				// Visibility is decided in onCreate from the needTel extra, so it is built
				// unconditionally.
				phoneLayout = new LinearLayout(this);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp2.topMargin = padding;
				phoneLayout.setLayoutParams(lp2);
				phoneLayout.setBackgroundColor(Color.WHITE);
				phoneLayout.setOrientation(LinearLayout.VERTICAL);
				llayout.addView(phoneLayout);

				{// 分割线
					View spliter = new View(this);
					spliter.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
					spliter.setBackgroundColor(0xffd7d7d7);
					phoneLayout.addView(spliter);
				}
				{
					final LinearLayout child = new LinearLayout(this);
					LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 40));
					child.setLayoutParams(childParams);
					child.setPadding(padding, 0, 0, 0);
					child.setGravity(Gravity.CENTER_VERTICAL);
					phoneLayout.addView(child);
					final ImageView phoneIcon = new ImageView(this);
					LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 13), LayoutParams.WRAP_CONTENT);
					phoneIcon.setLayoutParams(lp5);
					phoneIcon.setImageResource(R.drawable.deep_phone);
					child.addView(phoneIcon);

					final View spliter = new View(this);
					final LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
					lp4.setMargins(padding, ScreenUtils.dpToPx(this, 8), padding / 2, ScreenUtils.dpToPx(this, 8));
					spliter.setLayoutParams(lp4);
					spliter.setBackgroundColor(0xffd7d7d7);
					child.addView(spliter);

					// The phone input type is applied later in onCreate, after this field exists.
					phoneInput = new EditText(this);
					phoneInput.setGravity(Gravity.CENTER_VERTICAL);
					phoneInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					phoneInput.setBackgroundColor(Color.WHITE);
					phoneInput.setHint("请输入注册时的手机号码");
					phoneInput.setPadding(0, ScreenUtils.dpToPx(this, 1), 0, 0);
					phoneInput.setTextSize(15);
					child.addView(phoneInput);
				}
				{// 分割线
					View spliter = new View(this);
					spliter.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
					spliter.setBackgroundColor(0xffd7d7d7);
					phoneLayout.addView(spliter);
				}
			}

		}
		return contentLayout;
	}

	/**
	 * 预览图片
	 */
	private void showPreviewImages() {
		// Width formulas match the upload slots, and height is width × 619 / 348, so previews are
		// taller than wide.
		previewContainer.setGravity(Gravity.CENTER);
		previewContainer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.topMargin = ScreenUtils.dpToPx(this, 10);
		lp2.bottomMargin = ScreenUtils.dpToPx(this, 10);
		previewContainer.setLayoutParams(lp2);
		if (this.picList.size() == 1) {
			// E.g. width 1080, density 3: 495 px wide and 495 × 619 / 348 ≈ 880 px tall after int
			// truncation.
			float imgwh = ((float) this.helper.appContext.getInt("screen_width") - this.density * 20 - this.density * 10) / 2;// 预览图片的宽高

			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new LinearLayout.LayoutParams((int) imgwh, (int) (imgwh * 619 / 348)));
			iv.setScaleType(ScaleType.FIT_XY);
			// Each preview is loaded asynchronously by Universal Image Loader from the path or URI
			// string as given in the extra.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(picList.get(0), iv);
			previewContainer.addView(iv);
			iv.setOnClickListener(new ShowFirstImagePreviewClickListener(this));
		} else {
			for (int i = 0; i < this.picList.size(); i++) {
				// picPaths.length equals picList's size, so this matches the slot width; three
				// pictures at width 1080, density 3 give 320 × 569 px.
				float imgWH = ((float) this.helper.appContext.getInt("screen_width") - this.density * 20 - this.density * 10 * (this.picPaths.length - 1))
						/ this.picPaths.length;
				float imgHeight = imgWH * 619 / 348;
				// Like the upload row, only non-last previews get a 10·density spacer, and the
				// last one gets its own listener class.
				if (i == this.picList.size() - 1) {
					ImageView iv = new ImageView(this);
					iv.setLayoutParams(new LinearLayout.LayoutParams((int) imgWH, (int) imgHeight));
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(picList.get(i), iv);
					previewContainer.addView(iv);
					iv.setOnClickListener(new ShowLastImagePreviewClickListener(this));
				} else {
					ImageView iv = new ImageView(this);
					iv.setLayoutParams(new LinearLayout.LayoutParams((int) imgWH, (int) imgHeight));
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(picList.get(i), iv);
					previewContainer.addView(iv);

					View spliter = new View(this);
					spliter.setLayoutParams(new LinearLayout.LayoutParams((int) (this.density * 10), LayoutParams.MATCH_PARENT));
					previewContainer.addView(spliter);
					iv.setOnClickListener(new ShowFirstImagePreviewClickListenerAlt(this));
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 检查app是否已安装
	 */
	public boolean isAppInstalled(String packageName) {
		// A package with no launchable activity counts as not installed here, because only a
		// launch intent is looked up.
		final Intent mainIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
		if (mainIntent == null) {
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the button label changes here; the label reads "上传" when installed and "重新下载"
		// otherwise.
		this.installed = isAppInstalled(this.packageName);
		if (this.installed) {
			this.submitButton.setText("上传");
		} else {
			this.submitButton.setText("重新下载");
		}
	}

	/**
	 * picIndex is set by pickImage and read back in onActivityResult and showPickedImage, so only
	 * one pick can be in flight at a time.
	 */
	int picIndex;
	String taskId;
	ArrayList<String> picList;
	Map<String, String> postParams;
	String[] picPaths;
	Map<String, File> uploadFiles;
	int needTel;

	/**
	 * 选择图片
	 */
	void pickImage(int picIndex) {
		// Request code 2 is the one onActivityResult matches; the chosen slot index is stored
		// before the gallery opens.
		this.picIndex = picIndex;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	/**
	 * 显示选择完的图片
	 */
	public void showPickedImage(Bitmap bitmap) {
		// Spacer views are skipped by the ImageView check, and only the slot whose id equals
		// 100000 + picIndex gets the bitmap.
		int count = this.picContainer.getChildCount();
		for (int j = 0; j < count; j++) {
			View view = this.picContainer.getChildAt(j);
			if (view instanceof ImageView && view.getId() == (100000 + picIndex)) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and any result other than RESULT_OK, including a cancelled pick,
		// fall through without changes.
		switch (requestCode) {
			case 2: {
				switch (resultCode) {
					case RESULT_OK:// 选择本地相片
					{
						Uri selectedImageUri = data.getData();
						if (selectedImageUri != null) {
							// A null path from FilePathUtils is logged as "cursor为null" and the
							// pick is dropped.
							String imagePath = FilePathUtils.getPath(this, selectedImageUri);
							if (imagePath != null) {
								if (new File(imagePath).exists()) {
									Bitmap bitmap = null;
									try {
										// Load failures are swallowed, and bitmap stays null, so
										// the slot keeps its background and nothing is saved.
										bitmap = AppUtils.loadScaledBitmap(imagePath);
									} catch (Exception e) {
										e.printStackTrace();
									}
									AppUtils.logDebug("文件" + imagePath + "存在");
									if (bitmap != null) {
										showPickedImage(bitmap);
										// The saved file is named after the slot index, e.g.
										// pic2.png for slot 2, so re-picking a slot overwrites the
										// same file.
										File file = AppUtils.saveBitmapAsJpeg("pic" + picIndex
												+ ".png", "xsz_deep", bitmap, 40);
										if (file != null) {
											this.picPaths[picIndex] = file.getAbsolutePath();
											// Keys are 1-based: slot 0 maps to "pic01" and slot 2
											// to "pic03"; a repeat pick for the same slot replaces
											// the earlier entry.
											this.uploadFiles.put("pic0" + (picIndex + 1), file);
										}
									} else {
										AppUtils.logDebug("bitmap为null");
									}
								} else {
									AppUtils.logDebug("文件" + imagePath + "不存在");
								}
							} else {
								AppUtils.logDebug("cursor为null");
							}
						}
					}
						break;
				}
			}
				break;
		}
	}

	/**
	 * Draws the "重新下载" link underlined, with its color coming from the ForegroundColorSpan added
	 * in onCreate; a tap either warns that the app is already installed or starts a download.
	 */
	class ReDownloadSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(true);
		}

		@Override
		public void onClick(View widget) {
			// Unlike onResume, this check uses AppUtils.isPackageInstalled rather than the
			// launch-intent lookup in isAppInstalled.
			if (AppUtils.isPackageInstalled(ActDeepTaskUpload2.this, ActDeepTaskUpload2.this.packageName)) {
				ActDeepTaskUpload2.this.helper.showToast("该任务您已经安装了");
			} else {
				// A null downloadIntent means no download was started from this screen; the
				// receiver is registered here, once, alongside the first start.
				if (ActDeepTaskUpload2.this.downloadIntent == null) {
					ActDeepTaskUpload2.this.downloadReceiver = new UpdateDownReceiver(ActDeepTaskUpload2.this);
					IntentFilter filter = new IntentFilter("com.elraro.xueshengzhuan");
					filter.addAction("updateapp");
					registerReceiver(downloadReceiver, filter);// 注册广播

					// 开始下载
					downloadIntent = new Intent(ActDeepTaskUpload2.this, DownloadService.class);
					downloadIntent.putExtra("DownUrl", appDownUrl);
					downloadIntent.putExtra("ApkName", appName);
					downloadIntent.putExtra("isShowProDialog", false);
					downloadIntent.putExtra("isNotification", true);
					downloadIntent.putExtra("isDeleteExist", false);
					// The service receives the task's download URL and the name with "[深度]"
					// removed, set to notify and not delete an existing file.
					startService(downloadIntent);
				} else {
					ActDeepTaskUpload2.this.helper.showToast("应用正在下载中，请耐心等待...");
				}
			}
		}
	}
}
