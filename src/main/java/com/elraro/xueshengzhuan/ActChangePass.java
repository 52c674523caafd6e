/*
 * Builds a change-password screen in code: a back title bar, a white block with three password
 * rows (old, new, confirm), and a green submit button. Each row is a square lock icon, a one-pixel
 * vertical divider and a borderless masked EditText, and a thin inset line separates one row from
 * the next. The input fields and the button are package-visible fields, and onCreate attaches a
 * PasswordChangeClick built with this activity only after createContentView has assigned
 * submitButton.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

public class ActChangePass extends ActBase {
	/**
	 * A plain TextView given a button-like background and a click listener rather than a Button.
	 */
	TextView submitButton;
	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(createContentView());
		// Must follow setContentView(createContentView()), because submitButton is null until that
		// method runs.
		submitButton.setOnClickListener(new PasswordChangeClick(this));
	}

	/**
	 * Builds the three rows from the same template. Only the hint text and the field each row is
	 * assigned to differ from row to row.
	 */
	private View createContentView() {

		int margin10 = ScreenUtils.dpToPx(this, 10f);
		int margin15 = ScreenUtils.dpToPx(this, 15f);
		// Each row is 44 dp tall, and the icon is a square of the same size, so it fills the row's
		// full height on the left.
		int inputItemH = ScreenUtils.dpToPx(this, 44f);
		ScreenUtils.dpToPx(this, 3f);
		int inputIconSize = inputItemH;

		LinearLayout contetLayer = new LinearLayout(this);
		contetLayer.setOrientation(LinearLayout.VERTICAL);
		contetLayer.setBackgroundColor(getResources().getColor(
				R.color.background));
		contetLayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		contetLayer.addView(TitleBarFactory.backTitleBar(this, density, "修改密码"));

		// A blank 10 dp spacer between the title bar and the white input block, showing the
		// screen's background colour.
		View tmpView = new View(this);
		tmpView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 10)));
		contetLayer.addView(tmpView);

		LinearLayout inputLayer = new LinearLayout(this);
		inputLayer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		inputLayer.setBackgroundColor(0xffffffff);
		inputLayer.setOrientation(LinearLayout.VERTICAL);
		contetLayer.addView(inputLayer);

		LinearLayout tmpLayout;
		LinearLayout.LayoutParams lp;

		// A horizontal LinearLayout (the default orientation), so icon, divider and input sit side
		// by side.
		tmpLayout = new LinearLayout(this);
		tmpLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				inputItemH));

		ImageView iconImage;
		iconImage = new ImageView(this);
		iconImage.setLayoutParams(new LinearLayout.LayoutParams(inputIconSize,
				inputIconSize));
		iconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iconImage.setImageResource(R.drawable.mima);

		View miaxian;
		miaxian = new View(this);
		miaxian.setBackgroundColor(getResources().getColor(R.color.background));

		// The divider is 1 px wide and inset 10 dp at the top and bottom, so it is 24 dp tall
		// within the 44 dp row.
		lp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.topMargin = ScreenUtils.dpToPx(this, 10);
		lp.bottomMargin = ScreenUtils.dpToPx(this, 10);
		miaxian.setLayoutParams(lp);

		oldPasswordInput = new EditText(this);
		// MATCH_PARENT width in a horizontal row gives the input all the space left after the icon
		// and divider.
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		oldPasswordInput.setLayoutParams(lp);
		oldPasswordInput.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		oldPasswordInput.setHint("请输入初始密码");
		oldPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
		oldPasswordInput.setMaxWidth(50);
		oldPasswordInput.setSingleLine(true);
		// The password variation masks the typed characters; it needs TYPE_CLASS_TEXT to take
		// effect.
		oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPasswordInput.setTextSize(15);
		oldPasswordInput
				.setTextColor(getResources().getColor(R.color.black2));
		oldPasswordInput.setHintTextColor(getResources().getColor(
				R.color.black2));

		tmpLayout.addView(iconImage);
		tmpLayout.addView(miaxian);
		tmpLayout.addView(oldPasswordInput);
		inputLayer.addView(tmpLayout);

		// A 1 px line indented 10 dp from the left, which separates the first row from the second.
		tmpView = new View(this);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lp.leftMargin = margin10;
		tmpView.setLayoutParams(lp);
		tmpView.setBackgroundColor(getResources()
				.getColor(R.color.background));
		inputLayer.addView(tmpView);

		tmpLayout = new LinearLayout(this);
		tmpLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				inputItemH));

		iconImage = new ImageView(this);
		iconImage.setLayoutParams(new LinearLayout.LayoutParams(inputIconSize,
				inputIconSize));
		iconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iconImage.setImageResource(R.drawable.mima);

		miaxian = new View(this);
		miaxian.setBackgroundColor(getResources().getColor(R.color.background));

		lp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.topMargin = ScreenUtils.dpToPx(this, 10);
		lp.bottomMargin = ScreenUtils.dpToPx(this, 10);
		miaxian.setLayoutParams(lp);

		newPasswordInput = new EditText(this);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		newPasswordInput.setLayoutParams(lp);
		newPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
		newPasswordInput.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		newPasswordInput.setHint("请输入新密码");
		newPasswordInput.setMaxWidth(50);
		newPasswordInput.setSingleLine(true);
		newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordInput.setTextSize(15);
		newPasswordInput
				.setTextColor(getResources().getColor(R.color.black2));
		newPasswordInput.setHintTextColor(getResources().getColor(
				R.color.black2));

		tmpLayout.addView(iconImage);
		tmpLayout.addView(miaxian);
		tmpLayout.addView(newPasswordInput);
		inputLayer.addView(tmpLayout);

		tmpView = new View(this);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lp.leftMargin = margin10;
		tmpView.setLayoutParams(lp);
		tmpView.setBackgroundColor(getResources()
				.getColor(R.color.background));
		inputLayer.addView(tmpView);

		tmpLayout = new LinearLayout(this);
		tmpLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				inputItemH));

		iconImage = new ImageView(this);
		iconImage.setLayoutParams(new LinearLayout.LayoutParams(inputIconSize,
				inputIconSize));
		iconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iconImage.setImageResource(R.drawable.mima);

		miaxian = new View(this);
		miaxian.setBackgroundColor(getResources().getColor(R.color.background));

		lp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.topMargin = ScreenUtils.dpToPx(this, 10);
		lp.bottomMargin = ScreenUtils.dpToPx(this, 10);
		miaxian.setLayoutParams(lp);

		confirmPasswordInput = new EditText(this);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		confirmPasswordInput.setLayoutParams(lp);
		confirmPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
		confirmPasswordInput.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		confirmPasswordInput.setHint("请确认新密码");
		confirmPasswordInput.setMaxWidth(50);
		confirmPasswordInput.setSingleLine(true);
		confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput.setTextSize(15);
		confirmPasswordInput.setTextColor(getResources().getColor(
				R.color.black2));
		confirmPasswordInput.setHintTextColor(getResources().getColor(
				R.color.black2));

		tmpLayout.addView(iconImage);
		tmpLayout.addView(miaxian);
		tmpLayout.addView(confirmPasswordInput);
		inputLayer.addView(tmpLayout);

		// Added to the outer layer rather than inputLayer, so it sits on the background colour
		// with 15 dp margins on the left, top and right.
		submitButton = new TextView(this);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputItemH);
		lp.setMargins(margin15, margin15, margin15, 0);
		submitButton.setLayoutParams(lp);
		// The background comes from two green colour resources and a radius of 6 passed to
		// AppUtils.createButtonBackground.
		submitButton.setBackgroundDrawable(AppUtils.createButtonBackground(density,
				getResources().getColor(R.color.green_1_1),
				getResources().getColor(R.color.green_1_2), 6, 0, -1));
		submitButton.setText("确认修改");
		submitButton.setTextColor(0xffffffff);
		submitButton.setTextSize(15);
		submitButton.setIncludeFontPadding(false);
		submitButton.setGravity(Gravity.CENTER);
		contetLayer.addView(submitButton);

		return contetLayer;
	}

}
