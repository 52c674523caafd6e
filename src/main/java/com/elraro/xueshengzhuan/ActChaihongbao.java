/*
 * Shows a red-packet claim screen as a window sized to 80% of the stored screen width, with a
 * fixed height-to-width ratio. createContentView stacks two image halves over a result card that
 * buildCardView builds, and onCreate then chooses whether the single numeric input asks for a QQ
 * number or an invite code, based on the current user. startFlipAnimation spins the chai button,
 * and its end listener starts a RedPacketTask on a new thread with the current inviteCode and
 * inputState. startOpenAnimation slides the two halves apart to reveal the card beneath. Every
 * size is derived from dialogWidth and dialogHeight, so onCreate must set them before any view is
 * built.
 */
package com.elraro.xueshengzhuan;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.entity.FlipAnimation;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.view.CustomImageView;

public class ActChaihongbao extends ActBase {
	/**
	 * Read only when the flip animation ends, not when the button is clicked, so any value
	 * assigned before then is what gets submitted.
	 */
	String inviteCode;
	// 1: the input asks for a QQ number, 2: the input asks for an invite code
	int inputState = -1;

	Button chaiButton;
	/**
	 * Set in onCreate before the views are built; every width, height and margin below is a
	 * fraction of these two values.
	 */
	int dialogWidth;
	int dialogHeight;
	LinearLayout topHalf;
	LinearLayout bottomHalf;
	LinearLayout contentLayout;
	/**
	 * Each half's height is also the distance that half slides in startOpenAnimation, so it moves
	 * exactly its own height off its edge.
	 */
	int topHeight;
	int bottomHeight;
	EditText inviteInput;
	FlipAnimation flipAnimation;
	Button confirmButton;
	TextView amountText;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.R.color.transparent));

		dialogWidth = (int) (baseObj.appContext.getInt("screen_width") * 0.8f);
		dialogHeight = (int) (dialogWidth * 829.0f / 600.0f);
		// Must come after the two sizes above, because createContentView and buildCardView read
		// them; built earlier, every derived size would be 0.
		setContentView(createContentView());

		// Sizes the activity's window to the dialog box after the content is set, so the layouts'
		// MATCH_PARENT resolves to dialogWidth by dialogHeight.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = dialogWidth;
		params.height = dialogHeight;
		this.getWindow().setAttributes(params);

		// user is dereferenced without a check, so this screen needs a current user to exist
		// before it opens.
		CourseDetail user = baseObj.appContext.getCurrentUser();

		// An empty department or the string "0" selects the invite-code prompt (state 2); any
		// other value selects the QQ prompt (state 1). The same input field serves both cases.
		if (TextUtils.isEmpty(user.getDepartment()) || "0".equals(user.getDepartment())) {
			inviteInput.setHint("输入邀请码领取");
			inputState = 2;
		} else {
			inputState = 1;
			inviteInput.setHint("请输入您的QQ");
		}

		chaiButton.setOnClickListener(new ChaiSubmitClickListener(this));
		confirmButton.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Children of a RelativeLayout are drawn in the order they are added. The card goes in first,
	 * so the two halves added afterwards cover it until they slide away.
	 */
	private View createContentView() {

		ScreenUtils.dpToPx(this, 30f);
		// With dialogHeight 1193, topHeight is 811 and bottomHeight is 487. Their sum of 1298
		// exceeds 1193, so the halves overlap in the middle of the dialog.
		topHeight = (int) ((float) dialogHeight * 476f / 700f);
		bottomHeight = (int) ((float) dialogHeight * 286f / 700f);

		RelativeLayout contentLayout = new RelativeLayout(this);
		contentLayout
				.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		buildCardView();
		contentLayout.addView(this.contentLayout);

		topHalf = new LinearLayout(this);
		topHalf.setBackgroundResource(R.drawable.hongbbj1);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				topHeight);
		topHalf.setLayoutParams(rlp);
		topHalf.setGravity(Gravity.CENTER_HORIZONTAL);
		topHalf.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(topHalf);

		CustomImageView logoImage = new CustomImageView(this);
		// The logo is a square one sixth of the dialog width, for example 144 px when the width is
		// 864.
		int llp = (int) ((float) dialogWidth / 6f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(llp, llp);
		lp.topMargin = (int) ((float) dialogHeight * 91f / 700f);
		logoImage.setLayoutParams(lp);
		logoImage.setImageResource(R.drawable.xsz_logo);
		topHalf.addView(logoImage);

		TextView appNameText = new TextView(this);
		topHalf.addView(appNameText);
		appNameText.setText("恭喜你抢到一个大红包");
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) ((float) dialogHeight * 16f / 700f);
		appNameText.setLayoutParams(lp);
		appNameText.setTextColor(0xffffe1b0);
		appNameText.setTextSize(14);
		appNameText.setGravity(Gravity.CENTER);

		// The hint stays empty here because onCreate sets it after this method returns, once
		// inputState is known. TYPE_CLASS_NUMBER brings up a digit keyboard for both the QQ prompt
		// and the invite-code prompt.
		inviteInput = new EditText(this);
		topHalf.addView(inviteInput);
		inviteInput.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 5.0f, -1,
				0.0f, 0));
		inviteInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		inviteInput.setIncludeFontPadding(false);
		lp = new LinearLayout.LayoutParams((int) ((float) dialogWidth * 376f / 508f),
				dialogHeight/10);
		lp.topMargin = (int) ((float) dialogHeight * 46f / 700f);
		inviteInput.setLayoutParams(lp);
		inviteInput.setHint("");
		inviteInput.setPadding(0, ScreenUtils.dpToPx(this, 1f), 0, 0);
		inviteInput
				.setTextColor(getResources().getColor(R.color.black1));
		inviteInput.setHintTextColor(getResources().getColor(
				R.color.black2));
		inviteInput.setTextSize(18);
		inviteInput.setGravity(Gravity.CENTER);

		bottomHalf = new LinearLayout(this);
		bottomHalf.setGravity(Gravity.CENTER_HORIZONTAL);
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight);
		// Pins the lower half to the dialog's bottom edge, while the upper half sits at the top by
		// default. This is why the two halves can overlap.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomHalf.setLayoutParams(rlp);
		bottomHalf.setBackgroundResource(R.drawable.hongbbj2);
		contentLayout.addView(bottomHalf);

		bottomHalf.setOrientation(LinearLayout.VERTICAL);

		// The button is a square whose side is 150/508 of the dialog width, for example 255 px at
		// a width of 864. Its size is also the pivot base that startFlipAnimation reads.
		chaiButton = new Button(this);
		bottomHalf.addView(chaiButton);
		lp = new LinearLayout.LayoutParams(
				(int) ((float) dialogWidth * 150f / 508f),
				(int) ((float) dialogWidth * 150f / 508f));
		chaiButton.setLayoutParams(lp);
		chaiButton.setBackgroundResource(R.drawable.chai);

		LinearLayout linearLayout = new LinearLayout(this);
		bottomHalf.addView(linearLayout);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.setGravity(Gravity.CENTER);
		TextView tipText = new TextView(this);
		tipText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tipText.setText("现金直接存入余额");
		tipText.setTextColor(0xffffe1b0);
		tipText.setTextSize(13f);
		linearLayout.addView(tipText);

		return contentLayout;

	}

	/**
	 * Builds the card that is revealed after opening: a header with the logo and app name, a white
	 * block with the amount, and a bottom row holding confirmButton. It stores the card in the
	 * contentLayout field for createContentView to add.
	 */
	private void buildCardView() {
		int layout2Height = (int) ((float) dialogHeight * 255f / 700f);
		int layout3Height = (int) ((float) dialogHeight * 275f / 700f);
		int logoSize = (int) ((float) dialogWidth / 6f);

		LinearLayout cardLayout = new LinearLayout(this);
		cardLayout.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 6.0f, -1, 1.0f,
				getResources().getColor(R.color.background)));
		cardLayout
				.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		cardLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout = cardLayout;

		LinearLayout layer1 = new LinearLayout(this);
		layer1.setOrientation(LinearLayout.VERTICAL);
		layer1.setGravity(Gravity.CENTER_HORIZONTAL);
		layer1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				layout2Height));
		layer1.setBackgroundResource(R.drawable.hongbbj3);
		cardLayout.addView(layer1);

		CustomImageView logoImage = new CustomImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(logoSize,
				logoSize);
		lp.topMargin = (int) ((float) dialogHeight * 91f / 700f);
		logoImage.setLayoutParams(lp);
		logoImage.setImageResource(R.drawable.xsz_logo);
		layer1.addView(logoImage);

		TextView appNameText = new TextView(this);
		layer1.addView(appNameText);
		appNameText.setText(getString(R.string.app_name));
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) ((float) dialogHeight * 16f / 700f);
		appNameText.setLayoutParams(lp);
		appNameText.setTextColor(0xffffe1b0);
		appNameText.setTextSize(14);
		appNameText.setGravity(Gravity.CENTER);

		LinearLayout layer2 = new LinearLayout(this);
		layer2.setOrientation(LinearLayout.VERTICAL);
		layer2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				layout3Height));
		layer2.setBackgroundColor(0xffffffff);
		layer2.setGravity(Gravity.CENTER_VERTICAL);
		cardLayout.addView(layer2);

		TextView tmpText;

		tmpText = new TextView(this);
		tmpText.setText("恭喜您获得");
		tmpText.setTextSize(20);
		tmpText.setGravity(Gravity.CENTER);
		tmpText.setTextColor(getResources().getColor(R.color.red_1));
		layer2.addView(tmpText);

		LinearLayout layer3 = new LinearLayout(this);
		layer3.setPadding(0, ScreenUtils.dpToPx(this, 10f), 0,
				ScreenUtils.dpToPx(this, 4f));
		layer3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layer3.setGravity(Gravity.CENTER_HORIZONTAL);
		layer2.addView(layer3);

		amountText = new TextView(this);
		amountText.setTextSize(50);
		amountText.setTextColor(getResources()
				.getColor(R.color.black1));
		amountText
				.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// A preset amount that shows until other code changes amountText.
		amountText.setText("3.00");
		layer3.addView(amountText);

		tmpText = new TextView(this);
		tmpText.setTextColor(getResources()
				.getColor(R.color.black1));
		tmpText.setTextSize(18);
		tmpText.setText("元");
		tmpText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layer3.addView(tmpText);

		tmpText = new TextView(this);
		tmpText.setGravity(Gravity.CENTER);
		tmpText.setText("现金直接存入余额");
		tmpText.setTextColor(getResources()
				.getColor(R.color.black2));
		tmpText.setTextSize(14);
		layer2.addView(tmpText);

		// MATCH_PARENT here takes whatever height remains in the card below the first two
		// fixed-height layers, and the confirm button is centred in that space.
		LinearLayout layer4 = new LinearLayout(this);
		layer4.setGravity(Gravity.CENTER);
		cardLayout.addView(layer4);
		layer4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		confirmButton = new Button(this);
		confirmButton.setText("确定");
		confirmButton.setTextColor(0xffffffff);
		confirmButton.setBackgroundResource(R.drawable.anniu);
		confirmButton.setTextSize(17);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, logoSize);
		lp.leftMargin = ScreenUtils.dpToPx(this, 30f);
		lp.rightMargin = ScreenUtils.dpToPx(this, 30f);
		confirmButton.setLayoutParams(lp);
		layer4.addView(confirmButton);
	}

	/**
	 * Slides the top half up by topHeight and the bottom half down by bottomHeight, both over 700
	 * ms after a 100 ms delay, which uncovers the card underneath.
	 */
	final void startOpenAnimation() {
		// Clears the chai button and tip text out of the lower half first, so they do not slide
		// along with its background.
		bottomHalf.removeAllViews();

		TranslateAnimation topAnimation = new TranslateAnimation(0, 0, 0,
				-topHeight);
		topAnimation.setDuration(700);
		topAnimation.setStartOffset(100);
		// Without fillAfter, each half would snap back to its original place when the animation
		// ends and cover the card again.
		topAnimation.setFillAfter(true);
		TranslateAnimation bottomAnimation = new TranslateAnimation(0, 0, 0,
				bottomHeight);
		bottomAnimation.setDuration(700);
		bottomAnimation.setStartOffset(100);
		bottomAnimation.setFillAfter(true);

		topHalf.startAnimation(topAnimation);
		bottomHalf.startAnimation(bottomAnimation);
	}

	/**
	 * Returning true without calling super consumes every touch that no child view handled. This
	 * skips Activity's default handling, which can close a dialog-style activity when the user
	 * taps outside it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void onBackPressed() {
		// Result code 1 is set before super.onBackPressed(), which finishes the activity; a result
		// set after finishing would not reach the caller.
		setResult(1);
		super.onBackPressed();
	}

	/**
	 * x and y are passed straight to FlipAnimation. The pivot is the button's own centre, so the
	 * button must already be laid out, or both halves of the pivot are 0.
	 */
	void startFlipAnimation(float x, float y) {
		final float centerX = chaiButton.getWidth() / 2.0f;
		final float centerY = chaiButton.getHeight() / 2.0f;
		float depthZ = 640.0f;
		flipAnimation = new FlipAnimation(x, y, centerX, centerY, depthZ, true);
		flipAnimation.setDuration(1000);
		flipAnimation.setFillAfter(true);
		// REVERSE only changes anything if a repeat count is set. With none set, the animation
		// runs once for 1000 ms, and onAnimationEnd fires one time.
		flipAnimation.setRepeatMode(Animation.REVERSE);
		flipAnimation.setInterpolator(new AccelerateInterpolator());
		flipAnimation.setAnimationListener(new FlipEndListener());

		chaiButton.startAnimation(flipAnimation);
	}

	/**
	 * Links the visual flip to the network step: nothing is submitted until the flip has finished.
	 */
	private final class FlipEndListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			submitInvite(inviteCode, inputState);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Each call starts a new, separate thread, so RedPacketTask runs off the main thread and gets
	 * this activity along with the state and code.
	 */
	private void submitInvite(String invite, int inputState) {
		new Thread(new RedPacketTask(this, inputState, invite)).start();
	}

	
}
