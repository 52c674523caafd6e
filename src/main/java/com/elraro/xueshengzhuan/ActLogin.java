/*
 * Builds a login screen in code: logo, phone and password rows, a captcha row that starts hidden,
 * a login button, and forgot-password and register links. onCreate loads the stored phone and
 * password, builds the layout, wires the click listeners, and then fills the phone field from the
 * launching intent. Results for request code 1 either start a download service, close the screen,
 * or refill the fields through fillSavedAccount. startLoginRequest runs LoadCodeTask on a fresh
 * thread, and onDestroy releases the captcha bitmap.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.util.LayoutFactory;

public class ActLogin extends ActBase {

	EditText passwordInput;
	EditText phoneInput;
	Button loginButton;
	TextView forgotPasswordLink;
	TextView registerLink;
	LayoutInflater inflater;
	String downloadurl = "";
	AppUiHelper helper;
	EditText captchaInput;
	ImageView captchaImage;
	/**
	 * Holds captchaInput and captchaImage; it is GONE after buildLayout and takes no space until
	 * made visible.
	 */
	TableRow captchaRow;
	/**
	 * Together with password, holds the values that fillSavedAccount copies into the inputs.
	 */
	String phone;
	String password;
	/**
	 * Recycled in onDestroy when non-null.
	 */
	Bitmap captchaBitmap;
	String spareText1;
	String spareText2;
	String spareText3;
	String spareText4;
	String spareText5;
	int spareCounter;
	String spareDefault="0";
	Boolean spareFlag=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.helper = new AppUiHelper(this);
		inflater = LayoutInflater.from(this);
		// The stored password stays in this field, but the stored phone is overwritten below by
		// the intent extra.
		phone = helper.appContext.getString("userphone");
		password = helper.appContext.getString("userpass");
		// The layout must be built before the listener calls below, since buildLayout creates the
		// views they attach to.
		setContentView(buildLayout());
		this.forgotPasswordLink.setOnClickListener(new OpenFindPassClickListener(
				this));
		this.registerLink.setOnClickListener(new OneKeyRegisterClickListener(this));
		this.captchaImage
				.setOnClickListener(new RefreshCodeClickListener(this));

		// If the intent carries no phoneNum extra, this is null and the phone field shows no text,
		// so the stored phone read above is discarded.
		phone = getIntent().getStringExtra("phoneNum");
		phoneInput.setText(phone);
		phoneInput.clearFocus();
		this.passwordInput.clearFocus();
		// The password field gets its masked input type here rather than in buildLayout.
		this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		this.loginButton.setOnClickListener(new LoginClickListener(this));
	}

	/**
	 * Returns a vertical, horizontally centred LinearLayout and assigns every input, button and
	 * link field along the way. dip_e is 20 dp in pixels, and most spacing is an integer fraction
	 * of it. m1 = dip_e/10 is about 2 dp of margin, input padding is dip_e/5 (about 4 dp) on the
	 * left and dip_e/20 (about 1 dp) on top, and icon margins are dip_e/2, each rounded down.
	 */
	private View buildLayout() {

		int dip_e = ScreenUtils.dpToPx(this, 20.0F);

		LinearLayout layout_1 = new LinearLayout(this);/* 登录界面布局 */
		layout_1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout_1.setOrientation(LinearLayout.VERTICAL);
		layout_1.setBackgroundColor(getResources().getColor(R.color.background));
		layout_1.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView appIcon = new ImageView(this);/* app logo */
		appIcon.setImageResource(R.drawable.xsz);
		LinearLayout.LayoutParams appLogoLP2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		appLogoLP2.topMargin = ScreenUtils.dpToPx(this, 80.0F);
		appLogoLP2.bottomMargin = ScreenUtils.dpToPx(this, 30.0F);
		appIcon.setLayoutParams(appLogoLP2);
		layout_1.addView(appIcon);

		LinearLayout userInfoLayout1 = new LinearLayout(this);/* 登录界面登陆背景布局 */
		userInfoLayout1.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams userLoginLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		userLoginLP.leftMargin=dip_e;
		userLoginLP.rightMargin=dip_e;
		userInfoLayout1.setLayoutParams(userLoginLP);
		userInfoLayout1.setBackgroundResource(R.drawable.phonenum_bg);

		ImageView userImg = new ImageView(this);/* 用户图标登陆界面 */
		userImg.setImageResource(R.drawable.zh);
		LinearLayout.LayoutParams userInfoLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(this,
						30.0F));
		userInfoLayoutLp.leftMargin = dip_e / 2;
		userInfoLayoutLp.rightMargin = dip_e / 2;
		userImg.setLayoutParams(userInfoLayoutLp);

		View vv_1 = new View(this);/* 登录界面竖向线条 */
		vv_1.setBackgroundColor(0xFF09BD00);
		// A 1 px wide divider, dip_e tall, between the icon and the input.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(1,
				dip_e);
		vv_1.setLayoutParams(ll);
		// Set after setLayoutParams but still applied, because the view keeps this same params
		// object and reads it at layout time.
		ll.rightMargin=ScreenUtils.dpToPx(this,3);

		phoneInput = new EditText(this);
		LinearLayout.LayoutParams editUserLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 34.0F));

		int m1=dip_e/10;
		editUserLp.setMargins(m1, m1, m1, m1);
		phoneInput.setLayoutParams(editUserLp);
		// The number input type gives a digit keyboard for the phone.
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneInput.setBackgroundColor(16777215);
		phoneInput.setMaxEms(50);
		phoneInput.setPadding(dip_e/5,dip_e/20,0,0);
		phoneInput.setSingleLine(true);
		phoneInput.setTextColor(getResources().getColor(R.color.black1));
		phoneInput.setTextSize(16);
		userInfoLayout1.addView(userImg);
		userInfoLayout1.addView(vv_1);
		userInfoLayout1.addView(phoneInput);
		layout_1.addView(userInfoLayout1);

		LinearLayout pwdlayout1 = new LinearLayout(this);/* 登录界面登陆背景布局 */
		pwdlayout1.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams pwdlayout1_lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pwdlayout1_lp.leftMargin=dip_e;
		pwdlayout1_lp.rightMargin=dip_e;
		pwdlayout1_lp.topMargin=ScreenUtils.dpToPx(this,12.0F);
		pwdlayout1.setLayoutParams(pwdlayout1_lp);
		pwdlayout1.setBackgroundResource(R.drawable.phonenum_bg);

		ImageView pwdImg = new ImageView(this);/* 密码图标登陆界面 */
		pwdImg.setImageResource(R.drawable.mima);
		LinearLayout.LayoutParams pwdIMGLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ScreenUtils.dpToPx(this, 30));
		pwdIMGLP.leftMargin=dip_e/2;
		pwdIMGLP.rightMargin=dip_e/2;
		pwdImg.setLayoutParams(pwdIMGLP);

		View vv_2 = new View(this);/* 登录界面竖向线条 */
		vv_2.setBackgroundColor(0xFF09BD00);
		LinearLayout.LayoutParams vv_2_LPs = new LinearLayout.LayoutParams(
				1, dip_e);
		vv_2_LPs.rightMargin= ScreenUtils.dpToPx(this,3);
		vv_2.setLayoutParams(vv_2_LPs);

		passwordInput = new EditText(this);
		LinearLayout.LayoutParams passwordEditLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 34.0F));

		int m2=dip_e/10;
		passwordEditLP.setMargins(m2,m2,m2,m2);
		passwordInput.setLayoutParams(passwordEditLP);
		passwordInput.setPadding(dip_e/5,dip_e/20, 0, 0);
		passwordInput.setBackgroundColor(16777215);
		passwordInput.setMaxEms(50);
		passwordInput.setSingleLine(true);
		passwordInput.setTextColor(getResources().getColor(R.color.black1));
		passwordInput.setTextSize(16);
		pwdlayout1.addView(pwdImg);
		pwdlayout1.addView(vv_2);
		pwdlayout1.addView(passwordInput);
		layout_1.addView(pwdlayout1);

		// Captcha row: a 120 by 40 dp input and a 90 by 40 dp image with dip_e/2 between them,
		// indented dip_e*2 on the left but only dip_e on the right.
		captchaRow = new TableRow(this);
		LinearLayout.LayoutParams captchaRowLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		captchaRowLP.leftMargin = dip_e * 2;
		captchaRowLP.rightMargin = dip_e;
		captchaRowLP.topMargin =ScreenUtils.dpToPx(this,12.0F);
		captchaRow.setLayoutParams(captchaRowLP);
		captchaRow.setGravity(Gravity.CENTER_VERTICAL);

		captchaInput = new EditText(this);
		captchaInput.setGravity(Gravity.CENTER);

		TableRow.LayoutParams LP_captchaInput = new TableRow.LayoutParams(
				ScreenUtils.dpToPx(this, 120.0F), ScreenUtils.dpToPx(this, 40.0F));
		captchaInput.setLayoutParams(LP_captchaInput);
		captchaInput.setPadding(0, dip_e / 20, 0, 0);
		captchaInput.setHint("请输入验证码");
		captchaInput.setMaxEms(20);
		captchaInput.setBackgroundResource(R.drawable.corner_white);
		captchaInput.setSingleLine(true);
		captchaInput.setTextSize(16);
		captchaInput.setTextColor(getResources().getColor(R.color.black1));
		captchaInput.setHintTextColor(getResources().getColor(R.color.black2));
		captchaRow.addView(captchaInput);

		// Its background colour fills the 90 by 40 dp box until an image is set; tapping it fires
		// RefreshCodeClickListener.
		captchaImage = new ImageView(this);
		captchaImage.setBackgroundColor(0xFFAAAAAA);
		TableRow.LayoutParams captchaImgLP = new TableRow.LayoutParams(
				ScreenUtils.dpToPx(this, 90.0F),ScreenUtils.dpToPx(this, 40.0F));
		captchaImgLP.leftMargin = dip_e / 2;
		captchaImage.setLayoutParams(captchaImgLP);
		captchaRow.addView(captchaImage);

		layout_1.addView(captchaRow);
		// GONE removes the row from layout, so the login button sits directly under the password
		// row until the row is shown.
		captchaRow.setVisibility(View.GONE);

		loginButton = new Button(this);/* 登录界面登陆按钮 */
		LinearLayout.LayoutParams loginButtonLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 40.0F));
		loginButtonLP.leftMargin=dip_e;
		loginButtonLP.rightMargin = dip_e;
		loginButtonLP.topMargin =ScreenUtils.dpToPx(this,12.0F);
		loginButton.setLayoutParams(loginButtonLP);
		loginButton.setPadding(0, dip_e/20, 0, 0);
		loginButton.setBackgroundResource(R.drawable.login_btn_bg);
		loginButton.setTextColor(Color.WHITE);
		loginButton.setTextSize(16);
		// The label comes from the string resource R.string.login, unlike the literal texts used
		// elsewhere on this screen.
		loginButton.setText(getString(R.string.login));

		layout_1.addView(loginButton);

		// A 22 dp row that centres the forgot-password link, a 1 px divider and the register link
		// side by side.
		LinearLayout userLayout3 = new LinearLayout(this);/* 用户登陆界忘记密码与注册界面布局 */
		userLayout3.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams userLayoutLP3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this,
						22.0F));
		userLayoutLP3.leftMargin=dip_e*2;
		userLayoutLP3.rightMargin=dip_e*2;
		userLayoutLP3.topMargin =ScreenUtils.dpToPx(this,12.0F);
		userLayout3.setLayoutParams(userLayoutLP3);
		layout_1.addView(userLayout3);

		/* 创建忘记密码按钮 */
		forgotPasswordLink = new TextView(this);
		forgotPasswordLink.setText("忘记密码？");
		forgotPasswordLink.setTextColor(getResources().getColor(R.color.black1));
		forgotPasswordLink.setTextSize(15);

		// 创建线
		View linkLine = new View(this);
		LinearLayout.LayoutParams linkLineLP = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		linkLineLP.leftMargin=ScreenUtils.dpToPx(this,4.0F);
		linkLineLP.rightMargin=ScreenUtils.dpToPx(this,4.0F);
		linkLine.setBackgroundColor(0xFF939393);
		linkLine.setLayoutParams(linkLineLP);
		// 创建注册按钮
		registerLink = new TextView(this);
		registerLink.setText("一键注册");
		registerLink.setTextColor(getResources()
				.getColor(R.color.green_1_1));
		registerLink.setTextSize(15);

		userLayout3.addView(forgotPasswordLink);
		userLayout3.addView(linkLine);
		userLayout3.addView(registerLink);
		return layout_1;

	}

	/**
	 * Copies the phone and password fields into the inputs; onActivityResult calls it after result
	 * code 3 supplies both values.
	 */
	final void fillSavedAccount() {
		this.phoneInput.setText(phone);
		this.passwordInput.setText(password);
	}

	/**
	 * Shows a dialog with a fixed title, the given message and an OK label, using the confirm view
	 * from LayoutFactory. Any exception from show() is caught and ignored, so a dialog that cannot
	 * be shown leaves the screen unchanged.
	 */
	final void showAlert(String text) {

		View dialog2 = LayoutFactory.createConfirmDialog(this, false);
		Dialog local1 = helper.createBottomDialog("友情提示", text, getString(R.string.ok),
				dialog2, false, true, false);
		try {
			local1.show();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only request code 1 is handled: result 1 starts the download, 2 closes this screen, 3
	 * refills the login fields, and any other code does nothing. Result 3 needs a non-null data
	 * intent carrying phone and pass extras.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == 1) {
				Intent intent = new Intent(this, DownloadService.class);
				String id = this.helper.appContext.getString("referer").toString();
				// The id follows downloadurl with no separator added, so downloadurl must already
				// end where "id=" can follow.
				intent.putExtra("DownUrl", this.downloadurl + "id=" + id);
				intent.putExtra("ApkName", "xueshengzhuan");
				intent.putExtra("isShowProDialog", true);
				intent.putExtra("isDeleteExist", true);
				startService(intent);

			} else if (resultCode == 2) {
				finish();
			} else if (resultCode == 3) {
				this.phone = data.getStringExtra("phone");
				this.password = data.getStringExtra("pass");
				fillSavedAccount();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each call starts a new thread for LoadCodeTask, so the task runs off the main thread and
	 * repeated calls can run at the same time.
	 */
	final void startLoginRequest() {
		Thread thread = new Thread(new LoadCodeTask(this));
		thread.start();
	}

	@Override
	protected void onDestroy() {
		// Frees the captcha bitmap's pixel data after super.onDestroy, once the screen is being
		// torn down.
		super.onDestroy();
		if (this.captchaBitmap != null)
			this.captchaBitmap.recycle();
	}
}
