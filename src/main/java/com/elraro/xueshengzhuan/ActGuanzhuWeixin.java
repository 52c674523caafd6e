/*
 * Builds, entirely in code, a scrolling screen that walks the user through following a WeChat
 * account in three steps and then entering a verification code. onCreate first builds the view
 * tree through buildLayout, which also fills the tipView, codeInput and submitButton fields. Only
 * after that does it style those fields and attach listeners, finding other views by the numeric
 * ids buildLayout assigns (10, 11, 12). When the activity is started by a VIEW intent whose data
 * Uri carries a code query parameter, that value pre-fills the input. postUpdate lets callers
 * schedule an UpdateRunnable on baseObj's handler.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.autohideime.AutoHideImeHelper;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

public class ActGuanzhuWeixin extends ActBase {
	/**
	 * These three fields are created inside buildLayout and stay null until
	 * setContentView(buildLayout()) in onCreate has run, so no code may touch them earlier.
	 */
	TextView tipView;
	EditText codeInput;
	Button submitButton;
	
	/**
	 * Decoded from the same drawable the QR ImageView shows, but as a separate Bitmap that this
	 * field holds for the activity's lifetime. It is set only at the end of onCreate, so it is
	 * still null while the listeners above are being attached.
	 */
	Bitmap qrBitmap;
	
	String shareText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent toGet = getIntent();
		
		// buildLayout must run before every field use below, because it is what creates tipView,
		// codeInput and submitButton. findViewById also finds views only once the tree is the
		// content view.
		setContentView(buildLayout());
		
		AutoHideImeHelper.attach(this);
		
		((LinearLayout) findViewById(10000001)).setOnClickListener(new WeixinBackClickListener(this));
		tipView.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 6,
				0x00ffffff, 1, getResources().getColor(R.color.black2)));
		
		((ImageView)findViewById(11)).setOnLongClickListener(new SaveQrLongClickListener(this));
		((TextView)findViewById(12)).setOnClickListener(new CopyWechatClickListener(this));
		// This replaces the corner_weijiapoint resource background that buildLayout gave
		// codeInput, because it runs afterwards.
		codeInput.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 5,
				getResources().getColor(R.color.white), 1, getResources().getColor(R.color.black1)));
		submitButton.setBackgroundDrawable(AppUtils.createButtonBackground(
				density, getResources().getColor(R.color.green_1_1),
				getResources().getColor(R.color.green_1_2), 6, 0, 0));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		((LinearLayout) findViewById(10)).setOnClickListener(new FocusClickListener(this));
		
		// Deep-link path: for a VIEW intent whose data Uri has a query such as ?code=1234, the
		// input is pre-filled with 1234. A missing Uri, a missing parameter or a value that
		// AppUtils.isEmpty rejects leaves the field blank. Intents with any other action, or with
		// no action, skip this block entirely.
		if (Intent.ACTION_VIEW.equals(toGet.getAction())) {
	        Uri uri = toGet.getData();
	        if (uri!=null) {
	            String shareVcode = uri.getQueryParameter("code");
	            if (!AppUtils.isEmpty(shareVcode)) {
	            	codeInput.setText(shareVcode);
				}
	        }
	    }
		
		qrBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.getqrcode);
	}
	
	/**
	 * Builds the whole hierarchy in code and, as a side effect, stores three views in fields. The
	 * vertical root holds the title bar and a ScrollView. Inside the ScrollView the tip, the step
	 * container with id 10 and the submit button stack vertically. Every pixel size comes from
	 * ScreenUtils.dpToPx, so padding, padding4 and topBarHeight are device pixels for 10, 7 and 40
	 * dp.
	 */
	private View buildLayout() {
		LinearLayout.LayoutParams tempLayoutParams;
		int padding = ScreenUtils.dpToPx(this, 10);
		int padding4 = ScreenUtils.dpToPx(this, 7);
		
		int topBarHeight = ScreenUtils.dpToPx(this, 40);
		
		LinearLayout mainOuter = new LinearLayout(this);
		mainOuter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mainOuter.setOrientation(LinearLayout.VERTICAL);
		mainOuter.setBackgroundColor(getResources().getColor(R.color.background));
		mainOuter.addView(TitleBarFactory.backTitleBar(this, density, "关注微信"));
		ScrollView mScrollView = new ScrollView(this);
		mScrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainOuter.addView(mScrollView);
		LinearLayout mainContainer = new LinearLayout(this);
		mScrollView.addView(mainContainer);
		mainContainer.setOrientation(LinearLayout.VERTICAL);
		
		tipView = new TextView(this);
		mainContainer.addView(tipView);
		tempLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 30));
		tempLayoutParams.setMargins(padding, padding, padding, 0);
		tipView.setLayoutParams(tempLayoutParams);
		tipView.setGravity(Gravity.CENTER);
		tipView.setText("为了能正常收款，您需要先关注学生赚微信公众号。");
		tipView.setTextColor(getResources().getColor(R.color.black_footer));
		tipView.setTextSize(12);
		tipView.setPadding(padding4, 0, padding4, 0);
		
		// onCreate looks up id 10 to attach the focus listener. Making this container focusable in
		// touch mode lets it hold focus under touch input, which a plain layout cannot do.
		LinearLayout vcodeContainer = new LinearLayout(this);
		vcodeContainer.setId(10);
		vcodeContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		vcodeContainer.setFocusable(true);
		vcodeContainer.setFocusableInTouchMode(true);
		vcodeContainer.setOrientation(LinearLayout.VERTICAL);
		mainContainer.addView(vcodeContainer);
		
		LinearLayout tempHoriContainer = new LinearLayout(this);
		tempHoriContainer.setPadding(padding, padding, padding, 0);
		vcodeContainer.addView(tempHoriContainer);
		TextView tempTextView = new TextView(this);
		tempTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tempTextView.setTextColor(getResources().getColor(R.color.black1));
		tempTextView.setText("步骤一：");
		tempTextView.setIncludeFontPadding(false);
		tempTextView.setTextSize(13);
		tempHoriContainer.addView(tempTextView);
		tempTextView = new TextView(this);
		tempTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tempTextView.setTextColor(getResources().getColor(R.color.black1));
		tempTextView.setIncludeFontPadding(false);
		tempTextView.setText("保存二维码，在微信扫一扫相册中的图片关注。");
		tempTextView.setLineSpacing(ScreenUtils.dpToPx(this, 3), 1f);
		tempTextView.setTextSize(13);
		tempHoriContainer.addView(tempTextView);
		
		RelativeLayout qrcodeContainer = new RelativeLayout(this);
		tempLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(ScreenUtils.dpToPx(this, 180)));
		tempLayoutParams.gravity = Gravity.CENTER;
		qrcodeContainer.setLayoutParams(tempLayoutParams);
		vcodeContainer.addView(qrcodeContainer);
		tempTextView = new TextView(this);
		RelativeLayout.LayoutParams tempLayoutParams2 = new
				RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// This refers to the QR image by id 11 before that view is added. RelativeLayout resolves
		// sibling rules at measure time, so the label still ends up left of the image as long as
		// both share this parent.
		tempLayoutParams2.addRule(
				RelativeLayout.LEFT_OF, 11);
		tempLayoutParams2.addRule(
				RelativeLayout.CENTER_VERTICAL);
		tempTextView.setLayoutParams(tempLayoutParams2);
		tempTextView.setGravity(Gravity.RIGHT);
		tempTextView.setPadding(0, 0, padding4, 0);
		tempTextView.setTextColor(getResources().getColor(R.color.black_footer));
		tempTextView.setText("长按保存");
		tempTextView.setTextSize(12);
		qrcodeContainer.addView(tempTextView);
		ImageView qrcodePic = new ImageView(
				this);
		tempLayoutParams2 = new
				RelativeLayout.LayoutParams(
						ScreenUtils.dpToPx(this, 160),
						ScreenUtils.dpToPx(this, 160));
		tempLayoutParams2.addRule(
				RelativeLayout.CENTER_IN_PARENT);
		qrcodePic.setLayoutParams(tempLayoutParams2);
		// Both the LEFT_OF rule above and the long-click lookup in onCreate depend on id 11, so
		// changing it means changing both.
		qrcodePic.setId(11);
		qrcodePic.setImageResource(R.drawable.getqrcode);
		qrcodePic.setScaleType(ScaleType.FIT_XY);
		qrcodeContainer.addView(qrcodePic);
		
		LinearLayout bareVcodeContainer = new LinearLayout(this);
		bareVcodeContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bareVcodeContainer.setOrientation(LinearLayout.VERTICAL);
		bareVcodeContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		vcodeContainer.addView(bareVcodeContainer);
		
		tempTextView = new TextView(this);
		tempTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tempTextView.setGravity(Gravity.CENTER);
		tempTextView.setTextColor(getResources().getColor(R.color.black1));
		tempTextView.setText("或直接搜索微信号关注");
		tempTextView.setTextSize(12);
		bareVcodeContainer.addView(tempTextView);
		
		RelativeLayout vcodeShowContainer = new RelativeLayout(this);
		bareVcodeContainer.addView(vcodeShowContainer);
		tempLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tempLayoutParams.topMargin = padding;
		vcodeShowContainer.setLayoutParams(tempLayoutParams);
		
		tempTextView = new TextView(this);
		tempLayoutParams2 = new
				RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tempLayoutParams2.addRule(RelativeLayout.LEFT_OF, 12);
		tempLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		tempTextView.setLayoutParams(tempLayoutParams2);
		tempTextView.setGravity(Gravity.RIGHT);
		tempTextView.setPadding(0, 0, padding4, 0);
		tempTextView.setTextColor(getResources().getColor(R.color.black_footer));
		tempTextView.setText("点击复制");
		tempTextView.setTextSize(12);
		vcodeShowContainer.addView(tempTextView);
		
		TextView vcodeShowArea = new TextView(this);
		// Both the LEFT_OF rule on the copy label above and the click lookup in onCreate depend on
		// id 12, so they must stay in step.
		vcodeShowArea.setId(12);
		tempLayoutParams2 = new
				RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 160),
						topBarHeight);
		tempLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		vcodeShowArea.setLayoutParams(tempLayoutParams2);
		vcodeShowArea.setGravity(Gravity.CENTER);
		vcodeShowArea.setTextColor(getResources().getColor(R.color.black1));
		vcodeShowArea.setText("demo_wechat");
		vcodeShowArea.setTextSize(14);
		vcodeShowArea
				.setBackgroundResource(R.drawable.corner_xuxian_red);
		vcodeShowContainer.addView(vcodeShowArea);
		
		LinearLayout tempHoriContainer2 = new LinearLayout(this);
		tempHoriContainer2.setPadding(padding, padding, padding, 0);
		vcodeContainer.addView(tempHoriContainer2);
		TextView tempTextView2 = new TextView(this);
		tempTextView2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tempTextView2.setTextColor(getResources().getColor(R.color.black1));
		tempTextView2.setText("步骤二：");
		tempTextView2.setTextSize(13);
		tempHoriContainer2.addView(tempTextView2);
		tempTextView2 = new TextView(this);
		tempTextView2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tempTextView2.setTextColor(getResources().getColor(R.color.black1));
		tempTextView2.setText("关注后点击“绑定账号”，获取验证码。");
		tempTextView2.setLineSpacing(ScreenUtils.dpToPx(this, 3), 1f);
		tempTextView2.setTextSize(13);
		tempHoriContainer2.addView(tempTextView2);
		
		tempHoriContainer2 = new LinearLayout(this);
		tempHoriContainer2.setPadding(padding, padding, padding, 0);
		vcodeContainer.addView(tempHoriContainer2);
		tempTextView2 = new TextView(this);
		tempTextView2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tempTextView2.setTextColor(getResources().getColor(R.color.black1));
		tempTextView2.setText("步骤三：");
		tempTextView2.setTextSize(13);
		tempHoriContainer2.addView(tempTextView2);
		tempTextView2 = new TextView(this);
		tempTextView2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tempTextView2.setTextColor(getResources().getColor(R.color.black1));
		tempTextView2.setText("在下方输入获取的验证码");
		tempTextView2.setLineSpacing(ScreenUtils.dpToPx(this, 3), 1f);
		tempTextView2.setTextSize(13);
		tempHoriContainer2.addView(tempTextView2);
		
		codeInput = new EditText(this);
		vcodeContainer.addView(codeInput);
		codeInput
				.setBackgroundResource(R.drawable.corner_weijiapoint);
		// The width is four times topBarHeight, so it follows the 40 dp bar height rather than a
		// dp value of its own. Gravity centers the input horizontally inside vcodeContainer.
		tempLayoutParams = new LinearLayout.LayoutParams(topBarHeight * 4, topBarHeight);
		tempLayoutParams.topMargin = padding;
		tempLayoutParams.bottomMargin = 0;
		tempLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		codeInput.setLayoutParams(tempLayoutParams);
		codeInput.setGravity(Gravity.CENTER);
		codeInput.setHint("这里输入验证码");
		codeInput.setTextSize(14);
		codeInput.setTextColor(getResources().getColor(R.color.black1));
		codeInput
				.setHintTextColor(getResources().getColor(R.color.black2));
		
		submitButton = new Button(this);
		// This uses integer division: with padding at 20 px the top padding is 2 px, and any
		// padding under 10 px gives 0.
		submitButton.setPadding(0, padding / 10, 0, 0);
		tempLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, topBarHeight);
		tempLayoutParams.setMargins(ScreenUtils.dpToPx(this, 22),
				ScreenUtils.dpToPx(this, 15), ScreenUtils.dpToPx(this, 22),
				ScreenUtils.dpToPx(this, 15));
		submitButton.setLayoutParams(tempLayoutParams);
		submitButton.setTextColor(getResources().getColor(R.color.white));
		submitButton.setText("提交");
		submitButton.setTextSize(15);
		// The button is added to mainContainer rather than vcodeContainer, so it sits below the
		// whole step block and outside the focus container with id 10.
		mainContainer.addView(submitButton);
		
		return mainOuter;
	}
	/**
	 * Handler.post queues the runnable on the handler's Looper and returns at once, so the update
	 * runs later on that thread, not inside this call.
	 */
	final void postUpdate() {
		baseObj.handler.post(new UpdateRunnable(this));
	}
	
}
