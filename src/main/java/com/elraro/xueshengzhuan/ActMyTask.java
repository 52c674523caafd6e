/*
 * Builds a screen with a back title bar over an empty full-size RelativeLayout, hands that
 * container to an OffwallView and asks it to load with the argument false. Each time the screen
 * resumes, if JhWallManager reports its download flag set, the flag is cleared and a
 * PointSyncManager sync is started with argument 1. The container field is only assigned inside
 * createLayout, so setContentView(createLayout()) must come before the OffwallView is built.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.OffwallView;
import com.elraro.xueshengzhuan.util.PointSyncManager;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

public class ActMyTask  extends ActBase {
	

	RelativeLayout container;
	OffwallView offwallView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(createLayout());
		// container is non-null here only because createLayout ran on the line above.
		offwallView = new OffwallView(this, container, 0, null);			
		offwallView.loadAD(false);
	}
	

	private View createLayout() {

		int margin = ScreenUtils.dpToPx(this, 10.0F);

		LinearLayout llayout = new LinearLayout(this);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setBackgroundColor(this.getResources().getColor(
				R.color.background));
		llayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		RelativeLayout topPanel = TitleBarFactory.backTitleBar(this, density, "开始赚钱");
		llayout.addView(topPanel);

		container = new RelativeLayout(this) ;
		container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		llayout.addView(container);

		return llayout;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (JhWallManager.isDownLoad()) {
			// Clearing the flag first means later resumes start no further sync until the flag is
			// set again.
			JhWallManager.setDownLoad(false);
			new PointSyncManager(ActMyTask.this).startSync(1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
