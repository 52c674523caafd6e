/*
 * Builds a phone-binding screen entirely in code: a card holding phone, password, confirm-password
 * and verification-code rows, followed by a full-width bind button. onCreate must call buildLayout
 * before touching any view field, because buildLayout is what assigns them. Once the layout
 * exists, a stored integer decides whether the code row is shown, and a stored phone code is
 * copied in if one is present. Click listeners then go on the code button and the bind button.
 * CountdownTimer wraps a java.util.Timer that runs a task once per second, and the back key stops
 * it.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

import java.util.Timer;

public class ActLingquQB extends ActBase {

	/**
	 * Declared as a TextView, not a Button; its button look comes only from the drawable
	 * background set in buildLayout.
	 */
	TextView bindButton;
	EditText confirmPasswordInput;
	EditText codeInput;
	Button voiceVerifyButton;
	LinearLayout voiceVerifyContainer;
	EditText phoneInput;
	EditText passwordInput;
	/**
	 * Null until something creates it, which is why onKeyDown checks for null before stopping it.
	 */
	CountdownTimer countdownTimer;
	/**
	 * Created only after the layout is set, so it is still null while buildLayout runs.
	 */
	AppUiHelper helper;
	/**
	 * Stays null unless a non-empty value is stored under phonecodeKey when the screen is created.
	 */
	String phoneCode;
	/**
	 * Set to 60 in onCreate; with the timer firing every 1000 ms that is 60 ticks.
	 */
	int countdownSeconds;
	int secondsLeft;
	String inputPhone;
	String inputPassword;
	String inputCode;
	String inputConfirmPassword;
	int spareCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Countdown state is reset on every creation: 60 for the full length and 0 for what
		// remains.
		countdownSeconds=60;
		secondsLeft=0;
		// Must come before the steps below, because buildLayout assigns voiceVerifyContainer,
		// voiceVerifyButton and bindButton, which those steps dereference.
		setContentView(buildLayout());
		helper=new AppUiHelper(this);

		// Zero or any positive stored value shows the code row, and a negative one hides it. For
		// example 0 shows it, while -1 collapses it with GONE so it takes no space.
		if(helper.appContext.getInt("isAcceptCodeToBindPhone")>=0){
			voiceVerifyContainer.setVisibility(View.VISIBLE);
		}else{
			voiceVerifyContainer.setVisibility(View.GONE);
		}

		// TextUtils.isEmpty is true for both null and empty strings, so in either case phoneCode
		// is left untouched.
		if (!TextUtils.isEmpty(helper.appContext.getString("phonecodeKey"))) {
			phoneCode = helper.appContext.getString("phonecodeKey");
		}

		// Replaces the label set in buildLayout, because this line runs after it.
		voiceVerifyButton.setText("语音验证码");
		voiceVerifyButton.setOnClickListener(new SendCodeClickListener(this));
		bindButton.setOnClickListener(new BindPhoneClickListener(this));
	}

	/**
	 * Builds the whole view tree without XML and stores the inputs and buttons in fields as a side
	 * effect. Sizes go through ScreenUtils.dpToPx: i is 10 dp, h is 44 dp and n is 15 dp, each
	 * converted to pixels.
	 */
	private View buildLayout() {
		int i = ScreenUtils.dpToPx(this, 10.0F);
		LinearLayout local1 = new LinearLayout(this);
		local1.setOrientation(LinearLayout.VERTICAL);
		local1.setBackgroundColor(getResources().getColor(R.color.background));
		local1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Title bar first, then a 10 dp spacer that separates it from the card.
		local1.addView(TitleBarFactory.backTitleBar(this, this.density, "绑定手机号"));
		View local3 = new View(this);
		local3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils
				.dpToPx(this, 10.0F)));
		local1.addView(local3);

		LinearLayout phone_bg = new LinearLayout(this);
		LinearLayout.LayoutParams local5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		phone_bg.setLayoutParams(local5);
		phone_bg.setBackgroundColor(-1);
		phone_bg.setOrientation(LinearLayout.VERTICAL);
		local1.addView(phone_bg);

		// h is the height of every input row and the side of each square icon; n sets the bind
		// button's left, top and right margins.
		int h = ScreenUtils.dpToPx(this, 44.0F);
		ScreenUtils.dpToPx(this, 3.0F);
		int n = ScreenUtils.dpToPx(this, 15.0F);

		LinearLayout phone_number = new LinearLayout(this);
		phone_number.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));

		ImageView phoneIcon = new ImageView(this);
		phoneIcon.setLayoutParams(new LinearLayout.LayoutParams(h, h));
		phoneIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		phoneIcon.setImageResource(R.drawable.xinshou_phone_logo);

		// A 1 px vertical divider between icon and input, inset 10 dp at the top and bottom so it
		// stops short of the row edges.
		View phoneIconLineV = new View(this);
		phoneIconLineV.setBackgroundColor(
				getResources()
						.getColor(R.color.background));

		LinearLayout.LayoutParams lp_phoneIconLineV=new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		lp_phoneIconLineV.topMargin= ScreenUtils.dpToPx( this, 10);
		lp_phoneIconLineV.bottomMargin=ScreenUtils.dpToPx(this, 10);
		phoneIconLineV.setLayoutParams(
				lp_phoneIconLineV);

		phoneInput = new EditText(this);
		// This one LayoutParams object is shared by the phone, password and confirm-password
		// inputs, so changing it changes all three.
		LinearLayout.LayoutParams local20 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		phoneInput.setLayoutParams(local20);
		phoneInput.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		phoneInput.setHint("请输入手机号码");
		// The phone input type brings up a dial-style keyboard; nothing here checks the number's
		// length or format.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setGravity(Gravity.CENTER_VERTICAL);
		phoneInput.setMaxWidth(50);
		phoneInput.setSingleLine(true);
		phoneInput.setTextSize(15.0F);
		phoneInput.setTextColor(getResources().getColor(R.color.black1));
		phoneInput.setHintTextColor(getResources().getColor(R.color.black2));
		phone_number.addView(phoneIcon);
		phone_number.addView(phoneIconLineV);
		phone_number.addView(phoneInput);
		phone_bg.addView(phone_number);

		View lineView1 = new View(this);
		// The divider under the password row reuses this object, so both dividers share the same
		// left inset.
		LinearLayout.LayoutParams lineView1ParamLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
		lineView1ParamLP.leftMargin=i;
		lineView1.setLayoutParams(lineView1ParamLP);
		lineView1.setBackgroundColor(getResources().getColor(R.color.background));
		phone_bg.addView(lineView1);

		LinearLayout passwod_number = new LinearLayout(this);
		passwod_number.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));

		ImageView secondIcon = new ImageView(this);
		secondIcon.setLayoutParams(new LinearLayout.LayoutParams(h, h));
		secondIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		secondIcon.setImageResource(R.drawable.xinshou_pass_logo);

		View secondIconLineV = new View(this);
		secondIconLineV.setBackgroundColor(
				getResources()
						.getColor(R.color.background));

		LinearLayout.LayoutParams secondIconLineVLP=new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		secondIconLineVLP.topMargin= ScreenUtils.dpToPx( this, 10);
		secondIconLineVLP.bottomMargin=ScreenUtils.dpToPx(this, 10);
		secondIconLineV.setLayoutParams(
				secondIconLineVLP);

		passwordInput = new EditText(this);
		passwordInput.setLayoutParams(local20);
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		passwordInput.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		passwordInput.setHint("请设置登陆密码");
		passwordInput.setMaxWidth(50);
		passwordInput.setSingleLine(true);
		// Combining the text class with the password variation masks characters as they are typed.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setTextSize(15.0F);
		passwordInput.setTextColor(getResources().getColor(R.color.black1));
		passwordInput.setHintTextColor(getResources().getColor(R.color.black2));
		passwod_number.addView(secondIcon);
		passwod_number.addView(secondIconLineV);
		passwod_number.addView(passwordInput);
		phone_bg.addView(passwod_number);

		View secondLineV = new View(this);
		secondLineV.setLayoutParams(lineView1ParamLP);
		secondLineV.setBackgroundColor(getResources().getColor(R.color.background));
		phone_bg.addView(secondLineV);

		// The confirm-password row repeats the structure and icon of the password row.
		LinearLayout thirdPasswordLayout = new LinearLayout(this);
		thirdPasswordLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));

		ImageView thirdIcon= new ImageView(this);
		thirdIcon.setLayoutParams(new LinearLayout.LayoutParams(h, h));
		thirdIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		thirdIcon.setImageResource(R.drawable.xinshou_pass_logo);

		View thirdIconV = new View(this);
		thirdIconV.setBackgroundColor(getResources().getColor(R.color.background));
		LinearLayout.LayoutParams thirdIconVLP=new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		thirdIconVLP.topMargin= ScreenUtils.dpToPx( this, 10);
		thirdIconVLP.bottomMargin=ScreenUtils.dpToPx(this, 10);
		thirdIconV.setLayoutParams(thirdIconVLP);

		confirmPasswordInput = new EditText(this);
		confirmPasswordInput.setLayoutParams(local20);
		confirmPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
		confirmPasswordInput.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		confirmPasswordInput.setHint("请确认登陆密码");
		confirmPasswordInput.setMaxWidth(50);
		confirmPasswordInput.setSingleLine(true);
		confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput.setTextSize(15.0F);
		confirmPasswordInput.setTextColor(getResources().getColor(R.color.black1));
		confirmPasswordInput.setHintTextColor(getResources().getColor(R.color.black2));
		thirdPasswordLayout.addView(thirdIcon);
		thirdPasswordLayout.addView(thirdIconV);
		thirdPasswordLayout.addView(confirmPasswordInput);
		phone_bg.addView(thirdPasswordLayout);

		// Everything for the verification code goes into this container. That lets onCreate show
		// or hide the divider, icon, input and button together with one visibility call.
		voiceVerifyContainer =new LinearLayout(this);
		voiceVerifyContainer.setOrientation(LinearLayout.VERTICAL);
		voiceVerifyContainer.setBackgroundColor(-1);

		View line1 = new View(this);
		LinearLayout.LayoutParams line1_param_lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		line1.setBackgroundColor(
				getResources()
						.getColor(R.color.background));
		line1_param_lp.leftMargin=ScreenUtils.dpToPx(this, i);
		line1.setLayoutParams(line1_param_lp);
		voiceVerifyContainer.addView(line1);

		LinearLayout layout2 = new LinearLayout(this);
		layout2.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, h));
		voiceVerifyContainer.addView(layout2);

		ImageView sendCodeIcon = new ImageView(this);
		sendCodeIcon.setLayoutParams(
				new LinearLayout.LayoutParams(h, h));
		sendCodeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		sendCodeIcon.setImageResource(R.drawable.xinshou_pass_logo);

		View phoneIconV = new View(this);
		phoneIconV.setBackgroundColor(
				getResources()
						.getColor(R.color.background));
		LinearLayout.LayoutParams phoneIconVLP=new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		phoneIconVLP.topMargin= ScreenUtils.dpToPx( this, 10);
		phoneIconVLP.bottomMargin=ScreenUtils.dpToPx(this, 10);
		phoneIconV.setLayoutParams(phoneIconVLP);
		// A RelativeLayout lets the code button sit over the right end of the full-width code
		// input.
		RelativeLayout editCode=new RelativeLayout(this);
		editCode.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		this.codeInput = new EditText(this);
		RelativeLayout.LayoutParams LP_codeInput = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		codeInput.setLayoutParams(LP_codeInput);
		codeInput.setGravity(Gravity.CENTER_VERTICAL);
		codeInput.setBackgroundColor(16777215);
		codeInput.setBackgroundColor(
				getResources()
						.getColor(R.color.transparent));
		codeInput.setHint("请输入手机验证码");
		// The number input type limits the keyboard to digits.
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setMaxWidth(10);
		codeInput.setSingleLine(true);
		codeInput.setTextSize(15.0F);
		codeInput.setTextColor(
				getResources()
						.getColor(R.color.black1));
		codeInput.setHintTextColor(
				getResources()
						.getColor(R.color.black2));
		editCode.addView(codeInput);

		this.voiceVerifyButton = new Button(this);
		RelativeLayout.LayoutParams LP_voiceVerifyButton = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Rules 11 and 15 are RelativeLayout.ALIGN_PARENT_RIGHT and CENTER_VERTICAL. They pin the
		// button to the right edge, 12 dp in, centred within the 44 dp row.
		LP_voiceVerifyButton.addRule(11);
		LP_voiceVerifyButton.addRule(15);
		LP_voiceVerifyButton.rightMargin = ScreenUtils.dpToPx(this, 12.0F);
		voiceVerifyButton.setLayoutParams(LP_voiceVerifyButton);
		this.voiceVerifyButton.setPadding(ScreenUtils.dpToPx(this, i),
				ScreenUtils.dpToPx(this, i / 3),
				ScreenUtils.dpToPx(this, i),
				ScreenUtils.dpToPx(this, i / 3));
		voiceVerifyButton.setText("获取验证码");
		voiceVerifyButton.setTextSize(13.0F);
		voiceVerifyButton.setBackgroundColor(
				getResources()
						.getColor(R.color.green_1_1));
		voiceVerifyButton.setTextColor(-1);
		editCode.addView(voiceVerifyButton);
		layout2.addView(sendCodeIcon);
		layout2.addView(phoneIconV);
		layout2.addView(editCode);
		// The code container is added last inside the card, below the confirm-password row.
		phone_bg.addView(voiceVerifyContainer);

		this.bindButton = new TextView(this);
		this.bindButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		// Reads back the params just set so margins can be added: n on the left, top and right and
		// 0 at the bottom, which puts the button 15 dp below the card.
		LinearLayout.LayoutParams btnLP = (LinearLayout.LayoutParams) this.bindButton.getLayoutParams();
		btnLP.setMargins(n, n, n, 0);

		this.bindButton.setLayoutParams(btnLP);
		this.bindButton.setBackgroundDrawable(AppUtils.createButtonBackground(this.density, getResources().getColor(R.color.green_1_1), getResources().getColor(R.color.green_1_2), 6.0F, 0, -1));
		this.bindButton.setText("绑定");
		this.bindButton.setTextColor(-1);
		this.bindButton.setTextSize(15.0F);
		this.bindButton.setIncludeFontPadding(false);
		// Centres the label both ways.
		this.bindButton.setGravity(Gravity.CENTER);

		// The bind button is a sibling of the card rather than a child, so hiding the code row
		// only shortens the card above it.
		local1.addView(this.bindButton);

		return local1;
	}

	/**
	 * Stops the countdown when back is pressed, then still passes the key on, so the default back
	 * handling runs as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (countdownTimer != null)
				countdownTimer.stop();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Owns one java.util.Timer for the code countdown. stop() cancels it and drops the reference,
	 * so a second stop() does nothing. start() needs the timer to still be present, so it must not
	 * be called after stop().
	 */
	public class CountdownTimer {
		/**
		 * The enclosing activity, kept as an explicit field on each instance.
		 */
		final ActLingquQB owner = ActLingquQB.this;
		Timer timer = new Timer();

		public void stop() {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		/**
		 * Schedules CountdownTimerTask with no initial delay and a 1000 ms period. The first run
		 * is immediate, and later runs come about once a second on the timer's own thread, not the
		 * UI thread. Calling this twice puts two tasks on the same timer.
		 */
		public void start() {
			CountdownTimerTask local1 = new CountdownTimerTask(this);
			this.timer.schedule(local1, 0L, 1000L);
		}
	}
}
