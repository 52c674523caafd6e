/*
 * Shows a full-screen guide overlay picked by the intent's "type" extra (0 when missing). onCreate
 * marks that guide as shown, both in the shared app context and through AppUtils.writeSysInfo, and
 * sets result 1. It then builds the matching layout in code and attaches a listener to one view
 * found by a hard-coded id. Each layout dims the screen with translucent black (0xC0000000) bands
 * around one framed or cut-out region. Sizes come from dp values, the stored screen width and
 * extraHeight. A type other than 0, 1 or 2 sets no content view, no result and no listener.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.util.AppUtils;

public class ActMengceng extends ActBase {

	/**
	 * Holds -1 until onCreate reads the intent extra.
	 */
	int guideType = -1;
	/**
	 * Extra pixels added to the top dim band; guide 0 only applies it when positive.
	 */
	int extraHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which every branch calls later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
		extraHeight = baseObj.appContext.getInt("mengcengAddH");
		
		guideType = getIntent().getIntExtra("type", 0);
		if(guideType == 1) {
			baseObj.appContext.setBoolean("isShowGuide1", true);
			AppUtils.writeSysInfo("1", "xsz_guide1");
			setResult(1);
			// setContentView must come before findViewById, or the lookup finds nothing; here id
			// 10 is the rounded highlight frame built in buildGuide1Layout.
			setContentView(buildGuide1Layout());
			((LinearLayout) findViewById(10)).setOnClickListener(new MengcengCloseListener(this));
		} else if(guideType == 2) {
			// In this layout id 10 is the frame that is 8 dp wider than the screen.
			setContentView(buildGuide2Layout());
			baseObj.appContext.setBoolean("isShowGuide2", true);
			AppUtils.writeSysInfo("1", "xsz_guide2");
			setResult(1);
			((LinearLayout) findViewById(10)).setOnClickListener(new MengcengCancelListener(this));
		} else if(guideType == 0) {
			baseObj.appContext.setBoolean("isShowGuide0", true);
			AppUtils.writeSysInfo("1", "xsz_guide0");
			setResult(1);
			// The listener goes on id 16, the right-aligned band, because id 10 in this layout is
			// the root.
			setContentView(buildGuide0Layout());
			((LinearLayout) findViewById(16)).setOnClickListener(new MengcengBackListener(this));
		}

		
	}
	
	// Swallow all key presses so the guide overlay cannot be dismissed with a key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
		
	/**
	 * Stacks fixed-height image bands from the top, fills the rest with a dimmed area holding
	 * three positioned images, and pins a 50 dp bar at the bottom.
	 */
	private RelativeLayout buildGuide0Layout() {
		int screenWidth = baseObj.appContext.getInt("screen_width");
		
		RelativeLayout rl = new RelativeLayout(this);
		rl.setId(10);
		rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Id 11 is the bottom bar added last. RelativeLayout resolves ids at layout time, so this
		// stack always ends just above that bar.
		rllp.addRule(RelativeLayout.ABOVE, 11);
		ll.setLayoutParams(rllp);
		rl.addView(ll);
		
		int offset = 0;
		// The first 32 dp of extraHeight are folded into tmp1 instead of the dim band. If dpToPx
		// gives 64 for 32 dp and 194 for 97 dp, an extraHeight of 100 yields 36 px of dim plus 195
		// px of image, 231 px in all.
		if(extraHeight>0){
			offset = 32;
			LinearLayout tmp10 = new LinearLayout(this);
			tmp10.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,extraHeight-ScreenUtils.dpToPx(this, 32)));
			tmp10.setBackgroundColor(0xC0000000);
			ll.addView(tmp10);
		}
		
		// offset is now 65 dp, or 97 dp when extraHeight was positive.
		offset += 50+15;
		LinearLayout tmp1 = new LinearLayout(this);
		tmp1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, offset)+1));
		tmp1.setBackgroundResource(R.drawable.fucheng_guide1);
		ll.addView(tmp1);
		
		LinearLayout tmp2 = new LinearLayout(this);
		tmp2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 75)));
		tmp2.setBackgroundResource(R.drawable.fucheng_guide2);
		ll.addView(tmp2);
		
		LinearLayout tmp3 = new LinearLayout(this);
		tmp3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 85)+3));
		tmp3.setBackgroundResource(R.drawable.fucheng_guide3);
		ll.addView(tmp3);
		
		LinearLayout tmp4 = new LinearLayout(this);
		tmp4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 50)));
		tmp4.setBackgroundResource(R.drawable.fucheng_guide4);
		ll.addView(tmp4);
		
		RelativeLayout tmp5 = new RelativeLayout(this);
		tmp5.setBackgroundColor(0xC0000000);
		tmp5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// As the last child with MATCH_PARENT, tmp5 takes the height left in ll, and its children
		// are placed relative to it.
		ll.addView(tmp5);
		
		LinearLayout tmp6 = new LinearLayout(this);
		tmp6.setId(15);
		tmp6.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 67)));
		tmp6.setBackgroundResource(R.drawable.fucheng_guide5);
		tmp5.addView(tmp6);
		
		LinearLayout tmp7 = new LinearLayout(this);
		tmp7.setId(16);
		// Width scales as 428/1080 of the screen width, so 1080 px gives 428 and 720 px gives 285
		// after truncation.
		RelativeLayout.LayoutParams tmp7lp = new RelativeLayout.LayoutParams((int)(screenWidth*428f/1080f), ScreenUtils.dpToPx(this, 59));
		tmp7lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tmp7lp.addRule(RelativeLayout.BELOW, 15);
		tmp7.setLayoutParams(tmp7lp);
		tmp7.setBackgroundResource(R.drawable.fucheng_guide6);
		tmp5.addView(tmp7);
		
		LinearLayout tmp8 = new LinearLayout(this);
		tmp8.setId(17);
		RelativeLayout.LayoutParams tmp8lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 116));
		tmp8lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tmp8.setLayoutParams(tmp8lp);
		tmp8.setBackgroundResource(R.drawable.fucheng_guide7);
		tmp5.addView(tmp8);
		
		LinearLayout tmp9 = new LinearLayout(this);
		tmp9.setId(11);
		RelativeLayout.LayoutParams tmp9lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 50));
		tmp9.setLayoutParams(tmp9lp);
		tmp9.setBackgroundResource(R.drawable.fucheng_guide8);
		// The rule is added after setLayoutParams, but it still applies because the same params
		// object is used and the view is not laid out yet.
		tmp9lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.addView(tmp9);
		
		return rl;
	}
	
	/**
	 * Dims a top band, leaves a quarter-width box in the next 100 dp row framed by a clickable
	 * rounded border, then shows an image and dims the rest.
	 */
	private LinearLayout buildGuide1Layout() {
		int screenWidth = baseObj.appContext.getInt("screen_width");
		
		LinearLayout main = new LinearLayout(this);
		// 0xFFFFFF has zero alpha, so the root is transparent and only the bands dim the screen.
		main.setBackgroundColor(0xFFFFFF);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		LinearLayout ll1 = new LinearLayout(this);
		// The band is 50 dp plus 1 px plus extraHeight tall, so the row below starts lower by the
		// same amount.
		ll1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 50)+1+extraHeight));
		ll1.setBackgroundColor(0xC0000000);
		main.addView(ll1);
		
		LinearLayout ll2 = new LinearLayout(this);
		ll2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 100)));
		main.addView(ll2);
		
		LinearLayout ll2_1 = new LinearLayout(this);
		ll2_1.setGravity(Gravity.CENTER);
		// This box has no background, so the left quarter of the row stays undimmed apart from
		// what ll2_2 draws.
		ll2_1.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4, ScreenUtils.dpToPx(this, 100)));
		ll2.addView(ll2_1);
		
		LinearLayout ll2_2 = new LinearLayout(this);
		ll2_2.setId(10);
		// The frame is 8 dp larger than its parent in each direction and is centered by the
		// parent's gravity.
		ll2_2.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4+ScreenUtils.dpToPx(this, 8), ScreenUtils.dpToPx(this, 100+8)));
		ll2_2.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 8f, 0xFFFFFF, 8f, 0xC0000000));
		ll2_1.addView(ll2_2);
		
		LinearLayout ll2_3 = new LinearLayout(this);
		ll2_3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ll2_3.setBackgroundColor(0xC0000000);
		ll2.addView(ll2_3);
		
		ImageView img = new ImageView(this);
		// The height is a quarter of the screen width, for example 270 px on a 1080 px screen.
		img.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (screenWidth*180f/720f)));
		img.setBackgroundColor(0xC0000000);
		img.setImageResource(R.drawable.mengceng_meifenxiang);
		main.addView(img);
		
		LinearLayout ll4 = new LinearLayout(this);
		// Fills whatever height remains below the image.
		ll4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ll4.setBackgroundColor(0xC0000000);
		main.addView(ll4);
		
		return main;
	}
	
	/**
	 * Like buildGuide1Layout, except that the framed region is a full-width 60 dp row further
	 * down.
	 */
	private LinearLayout buildGuide2Layout() {
		int screenWidth = baseObj.appContext.getInt("screen_width");
		
		LinearLayout main = new LinearLayout(this);
		main.setBackgroundColor(0xFFFFFF);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		LinearLayout ll1 = new LinearLayout(this);
		// The band is dp(160) plus 3 px plus extraHeight; at 2 px per dp and an extraHeight of 0
		// that is 323 px.
		ll1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 50+50+50+10)+1+1+1+extraHeight));
		ll1.setBackgroundColor(0xC0000000);
		main.addView(ll1);
		
		LinearLayout ll2 = new LinearLayout(this);
		ll2.setGravity(Gravity.CENTER);
		ll2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 50+10)));
		main.addView(ll2);
		
		LinearLayout ll2_1 = new LinearLayout(this);
		ll2_1.setId(10);
		// Centered in a 60 dp row, the frame is 8 dp wider than the screen and 8 dp taller than
		// its row.
		ll2_1.setLayoutParams(new LinearLayout.LayoutParams(screenWidth+ScreenUtils.dpToPx(this, 8), ScreenUtils.dpToPx(this, 60+8)));
		ll2_1.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 8f, 0xFFFFFF, 8f, 0xC0000000));
		ll2.addView(ll2_1);
		
		ImageView img = new ImageView(this);
		img.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (screenWidth*180f/720f)));
		img.setBackgroundColor(0xC0000000);
		img.setImageResource(R.drawable.mengceng_tiyananzhuang);
		main.addView(img);
		
		LinearLayout ll4 = new LinearLayout(this);
		ll4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ll4.setBackgroundColor(0xC0000000);
		main.addView(ll4);
		
		return main;
	}

	
}
