/*
 * An activity that builds its whole UI in code and picks one of two screens from the integer extra
 * "idindex". Value 1 builds a two-tab weekly leaderboard whose lists sit in a ViewPager. Value 6
 * builds a help page with customer-service and group contact rows plus a list of questions and
 * answers. On the leaderboard, each tab switch shows a spinner, swaps in a fresh empty rankList
 * and starts a loader on a background thread; findMyRank later scans that list. On the help page,
 * loadQqInfo fills the contact numbers either from a cached string or from a fetch thread.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.MyPagerAdapter;
import com.elraro.xueshengzhuan.adapter.TitleListAdapter;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.entity.AuthorizeItem;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActApprentice extends ActBase {
	/**
	 * This activity as a Context, assigned in onCreate before any screen is built so the help page
	 * can create views with it.
	 */
	Context c;
	/**
	 * Created in onCreate before either screen is built; its appContext supplies the current user,
	 * stored strings such as "UserId", and the stored "screen_width".
	 */
	AppUiHelper h;
	CourseDetail u;
	String serviceQQ, businessQQ;
	public LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		c = this;
		h = new AppUiHelper(this);
		u = h.appContext.getCurrentUser();
		inflater = LayoutInflater.from(this);
		// Only 1 and 6 lead to a screen being built here; any other value, including the default
		// 0, sets no content view in this method.
		int idindex = getIntent().getIntExtra("idindex", 0);
		switch (idindex) {
		case 1:
			// columnCount must be set before initPager, which divides the screen width by it to
			// size the tab indicator.
			columnCount = 2;
			initPager();
			break;
		case 6:
			showHelpPage(-1, "新手帮助");
			break;
		}
	}

	/**
	 * Number of tabs that share the indicator row; set to 2 for the leaderboard.
	 */
	int columnCount;
	/* 推广Tab */
	TextView promoteTab;
	/* 收入Tab */
	TextView incomeTab;
	/* 总赚金额 */
	TextView totalEarningsText;
	/* loading */
	LinearLayout loadingLayout;
	/* 邀请列表 */
	ListView inviteList;
	/* 收入列表 */
	ListView incomeList;
	/* 我的排名 */
	TextView myRankText;
	/* 手动滑动view */
	ViewPager viewPager;
	/**
	 * Pages handed to the ViewPager adapter: index 0 is inviteList and index 1 is incomeList.
	 */
	List<View> pages;

	/* 滑动标签 */
	LinearLayout indicator;
	/* 滑块格式 */
	LinearLayout.LayoutParams indicatorParams;
	/* 屏幕宽度 */
	int screenWidth;
	/* 标签高度 */
	float indicatorHeight;
	/* 标签距离左边和右边 */
	int indicatorMargin;

	Handler handler = new ApprenticeHandler(this);
	/**
	 * Replaced by a new empty list on every switchTab call, so data from the previous tab never
	 * survives into the next load; findMyRank reads whatever the current list holds.
	 */
	ArrayList<HashMap<String, Object>> rankList = null;
	String qqGroup;
	String qqGroupKey;

	/**
	 * Index 2 selects the promotion tab and index 3 the income tab; other values only reset
	 * rankList. The selected tab turns green and stops taking clicks, so tapping it again starts
	 * no second load, while the other tab becomes clickable again. This needs the views from
	 * buildLayout and the lists from initPager to exist already.
	 */
	void switchTab(final int index) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		rankList = data;

		switch (index) {
		case 2:
			// The spinner is shown and the target list hidden until the loader thread reports
			// back; the spinner sits under the ViewPager in the same RelativeLayout.
			loadingLayout.setVisibility(View.VISIBLE);
			inviteList.setVisibility(View.GONE);
			// The third header column is relabelled per tab: it reads the promotion count on tab 2
			// and the total earnings on tab 3.
			totalEarningsText.setText("推广人数");
			promoteTab.setClickable(false);
			promoteTab.setTextColor(getResources().getColor(R.color.green_1_1));
			incomeTab.setClickable(true);
			incomeTab.setTextColor(getResources().getColor(R.color.black_invite));
			// The load runs off the UI thread; the loader gets this activity so it can reach the
			// shared fields and the handler.
			new Thread(new ReferrerListLoader(this)).start();
			break;
		case 3:
			loadingLayout.setVisibility(View.VISIBLE);
			incomeList.setVisibility(View.GONE);
			totalEarningsText.setText("总赚金额");
			promoteTab.setClickable(true);
			promoteTab
					.setTextColor(getResources().getColor(R.color.black_invite));
			incomeTab.setClickable(false);
			incomeTab.setTextColor(getResources().getColor(R.color.green_1_1));
			new Thread(new ApprenticeInfoLoader(this)).start();
		}

	}

	/**
	 * Linear scan of rankList comparing the stored "UserId" string with each entry's "userID"
	 * value via toString. On the first match it returns that entry's "id" cast to Integer; an
	 * empty list or no match returns -1. For example, if the third entry's userID equals the
	 * stored id and its "id" is 3, the result is 3.
	 */
	final int findMyRank() {
		int thisUserRank = -1;
		for (int i = 0; i < rankList.size(); i++) {
			HashMap<String, Object> item = rankList.get(i);

			if (h.appContext.getString("UserId").equals(
					item.get("userID").toString())) {
				thisUserRank = (Integer) item.get("id");
				break;
			}
		}
		return thisUserRank;
	}

	/**
	 * Order matters: buildLayout creates the tabs, indicator, spinner and ViewPager that the later
	 * lines configure, and switchTab(2) at the end needs inviteList to exist. Indicator width is
	 * screenWidth / columnCount - 2 * indicatorMargin. With margin 0, two columns and a 1080 px
	 * screen, it is 540 px wide and 3 * density px high (9 px at density 3).
	 */
	private void initPager() {
		indicatorMargin = (int) (12 * density);
		indicatorMargin = 0;
		screenWidth = h.appContext.getInt("screen_width");
		indicatorHeight = 3 * density;
		indicatorParams = new LinearLayout.LayoutParams(screenWidth
				/ columnCount - indicatorMargin * 2, (int) indicatorHeight);
		indicatorParams.leftMargin = indicatorMargin;

		// setContentView must run before indicator is used, since the indicator field is only
		// assigned inside buildLayout.
		setContentView(buildLayout());
		indicator.setLayoutParams(indicatorParams);

		inviteList = new ListView(this);
		inviteList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A cache colour hint of 0 (transparent) stops the list painting a solid colour behind its
		// rows while it scrolls.
		inviteList.setCacheColorHint(0);
		inviteList.setDivider(new ColorDrawable(0xffdadcdd));
		inviteList.setDividerHeight(1);
		incomeList = new ListView(this);
		incomeList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		incomeList.setCacheColorHint(0);
		incomeList.setDivider(new ColorDrawable(0xffdadcdd));
		incomeList.setDividerHeight(1);
		pages = new ArrayList<View>();
		pages.add(inviteList);
		pages.add(incomeList);

		promoteTab.setOnClickListener(new ApprenticeTabListener(this));
		incomeTab.setOnClickListener(new ShowPageOneClickListener(this));

		viewPager.setAdapter(new MyPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// The pager starts on page 0, inviteList, which matches the promotion tab that
		// switchTab(2) selects next.
		viewPager.setCurrentItem(0);
		switchTab(2);
	}

	/**
	 * Top to bottom, the layout stacks the title bar, the tab row with its sliding indicator, a
	 * 10dp gap, the "my rank" row, another gap, and the green column header. Below these, a
	 * RelativeLayout fills the rest, with the loading row and the ViewPager layered in it. Each
	 * field the other methods use, from promoteTab to viewPager, is assigned here.
	 */
	private View buildLayout() {
		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.setBackgroundColor(getResources().getColor(R.color.background));
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(TitleBarFactory.backTitleBar(this, density, "达人榜单"));

		LinearLayout tabHeader = new LinearLayout(this);
		tabHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tabHeader.setBackgroundColor(0xffffffff);
		tabHeader.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titlelayout = new LinearLayout(this);
		titlelayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 34)));
		promoteTab = new TextView(this);
		promoteTab.setGravity(Gravity.CENTER);
		// A MATCH_PARENT width with weight 1 on both tabs splits the row evenly around the 1dp divider
		// line.
		promoteTab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		promoteTab.setText("推广周榜");
		promoteTab.setTextSize(16);

		View line = new View(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenUtils.dpToPx(this, 1), ViewGroup.LayoutParams.MATCH_PARENT);
		params.topMargin = ScreenUtils.dpToPx(this, 8);
		params.bottomMargin = ScreenUtils.dpToPx(this, 7);
		line.setLayoutParams(params);
		line.setBackgroundColor(getResources().getColor(R.color.grayline));

		incomeTab = new TextView(this);
		incomeTab.setGravity(Gravity.CENTER);
		incomeTab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		incomeTab.setText("收入周榜");
		incomeTab.setTextSize(16);

		titlelayout.addView(promoteTab);
		titlelayout.addView(line);
		titlelayout.addView(incomeTab);
		tabHeader.addView(titlelayout);

		// The indicator is a bare green strip; its size comes later from indicatorParams in
		// initPager.
		indicator = new LinearLayout(this);
		tabHeader.addView(indicator);
		indicator.setBackgroundColor(getResources().getColor(R.color.green_1_1));

		View line1 = new View(this);
		line1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		line1.setBackgroundColor(getResources().getColor(R.color.background));
		tabHeader.addView(line1);

		root.addView(tabHeader);

		View line2 = new View(this);
		line2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils
				.dpToPx(this, 10)));
		line2.setBackgroundColor(getResources().getColor(R.color.background));
		root.addView(line2);

		LinearLayout myRankRow = new LinearLayout(this);
		myRankRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 36)));
		myRankRow.setGravity(Gravity.CENTER_VERTICAL);
		myRankRow.setBackgroundColor(0xffffffff);
		root.addView(myRankRow);

		View rankMarker = new View(this);
		rankMarker.setBackgroundColor(getResources().getColor(R.color.green_1_1));
		rankMarker.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 6), ViewGroup.LayoutParams.MATCH_PARENT));
		myRankRow.addView(rankMarker);
		TextView myRankLabel = new TextView(this);
		myRankLabel.setText("我的排名："); 
		myRankLabel.setPadding(ScreenUtils.dpToPx(this, 5), 0, 0, 0);
		myRankLabel.setTextColor(getResources().getColor(R.color.black_invite));
		myRankLabel.setTextSize(16);
		myRankRow.addView(myRankLabel);
		myRankText = new TextView(this);
		// The default text stays until some other code sets a rank into myRankText.
		myRankText.setText("未进榜");
		myRankText.setPadding(ScreenUtils.dpToPx(this, 5), 0, 0, 0);
		myRankText.setTextColor(getResources().getColor(R.color.black_invite));
		myRankText.setTextSize(16);
		myRankRow.addView(myRankText);
		View line3 = new View(this);
		line3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils
				.dpToPx(this, 10)));
		line3.setBackgroundColor(getResources().getColor(R.color.background));
		root.addView(line3);

		LinearLayout ranktitle = new LinearLayout(this);
		ranktitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils
				.dpToPx(this, 36)));
		ranktitle.setGravity(Gravity.CENTER_VERTICAL);
		ranktitle
				.setBackgroundColor(getResources().getColor(R.color.green_1_1));
		root.addView(ranktitle);

		// The rank and user-name columns have fixed widths of 80dp and 140dp; totalEarningsText
		// takes MATCH_PARENT and so fills the remaining width.
		TextView name1 = new TextView(this);
		name1.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.dpToPx(this, 80), ViewGroup.LayoutParams.MATCH_PARENT));
		name1.setText("名次");
		name1.setTextColor(getResources().getColor(R.color.white));
		name1.setTextSize(16);
		name1.setGravity(Gravity.CENTER);
		ranktitle.addView(name1);
		View vl1 = new View(this);
		vl1.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(
				this, 0.6f), ScreenUtils.dpToPx(this, 24)));
		vl1.setBackgroundColor(getResources().getColor(R.color.white));
		ranktitle.addView(vl1);
		TextView name2 = new TextView(this);
		name2.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.dpToPx(this, 140), ViewGroup.LayoutParams.MATCH_PARENT));
		name2.setText("用户名");
		name2.setPadding(ScreenUtils.dpToPx(this, 5), 0, 0, 0);
		name2.setTextColor(getResources().getColor(R.color.white));
		name2.setTextSize(16);
		name2.setGravity(Gravity.CENTER);
		ranktitle.addView(name2);
		View vl2 = new View(this);
		vl2.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(
				this, 0.6f), ScreenUtils.dpToPx(this, 24)));
		vl2.setBackgroundColor(getResources().getColor(R.color.white));
		ranktitle.addView(vl2);
		totalEarningsText = new TextView(this);
		totalEarningsText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		totalEarningsText.setText("任务总赚");
		totalEarningsText.setPadding(ScreenUtils.dpToPx(this, 5), 0, 0, 0);
		totalEarningsText.setTextColor(getResources().getColor(R.color.white));
		totalEarningsText.setTextSize(16);
		totalEarningsText.setGravity(Gravity.CENTER);
		ranktitle.addView(totalEarningsText);

		RelativeLayout rl = new RelativeLayout(this);
		rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(rl);
		loadingLayout = new LinearLayout(this);
		loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		loadingLayout.setGravity(Gravity.CENTER);
		rl.addView(loadingLayout);
		ProgressBar b = new ProgressBar(this);
		b.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.dpToPx(this, 30), ScreenUtils.dpToPx(this, 30)));
		loadingLayout.addView(b);
		TextView tv = new TextView(this);
		tv.setPadding(ScreenUtils.dpToPx(this, 6), 0, 0, 0);
		tv.setText("加载中...");
		loadingLayout.addView(tv);

		// The ViewPager is added after loadingLayout, so within the RelativeLayout it is drawn
		// above the spinner; hiding the list pages is what lets the spinner show through.
		viewPager = new ViewPager(this);
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rl.addView(viewPager);
		return root;

	}


	/**
	 * Builds the help screen: a title bar, a row of online hours, a customer-service row and a
	 * group row, each with a clickable icon and a red number, then the question list. The
	 * makerViewId argument is not read here. loadQqInfo is called last because it writes into
	 * serviceQqText and qqGroupText, which are created earlier in this method.
	 */
	private void showHelpPage(int makerViewId, String title) {

		final LinearLayout root = new LinearLayout(c);
		root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(getResources().getColor(R.color.background));

		root.addView(TitleBarFactory.backTitleBar(this, density, title));

		/** 在线时间 */
		TextView tvLineTime = new TextView(c);
		tvLineTime.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (density * 44)));
		tvLineTime.setPadding((int) (density * 12), 0, 0, 0);
		tvLineTime.setText("在线时间:周一至周六 9:00-18:00");
		tvLineTime.setTextSize(15);
		tvLineTime.setBackgroundColor(0xffffffff);
		tvLineTime.setGravity(Gravity.CENTER_VERTICAL);
		tvLineTime.setTextColor(getResources().getColor(R.color.black1));
		root.addView(tvLineTime);

		LinearLayout rootline1 = new LinearLayout(c);
		rootline1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (density * 0.7)));
		rootline1
				.setBackgroundColor(getResources().getColor(R.color.grayline));
		root.addView(rootline1);

		/** QQ客服 */
		LinearLayout lQQService = new LinearLayout(c);
		lQQService.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (density * 44)));
		lQQService.setBackgroundColor(0xffffffff);
		lQQService.setGravity(Gravity.CENTER_VERTICAL);
		lQQService.setPadding((int) (density * 12), 0, 0, 0);
		root.addView(lQQService);

		TextView tvQQ = new TextView(c);
		tvQQ.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvQQ.setGravity(Gravity.CENTER_VERTICAL);
		tvQQ.setTextSize(15);
		tvQQ.setText("客服QQ:");
		lQQService.addView(tvQQ);

		ImageView ivQQService = new ImageView(c);
		// density is cast to int before the multiplication, so density 2.75 gives 2 * 8 = 16 px
		// rather than 22.
		final int margin = (int) density * 8;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (density * 80), ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, 0, margin, 0);
		ivQQService.setLayoutParams(params);
		ivQQService.setScaleType(ScaleType.CENTER_INSIDE);
		ivQQService.setImageResource(R.drawable.qq_jiaot);
		ivQQService
		.setOnClickListener(new ContactQqClickListener(this));
		lQQService.addView(ivQQService);

		TextView tvQQNo0 = new TextView(c);
		tvQQNo0.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvQQNo0.setGravity(Gravity.CENTER_VERTICAL);
		tvQQNo0.setTextSize(15);
		tvQQNo0.setText("(QQ:");
		lQQService.addView(tvQQNo0);

		serviceQqText = new TextView(c);
		serviceQqText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		serviceQqText.setGravity(Gravity.CENTER_VERTICAL);
		serviceQqText.setTextSize(15);
		serviceQqText.setTextColor(getResources().getColor(R.color.red));
		// This text is overwritten with the cached service number when loadQqInfo finds cached
		// info containing the group key.
		serviceQqText.setText("123456789");
		lQQService.addView(serviceQqText);

		TextView tvQQNoEnd = new TextView(c);
		tvQQNoEnd.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvQQNoEnd.setGravity(Gravity.CENTER_VERTICAL);
		tvQQNoEnd.setTextSize(15);
		tvQQNoEnd.setText(")");
		lQQService.addView(tvQQNoEnd);

		LinearLayout rootline0 = new LinearLayout(c);
		rootline0.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (density * 0.7)));
		rootline0
				.setBackgroundColor(getResources().getColor(R.color.grayline));
		root.addView(rootline0);

		/** QQ群 */
		LinearLayout lQQGroup = new LinearLayout(c);
		lQQGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (density * 44)));
		lQQGroup.setBackgroundColor(0xffffffff);
		lQQGroup.setGravity(Gravity.CENTER_VERTICAL);
		lQQGroup.setPadding((int) (density * 12), 0, 0, 0);
		root.addView(lQQGroup);

		TextView tvQQGroup = new TextView(c);
		tvQQGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvQQGroup.setGravity(Gravity.CENTER_VERTICAL);
		tvQQGroup.setTextSize(15);
		tvQQGroup.setText("QQ群:");
		lQQGroup.addView(tvQQGroup);

		ImageView ivQQGroup = new ImageView(c);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				(int) (density * 88), ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.setMargins(margin, 0, margin, 0);
		ivQQGroup.setLayoutParams(params2);
		ivQQGroup.setScaleType(ScaleType.CENTER_INSIDE);
		ivQQGroup.setImageResource(R.drawable.qq_qun);
		ivQQGroup
				.setOnClickListener(new JoinQqGroupClickListener(this));
		lQQGroup.addView(ivQQGroup);

		TextView tvQQGroupNo0 = new TextView(c);
		tvQQGroupNo0.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvQQGroupNo0.setGravity(Gravity.CENTER_VERTICAL);
		tvQQGroupNo0.setTextSize(15);
		tvQQGroupNo0.setText("(QQ群:");
		lQQGroup.addView(tvQQGroupNo0);

		qqGroupText = new TextView(c);
		qqGroupText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		qqGroupText.setGravity(Gravity.CENTER_VERTICAL);
		qqGroupText.setTextSize(15);
		qqGroupText.setTextColor(getResources().getColor(R.color.red));
		qqGroupText.setText("7654321");
		lQQGroup.addView(qqGroupText);

		TextView tvQQGroupNoEnd = new TextView(c);
		tvQQGroupNoEnd.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvQQGroupNoEnd.setGravity(Gravity.CENTER_VERTICAL);
		tvQQGroupNoEnd.setTextSize(15);
		tvQQGroupNoEnd.setText(")");
		lQQGroup.addView(tvQQGroupNoEnd);

		LinearLayout rootline = new LinearLayout(c);
		rootline.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (density * 0.7)));
		rootline.setBackgroundColor(getResources().getColor(R.color.grayline));
		root.addView(rootline);

		LinearLayout rootline3 = new LinearLayout(c);
		rootline3.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (density * 10)));
		root.addView(rootline3);

		LinearLayout rootline2 = new LinearLayout(c);
		rootline2.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (density * 0.7)));
		rootline2
				.setBackgroundColor(getResources().getColor(R.color.grayline));
		root.addView(rootline2);

		// WRAP_CONTENT height lets the list take only the room its rows need inside the vertical
		// root.
		final ListView listView = new ListView(this);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setCacheColorHint(0);
		listView.setBackgroundColor(0xffffffff);
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setDividerHeight((int) (density * 0.8));
		listView.setLayoutParams(params3);
		root.addView(listView);

		LinearLayout rootline4 = new LinearLayout(c);
		rootline4.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (density * 0.7)));
		rootline4
				.setBackgroundColor(getResources().getColor(R.color.grayline));
		root.addView(rootline4);

		setContentView(root);
		// Each entry pairs a question with its answer text, and each is built with false as its
		// third argument; the click listener receives this same list and adapter instance.
		final List<AuthorizeItem> titles = new ArrayList<AuthorizeItem>();
		titles.add(new AuthorizeItem(
				"什么是学生赚？",
				"学生赚是一款让你在玩手机的同时还能赚钱的智能手机应用，你可以通过安装、试玩、娱乐、邀请、签到等获得奖励，获赠的奖励可以兑换QB，QQ增值业务，手机话费，也可以直接通过支付宝或财付通提现。",
				false));
		titles.add(new AuthorizeItem(
				"通过学生赚可以兑换什么奖品？",
				"四种方式：\n当你收入满足最低兑换条件后，您可以兑换QB、话费、支付宝现金、微信红包以及实物商城里的实物奖品。",
				false));
		titles.add(new AuthorizeItem(
				"兑换成功的奖品什么时候可以到帐呢？",
				"所有奖品在成功兑换后，均在24小时之内进行发放。节假日适当顺延！", false));
		titles.add(new AuthorizeItem(
				"学生赚的原理和价值是什么？",
				"应用商家愿意付费请您和您的朋友安装、试玩和分享他们的应用，以便达到快速有效的推广效果。\n2.\t您可以利用闲暇零碎时间，挣点零花钱，可以充话费、提现金、QQ币等。\n3.\t最主要的是，通过这个赚钱体验的过程，您可以挖掘出真正好玩的应用，让您的手机存在的都是些最优秀的应用软件。",
				false));
		titles.add(new AuthorizeItem(
				"为什么完成任务没有得到奖励呢？",
				"请您查看是否有以下情况：1.同一任务里是否重复安装了同款软件；2.在任务下载后没有返回到主界面进行积分同步；3.手机里拥有同一款软件，请卸载后在进行下载安装！",
				false));
		titles.add(new AuthorizeItem(
				"学生赚里做任务浪费流量吗？",
				"在下载过程中需要一定的流量的，您所消耗的流量均匀您的运营商收取！学生赚强烈建议大家在wifi环境下体验赚钱。",
				false));
		TitleListAdapter adapter = new TitleListAdapter(this, titles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ToggleItemClickListener(this,titles, adapter));
		loadQqInfo();

	}

	/**
	 * Builds an intent whose data URI ends with KEY, appended as given without further encoding,
	 * and tries to start it. It returns true if startActivity returns normally and false if it
	 * throws, for example when no installed app handles the URI scheme.
	 */
	public boolean openQqChat(String KEY) {
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ KEY));
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Assigned only by showHelpPage, except businessText, which nothing shown here assigns;
	 * loadQqInfo therefore null-checks businessText but writes the other two directly.
	 */
	TextView qqGroupText, businessText, serviceQqText;

	/**
	 * When AppUtils.shouldRunThrottled returns true for the key "toGetAddServiceQQ" with a 300 *
	 * 1000 ms (five-minute) window, a background QqGroupFetcher thread is started. Otherwise the
	 * cached "addqqquninfo" string is used. It is parsed only if it contains the literal qqGroup
	 * key marker, and then the group key, service, business and group values fill the fields and
	 * text views.
	 */
	private void loadQqInfo() {
		if (AppUtils.shouldRunThrottled(h,
				"toGetAddServiceQQ", 300 * 1000L)) {
			Thread qq = new Thread(new QqGroupFetcher(this));
			qq.start();
		} else {
			String info = h.appContext
					.getString("addqqquninfo");
			// The substring check skips parsing when the cache lacks the expected JSON key, so an
			// empty or unrelated cached string leaves the default texts in place.
			if (info.indexOf("\"qqGroup\":\"") != -1) {
				// qqGroupKey is kept in a field so the group row's click listener can use it
				// later.
				qqGroupKey = JsonUtils.getString(info, "qqGroupKey");
				serviceQQ = JsonUtils.getString(info, "qqService");
				businessQQ = JsonUtils.getString(info, "qqBusiness");
				qqGroup = JsonUtils.getString(info, "qqGroup");
				qqGroupText.setText(qqGroup);
				if (businessText != null)
					businessText.setText(businessQQ);
				serviceQqText.setText(serviceQQ);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
