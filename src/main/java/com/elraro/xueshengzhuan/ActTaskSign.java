/*
 * Hosts a sign-in wall. createLayout builds a root with a back title bar and an empty container;
 * onCreate then lays a loading overlay over the root and hands the container and signHandler to a
 * SignWallView. A HideViewTask is posted on the shared handler six seconds later. Activity results
 * and destruction are forwarded to the wall view, and onResume starts a point sync when the wall
 * manager's download flag is set.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.SignWallView;
import com.elraro.xueshengzhuan.util.PointSyncManager;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

public class ActTaskSign extends ActBase {
	/**
	 * Created with this activity when the instance is constructed, before onCreate, and passed to
	 * SignWallView.
	 */
	Handler signHandler = new SignHandler(this);
	LinearLayout loadingView;
	RelativeLayout rootLayout;
	RelativeLayout wallContainer;
	SignWallView signWallView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createLayout());

		loadingView = new LinearLayout(this);
		LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		loadingView.setLayoutParams(p);
		loadingView.setGravity(Gravity.CENTER);
		
		ProgressBar progressBar = new ProgressBar(this);
		int progressBarSize = ScreenUtils.dpToPx(this, 30);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(progressBarSize, progressBarSize));
		TextView loadingTextView = new TextView(this);
		loadingTextView.setText("加载中...");
		loadingTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		loadingView.addView(progressBar);
		loadingView.addView(loadingTextView);
		// The overlay is added after wallContainer, so it draws on top of the wall until it is
		// hidden.
		rootLayout.addView(loadingView);
		
		// This needs wallContainer, which createLayout assigned during setContentView.
		signWallView = new SignWallView(this, wallContainer, signHandler);
		
		loadingView.setVisibility(View.VISIBLE);
		// HideViewTask is posted with a fixed 6000 ms delay; the wall view does not affect when it
		// runs.
		baseObj.handler.postDelayed(new HideViewTask(this), 6000);
	}
	
	private View createLayout(){
		int x20 = ScreenUtils.dpToPx(this, 10);
		rootLayout =  new RelativeLayout(this);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.background));
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		rootLayout.addView(TitleBarFactory.backTitleBar(this, density,"软件签到"));
		
		wallContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Places the container below the sibling with id 10000000, so it does not cover it.
		p.addRule(RelativeLayout.BELOW, 10000000);
		wallContainer.setLayoutParams(p);
		
		rootLayout.addView(wallContainer);
		return rootLayout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (JhWallManager.isDownLoad()) {
			// The flag is cleared before syncing, so a later resume without a new download does
			// not start another sync.
			JhWallManager.setDownLoad(false);
			new PointSyncManager(this).startSync(2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (signWallView != null) {
			signWallView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (signWallView != null) {
			signWallView.destoy();
		}
	}

}
