/*
 * Shows an income record screen: a back title bar above an area where a loading indicator, an
 * empty-state panel and a list view are stacked in the same space. onCreate builds the views first
 * and then calls loadRecords. loadRecords leaves only the loading indicator visible and starts a
 * TaskListLoader, which receives this activity, on a background thread. The three list fields and
 * the views are package-visible, so code given this activity can read and change them.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class ActTaskRecord extends ActBase {
	/**
	 * Rows are key-value maps. Only recordList is set here, to a fresh empty list on each
	 * loadRecords call; taskList and pendingList start as null.
	 */
	ArrayList<HashMap<String, Object>> taskList = null;
	ArrayList<HashMap<String, Object>> recordList = null;
	ArrayList<HashMap<String, Object>> pendingList = null;

	/**
	 * The views are kept as fields because loadRecords changes their visibility after createLayout
	 * has built them.
	 */
	ListView listView;
	LinearLayout loadingView;
	LinearLayout emptyView;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// This must run before loadRecords, because createLayout assigns the loadingView,
		// emptyView and listView that loadRecords dereferences.
		setContentView(createLayout());

		loadRecords();

	}

	private View createLayout() {
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setBackgroundColor(getResources().getColor(
				R.color.background));
		contentLayout
				.setLayoutParams(new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		contentLayout.addView(TitleBarFactory.backTitleBar(this, density,
				"收入记录"));

		// A RelativeLayout places its children in the same area, so loadingView and bottomLayout
		// overlap and only their visibility decides which one shows.
		RelativeLayout beanLayout = new RelativeLayout(this);

		contentLayout.addView(beanLayout);

		loadingView = new LinearLayout(context);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		loadingView.setLayoutParams(p);
		loadingView.setGravity(Gravity.CENTER);

		ProgressBar progressBar = new ProgressBar(context);
		// The size scales with screen density: at density 2.0 the bar is 60 px square.
		int progressBarSize = (int) (30 * density);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(
				progressBarSize, progressBarSize));
		TextView loadingTextView = new TextView(context);
		loadingTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		loadingTextView.setText("加载中...");
		loadingTextView.setGravity(Gravity.CENTER);

		loadingView.addView(progressBar);
		loadingView.addView(loadingTextView);

		beanLayout.addView(loadingView);

		// Holds emptyView and listView on top of each other; listView is added last, so it draws
		// above the empty panel.
		RelativeLayout bottomLayout = new RelativeLayout(context);

		bottomLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		beanLayout.addView(bottomLayout);

		// The cast holds because createEmptyView builds and returns a LinearLayout.
		emptyView = (LinearLayout) createEmptyView("赶快去做任务吧！");

		bottomLayout.addView(emptyView);

		listView = new ListView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		listView.setLayoutParams(layoutParams);
		// A cache color hint of 0 (transparent) keeps the list from filling with a solid color
		// while it scrolls over the custom background.
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.grayline)));
		// The int cast truncates: density 3.0 gives 2 px, and density 1.0 gives 0.7, which becomes
		// 0.
		listView.setDividerHeight((int) (0.7 * density));

		bottomLayout.addView(listView);
		return contentLayout;
	}

	private void loadRecords() {
		// Only the loading view stays visible until the visibility is changed again.
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		recordList = new ArrayList<HashMap<String, Object>>();

		// TaskListLoader runs off the UI thread and gets this activity as its reference.
		new Thread(new TaskListLoader(this)).start();
	}

	/**
	 * 创建空白页
	 */
	private View createEmptyView(String tip) {
		// Builds a centred vertical panel: a 100×140 dp icon, a fixed "no records" message and,
		// below it, the tip the caller passes in.
		LinearLayout emptyLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		emptyLayout.setLayoutParams(layoutParams);
		emptyLayout.setGravity(Gravity.CENTER);
		emptyLayout.setOrientation(LinearLayout.VERTICAL);

		ImageView icon = new ImageView(this);
		icon.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this,
				100), ScreenUtils.dpToPx(this, 140)));
		icon.setImageResource(R.drawable.icon_donotdata);
		emptyLayout.addView(icon);

		TextView noRecord = new TextView(this);
		noRecord.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		noRecord.setText("太尴尬了，一条记录都没有~");
		noRecord.setTextColor(getResources().getColor(R.color.black2));
		noRecord.setTextSize(15);

		emptyLayout.addView(noRecord);

		TextView tip2 = new TextView(this);
		// The 5 dp top padding separates the caller's tip from the fixed message above it.
		tip2.setPadding(0, ScreenUtils.dpToPx(this, 5), 0, 0);
		tip2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tip2.setText(tip);
		tip2.setTextColor(getResources().getColor(R.color.green_1_1));
		tip2.setTextSize(15);
		emptyLayout.addView(tip2);
		return emptyLayout;
	}
}
