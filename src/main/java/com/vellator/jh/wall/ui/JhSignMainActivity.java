/*
 * Hosts the sign-in task screen: it starts the shared WallApp record store, builds a title bar, a
 * wall container below it and a centred loading overlay, then hands the container and a
 * `SignMainHandler` to `SignWallView`. The loading overlay must be created before
 * `buildContentView`, which adds it, and `buildContentView` must run before `initSignWall`, which
 * passes `wallContainer` on. Activity results are forwarded to the wall view, and `onDestroy` asks
 * it to release itself via `destoy`.
 */
package com.vellator.jh.wall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ColorCache;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.model.WallAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 签到任务
 *
 */
public class JhSignMainActivity extends Activity {
	LinearLayout loadingLayout;

	List<WallAd> offersFirst = null;
	List<WallAd> offersSecond = null;
	List<WallAd> offersThird = null;
	List<WallAd> offersFourth = null;
	List<WallAd> offersFifth = null;

	AtomicBoolean firstLoadDone = new AtomicBoolean(false);
	AtomicBoolean secondLoadDone = new AtomicBoolean(false);
	AtomicBoolean thirdLoadDone = new AtomicBoolean(false);
	AtomicBoolean fourthLoadDone = new AtomicBoolean(false);
	AtomicBoolean fifthLoadDone = new AtomicBoolean(false);

	AtomicInteger pendingCount = new AtomicInteger(0);

	int retryLimit = 4;
	SignWallView signWallView = null;
	RelativeLayout contentLayout = null;
	RelativeLayout wallContainer = null;
	TextView titleView = null;
	int signRequestCode = 90889;
	int clickCount = 0;

	/**
	 * Created during construction with a reference to this activity; SignWallView receives it in
	 * initSignWall.
	 */
	Handler uiHandler = new SignMainHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Started first, before any view is built.
		WallApp.getInstance(this).getRecordStore().start();

		// Built before buildContentView because that method adds loadingLayout to contentLayout;
		// calling it while the field is still null makes addView throw.
		loadingLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams rlpLoadingLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		loadingLayout.setLayoutParams(rlpLoadingLayout);
		loadingLayout.setGravity(Gravity.CENTER);

		ProgressBar imageView = new ProgressBar(this);
		int pb_size = ScreenUtils.dpToPx(this, 30);
		LinearLayout.LayoutParams pblp = new LinearLayout.LayoutParams(pb_size,
				pb_size);
		imageView.setLayoutParams(pblp);

		TextView textView = new TextView(this);
		textView.setText("");
		LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(textLP);

		loadingLayout.addView(imageView);
		loadingLayout.addView(textView);

		// Order matters: initSignWall passes wallContainer to SignWallView, and that field is only
		// assigned here.
		buildContentView();
		initSignWall();
		Logger.logDebug("");
	}

	public void initSignWall() {

		signWallView = new SignWallView(this, wallContainer, uiHandler);

		// Shown as the wall starts; it is the last child of contentLayout, so it draws over the
		// wall container.
		loadingLayout.setVisibility(View.VISIBLE);
	}

	public void buildContentView() {

		LinearLayout.LayoutParams etllp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout = new RelativeLayout(this);
		contentLayout.setLayoutParams(etllp);
		contentLayout.setBackgroundColor(ColorCache.parseColor(""));

		// 标题layout

		RelativeLayout.LayoutParams titlellp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 50));
		RelativeLayout titleLayout = new RelativeLayout(this);
		titleLayout.setLayoutParams(titlellp);
		titleLayout.setBackgroundColor(ColorCache.parseColor(""));
		contentLayout.addView(titleLayout);

		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 70));

		RelativeLayout.LayoutParams vpLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
		// The 50dp offset equals the title bar height, so the wall starts just below the title.
		vpLP.topMargin = ScreenUtils.dpToPx(this, 50);

		wallContainer = new RelativeLayout(this);
		wallContainer.setLayoutParams(vpLP);
		contentLayout.addView(wallContainer);

		contentLayout.addView(loadingLayout);

		setContentView(contentLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity unless it is already finishing; returning false leaves the
		// key unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (signWallView != null) {
			// Lets the wall view release its own resources when the screen is torn down.
			signWallView.destoy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (signWallView != null) {
			// Forwarded so SignWallView can react to results of activities it started from this
			// screen.
			signWallView.onActivityResult(requestCode, resultCode, data);
		}
	}

}
