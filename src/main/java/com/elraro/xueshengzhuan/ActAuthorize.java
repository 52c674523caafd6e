/*
 * Handles an authorization request opened through the xszauthorize scheme. onCreate finishes at
 * once for any other scheme, and returns result code 2 with the stored UserId in the uid extra if
 * a user is already known; otherwise it builds a confirm screen in code. autoLogin then tries, in
 * order, the saved phone and password, an account file and a device-info file. Every outcome is
 * reported as a uid, empty on failure, posted to helper.handler as an AuthorizeResultRunnable.
 * helper must be set first, since appContext, requestClient and handler all come from it.
 */
package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.enc.ParamEncryptor;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.RootChecker;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.elraro.xueshengzhuan.util.SignUtils;

public class ActAuthorize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// helper is created before the scheme check, but screenDensity is set only after it, so
		// buildLayout must run after the display metrics are read.
		helper = new AppUiHelper(this);
		String scheme = getIntent().getScheme();
		if (!"xszauthorize".equals(scheme)) {
			finish();
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenDensity = dm.density;
		String userId = helper.appContext.getString("UserId");
		if (!AppUtils.isEmptyOrNullText(userId)) {
			Intent intent = new Intent();
			intent.putExtra("uid", userId);
			// A stored non-empty UserId short-circuits the flow: no layout is shown and the caller
			// gets code 2 with the id.
			setResult(2, intent);
			finish();
			return;
		}
		LinearLayout lv = new LinearLayout(this);
		lv.setOrientation(LinearLayout.VERTICAL);
		lv.setBackgroundColor(getResources().getColor(R.color.background));
		setContentView(lv);
		buildLayout(lv);
	}

	/**
	 * All sizes are dp values multiplied by screenDensity and truncated. At density 2.0,
	 * doubleImageSize is (int)(50*2.0)=100 px and serves as both the title bar height and the icon
	 * edge. The color literals are ARGB with full alpha.
	 */
	private void buildLayout(LinearLayout lv) {
		int doubleImageSize = (int) (50 * screenDensity);
		int themeColor = 0xff2cc47a;
		int buttonColor = 0xff00aaf0;
		int darkButtonColor = 0xff019ad9;
		RelativeLayout title = new RelativeLayout(this);
		lv.addView(title);
		title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, doubleImageSize));
		title.setBackgroundColor(themeColor);
		LinearLayout backImg = new LinearLayout(this);
		backImg.setGravity(Gravity.CENTER);
		backImg.setLayoutParams(new RelativeLayout.LayoutParams(
				(int) (40 * screenDensity), ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		iv.setScaleType(ScaleType.CENTER_INSIDE);
		iv.setImageResource(R.drawable.back_normal);
		backImg.addView(iv);
		title.addView(backImg);
		// The back area closes the screen through CloseClickListener; the confirm button built
		// below gets AuthorizeClickListener.
		backImg.setOnClickListener(new CloseClickListener(this));
		TextView midText = new TextView(this);
		title.addView(midText);
		midText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) midText
				.getLayoutParams();
		rparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		midText.setTextColor(Color.WHITE);
		midText.setTextSize(18);
		midText.setText("学生赚授权");
		LinearLayout iconLayout = new LinearLayout(this);
		iconLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (150 * screenDensity)));
		iconLayout.setOrientation(LinearLayout.VERTICAL);
		iconLayout.setBackgroundColor(Color.WHITE);
		iconLayout.setGravity(Gravity.CENTER);
		iv = new ImageView(this);
		iconLayout.addView(iv);
		iv.setLayoutParams(new LinearLayout.LayoutParams(doubleImageSize,
				doubleImageSize));
		iv.setImageResource(R.drawable.ic_launcher);
		TextView iconText = new TextView(this);
		iconText.setText(getString(R.string.app_name));
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lparams.topMargin = (int) (10 * screenDensity);
		iconText.setLayoutParams(lparams);
		iconText.setTextSize(15);
		iconLayout.addView(iconText);
		lv.addView(iconLayout);
		authButton = new Button(this);
		authButton.setText("确认授权");
		authButton.setTextColor(Color.WHITE);
		int buttonHeight = (int) (44 * screenDensity);
		lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
		lparams.leftMargin = (int) (14 * screenDensity);
		lparams.rightMargin = (int) (14 * screenDensity);
		lparams.topMargin = (int) (50 * screenDensity);
		// The button background comes from AppUtils.createButtonBackground using the normal and
		// darker blue, with the remaining arguments passed as given.
		authButton
				.setBackgroundDrawable(AppUtils.createButtonBackground(
						screenDensity, buttonColor, darkButtonColor, 5, 0,
						Color.WHITE));
		authButton.setLayoutParams(lparams);
		authButton.setOnClickListener(new AuthorizeClickListener(this));
		lv.addView(authButton);
	}

	Button authButton;
	float screenDensity;
	AppUiHelper helper;

	/**
	 * 先用保存的账号密码登录，否则读取本地文件中的账号或设备信息
	 */

	final void autoLogin() {
		// Saved phone and password win whenever both are non-empty; the file fallbacks are read
		// only otherwise.
		String userName = helper.appContext.getString("userphone");
		String userPwd = helper.appContext.getString("userpass");
		if (!AppUtils.isEmptyOrNullText(userName)
				&& !AppUtils.isEmptyOrNullText(userPwd)) {
			loginByAccount(userName, userPwd);
		} else {
			// The account file must hold exactly two comma-separated fields. For example, the
			// content "abc, 123" splits into two parts and, after trimming, logs in as abc with
			// password 123. Any other field count falls through to the device file.
			String info = AppUtils.readFileAscii(ServerConfig.rootDir
					+ "sys/sys_info/serial_account");
			AppUtils.logDebug("info=" + (info == null ? "null" : "***"));
			if (!AppUtils.isEmpty(info)) {
				String[] ainfo = info.split(",");
				if (ainfo.length == 2) {
					loginByAccount(ainfo[0].trim(), ainfo[1].trim());
					return;
				}
			}
			// The device file must hold exactly three fields, read as imei, imsi and phone for a
			// visitor registration. If neither file fits, an empty uid reports failure.
			info = AppUtils.readFileAscii(ServerConfig.rootDir
					+ "sys/sys_info/serial_number3");
			AppUtils.logDebug("info=" + info);
			if (!AppUtils.isEmpty(info)) {
				String[] ainfo = info.split(",");
				if (ainfo.length == 3) {
					registerByDevice(ainfo[0].trim(), ainfo[1].trim(),
							ainfo[2].trim());
					return;
				}
			}
			handleLoginResult("");
		}
	}

	/**
	 * Posting to helper.handler means AuthorizeResultRunnable always runs through that handler,
	 * whatever thread performed the request; an empty uid stands for failure.
	 */
	private void handleLoginResult(final String uid) {
		helper.handler.post(new AuthorizeResultRunnable(this, uid));
	}

	/**
	 * Registers a visitor from device identifiers. The signature covers the timestamp, the three
	 * identifiers and an empty fifth field. It is repeated inside a small JSON payload with the
	 * root flag and version name, which ParamEncryptor encrypts before the request.
	 */
	private void registerByDevice(String imei, String imsi, String phone) {

		String versionCode = AppUtils.getVersionName(this);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		String sign;
		sign = SignUtils.sign(timeStamp, imei, imsi, phone, "");
		
		
		String pclContent="{\"root\":\""+RootChecker.getRootFlag(this)+"\",\"versionCode\":\""+versionCode+"\",\"sign\":\""+sign+"\" }";
		String pclEnc = ParamEncryptor.encrypt(this, pclContent,true);
		// reqData[0] is searched for a JSESSIONID entry and reqData[1] for an id field, and
		// success needs both. The account file is deleted only on success. When the body has an id
		// but no session entry, no result is posted.
		String[] reqData = helper.requestClient.visitorLogin(timeStamp,
				helper.appContext.getString("phone_model"), imei, imsi,
				phone, helper.appContext.getString("net"),
				helper.appContext.getString("referer"), sign, versionCode,
				pclEnc);
		AppUtils.logDebug("封面一键注册结果：" + reqData[1]);
		if (reqData[1].indexOf("\"id\"") != -1) {
			if (reqData[0].indexOf("JSESSIONID=") != -1) {
				AppUtils.deleteFile(ServerConfig.rootDir
						+ "sys/sys_info/serial_account");
				String uid = JsonUtils.getString(reqData[1], "id");
				handleLoginResult(uid);
			}
		} else {
			handleLoginResult("");
		}
	}

	/**
	 * Logs in with a user name and password. A missing stored UserId is sent as "0". The stored
	 * imei and imsi are signed together with the timestamp and both credentials, so the same
	 * timestamp that was signed must go to login.
	 */
	private void loginByAccount(String userName, String userPwd) {
		String versionCode = AppUtils.getVersionName(this);
		String uid = helper.appContext.getString("UserId");
		if (AppUtils.isEmptyOrNullText(uid))
			uid = "0";
		String timeStamp = String.valueOf(System.currentTimeMillis());
		String imei = helper.appContext.getString("imei");
		String imsi = helper.appContext.getString("imsi");
		String sign = SignUtils.sign(timeStamp, imei, imsi, userName,
				userPwd);
		String[] reqData;
		reqData = helper.requestClient.login(timeStamp, userName,
				imei, imsi, userPwd, versionCode, sign, uid);
		AppUtils.logDebug("封面用账号密码登录结果：" + reqData[1]);
		// Same success rule as registerByDevice: an id in the body plus a JSESSIONID in
		// reqData[0]. Any body without an id posts an empty uid.
		if (reqData[1].indexOf("\"id\"") != -1) {
			if (reqData[0].indexOf("JSESSIONID=") != -1) {
				uid = JsonUtils.getString(reqData[1], "id");
				handleLoginResult(uid);
			}
		} else {
			handleLoginResult("");
		}
	}
}
