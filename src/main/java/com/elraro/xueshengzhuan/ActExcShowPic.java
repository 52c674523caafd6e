/*
 * Shows picture posts in two swipeable tabs, a latest feed and the current user's own posts, with
 * a full-screen picture preview and a score animation. onCreate builds the whole view tree in
 * code, attaches click, refresh, scroll and page listeners made from small helper classes that
 * receive this activity, and starts one background loader thread per tab. The package-visible
 * fields (item lists, adapters, paging counters, currentTab, footer) are the state that onResume
 * resets before a reload. onResume reloads both tabs from page 1 only when the app-wide
 * refreshShaidan flag is set, and clears that flag first.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.MyPagerAdapter;
import com.elraro.xueshengzhuan.adapter.PicGridAdapter;
import com.elraro.xueshengzhuan.entity.ProfileInfo;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.elraro.xueshengzhuan.widget.RTPullListView;

import java.util.ArrayList;

public class ActExcShowPic extends ActBase {

  /**
   * Set to this at the start of onCreate; selectTab reads colors through it, so it must be
   * assigned before selectTab runs.
   */
  Context context;
  RelativeLayout titleBar;
  ViewPager viewPager;
  TextView latestTab, myTab;
  LinearLayout loadingLayout;
  View tabIndicator;
  RelativeLayout latestPage, myPage;
  RTPullListView latestList, myList;
  TextView emptyText;
  LinearLayout emptyLayout;

  // 分页控件
  LinearLayout footerLayout;

  /**
   * Index of the active tab, 0 for latest and 1 for mine, written by selectTab.
   */
  public int currentTab;
  /**
   * pageNo starts at 1 in onCreate and is reset to 1 on every refresh in onResume; pageSize stays
   * at 20.
   */
  int pageNo, pageSize = 20, screenWidth, statusBarHeight;
  int indicatorMargin;
  float indicatorHeight;
  LinearLayout.LayoutParams indicatorParams;
  
  /**
   * Backing lists handed to the adapters; onResume clears them in place and notifies the adapters,
   * so they must never be replaced by new lists.
   */
  ArrayList<ProfileInfo> latestItems, myItems;
  /**
   * Stays null until onItemSelected finds an item in range, and is not cleared afterwards.
   */
  ProfileInfo selectedItem = null;
  /**
   * The third constructor argument matches the tab index, 0 for latest and 1 for mine.
   */
  PicGridAdapter latestAdapter, myAdapter;

  Thread loadThread;
  String userId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    // pageNo and firstLoad are set before any loader thread starts, so the first request is for
    // page 1.
    pageNo = 1;
    firstLoad = true;
    // buildLayout creates the tab views, indicator, loading layout and pager, so every step below
    // that touches them has to come after this call.
    setContentView(buildLayout());
    // Assumes a current user is already set in the app context; a null user would throw here.
    userId = baseObj.appContext.getCurrentUser().getId();
    screenWidth = baseObj.appContext.getInt("screen_width");
    
    // “最新”Tab指示线
    indicatorMargin = (int)(0 *  density);
    indicatorHeight = 3 *  density;
    indicatorParams = new LinearLayout.LayoutParams(screenWidth / 2 - indicatorMargin * 2, (int) indicatorHeight);
    indicatorParams.leftMargin = indicatorMargin;
    
    // The view with this id is looked up after setContentView; none of the views built in this
    // class set it, so it has to come from the title bar view.
    findViewById(10000004).setOnClickListener(new ShowPicShaidanClick(this));
    
    
    tabIndicator.setLayoutParams(indicatorParams);
    // tab点击事件
    latestTab.setOnClickListener(new ShowPicTab0Click(this));
    myTab.setOnClickListener(new ShowPicTab1Click(this));
    
    
    ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    latestPage = new RelativeLayout(context);
    latestPage.setLayoutParams(vl);
    myPage = new RelativeLayout(context);
    myPage.setLayoutParams(vl);
    // The text empty view goes only on the latest page, and the illustrated emptyLayout goes only
    // on the mine page.
    emptyText = new TextView(context);
    emptyText.setLayoutParams(rl2);
    emptyText.setText("什么都没有");
    emptyText.setVisibility(TextView.GONE);
    emptyText.setTextColor(context.getResources().getColor(R.color.black2));
    emptyText.setGravity(Gravity.CENTER);
    emptyText.setTextSize(16);

    
    
    buildEmptyView();
    latestList = new RTPullListView(context);
    latestList.setLayoutParams(rl2);
    latestList.setDivider(new ColorDrawable(getResources().getColor(R.color.background)));
    latestList.setDividerHeight(0);
    latestList.setCacheColorHint(0x00000000);
    latestList.setBackgroundColor(getResources().getColor(R.color.background));
    // The loading footer is built once and added only to the latest list, which is the only list
    // with a scroll listener.
    buildFooter();
    latestList.addFooterView(footerLayout);
    latestList.setOnRefreshListener(new ShowPicRefreshListener(this));
    latestList.setOnScrollListener(new ShowPicScrollListener(this));
    
    myList = new RTPullListView(context);
    myList.setDivider(new ColorDrawable(getResources().getColor(R.color.background)));
    myList.setDividerHeight(0);
    myList.setLayoutParams(rl2);
    myList.setCacheColorHint(0x00000000);
    myList.setBackgroundColor(getResources().getColor(R.color.background));
    myList.setOnRefreshListener(new ShowPicReloadListener(this));
    
    latestPage.addView(latestList);
    latestPage.addView(emptyText);
    
    myPage.addView(myList);
    myPage.addView(emptyLayout);

    latestItems = new ArrayList<ProfileInfo>();
    latestAdapter = new PicGridAdapter(context, latestItems, 0);
    myItems = new ArrayList<ProfileInfo>();
    myAdapter = new PicGridAdapter(context, myItems, 1);
    latestList.setListAdapter(latestAdapter);
    myList.setListAdapter(myAdapter);
    
    ArrayList<View> pager = new ArrayList<View>();
    pager.add(latestPage);
    pager.add(myPage);
    MyPagerAdapter vpagerAdp = new MyPagerAdapter(pager);
    viewPager.setAdapter(vpagerAdp);
    viewPager.setOnPageChangeListener(new ShowPicPageChangeListener(this));
    // Hidden here and shown again a few lines below; the final state is spinner visible and pager
    // hidden while both first loads run.
    loadingLayout.setVisibility(LinearLayout.GONE);

    // 默认选中最新
    viewPager.setCurrentItem(0);
    selectTab(0);
    currentTab = 0;
    
    loadingLayout.setVisibility(LinearLayout.VISIBLE);
    viewPager.setVisibility(ViewPager.GONE);
    loadLatest();
    loadMine();
    // onResume reads this flag with a default of true, so clearing it here keeps the onResume that
    // follows onCreate from starting a second load.
    baseObj.appContext.setBoolean("refreshShaidan", false);
  }

  /**
   * Builds a vertical column of the title bar, a white tab strip with a green indicator under it,
   * and a relative area where the loading spinner and the tab pager are stacked on top of each
   * other.
   */
  private View buildLayout() {
    LinearLayout lv = new LinearLayout(this);
    lv.setOrientation(LinearLayout.VERTICAL);
    lv.setBackgroundColor(getResources().getColor(R.color.background));
    LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    lv.setLayoutParams(vl);
    
    // 加载标题栏
    titleBar = TitleBarFactory.titleBarWithShare(this, density, "兑换晒单");
    lv.addView(titleBar);

    // 加载切换栏
    LinearLayout topLayout = new LinearLayout(this);
    LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    topLayout.setLayoutParams(pl);
    topLayout.setBackgroundColor(0xffffffff);
    topLayout.setOrientation(LinearLayout.VERTICAL);
    
    LinearLayout tabLayout = new LinearLayout(this);
    // The strip is 34 dp high; the two tab texts share its width equally through weight 1, with a
    // 1 dp divider between them.
    tabLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 34)));

    latestTab = new TextView(this);
    latestTab.setGravity(Gravity.CENTER);
    latestTab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    latestTab.setText("最新");
    latestTab.setTextSize(15);
    
    View line = new View(this);
    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
        ScreenUtils.dpToPx(this, 1), ViewGroup.LayoutParams.MATCH_PARENT);
    lineParams.topMargin = ScreenUtils.dpToPx(this, 9);
    lineParams.bottomMargin = ScreenUtils.dpToPx(this, 7);
    line.setLayoutParams(lineParams);
    line.setBackgroundColor(getResources().getColor(R.color.grayline));
    
    myTab = new TextView(this);
    myTab.setGravity(Gravity.CENTER);
    myTab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    myTab.setText("我的");
    myTab.setTextSize(15);
    
    tabLayout.addView(latestTab);
    tabLayout.addView(line);
    tabLayout.addView(myTab);
    
    lv.addView(topLayout);
    topLayout.addView(tabLayout);
    // The indicator gets no size here; onCreate gives it half the screen width and 3 dp of height.
    tabIndicator = new View(this);
    topLayout.addView(tabIndicator);
    tabIndicator.setBackgroundColor(getResources().getColor(R.color.green_1_1));
    
    View topLine = new View(this);
    topLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    topLine.setBackgroundColor(getResources().getColor(R.color.background));
    topLayout.addView(topLine);

    RelativeLayout rootView = new RelativeLayout(this);
    rootView.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    lv.addView(rootView);

    // 加载ListView载入时显示内容
    loadingLayout = new LinearLayout(this);
    loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    loadingLayout.setGravity(Gravity.CENTER);
    rootView.addView(loadingLayout);
    ProgressBar icon = new ProgressBar(this);
    icon.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 30), ScreenUtils.dpToPx(
        this, 30)));
    loadingLayout.addView(icon);
    TextView text1 = new TextView(this);
    text1.setPadding(ScreenUtils.dpToPx(this, 6), 0, 0, 0);
    text1.setText("加载中...");
    loadingLayout.addView(text1);

    // 两个ListView
    viewPager = new ViewPager(this);
    viewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    rootView.addView(viewPager);

    return lv;
  }

  /**
   * Builds the mine-tab empty state: an image with two lines of text, centered in a full-size
   * layout.
   */
  private void buildEmptyView(){
    emptyLayout = new LinearLayout(this);
    emptyLayout.setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    emptyLayout.setOrientation(LinearLayout.VERTICAL);
    emptyLayout.setGravity(Gravity.CENTER);
    
    ImageView icon = new ImageView(this);
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
        ScreenUtils.dpToPx(this, 100), ScreenUtils.dpToPx(this, 140));
    icon.setLayoutParams(iconParams);
    icon.setImageResource(R.drawable.icon_noshaidandata);
    emptyLayout.addView(icon);
    
    TextView tView = new TextView(this);
    tView.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    tView.setText("太低调了，一条晒单记录都没有~");
    tView.setTextColor(getResources().getColor(R.color.black2));
    tView.setTextSize(15);
    emptyLayout.addView(tView);
    
    tView = new TextView(this);
    tView.setPadding(0, ScreenUtils.dpToPx(this, 5), 0, 0);
    tView.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    tView.setText("快去完成任务获得晒单机会吧！");
    tView.setTextColor(getResources().getColor(R.color.green_1_1));
    tView.setTextSize(15);
    emptyLayout.addView(tView);
  }
  
  /**
   * Makes the active tab non-clickable and green and the other clickable and black; any index
   * other than 0 or 1 only updates currentTab.
   */
  final void selectTab(int index) {
    currentTab = index;
    switch (index) {
    case 0:
      latestTab.setClickable(false);
      latestTab.setTextColor(context.getResources().getColor(
          R.color.green_1_1));
      myTab.setClickable(true);
      myTab.setTextColor(context.getResources().getColor(R.color.black1));
      break;
    case 1:
      latestTab.setClickable(true);
      latestTab.setTextColor(context.getResources().getColor(R.color.black1));
      myTab.setClickable(false);
      myTab.setTextColor(context.getResources().getColor(R.color.green_1_1));
      break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    userId = baseObj.appContext.getCurrentUser().getId();
    // Defaults to true when the flag was never written; it is cleared first so a later resume does
    // not reload again.
    if(baseObj.appContext.getBoolean("refreshShaidan", true)){
      baseObj.appContext.setBoolean("refreshShaidan", false);
      loadingLayout.setVisibility(LinearLayout.VISIBLE);
      viewPager.setVisibility(ViewPager.GONE);
      pageNo = 1;
      firstLoad = true;
      latestItems.clear();
      latestAdapter.notifyDataSetChanged();
      // Puts the paging footer back if it was taken off the list, so the fresh first page shows
      // the loading row again.
      if(latestList.getFooterViewsCount() == 0)
        latestList.addFooterView(footerLayout);
      loadLatest();
      
      myItems.clear();
      myAdapter.notifyDataSetChanged();
      loadMine();
    }
  }

  /**
   * 加载最新页面
   */
  final void loadLatest() {
    // Starts a new thread on each call; nothing here stops a previous load still running, so calls
    // can overlap.
    new Thread(new SaiPageLoader(this)).start();
  }

  /**
   * 加载我的页面
   */
  final void loadMine() {
    new Thread(new MySaiLoader(this)).start();
  }

  // 分页相关
  boolean firstLoad;

  /**
   * The footer row is 40 dp high (120 px at density 3) and centers a 24 dp spinner next to a
   * loading label.
   */
  private void buildFooter() {
    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    footerLayout = new LinearLayout(this);
    footerLayout.setLayoutParams(new AbsListView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, (int)(40 * density)));
    footerLayout.setOrientation(LinearLayout.HORIZONTAL);
    
    ProgressBar pb = new ProgressBar(this);
    footerLayout.addView(pb, new LinearLayout.LayoutParams(
        (int)(24 * density), (int)(24 * density)));
    
    TextView tV = new TextView(this);
    tV.setText("加载中...");
    tV.setGravity(Gravity.CENTER_VERTICAL);
    footerLayout.addView(tV, l);
    footerLayout.setGravity(Gravity.CENTER);
  }

  /**
   * Replaced on every showImageDialog call, so it holds only the most recently opened preview.
   */
  Dialog picDialog;
  int selectedPage;

  /**
   * 弹出 “晒单详情”时大图预览
   */
  public void showPreview(final int position, final int tab, int page) {
    // statusBarHeight is read here, before showImageDialog builds the layout, because
    // buildPreviewLayout uses it to size the pager.
    selectedPage = page;
    statusBarHeight = baseObj.appContext.getInt("statusbar_height");
    if (tab == 0) {
      // Positions at or beyond the list size are ignored, and any tab other than 0 or 1 shows
      // nothing.
      if (position < latestItems.size())
        showImageDialog(latestItems.get(position).getPics(), page);
    } else if (tab == 1) {
      if (position < myItems.size())
        showImageDialog(myItems.get(position).getPics(), page);
    }
  }

  /**
   * 打开大图预览
   */
  private void showImageDialog(ArrayList<String> images, int page) {
    View view = buildPreviewLayout();
    // Ids 11 and 12 are the ones buildPreviewLayout assigns, so both methods have to keep them in
    // step.
    ViewPager photoPagers = (ViewPager)view.findViewById(11);
    LinearLayout pointLayout = (LinearLayout)view.findViewById(12);
    ArrayList<View> photosSet = new ArrayList<View>();
    for (int i = 0; i < images.size(); i++) {
      ImageView imageView = new ImageView(context);
      imageView.setOnClickListener(new ShowPicDismissClick(this));
      ImageLoader.getInstance().displayImage(images.get(i), imageView);
      photosSet.add(imageView);
      
      // 分页指示点
      if(images.size() > 1){
        LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vl.leftMargin = (int) (3 * density);
        ImageView imageView2 = new ImageView(context);
        imageView2.setLayoutParams(vl);
        if(i == page){
          imageView2.setBackgroundResource(R.drawable.feature_point_cur);
        } else
          imageView2.setBackgroundResource(R.drawable.feature_point);
        pointLayout.addView(imageView2);
      }
    }
    MyPagerAdapter photoPagerAdpater = new MyPagerAdapter(photosSet);
    photoPagers.setAdapter(photoPagerAdpater);
    photoPagers.setOnPageChangeListener(new ShowPicPageIndicator(this, pointLayout));
    photoPagers.setCurrentItem(page);
    picDialog = baseObj.createDialog(R.style.MyDialogStyleMiddle, view, false, false);
    WindowManager.LayoutParams layoutParams = picDialog.getWindow().getAttributes();
    layoutParams.width = baseObj.appContext.getInt("screen_width");
    // The dialog leaves room for a 50 dp bar plus the status bar: with screen_height 1920, density
    // 3 and a 75 px status bar, the height is 1920 - 225 = 1695 px.
    layoutParams.height = (int)(baseObj.appContext.getInt("screen_height") - (50 * density + statusBarHeight));
    // The same 225 px is given as a fraction of the screen height for the window margin, here 225
    // / 1920, about 0.117.
    layoutParams.verticalMargin = (50 * density + statusBarHeight) / (float) baseObj.appContext.getInt("screen_height");
    picDialog.getWindow().setAttributes(layoutParams);
    picDialog.show();
  }

  private View buildPreviewLayout() {
    RelativeLayout rootLayout = new RelativeLayout(context);
    rootLayout.setBackgroundColor(0xC0000000);
    ViewPager photoPagers = new ViewPager(context);
    // The pager takes 90 percent of the dialog height; with the figures above that is 1695 * 0.9 =
    // 1525.5, truncated to 1525 px.
    int screenHeight = (int)((baseObj.appContext.getInt("screen_height") - (statusBarHeight + 50 * density))  * 0.9f);
    RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        screenHeight);
    vl.addRule(RelativeLayout.CENTER_IN_PARENT);
    photoPagers.setLayoutParams(vl);
    rootLayout.addView(photoPagers);
    photoPagers.setId(11);
    LinearLayout pointLayout = new LinearLayout(context);
    pointLayout.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams vl2 = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, (int)(26 * density));
    vl2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    pointLayout.setLayoutParams(vl2);
    pointLayout.setId(12);
    rootLayout.addView(pointLayout);
    return rootLayout;
  }

  /**
   * 处理ListView中选中的晒单，在后台线程中执行
   * 
   * @param position
   *          ListView中点中的item
   * @param tab
   *          当前哪个tab:0-最新, 1-我的
   */
  public void onItemSelected(final int position, final int tab) {
    // Out-of-range positions leave selectedItem as it was, so loadDetail can still run with an
    // item picked earlier.
    if (tab == 0) {
      if (position < latestItems.size())
        selectedItem = latestItems.get(position);
    } else if (tab == 1) {
      if (position < myItems.size())
        selectedItem = myItems.get(position);
    }

    if (selectedItem != null) {
      loadDetail(position, selectedItem.getId(), tab);
    }
  }

  private void loadDetail(final int position, String exchId, int tab) {
    // The task gets the position and tab together with the item id, so it can work with the
    // matching row in the matching list.
    new Thread(new ShowPicZanTask(this, exchId, tab, position)).start();
  }
  
  /**
   * Shows animView and starts the score-text animation from resources, then plays the two heart
   * scale animations on heartIcon as one set.
   */
  public void playScoreAnimation(final TextView animView, ImageView heartIcon){
    AnimationSet set = new AnimationSet(false);
    // 积分增加文字动画
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.add_score_anim);
    anim.setAnimationListener(new ScoreAnimationListener(this, animView));
    animView.setVisibility(TextView.VISIBLE);
    animView.startAnimation(anim);
    
    // 红心抖动效果
    Animation hearAnim1 = new ScaleAnimation(1, 1.4f, 1, 1.4f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    hearAnim1.setFillAfter(true);
    hearAnim1.setDuration(200);
    Animation hearAnim2 = new ScaleAnimation(1.4f, 1, 1.4f, 1,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    hearAnim2.setFillAfter(true);
    hearAnim2.setDuration(200);
    set.addAnimation(hearAnim1);
    set.addAnimation(hearAnim2);
    
    heartIcon.startAnimation(set);
  }
}
