/*
 * Offers QQ and WeChat sign-in buttons, whose listeners start the flow. authorize passes the
 * result to AuthResultListener, fetchPlatformInfo passes it to ThirdPartyAuthListener, and
 * submitThirdPartyLogin runs AuthorLoginTask on a new thread. refreshUi then posts
 * OpenMainRunnable to the UI handler. onActivityResult forwards every result to UMShareAPI and
 * also handles request code 1.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方（QQ、微信）快捷登录：授权、取得用户资料后用openid登录
 */
public class ActLoginByAuthor extends ActBase {

	View qqLoginButton;
	View wxLoginButton;
	/** 更新地址 */
	String openId = "";
	/** 新版本号 */
	int loginState;
	/** 新版本大小 */
	String sexCode;
	/** 更新内容 */
	String loginSource;
	/** 提示中的手机号码 */
	String loginToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int margin = ScreenUtils.dpToPx(this, 20);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(getResources().getColor(R.color.background));
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(TitleBarFactory.backTitleBar(this, density, "快捷登录"));

		// The QQ button gets twice the top margin (40 dp) to set it apart from the title bar; the
		// WeChat button below it gets 20 dp.
		qqLoginButton = createButton(R.drawable.login_qq, margin * 2);
		qqLoginButton.setOnClickListener(new QqAuthClickListener(this));
		layout.addView(qqLoginButton);
		wxLoginButton = createButton(R.drawable.login_wx, margin);
		wxLoginButton.setOnClickListener(new LoginAuthorClickListener(this));
		layout.addView(wxLoginButton);
		setContentView(layout);
	}

	private View createButton(int imageRes, int topMargin) {
		ImageView button = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = topMargin;
		button.setLayoutParams(lp);
		button.setImageResource(imageRes);
		return button;
	}

	/** 向平台申请授权，结果交给AuthResultListener */
	final void authorize(SHARE_MEDIA platform) {
		UMShareAPI.get(this).doOauthVerify(this, platform, new AuthResultListener(this));
	}

	/** 取得授权用户的资料，结果交给ThirdPartyAuthListener */
	final void fetchPlatformInfo(SHARE_MEDIA platform) {
		UMShareAPI.get(this).getPlatformInfo(this, platform, new ThirdPartyAuthListener(this));
	}

	final void submitThirdPartyLogin(String openId, String nickName, String sex, String imageUrl, String loginType) {
		// AuthorLoginTask takes sex as its last argument, after loginType, which differs from this
		// method's parameter order.
		new Thread(new AuthorLoginTask(this, openId, nickName, imageUrl, loginType, sex)).start();
	}

	/** 登录成功后（在工作线程中调用）打开主界面 */
	final void refreshUi() {
		baseObj.handler.post(new OpenMainRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded so the Umeng SDK can deliver authorisation outcomes to its
		// listeners, whatever the request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == 1) {
				Intent intent = new Intent(this, DownloadService.class);
				// The URL is openId followed directly by "id=" and the saved referer value, with
				// nothing inserted between the parts.
				intent.putExtra("DownUrl", openId + "id=" + baseObj.appContext.getString("referer"));
				intent.putExtra("ApkName", "xueshengzhuan");
				intent.putExtra("isShowProDialog", true);
				intent.putExtra("isDeleteExist", true);
				startService(intent);
			} else if (resultCode == 2) {
				// Result code 2 for request 1 closes this screen; other result codes do nothing
				// here.
				finish();
			}
		}
	}
}
