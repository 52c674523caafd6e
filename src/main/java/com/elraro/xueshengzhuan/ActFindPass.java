/*
 * Builds the password recovery form in code: a phone field, a code field that starts hidden, and a
 * submit button. FindPassClickListener handles submission and FindPassHandler receives messages,
 * and both get this activity so they can reach its fields and views. The phone field is filled
 * from the "Phonenum" extra.
 */
package com.elraro.xueshengzhuan;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

/**
 * 找回密码：先向手机号码发送验证码，再凭验证码取得新密码，回填到登录界面
 */
public class ActFindPass extends ActBase {

	Handler handler;
	boolean needsCode;
	/** 手机号码 */
	String tempText;
	/** 短信验证码 */
	String pendingPhone;
	/** 新密码 */
	String pendingToken;
	EditText phoneInput;
	EditText codeInput;
	View codeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created before the views, so it exists before any listener can run.
		handler = new FindPassHandler(this);
		// 20 dp converted to pixels; it sets the outer margins, and half of it sets the row's side
		// padding.
		int margin = ScreenUtils.dpToPx(this, 20);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.background));
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		View titleBar = TitleBarFactory.backTitleBar(this, density, "找回密码");
		// The view with id 10000001 inside the title bar gets the back listener.
		titleBar.findViewById(10000001).setOnClickListener(new BackClickListener(this));
		layout.addView(titleBar);

		phoneInput = createInput("请输入注册的手机号码");
		// Numeric input type, so the keyboard offers digits.
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(wrapInput(phoneInput, margin));

		codeInput = createInput("请输入手机收到的验证码");
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Both the field and its wrapping row start as GONE, so showing the code field means
		// making both visible.
		codeInput.setVisibility(View.GONE);
		codeLayout = wrapInput(codeInput, margin);
		codeLayout.setVisibility(View.GONE);
		layout.addView(codeLayout);

		Button submit = new Button(this);
		LinearLayout.LayoutParams submitLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 40));
		submitLp.setMargins(margin, margin, margin, 0);
		submit.setLayoutParams(submitLp);
		submit.setBackgroundResource(R.drawable.login_btn_bg);
		submit.setTextColor(Color.WHITE);
		submit.setTextSize(16);
		submit.setText("提交");
		submit.setOnClickListener(new FindPassClickListener(this));
		layout.addView(submit);
		setContentView(layout);

		// A missing extra yields null, and TextView shows null as empty text.
		phoneInput.setText(getIntent().getStringExtra("Phonenum"));
	}

	private EditText createInput(String hint) {
		EditText input = new EditText(this);
		input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 40)));
		// A transparent background lets the phonenum_bg drawable of the wrapping row show behind
		// the text.
		input.setBackgroundColor(Color.TRANSPARENT);
		input.setSingleLine(true);
		input.setHint(hint);
		input.setTextSize(16);
		input.setTextColor(getResources().getColor(R.color.black1));
		input.setHintTextColor(getResources().getColor(R.color.black2));
		return input;
	}

	private LinearLayout wrapInput(EditText input, int margin) {
		LinearLayout row = new LinearLayout(this);
		LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only the top and sides get a margin, so the rows stack with a gap of one margin between
		// them.
		rowLp.setMargins(margin, margin, margin, 0);
		row.setLayoutParams(rowLp);
		row.setBackgroundResource(R.drawable.phonenum_bg);
		row.setPadding(margin / 2, 0, margin / 2, 0);
		row.addView(input);
		return row;
	}
}
