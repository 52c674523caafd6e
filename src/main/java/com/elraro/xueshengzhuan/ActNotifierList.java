/*
 * Shows two message lists in a pager under a title bar with a clear button: page 0 is a plain
 * ListView over inboxItems under the 公告 tab and page 1 is a SwipeMenuListView over sentItems under
 * the 邮件 tab, with a footer and a swipe menu. Tab clicks go to listener classes; updateTabs
 * restyles the tabs and toggles the clear button, and updateIndicatorMargin slides the green bar
 * under the chosen tab. loadData empties the chosen list, shows the loading panel and starts
 * LoadNotifiersTask on a new thread, while clearing goes through showClearDialog and
 * clearNotifications, which starts DeleteNotifiersTask. The pager and the loading panel overlap in
 * one RelativeLayout, and their visibility decides which is seen.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.MessageAdapter;
import com.elraro.xueshengzhuan.adapter.MyPagerAdapter;
import com.elraro.xueshengzhuan.entity.BannerInfo;
import com.elraro.xueshengzhuan.swipmenulistview.SwipeMenuListView;
import com.elraro.xueshengzhuan.util.LayoutFactory;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.elraro.xueshengzhuan.imgcycle.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActNotifierList extends ActBase {

	// main views
	RelativeLayout titleBar;
	LinearLayout tabContainer;
	LinearLayout indicator;
	TextView noticeTab; // 公告
	TextView mailTab; // 邮件
	BaseViewPager viewPager;

	// lists
	ArrayList<BannerInfo> inboxList;
	ArrayList<BannerInfo> sentList;
	ArrayList<BannerInfo> inboxItems;
	ArrayList<BannerInfo> sentItems;
	MessageAdapter sentAdapter;
	MessageAdapter inboxAdapter;

	/**
	 * Read in onCreate from helper.appContext under "screen_width"; both the indicator width and
	 * its left margin are derived from it.
	 */
	int screenWidth;
	TextView clearButton; // 清空邮件按钮
	float indicatorHeight;
	int indicatorOffset;
	LinearLayout.LayoutParams indicatorParams;
	/**
	 * Tab shown now, 0 or 1; set from the "index" intent extra in onCreate and checked in
	 * onActivityResult.
	 */
	int currentIndex = 0;

	// helper
	Context context;
	AppUiHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init
		context = this;
		helper = new AppUiHelper(context);
		screenWidth = helper.appContext.getInt("screen_width");
		// Three dp in pixels, e.g. density 2.0 gives a 6-pixel-tall bar; with offset 0 and
		// screenWidth 1080 the width below is 1080 / 2 - 0 = 540.
		indicatorHeight = 3 * density;
		indicatorOffset = (int) (0 * density);
		indicatorParams = new LinearLayout.LayoutParams(
				screenWidth / 2 - 2 * indicatorOffset, (int) indicatorHeight);
		indicatorParams.leftMargin = indicatorOffset;

		// create ui
		setContentView(createLayout());

		// add cleaning button
		clearButton = new TextView(this);
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setText("清空邮件");
		clearButton.setTextSize(14);
		clearButton.setTextColor(getResources().getColor(R.color.white1));
		clearButton.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		clearButton.setLayoutParams(lp);
		clearButton.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
		clearButton.setOnClickListener(new NotifierClearClickListener(this));
		titleBar.addView(clearButton);
		
		
		// listview的footer
		TextView footerView = new TextView(context);
		// The footer height 90 and its left padding 20 are raw pixels, not dp.
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 90));
		footerView.setText("收件箱只显示最新30条短信");
		footerView.setGravity(Gravity.CENTER_VERTICAL);
		footerView.setTextSize(13);
		footerView.setPadding(20, 0, 0, 0);
		footerView.setTextColor(this.getResources().getColor(R.color.black2));

		
		// 事件
		noticeTab.setOnClickListener(new TabZeroClickListener(this));
		mailTab.setOnClickListener(new TabOneClickListener(this));
		viewPager.setScrollEnabled(false);

		SwipeMenuCreatorImpl swipeMenuCreatorImpl = new SwipeMenuCreatorImpl(this);
		// create listviews
		SwipeMenuListView sentList = new SwipeMenuListView(context);
		sentList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		sentList.setCacheColorHint(0);
		// The footer is added before setAdapter, an order that older Android ListView versions
		// require.
		sentList.addFooterView(footerView);
		sentItems = new ArrayList<BannerInfo>();
		sentAdapter = new MessageAdapter(context, sentItems);
		sentList.setAdapter(sentAdapter);

		sentList.setOnItemClickListener(new NotifierItemClickListener(this));

		// 公告列表
		ListView inboxList = new ListView(context);
		inboxList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		inboxList.setCacheColorHint(0);
		inboxList.setBackgroundColor(Color.WHITE);
		inboxItems = new ArrayList<BannerInfo>();
		inboxAdapter = new MessageAdapter(context, inboxItems);
		inboxList.setAdapter(inboxAdapter);

		inboxList.setOnItemClickListener(new ReadNotifierItemClickListener(
				this));

		sentList.setMenuCreator(swipeMenuCreatorImpl);
		sentList.setOnMenuItemClickListener(new SwipeDeleteListener(this));

		// Page order fixes the index mapping: position 0 is inboxList and position 1 is sentList,
		// matching the tab indexes used by updateTabs and loadData.
		List<View> pagerViews = new ArrayList<View>();
		pagerViews.add(inboxList);
		pagerViews.add(sentList);
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(pagerViews);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new NotifierPageChangeListener(this));

		// 刷新数据
		int index = getIntent().getIntExtra("index", 0);
		// The indicator receives its half-width params here; its left margin stays at
		// indicatorOffset until updateIndicatorMargin moves it.
		indicator.setLayoutParams(indicatorParams);
		currentIndex = index;
		updateTabs(currentIndex);
		viewPager.setCurrentItem(currentIndex);
		loadData(currentIndex);
	}

	private View createLayout() {
		LinearLayout llayout = new LinearLayout(this);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setBackgroundColor(this.getResources().getColor(
				R.color.background));
		llayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// ////////////////////
		// 顶部
		// ///////////////////
		titleBar = TitleBarFactory.backTitleBar(this, density, "收件箱");
		llayout.addView(titleBar);

		// ////////////////
		// 列表布局
		// /////////////////
		LinearLayout listLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listLayout.setLayoutParams(lp);
		listLayout.setBackgroundColor(Color.WHITE);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		// 公告，邮件按钮
		LinearLayout tabsLayout = new LinearLayout(this);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 34.0F));
		tabsLayout.setLayoutParams(lp);
		// 公告
		noticeTab = new TextView(this);
		noticeTab.setGravity(Gravity.CENTER);
		noticeTab.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		noticeTab.setText("公告");
		noticeTab.setTextSize(15);
		// 分割线
		View VSep = new View(this);
		lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 1.0F),
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.topMargin = ScreenUtils.dpToPx(this, 9.0F);
		lp.bottomMargin = ScreenUtils.dpToPx(this, 7.0F);
		VSep.setLayoutParams(lp);
		VSep.setBackgroundColor(getResources().getColor(R.color.grayline));
		// 邮件
		mailTab = new TextView(this);
		mailTab.setGravity(Gravity.CENTER);
		mailTab.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		mailTab.setText("邮件");
		mailTab.setTextSize(15);
		// 加入这两个按钮
		tabsLayout.addView(noticeTab);
		tabsLayout.addView(VSep);
		tabsLayout.addView(mailTab);
		llayout.addView(listLayout);
		listLayout.addView(tabsLayout);

		// 高亮指示条
		indicator = new LinearLayout(this);
		listLayout.addView(indicator);
		indicator.setBackgroundColor(getResources()
				.getColor(R.color.green_1_1));

		// 分割线
		View underline = new View(this);
		underline.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		underline.setBackgroundColor(this.getResources().getColor(
				R.color.background));
		listLayout.addView(underline);

		// ////////////////////
		// content
		// ////////////////////
		RelativeLayout contentLayout = new RelativeLayout(this);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		llayout.addView(contentLayout);

		tabContainer = new LinearLayout(this);
		tabContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tabContainer.setGravity(Gravity.CENTER);
		contentLayout.addView(tabContainer);

		// progressbar
		ProgressBar pb = new ProgressBar(this);
		lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 30.0F),
				ScreenUtils.dpToPx(this, 30.0F));
		pb.setLayoutParams(lp);
		tabContainer.addView(pb);

		// 加载中
		TextView tv = new TextView(this);
		tv.setPadding(ScreenUtils.dpToPx(this, 6.0F), 0, 0, 0);
		tv.setText("加载中...");
		tabContainer.addView(tv);

		viewPager = new BaseViewPager(this);
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		contentLayout.addView(viewPager);

		return llayout;
	}

	final void updateIndicatorMargin(int index) {
		// Multiplying before dividing keeps precision, e.g. screenWidth 1080 and index 1 give 1080
		// * 1 / 2 + 0 = 540, the start of the right half, while index 0 gives 0.
		int leftMargin = screenWidth * index / 2 + indicatorOffset;
		indicatorParams.setMargins(leftMargin, 0, 0, 0);
		indicator.setLayoutParams(indicatorParams);
	}

	final void updateTabs(int index) {
		// The selected tab turns green and stops taking clicks, so tapping it again does nothing,
		// while the other stays clickable; any index other than 0 or 1 changes nothing.
		switch (index) {
		case 0:
			noticeTab.setClickable(false);
			mailTab.setClickable(true);
			noticeTab.setTextColor(getResources().getColor(R.color.green_1_1));
			mailTab.setTextColor(getResources().getColor(R.color.black1));
			// The clear button is hidden on tab 0 and shown only on tab 1.
			clearButton.setVisibility(View.GONE);
			break;
		case 1:
			noticeTab.setClickable(true);
			mailTab.setClickable(false);
			noticeTab.setTextColor(getResources().getColor(R.color.black1));
			mailTab.setTextColor(getResources().getColor(R.color.green_1_1));
			clearButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	// ////////////////////
	// 清空所有信件动作
	// ////////////////////
	// 对话框
	final void showClearDialog() {
		// The confirm layout from LayoutFactory carries child views with ids 2 and 3, looked up
		// below as the left and right buttons; both listeners receive the dialog.
		View confirm = LayoutFactory.createConfirmDialog(this, true);
		Dialog dialog = helper.createBottomDialog("友情提示", "您确定要清空通知吗？", "", confirm, false, false, false);
		TextView lbbtn = (TextView) confirm.findViewById(2);
		lbbtn.setText("清空");
		TextView rbbtn = (TextView) confirm.findViewById(3);
		rbbtn.setText("取消");

		lbbtn.setOnClickListener(new DialogConfirmClickListener(this, dialog));
		rbbtn.setOnClickListener(new NotifierDialogCancelListener(this, dialog));
		dialog.show();
	}

	// 真正删除动作
	final void clearNotifications() {
		// Disabled first so repeated taps cannot start a second delete thread; nothing in this
		// method turns it back on.
		clearButton.setEnabled(false);
		Thread thread = new Thread(new DeleteNotifiersTask(this));
		thread.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	// /////////////////////
	// 加载数据
	// ////////////////////
	final void loadData(int tabIndex) {
		// The loading panel and the pager overlap, so showing one and hiding the other swaps them;
		// bringing the pager back is left to code outside this method.
		tabContainer.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);

		// Only the requested tab's list is emptied and its adapter notified, so old rows vanish at
		// once while the other tab keeps its data.
		if (tabIndex == 0) {
			inboxItems.clear();
			inboxAdapter.notifyDataSetChanged();
		} else {
			sentItems.clear();
			sentAdapter.notifyDataSetChanged();
		}
		// A new thread is started on every call, so repeated calls can have several loads running
		// at once.
		Thread thread = new Thread(new LoadNotifiersTask(this, tabIndex));
		thread.start();
	}

	final int dpToPx(int dp) {
		// applyDimension multiplies dp by the display density and the cast truncates, e.g. 10 dp
		// at density 2.75 gives 27.5, returned as 27.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result for request 1 while the sent tab is showing refreshes sentAdapter; every
		// other result goes to the superclass alone.
		if (requestCode == 1 && currentIndex == 1) {
			sentAdapter.notifyDataSetChanged();
		}
	}
}
