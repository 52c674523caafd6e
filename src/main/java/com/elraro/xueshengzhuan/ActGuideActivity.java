/*
 * Shows a swipeable introduction of four full-screen background images, with two buttons overlaid
 * near the bottom: one for returning users and one for registration. onCreate builds the layout in
 * code, feeds the pages to a ViewPager through MyPagerAdapter and wires each button to a listener
 * that receives the activity. onActivityResult handles only request code 1: result 1 starts
 * DownloadService, and result 2 closes the activity. showTip uses the AppUiHelper created in
 * onCreate, so it must not be called before onCreate.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.MyPagerAdapter;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.util.LayoutFactory;

import java.util.ArrayList;
import java.util.List;

public class ActGuideActivity extends ActBase {
	private ViewPager viewPager;
	Button registerButton;
	Button oldLoginButton;
	
	AppUiHelper dialogBuilder;
	
	Context context;
	
	String downloadUrlBase = "";
	
	/**
	 * Each guide page is a bare FrameLayout whose only content is its background image, sized to
	 * fill the pager.
	 */
	private View createGuidePage(int backgroundResId) {
		FrameLayout page = new FrameLayout(this);
		page.setBackgroundResource(backgroundResId);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return page;
	}
	
	/**
	 * A StateListDrawable uses the first entry whose state list matches, so the order of entries
	 * matters. The -pressed entry matches only when the view is not pressed. When the view is
	 * pressed, that entry fails and the next one supplies userlogin2. This replaces the userlogin1
	 * resource background that onCreate set earlier.
	 */
	private void setPressedBackground(View v) {
		Drawable d = getResources().getDrawable(R.drawable.userlogin1);
		Drawable d2 = getResources().getDrawable(R.drawable.userlogin2);
		StateListDrawable sd = new StateListDrawable();
		int pressed = android.R.attr.state_pressed;
		sd.addState(new int[] { -pressed }, d);
		sd.addState(new int[] { pressed }, d2);
		v.setBackgroundDrawable(sd);
	}
	
	/**
	 * This depends on dialogBuilder, which is assigned only in onCreate.
	 */
	void showTip(String title) {
		View tempView = LayoutFactory.createConfirmDialog(this,
				false);
		dialogBuilder.createBottomDialog(
				"友情提示", title, getString(R.string.ok),
				tempView, false, true, false).show();
	}
	String pendingHint, pendingTitle, pendingMessage, pendingLabel, pendingFlag, pendingExtra;
	int pendingCode;
	
	
	String userType = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dialogBuilder = new AppUiHelper(context);
		
		RelativeLayout.LayoutParams tempLayoutParams;
		LinearLayout.LayoutParams tempLayoutParams4;
		
		RelativeLayout page = new RelativeLayout(this);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// The pager is added first so it is drawn underneath. RelativeLayout draws children in
		// order, so the button bar added next overlays the pages.
		viewPager = new ViewPager(this);
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		page.addView(viewPager);
		
		LinearLayout.LayoutParams tempLayoutParams3;
		
		// The bottom bar is 40 dp tall, aligned to the parent's bottom and lifted 40 dp above it.
		// Its default horizontal orientation places the two halves side by side.
		LinearLayout linearLayout = new LinearLayout(this);
		tempLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 40));
		tempLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tempLayoutParams.bottomMargin = ScreenUtils.dpToPx(this, 40);
		linearLayout.setLayoutParams(tempLayoutParams);
		page.addView(linearLayout);
		
		LinearLayout tempHoriContainer1 = new LinearLayout(context);
		tempLayoutParams3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Both halves ask for MATCH_PARENT width with weight 1, so LinearLayout splits the
		// negative leftover equally. On a 1080 px bar each half asks for 1080, the excess is
		// -1080, and each half ends at 540. The left half right-aligns its button and the right
		// half left-aligns its, so the two buttons meet near the center.
		tempLayoutParams3.weight = 1;
		tempHoriContainer1.setLayoutParams(tempLayoutParams3);
		tempHoriContainer1.setGravity(
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		linearLayout.addView(tempHoriContainer1);
		oldLoginButton = new Button(context);
		tempLayoutParams4 = new LinearLayout.LayoutParams(
				ScreenUtils.dpToPx(context, 108),
				ScreenUtils.dpToPx(context, 36));
		// Both buttons carry a 15 dp left margin. In this right-aligned half the margin does not
		// change the button's position. In the left-aligned half it opens a 15 dp gap between the
		// center line and the register button.
		tempLayoutParams4.leftMargin = ScreenUtils.dpToPx(context, 15);
		oldLoginButton.setLayoutParams(tempLayoutParams4);
		oldLoginButton.setBackgroundResource(R.drawable.userlogin1);
		oldLoginButton.setTextSize(15);
		// -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
		oldLoginButton.setTextColor(-1);
		oldLoginButton.setText("老用户登录");
		tempHoriContainer1.addView(oldLoginButton);
		
		tempHoriContainer1 = new LinearLayout(context);
		tempLayoutParams3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tempLayoutParams3.weight = 1;
		tempHoriContainer1.setLayoutParams(tempLayoutParams3);
		tempHoriContainer1.setGravity(
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		linearLayout.addView(tempHoriContainer1);
		registerButton = new Button(context);
		tempLayoutParams4 = new LinearLayout.LayoutParams(
				ScreenUtils.dpToPx(context, 108),
				ScreenUtils.dpToPx(context, 36));
		tempLayoutParams4.leftMargin = ScreenUtils.dpToPx(context, 15);
		registerButton.setLayoutParams(tempLayoutParams4);
		registerButton.setBackgroundResource(R.drawable.userlogin1);
		registerButton.setTextSize(15);
		registerButton.setTextColor(-1);
		registerButton.setText("新用户注册");
		tempHoriContainer1.addView(registerButton);
		setContentView(page);
		
		List<View> pageList = new ArrayList<View>();
		pageList.add(createGuidePage(R.drawable.guide1));
		pageList.add(createGuidePage(R.drawable.guide2));
		pageList.add(createGuidePage(R.drawable.guide3));
		pageList.add(createGuidePage(R.drawable.guide5));
		viewPager.setAdapter(new MyPagerAdapter(pageList));
		
		setPressedBackground(oldLoginButton);
		oldLoginButton.setOnClickListener(new OldLoginClickListener(this));
		
		setPressedBackground(registerButton);
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled. Result 1 starts the download service and result 2 closes
		// this activity. Any other result, including RESULT_CANCELED (0), does nothing.
		if (requestCode == 1) {
			if (resultCode == 1) {
				// 更新应用
				Intent in = new Intent(this, DownloadService.class);
				in.putExtra("DownUrl", downloadUrlBase + "id="
						+ dialogBuilder.appContext.getString("referer").toString());
				in.putExtra("ApkName", "xueshengzhuan");
				in.putExtra("isShowProDialog", true);
				in.putExtra("isDeleteExist", true);
				startService(in);
			} else if (resultCode == 2) {
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
