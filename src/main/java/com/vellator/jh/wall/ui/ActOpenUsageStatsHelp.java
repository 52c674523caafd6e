/*
 * Builds, entirely in code, a dimmed full-screen guide screen: a rounded white-outlined box
 * holding the app's own icon and label with an asset image at its right edge, a centred line
 * quoting the label with an arrow asset beside it, and a bordered button below. `onCreate` drops
 * the title bar, stores the activity in `context`, then calls `buildLayout`, which ends with
 * `setContentView`. The icon and label come from `PackageManager` for this app's own package, and
 * a click on the button is handled by `UsageHelpClickListener`.
 */
package com.vellator.jh.wall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ScreenUtils;

import java.io.IOException;
import java.io.InputStream;

public class ActOpenUsageStatsHelp extends Activity {

	/**
	 * Set to this activity in onCreate before buildLayout runs; every view and ScreenUtils call in
	 * buildLayout depends on it being non-null.
	 */
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which happens at the end of buildLayout; Android rejects
		// window features requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		buildLayout();
	}

	public void buildLayout() {

		// 66dp sets both the box height and the icon cell width; the icon itself is 16dp smaller,
		// e.g. at density 2 the box is 132px and the icon 132 - 32 = 100px square.
		int rootHeight = ScreenUtils.dpToPx(context, 66);

		LinearLayout rootLayout = new LinearLayout(context);
		ViewGroup.LayoutParams llpRoot = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(llpRoot);
		// ARGB colour: alpha 0xd0 (208 of 255) over black, so the screen behind shows through
		// slightly dimmed.
		rootLayout.setBackgroundColor(0xd0000000);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout alertLayout = new RelativeLayout(context);
		alertLayout.setId(11);
		Drawable drawableAlert = AppUtils.createRoundedDrawable(context.getResources().getDisplayMetrics().density, 2, 0xffffff,
				1.8f, 0xffffffff);
		alertLayout.setBackgroundDrawable(drawableAlert);
		LinearLayout.LayoutParams llpAlert = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				rootHeight);
		// With 40dp on each side the box spans the screen width minus 80dp.
		llpAlert.leftMargin = ScreenUtils.dpToPx(context, 40);
		llpAlert.rightMargin = ScreenUtils.dpToPx(context, 40);
		alertLayout.setLayoutParams(llpAlert);
		rootLayout.addView(alertLayout);

		// Wraps its width and fills the box height; with no RelativeLayout rules it sits at the
		// box's left edge and centres the icon and label vertically.
		LinearLayout loLeft = new LinearLayout(context);
		RelativeLayout.LayoutParams llpLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		loLeft.setLayoutParams(llpLeft);
		loLeft.setGravity(Gravity.CENTER_VERTICAL);
		alertLayout.addView(loLeft);

		LinearLayout loAppIcon = new LinearLayout(context);
		LinearLayout.LayoutParams llpAppIcon = new LinearLayout.LayoutParams(rootHeight,
				LinearLayout.LayoutParams.MATCH_PARENT);
		loAppIcon.setLayoutParams(llpAppIcon);
		loAppIcon.setGravity(Gravity.CENTER);
		loLeft.addView(loAppIcon);

		TextView tv = null;
		int padding = ScreenUtils.dpToPx(context, 16.0f);
		ImageView imgLogo = new ImageView(context);
		imgLogo.setId(1);
		LinearLayout.LayoutParams imgLLP = new LinearLayout.LayoutParams(rootHeight - padding, rootHeight
				- padding);
		imgLogo.setLayoutParams(imgLLP);
		loAppIcon.addView(imgLogo);
		String msg = "";
		Drawable iconDrawable = null;
		// Looks up this app's own package; if the lookup fails the error is only printed, leaving
		// msg empty and the icon view blank.
		try {  
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				PackageInfo packageInfo;
				packageInfo = packageManager.getPackageInfo(
						context.getPackageName(), 0);

				msg = packageInfo.applicationInfo.loadLabel(packageManager)
						.toString();
				iconDrawable = packageInfo.applicationInfo.loadIcon(context
						.getPackageManager());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (iconDrawable != null) {
			imgLogo.setImageDrawable(iconDrawable);
		}

		tv = new TextView(context);
		LinearLayout.LayoutParams tvLLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tvLLP);
		tv.setId(2);
		tv.setText(msg);
		tv.setTextSize(15);
		tv.setTextColor(0xffffffff);
		loLeft.addView(tv);

		// A fixed 36x20dp image pinned 12dp from the box's right edge and centred vertically, so
		// it does not depend on the width of the label.
		ImageView imgRight = new ImageView(context);
		RelativeLayout.LayoutParams imgRightLLP = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context,
				36), ScreenUtils.dpToPx(context, 20));
		imgRightLLP.rightMargin = ScreenUtils.dpToPx(context, 12);
		imgRightLLP.addRule(RelativeLayout.CENTER_VERTICAL);
		imgRightLLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgRight.setLayoutParams(imgRightLLP);

		// The stream is closed in finally whether or not decoding succeeds; if the asset is
		// missing or cannot be decoded the image view simply stays empty.
		InputStream in = null;
		try {
			Logger.logDebug("create cache");
			in = context.getAssets().open("vellator/kaiguan.png");
			if (in != null) {
				Bitmap bm = BitmapFactory.decodeStream(in);
				if (bm != null) {
					imgRight.setImageBitmap(bm);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		alertLayout.addView(imgRight);

		// An 80dp row below the box holding the quoted label and the arrow.
		RelativeLayout loMsg = new RelativeLayout(context);
		LinearLayout.LayoutParams llpMsg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 80));
		loMsg.setLayoutParams(llpMsg);
		rootLayout.addView(loMsg);

		tv = new TextView(context);
		// Id 21 is the anchor for the arrow's RIGHT_OF rule below; changing one requires changing
		// the other.
		tv.setId(21);
		RelativeLayout.LayoutParams tvRLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvRLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv.setLayoutParams(tvRLP);
		tv.setText("" + msg + "\"");
		tv.setTextColor(0xffffffff);
		tv.setTextSize(15);
		tv.getPaint().setFakeBoldText(true);
		loMsg.addView(tv);

		// 箭头图片宽度随屏幕宽度按比例缩放
		int resImgWidth = (int) (ScreenUtils.getScreenWidth(context) * 75.0f / 522.0f);
		// Scales with the screen width, e.g. 1080px wide gives (int)(1080 * 75 / 522) = 155px; the
		// height fills the 80dp row.
		ImageView imgArrow = new ImageView(context);
		RelativeLayout.LayoutParams imgLP = new RelativeLayout.LayoutParams(resImgWidth,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imgLP.addRule(RelativeLayout.RIGHT_OF, 21);
		imgLP.leftMargin = ScreenUtils.dpToPx(context, 5.0f);
		imgArrow.setLayoutParams(imgLP);
		// FIT_START scales the bitmap to fit and aligns it to the top-left, so the arrow starts
		// right beside the 5dp margin after the text.
		imgArrow.setScaleType(ImageView.ScaleType.FIT_START);
		try {

			Logger.logDebug("create cache");
			in = context.getAssets().open("vellator/zhishijiantou.png");
			if (in != null) {
				Bitmap bm = BitmapFactory.decodeStream(in);
				if (bm != null) {
					imgArrow.setImageBitmap(bm);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		loMsg.addView(imgArrow);

		// A TextView styled as a 130x44dp button; the later setTextSize(15) replaces the 16sp set
		// just above, so the text shows at 15sp.
		TextView btn = new TextView(context);
		LinearLayout.LayoutParams llpBtn = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 130),
				ScreenUtils.dpToPx(context, 44));
		btn.setLayoutParams(llpBtn);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		Drawable drawBtn = AppUtils.createRoundedDrawable(context.getResources().getDisplayMetrics().density, 2, 0x0, 1.8f,
				0xffffffff);
		btn.setGravity(Gravity.CENTER);
		btn.setBackgroundDrawable(drawBtn);
		btn.setTextColor(0xffffffff);
		btn.setTextSize(15);
		btn.setText("");
		// The listener is given this activity, so whatever it does runs against this screen.
		btn.setOnClickListener(new UsageHelpClickListener(this));
		rootLayout.addView(btn);

		setContentView(rootLayout);
	}
}
