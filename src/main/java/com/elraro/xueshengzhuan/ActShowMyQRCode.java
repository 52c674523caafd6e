/*
 * Shows the user's promotion QR code. buildContentView creates a back title bar, a scrollable card
 * (id 10001) and a bottom row with save and share buttons; the card is a background image with an
 * orange-framed QR slot. onCreate then sizes the background and the QR slot from the screen width
 * and encodes the "erCodeUrl" value into a QR bitmap. It also captures the card as a bitmap and
 * writes it as myQRCode.jpg, keeping the file in savedQRFile. The save button, a long press on the
 * card, and the share button each hand this activity to a listener class.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.QrCodeUtil;
import com.elraro.xueshengzhuan.util.ScreenCapture;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

public class ActShowMyQRCode extends ActBase {
	AppUiHelper		appHelper;
	CourseDetail	user;
	/**
	 * Written once in onCreate; stays null if the card capture returns null.
	 */
	File				savedQRFile;
	/**
	 * Set in onCreate from id 10001; the local variable of the same name in buildContentView is a
	 * separate variable.
	 */
	RelativeLayout		qrContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appHelper = new AppUiHelper(this);
		user = appHelper.appContext.getCurrentUser();

		// Must come before the findViewById calls, which all use ids assigned in buildContentView.
		setContentView(buildContentView());

		ImageView bg = (ImageView) findViewById(10002);
		// The background height keeps a 1160:1638 width-to-height ratio over the screen width
		// minus the two 10dp side margins. For example, a width of 720 px at density 2 gives (720
		// - 40) * 1638 / 1160 ≈ 960 px.
		int contentHeight = (int) ((appHelper.appContext.getInt("screen_width") - 20 * density) * 1638 / 1160);
		bg.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));

		// The QR slot is a 118dp square, centred horizontally and placed 580/900 of the background
		// height from the top; for example, 960 px gives a 618 px margin.
		int qrContainerWidth = (int) (118 * density);
		int qrContainerHeight = qrContainerWidth;
		RelativeLayout qrLayout = (RelativeLayout) findViewById(10003);
		RelativeLayout.LayoutParams qrContainerParams = new RelativeLayout.LayoutParams(qrContainerWidth,
				qrContainerHeight);
		qrContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		qrContainerParams.topMargin = (int) (contentHeight * 580 / 900.0);
		qrLayout.setLayoutParams(qrContainerParams);

		TextView btn1 = (TextView) findViewById(10008);
		btn1.setText("保存图片");
		btn1.setOnClickListener(new SaveQrImageClickListener(this));
		btn1.setBackgroundDrawable(AppUtils.createButtonBackground(density,
				getResources().getColor(R.color.white), getResources().getColor(R.color.background_press), 5,
				1, getResources().getColor(R.color.green_1_1)));
		TextView btn2 = (TextView) findViewById(10009);
		btn2.setOnClickListener(new ShareQrClickListener(this));
		btn2.setBackgroundDrawable(AppUtils.createButtonBackground(density,
				getResources().getColor(R.color.white), getResources().getColor(R.color.background_press), 5,
				1, getResources().getColor(R.color.green_1_1)));

		qrContainer = (RelativeLayout) findViewById(10001);
		qrContainer.setOnLongClickListener(new SaveQrImageLongClickListener(this));

		// The "t=123456" text in the stored URL is replaced with a random value before the
		// emptiness check and before encoding.
		String downUrl = appHelper.appContext.getString("erCodeUrl");
		//添加随机数
		downUrl=downUrl.replace("t=123456", "t="+AppUtils.randomOneToHundred(6));

		if (AppUtils.isEmptyOrNullText(downUrl)) {
			appHelper.showToast("qrUrl字段为空");
		} else {
			ImageView qrImage = (ImageView) findViewById(10004);
			Bitmap qrBitmap = null;
			try {
				// Encoded at 800x800 px and scaled down into the 118dp slot. On WriterException, a
				// toast appears only if the exception has a message, and the slot stays blank.
				qrBitmap = QrCodeUtil.encodeQrCode(downUrl, 800, 800);
			} catch (WriterException e) {
				e.printStackTrace();
				if (e.getMessage() != null)
					appHelper.showToast("本地生成二维码失败！" + e.getMessage());
			}
			if (qrBitmap != null)
				qrImage.setImageBitmap(qrBitmap);
		}

		// The capture uses captureWidth and contentHeight, which match the card's width inside the
		// 10dp margins and the background height.
		int captureWidth = (int) (appHelper.appContext.getInt("screen_width") - 20 * density);
		int captureHeight = (int) (appHelper.appContext.getInt("screen_height") - 130 * density);
		// Saved as myQRCode.jpg under "xsz_pic" at JPEG quality 100; if the capture returns null,
		// no file is written.
		Bitmap qrSnap = ScreenCapture.captureView(qrContainer, captureWidth, contentHeight);
		if(qrSnap!=null)
			savedQRFile = AppUtils.saveBitmapAsJpeg("myQRCode.jpg", "xsz_pic", qrSnap, 100);
	}

	/**
	 * Builds a vertical layout: the back title bar, a 10dp spacer, then a RelativeLayout. That
	 * layout holds the 60dp button row (id 10007) pinned to the bottom and a ScrollView placed
	 * above it.
	 */
	private View buildContentView() {
		int margin = ScreenUtils.dpToPx(this, 10);
		LinearLayout markup = new LinearLayout(this);
		markup.setOrientation(LinearLayout.VERTICAL);
		markup.setBackgroundColor(getResources().getColor(R.color.background));
		markup.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		markup.addView(TitleBarFactory.backTitleBar(this, density, "我的推广二维码"));

		// 分割空
		View divider = new View(this);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, margin);
		divider.setLayoutParams(dividerParams);
		markup.addView(divider);

		RelativeLayout layout1 = new RelativeLayout(this);
		layout1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		markup.addView(layout1);

		LinearLayout sharePanel = new LinearLayout(this);
		sharePanel.setId(10007);
		RelativeLayout.LayoutParams sharePanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 60));
		sharePanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		sharePanel.setLayoutParams(sharePanelParams);
		layout1.addView(sharePanel);

		TextView saveBtn = new TextView(this);
		saveBtn.setGravity(Gravity.CENTER);
		saveBtn.setId(10008);
		LinearLayout.LayoutParams saveBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1);
		saveBtnParams.setMargins(margin, margin, 0, margin);
		saveBtn.setLayoutParams(saveBtnParams);
		saveBtn.setTextColor(getResources().getColor(R.color.green_1_1));
		saveBtn.setTextSize(15);
		saveBtn.setText("保存图片");

		View space = new View(this);
		space.setLayoutParams(new LinearLayout.LayoutParams(margin, LayoutParams.MATCH_PARENT));

		TextView shareBtn = new TextView(this);
		shareBtn.setGravity(Gravity.CENTER);
		shareBtn.setId(10009);
		LinearLayout.LayoutParams shareBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1);
		shareBtnParams.setMargins(0, margin, margin, margin);
		shareBtn.setLayoutParams(shareBtnParams);
		shareBtn.setTextColor(getResources().getColor(R.color.green_1_1));
		shareBtn.setTextSize(15);
		shareBtn.setText("一键分享");

		sharePanel.addView(saveBtn);
		sharePanel.addView(space);
		sharePanel.addView(shareBtn);

		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scrollViewParams.leftMargin = margin;
		scrollViewParams.rightMargin = margin;
		// The ABOVE 10007 rule keeps the scroll area from running under the button row.
		scrollViewParams.addRule(RelativeLayout.ABOVE, 10007);
		scrollView.setLayoutParams(scrollViewParams);
		layout1.addView(scrollView);

		LinearLayout container1 = new LinearLayout(this);
		container1.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(container1);

		// Card id 10001 stacks the background image (10002) and the QR slot (10003); onCreate
		// sizes both.
		RelativeLayout qrContainer = new RelativeLayout(this);
		qrContainer.setId(10001);
		qrContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		container1.addView(qrContainer);

		ImageView img = new ImageView(this);
		img.setId(10002);
		img.setImageResource(R.drawable.erweima_bg1);
		qrContainer.addView(img);

		RelativeLayout qrcodeLayout = new RelativeLayout(this);
		qrcodeLayout.setId(10003);
		qrcodeLayout.setBackgroundColor(0xffff9e2b);
		// Padding of a third of the 10dp margin leaves an orange frame around the QR; for example,
		// a 20 px margin gives 6 px.
		qrcodeLayout.setPadding(margin / 3, margin / 3, margin / 3, margin / 3);
		qrContainer.addView(qrcodeLayout);

		ImageView qrcode = new ImageView(this);
		qrcode.setId(10004);
		qrcodeLayout.addView(qrcode);
		RelativeLayout.LayoutParams qrcodeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		qrcodeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		qrcode.setLayoutParams(qrcodeParams);

		// A 20dp launcher icon is centred over the QR image.
		ImageView icon = new ImageView(this);
		qrcodeLayout.addView(icon);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 20),
				ScreenUtils.dpToPx(this, 20));
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		icon.setLayoutParams(iconParams);
		icon.setImageResource(R.drawable.ic_launcher);

		return markup;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Unlike ActQHBResult, this forwards the result to UMShareAPI even when data is null;
			// exceptions are dropped.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}
}
