/*
 * Builds a four-tab task screen entirely in code: a tab strip with a sliding underline sits above
 * a ViewPager, and each page holds a list and an empty-state view. Tab taps move the pager.
 * TaskPageChangeListener then slides the underline, calls selectTab to recolor the tabs and show
 * the loading view, and calls loadTasks for that page. loadTasks runs TaskCenterListLoader on a
 * new thread, and notifyLoaded posts TaskListUpdater, which hides the loading view and shows that
 * page's list or empty view. All four adapters, the item click listener and the updater share the
 * one tasks list.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.MyPagerAdapter;
import com.elraro.xueshengzhuan.adapter.TaskCenterListAdapter;
import com.elraro.xueshengzhuan.entity.LessonInfo;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

import java.util.ArrayList;

public class TaskCenterView {
	
	/**
	 * Holds the four pages in tab order: in progress 0, review 1, done 2, failed 3; the tab
	 * listeners, selectTab and TaskListUpdater all use these indices.
	 */
	ViewPager pager;
	
	/**
	 * Single list shared by every adapter; TaskItemClickListener indexes it by the tapped row, so
	 * its contents must match what the visible list shows.
	 */
	ArrayList<LessonInfo> tasks;
	
	LayoutInflater inflater;
	
	View rootView;
	
	Context context;
	
	RelativeLayout inProgressPage;
	
	RelativeLayout reviewPage;
	
	RelativeLayout donePage;
	
	RelativeLayout failedPage;
	
	ListView inProgressList;
	
	ListView reviewList;
	
	ListView doneList;
	
	ListView failedList;
	
	TextView inProgressTab;
	
	TextView reviewTab;
	
	TextView doneTab;
	
	TextView failedTab;
	
	/**
	 * Underline below the tab strip; it is sized by indicatorParams and slides when that object's
	 * left margin changes.
	 */
	View indicator;
	
	/**
	 * One object reused by TaskPageChangeListener, which changes its margins on every scroll step
	 * and sets it on the indicator again.
	 */
	LinearLayout.LayoutParams indicatorParams;
	
	/**
	 * Pixel width read from the stored screen_width value; a quarter of it is one tab's width.
	 */
	int screenWidth;
	
	/**
	 * 10 dp in pixels, the gap kept between a tab's edges and the underline on each side.
	 */
	int sideMargin;
	
	/**
	 * 3 dp in pixels, used as the underline's height.
	 */
	float indicatorHeight;
	
	/**
	 * Index of the highlighted tab, written by selectTab.
	 */
	public int currentPage;
	
	/**
	 * Set by TaskItemClickListener to the tapped task before the detail screen opens.
	 */
	public LessonInfo selectedTask;
	
	TaskCenterListAdapter inProgressAdapter;
	
	TaskCenterListAdapter reviewAdapter;
	
	TaskCenterListAdapter doneAdapter;
	
	TaskCenterListAdapter failedAdapter;
	
	LinearLayout inProgressEmpty;
	
	LinearLayout reviewEmpty;
	
	LinearLayout doneEmpty;
	
	LinearLayout failedEmpty;
	
	boolean ready;
	
	/**
	 * Spinner and text that share the content area with the pager; selectTab shows it and
	 * TaskListUpdater hides it.
	 */
	LinearLayout loadingLayout;
	
	/**
	 * Display density used to turn dp values into pixels for the sizes computed in initView.
	 */
	float density;
	
	/**
	 * Supplies appContext for stored values and the handler that notifyLoaded posts to.
	 */
	AppUiHelper session;
	
	boolean loaded;
	
	public TaskCenterView(LayoutInflater inflater, Context context){
		tasks = new ArrayList<LessonInfo>();
		this.inflater = inflater;
		this.context = context;
		ready = true;
		loaded = true;
		// session and density must be set before initView, which reads screen_width through
		// session and sizes the underline from density.
		session = new AppUiHelper(this.context);
				
		density = context.getResources().getDisplayMetrics().density;
		initView();
	}
	
	public View getRootView() {
		return rootView;
	}
	
	
	/**
	 * Builds the view tree from top to bottom: title bar, tab strip, underline, a 1-pixel line,
	 * and then a content area where the loading view and pager overlap. It also assigns the tab,
	 * indicator, loadingLayout and pager fields, so initView must call it before it touches them.
	 */
	private View createRootView(){
		LinearLayout	rootLayout  = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(context.getResources().getColor(R.color.background));
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		
		rootLayout.addView(TitleBarFactory.backTitleBar(context, density, "注册任务"));
		
		
		LinearLayout containerLayout  = new LinearLayout(context);
		containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		containerLayout.setBackgroundColor(Color.WHITE);
		containerLayout.setOrientation(LinearLayout.VERTICAL);		
		
		LinearLayout tabLayout = new LinearLayout(context);
		// The strip is 34 dp high; the four tabs all have weight 1, so they split the width left
		// by the three 1 dp separators equally.
		tabLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ScreenUtils.dpToPx(context, 34)));
		
		inProgressTab = new TextView(context);
		inProgressTab.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		inProgressTab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		inProgressTab.setText("进行中");
		inProgressTab.setTextSize(15);

		View line1 = new View(context);
		LinearLayout.LayoutParams lineParams1 = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 1), LayoutParams.FILL_PARENT);
		// The 8 dp top and 7 dp bottom margins keep each separator shorter than the tab height;
		// the same values repeat for the other two separators.
		lineParams1.topMargin = ScreenUtils.dpToPx(context, 8);
		lineParams1.bottomMargin = ScreenUtils.dpToPx(context, 7);
		line1.setLayoutParams(lineParams1);
		line1.setBackgroundColor(context.getResources().getColor(R.color.grayline));
		
		reviewTab = new TextView(context);
		reviewTab.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		reviewTab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1));
		reviewTab.setText("审核中");
		reviewTab.setTextSize(15);

		View line2 = new View(context);
		LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 1), LayoutParams.FILL_PARENT);
		lineParams2.topMargin = ScreenUtils.dpToPx(context, 8);
		lineParams2.bottomMargin = ScreenUtils.dpToPx(context, 7);
		line2.setLayoutParams(lineParams2);
		line2.setBackgroundColor(context.getResources().getColor(R.color.grayline));
		
		doneTab = new TextView(context);
		doneTab.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		doneTab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1));
		doneTab.setText("已完成");
		doneTab.setTextSize(15);
		
		View line3 = new View(context);
		LinearLayout.LayoutParams lineParams3 = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 1), LayoutParams.FILL_PARENT);
		lineParams3.topMargin = ScreenUtils.dpToPx(context, 8);
		lineParams3.bottomMargin = ScreenUtils.dpToPx(context, 7);
		line3.setLayoutParams(lineParams3);
		line3.setBackgroundColor(context.getResources().getColor(R.color.grayline));

		failedTab = new TextView(context);
		failedTab.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		failedTab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1));
		failedTab.setText("未通过");
		failedTab.setTextSize(15);

		
		tabLayout.addView(inProgressTab);
		tabLayout.addView(line1);
		tabLayout.addView(reviewTab);
		tabLayout.addView(line2);
		tabLayout.addView(doneTab);
		tabLayout.addView(line3);
		tabLayout.addView(failedTab);
		
		rootLayout.addView(containerLayout);
		
		containerLayout.addView(tabLayout);
		
		// Added without layout params; initView gives it indicatorParams right after this method
		// returns.
		indicator = new LinearLayout(context);
		containerLayout.addView(indicator);
		indicator.setBackgroundColor(context.getResources().getColor(R.color.green_1_1));
		
		// A 1-pixel, full-width line in the background color, drawn below the underline.
		View indicatorContainer = new View(context);
		indicatorContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
		indicatorContainer.setBackgroundColor(context.getResources().getColor(R.color.background));
		containerLayout.addView(indicatorContainer);
		
		
		// The loading view and the pager are stacked in this RelativeLayout; selectTab and
		// TaskListUpdater toggle their visibility so that only one of them shows.
		RelativeLayout contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootLayout.addView(contentLayout);
		
		loadingLayout = new LinearLayout(context);
		loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		loadingLayout.setGravity(Gravity.CENTER);
		contentLayout.addView(loadingLayout);
		
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context,30), ScreenUtils.dpToPx(context,30)));
		loadingLayout.addView(progressBar);
		
		TextView loadingText = new TextView(context);
		loadingText.setPadding(ScreenUtils.dpToPx(context,6), 0, 0, 0);
		loadingText.setText("加载中...");
		loadingLayout.addView(loadingText);
		
		pager = new ViewPager(context);
		pager.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		contentLayout.addView(pager);
		return rootLayout;
	}
	
	public void initView(){
	    // Relies on a screen_width value stored earlier through session.
	    screenWidth = session.appContext.getInt("screen_width");
	    
		sideMargin = (int)(10 * density);
        indicatorHeight = 3 * density;

		// The underline is one tab wide minus a margin on each side. For screenWidth 1080 and
		// density 3, sideMargin is 30 and the underline is 1080/4 - 60 = 210 px wide and 9 px
		// high.
		indicatorParams = new LinearLayout.LayoutParams(screenWidth / 4 - sideMargin * 2, (int)indicatorHeight);
		indicatorParams.leftMargin = sideMargin;
        
		rootView = createRootView();
		indicator.setLayoutParams(indicatorParams);

        // Each listener only moves the pager; the tabs map to pages 0 to 3 in their visual order.
        inProgressTab.setOnClickListener(new FirstTabClickListener(this));
        failedTab.setOnClickListener(new FourthTabClickListener(this));
        reviewTab.setOnClickListener(new SecondTabClickListener(this));
        doneTab.setOnClickListener(new ThirdTabClickListener(this));
        
        // Both objects are shared, layoutParams by the four pages and layoutParams3 by the four
        // lists, so editing one instance resizes all of the views that use it.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        inProgressPage = new RelativeLayout(context);
        inProgressPage.setLayoutParams(layoutParams);
        reviewPage = new RelativeLayout(context);
        reviewPage.setLayoutParams(layoutParams);
        donePage = new RelativeLayout(context);
        donePage.setLayoutParams(layoutParams);
        failedPage = new RelativeLayout(context);
        failedPage.setLayoutParams(layoutParams);

        // Each page gets its own empty view with its own hint line; TaskListUpdater switches
        // between it and the page's list.
        inProgressEmpty = (LinearLayout)createEmptyView("");
        reviewEmpty = (LinearLayout)createEmptyView("快去完成任务获得审核机会吧！");
        doneEmpty = (LinearLayout)createEmptyView("快去完成任务获得奖励机会吧！");
        failedEmpty = (LinearLayout)createEmptyView("快去完成任务获得奖励机会吧！");
        
        inProgressList = new ListView(context);
        inProgressList.setLayoutParams(layoutParams3);
        // Transparent cache color hint and an opaque white background, repeated for each list
        // below.
        inProgressList.setCacheColorHint(0);
        inProgressList.setBackgroundColor(0xFFFFFFFF);
        
        reviewList = new ListView(context);
        reviewList.setLayoutParams(layoutParams3);
        reviewList.setCacheColorHint(0);
        reviewList.setBackgroundColor(0xFFFFFFFF);
        
        doneList = new ListView(context);
        doneList.setLayoutParams(layoutParams3);
        doneList.setCacheColorHint(0);
        doneList.setBackgroundColor(0xFFFFFFFF);

        failedList = new ListView(context);
        failedList.setLayoutParams(layoutParams3);
        failedList.setCacheColorHint(0);
        failedList.setBackgroundColor(0xFFFFFFFF);
        
        // In each page the list and the empty view both fill the page; TaskListUpdater keeps only
        // one of them visible.
        inProgressPage.addView(inProgressList);
        inProgressPage.addView(inProgressEmpty);
        
        reviewPage.addView(reviewList);
        reviewPage.addView(reviewEmpty);
        
        donePage.addView(doneList);
        donePage.addView(doneEmpty);
        
        failedPage.addView(failedList);
        failedPage.addView(failedEmpty);
        
        // Passing null removes the row dividers.
        inProgressList.setDivider(null);
        reviewList.setDivider(null);
        doneList.setDivider(null);
        failedList.setDivider(null);
        
        // All four adapters start on the same tasks list; TaskListUpdater hands it to the adapter
        // of whichever tab was loaded.
        inProgressAdapter = new TaskCenterListAdapter(context, tasks);
        reviewAdapter = new TaskCenterListAdapter(context, tasks);
        doneAdapter = new TaskCenterListAdapter(context, tasks);
        failedAdapter = new TaskCenterListAdapter(context, tasks);
        
        inProgressList.setAdapter(inProgressAdapter);
        reviewList.setAdapter(reviewAdapter);
        doneList.setAdapter(doneAdapter);
        failedList.setAdapter(failedAdapter);
        
        // Row taps on the in-progress list open the task detail through TaskItemClickListener.
        bindItemClick(inProgressList);
        
        ArrayList<View> pages = new ArrayList<View>();
        pages.add(inProgressPage);
        pages.add(reviewPage);
        pages.add(donePage);
        pages.add(failedPage);
        
        // The order of this list fixes the index that each tab and TaskListUpdater refer to.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(pages);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new TaskPageChangeListener(this));
        // No load is started here: selectTab(0) leaves the loading view up and the pager hidden
        // until loadTasks and notifyLoaded run for page 0.
        pager.setCurrentItem(0);
        selectTab(0);
		currentPage = 0;
	}
	
	
	/**
	 * Builds a centered column: a 100 by 140 dp placeholder image, a fixed message, and the given
	 * hint below it in the accent color with 5 dp of top padding.
	 */
	private View createEmptyView(String hint){
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		ImageView emptyImage = new ImageView(context);
		emptyImage.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 100), ScreenUtils.dpToPx(context, 140)));
		emptyImage.setImageResource(R.drawable.icon_donotdata);
		layout.addView(emptyImage);
		
		TextView t = new TextView(context);
		t.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		t.setText("太尴尬了，什么都没有~");
		t.setTextColor(context.getResources().getColor(R.color.black2));
		t.setTextSize(15);
		layout.addView(t);
		
		t = new TextView(context);
		t.setPadding(0, ScreenUtils.dpToPx(context, 5), 0, 0);
		t.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		t.setText(hint);
		t.setTextColor(context.getResources().getColor(R.color.green_1_1));
		t.setTextSize(15);
		layout.addView(t);
		return layout;
	}
	
	
	/**
	 * 选择标签
	 */
	void selectTab(int index){
		// Colors the chosen tab in the accent color and makes it unclickable; the other tabs are
		// colored black and made clickable. It also hides the pager behind the loading view until
		// TaskListUpdater runs. An index outside 0 to 3 only sets currentPage and shows the
		// loading view.
		currentPage = index;
		loadingLayout.setVisibility(View.VISIBLE);
		pager.setVisibility(View.GONE);
		switch (index) {
		case 0:
			inProgressTab.setClickable(false);
			inProgressTab.setTextColor(context.getResources().getColor(R.color.green_1_1));
			
			reviewTab.setClickable(true);
			reviewTab.setTextColor(context.getResources().getColor(R.color.black2));
			
			doneTab.setClickable(true);
			doneTab.setTextColor(context.getResources().getColor(R.color.black2));
			
			failedTab.setClickable(true);
			failedTab.setTextColor(context.getResources().getColor(R.color.black2));

			break;
		case 1:
			inProgressTab.setClickable(true);
			inProgressTab.setTextColor(context.getResources().getColor(R.color.black2));
			
			reviewTab.setClickable(false);
			reviewTab.setTextColor(context.getResources().getColor(R.color.green_1_1));
			
			doneTab.setClickable(true);
			doneTab.setTextColor(context.getResources().getColor(R.color.black2));
			
			failedTab.setClickable(true);
			failedTab.setTextColor(context.getResources().getColor(R.color.black2));
			

			break;
		case 2:
			inProgressTab.setClickable(true);
			inProgressTab.setTextColor(context.getResources().getColor(R.color.black2));
			
			reviewTab.setClickable(true);
			reviewTab.setTextColor(context.getResources().getColor(R.color.black2));
			
			doneTab.setClickable(false);
			doneTab.setTextColor(context.getResources().getColor(R.color.green_1_1));
			
			failedTab.setClickable(true);
			failedTab.setTextColor(context.getResources().getColor(R.color.black2));


			break;
		case 3:
			inProgressTab.setClickable(true);
			inProgressTab.setTextColor(context.getResources().getColor(R.color.black2));
			
			reviewTab.setClickable(true);
			reviewTab.setTextColor(context.getResources().getColor(R.color.black2));
			
			doneTab.setClickable(true);
			doneTab.setTextColor(context.getResources().getColor(R.color.black2));
			
			failedTab.setClickable(false);
			failedTab.setTextColor(context.getResources().getColor(R.color.green_1_1));
			break;

		default:
			break;
		}
		
	}
	
	private void bindItemClick(ListView listView){
		// A tap opens the task at that position in the shared tasks list.
		listView.setOnItemClickListener(new TaskItemClickListener(this));
	}
	

	/**
	 * 按标签加载注册任务
	 */
	public void loadTasks(int rank){
		// rank is the tab index, 0 to 3, as passed by TaskPageChangeListener; each call starts its
		// own thread so the loading work stays off the UI thread.
		new Thread(new TaskCenterListLoader(this, rank)).start();
	}
	
	
	final void notifyLoaded(int rank) {
		// Hands TaskListUpdater to session's handler instead of touching views on the calling
		// thread. rank picks which page's adapter and empty view are refreshed, so tasks should
		// already hold that page's data.
		session.handler.post(new TaskListUpdater(this, rank));
	}
	
}
