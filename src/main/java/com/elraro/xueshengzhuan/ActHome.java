package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.OffwallView;
import com.talrevex.tuia.sdk.NonStandardAd;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.elraro.xueshengzhuan.adapter.ItemImageAdapter;
import com.elraro.xueshengzhuan.adapter.TaskListAdapter;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.entity.ExamRecord;
import com.elraro.xueshengzhuan.entity.ShareItem;
import com.elraro.xueshengzhuan.entity.TaskItem;
import com.elraro.xueshengzhuan.entity.UserAccount;
import com.elraro.xueshengzhuan.imgcycle.BannerImageLoader;
import com.elraro.xueshengzhuan.imgcycle.CycleViewPager;
import com.elraro.xueshengzhuan.redpacket.RedPacketDialog;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.LayoutFactory;
import com.elraro.xueshengzhuan.util.PointSyncManager;
import com.elraro.xueshengzhuan.util.QrCodeUtil;
import com.elraro.xueshengzhuan.util.ReceiverHolder;
import com.elraro.xueshengzhuan.util.ScreenCapture;
import com.elraro.xueshengzhuan.util.ShareHelper;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActHome extends ActBase {
	RedPacketDialog redPacketHelper;
	RelativeLayout rootLayout;
	RelativeLayout offwallContainer;
	RelativeLayout bannerContainer;
	CycleViewPager bannerPager;
	List<ExamRecord> bannerItems;
	private List<ImageView> bannerViews;
	private CycleViewPager.BannerClickListener bannerListener=new HomeBannerClickListener(this);
	GridView taskGrid;
	ScrollView scrollView;
	TextView balanceText;
	public OffwallView offwallView;
	public ReceiverHolder receiverHolder;
	TaskListAdapter taskAdapter;
	ArrayList<TaskItem> taskItems;
	public boolean newUserFlow;
	boolean firstLaunch;
	long userPoints;
	boolean useAltPoints;
	Handler handler=new HomeHandler(this);
	NonStandardAd nonStandardAd;
	int bannerHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstLaunch=true;
		redPacketHelper=RedPacketDialog.getInstance(this);
		setContentView(createLayout());
		JhWallManager.initDianle(this,JhWallManager.getDianleKey(this),baseObj.appContext.getString("UserId"));
		JhWallManager.setParameter(this,baseObj.appContext.getString("UserId"));
		balanceText=(TextView) findViewById(10000003);
		balanceText.setOnClickListener(new MakeMoneyClickListener(this));
		taskGrid.setOnItemClickListener(new HomeItemClickListener(this));
		loadTaskItems();
		CourseDetail user=baseObj.appContext.getCurrentUser();
		baseObj.appContext.setBoolean("showQianghongbao", false);
		TextView buttonNotice = (TextView) findViewById(10000004);
		buttonNotice.setText("我的通知");
		buttonNotice.setOnClickListener(new NotifierClickListener(this));
		baseObj.appContext.setLong("timeToFlushTask_home", System.currentTimeMillis());
		baseObj.appContext.setLong("timeReflashHomeTask", System.currentTimeMillis());
		baseObj.appContext.setBoolean("shareByWebbrowser", false);
		this.offwallView=new OffwallView(this,this.offwallContainer,0,handler);
		this.updateFirstDay();
		
		shareParams=(UserAccount)baseObj.appContext.getObject("shareParams");
		if(shareParams!=null){
			String url=shareParams.getToken();
			// Share links that end in an empty user parameter get the user value and "&t=123456"
			// appended. Links that already carry a value are left unchanged, so running this again
			// does not append twice.
			if(url.endsWith("u=")||url.endsWith("userId=")){
				url+=user.getCourseName()+"&t=123456";
			}
			shareParams.setToken(url);
			shareParams.setName("新用户领三元，邀请码:"+baseObj.appContext.getString("UserId"));
			shareParams.setPhone(shareParams.getPhone().replace("[code]","[邀请码:"+baseObj.appContext.getString("UserId")+"]"));
			baseObj.appContext.setString("day_shareUrl", url);
			baseObj.appContext.setObject("shareParams", shareParams);
		}
		
		String shareUrl=baseObj.appContext.getString("erCodeUrl");
		if(shareUrl.endsWith("u=")||shareUrl.endsWith("userId=")){
			shareUrl+=user.getCourseName()+"&t=123456";
			baseObj.appContext.setString("erCodeUrl", shareUrl);
		}
		String shareUrl2=baseObj.appContext.getString("shareUrl");
		if(shareUrl2.endsWith("u=")||shareUrl2.endsWith("userId=")){
			shareUrl2+=user.getCourseName()+"&t=123456";
			baseObj.appContext.setString("shareUrl", shareUrl2);
		}
		String shareUrl3=baseObj.appContext.getString("red_shareUrl");
		if(shareUrl3.endsWith("u=")||shareUrl3.endsWith("userId=")){
			// Unlike the other links, this one is completed with the stored UserId.
			shareUrl3+=baseObj.appContext.getString("UserId") + "&t=123456";
			baseObj.appContext.setString("red_shareUrl", shareUrl3);
		}
		String jsStr=baseObj.appContext.getString("huodongStr");
		bannerItems=JsonUtils.parseListByType(jsStr, 2);
		List mengcengItem=JsonUtils.parseListByName(jsStr, "推吧");
		// When a "推吧" entry exists, the ad takes the place of the banner. setupBanner is then
		// skipped and "mengcengAddH" is not written here.
		if(mengcengItem.size()>0){
			nonStandardAd = new NonStandardAd(this);
			nonStandardAd.loadAd(348);
			nonStandardAd.setAdListener(new MengcengAdListener(this,mengcengItem));
		}else{
			if(bannerItems.size()>0){
				setupBanner();
				baseObj.appContext.setInt("mengcengAddH", bannerHeight);
			}else{
				bannerContainer.setVisibility(View.GONE);
				baseObj.appContext.setInt("mengcengAddH", 0);
			}
		}
		// The wall is loaded immediately, and HomeRefreshRunnable runs again after 8 seconds on
		// the shared handler.
		refreshWall();
		baseObj.handler.postDelayed(new HomeRefreshRunnable(this), 8000L);
		
		String qrFilePath=baseObj.appContext.getString("localshareimg");
		if(!new File(qrFilePath).exists()){
			createQrCode();
		}else{
			// The code is regenerated when the saved file is missing, and otherwise at most once
			// per throttle window of 1000*60*60*3 ms (3 hours), tracked under "timecreateErweima".
			if(AppUtils.shouldRunThrottled(baseObj, "timecreateErweima", 1000*60*60*3)){
				createQrCode();
			}
		}
	}

	private View createLayout(){
		// The banner keeps a 720:208 aspect ratio of the stored screen width. For example, 720
		// gives 208 px and 1080 gives 312 px. This value is also stored as "mengcengAddH".
		bannerHeight=(int)(baseObj.appContext.getInt("screen_width")*208f/720f);
		rootLayout=new RelativeLayout(this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		rootLayout.setBackgroundColor(getResources().getColor(R.color.background));
		rootLayout.addView(TitleBarFactory.titleBarWithIcon(this,density,"我的通知"));
		
		scrollView=new ScrollView(this);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.BELOW,10000000);
		scrollView.setLayoutParams(lp);
		rootLayout.addView(this.scrollView);		
		
		LinearLayout contentLayout=new LinearLayout(this);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		this.scrollView.addView(contentLayout);
		bannerContainer = new RelativeLayout(this);
		bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,bannerHeight));
		bannerContainer.setBackgroundColor(Color.WHITE);
		contentLayout.addView(bannerContainer);
		bannerPager=new CycleViewPager(this);
		bannerContainer.addView(bannerPager.createView());
		taskGrid=new GridView(this);
		taskGrid.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, com.lb.lbsdkwall.util.ScreenUtils.dpToPx(this, 100.0F)));
		taskGrid.setBackgroundColor(getResources().getColor(R.color.background));
		taskGrid.setCacheColorHint(0);
		taskGrid.setFadingEdgeLength(0);
		contentLayout.addView(taskGrid);
		View punchStrut=new View(this);
		punchStrut.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,com.lb.lbsdkwall.util.ScreenUtils.dpToPx(this, 10.0F)));
		punchStrut.setBackgroundColor(getResources().getColor(R.color.background));
		contentLayout.addView(punchStrut);
		offwallContainer = new RelativeLayout(this);
		offwallContainer.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		contentLayout.addView(offwallContainer);
		
		return rootLayout;
	}

	/*populate banner*/
	final void setupBanner(){
		// With more than one item the pager gets n+2 views: the last item, then all items, then
		// the first again, which lets the cycling pager wrap without a visible jump. For items
		// A,B,C the views are C,A,B,C,A. With one item, cycling, auto-scroll and the indicator are
		// all turned off.
		this.bannerViews = new ArrayList<ImageView>();
		if(bannerItems.size()>1){
			bannerViews.add(BannerImageLoader.createImageView(this,bannerItems.get(bannerItems.size()-1).getUrl()));
			for(int y=0;y<bannerItems.size();y++) {
				bannerViews.add(BannerImageLoader.createImageView(this,bannerItems.get(y).getUrl()));
			}
			bannerViews.add(BannerImageLoader.createImageView(this,bannerItems.get(0).getUrl()));
			bannerPager.setLoopEnabled(true);
			bannerPager.setData(bannerViews,bannerItems,bannerListener);
			bannerPager.startAutoPlay(true);
		}else{
			// This branch is reached only when bannerItems is non-empty, because the caller checks
			// the size first, so get(0) has an item to read.
			bannerViews.add(BannerImageLoader.createImageView(this,bannerItems.get(0).getUrl()));
			bannerPager.setLoopEnabled(false);
			bannerPager.setData(bannerViews,bannerItems,bannerListener);
			bannerPager.startAutoPlay(false);
			bannerPager.hideIndicator();
		}
	}
	
	private void createQrCode(){
		int qrViewWidth=baseObj.appContext.getInt("screen_width");
		// Sizes are scaled from the stored screen width. For width 720, the layer is 720x1017, the
		// QR box is 254 px, and the QR top margin is 1017*573/886 = 657 px.
		int qrViewHeight=(int)(qrViewWidth*1017f/720f);
		int qrSize=(int)(qrViewWidth*222f/628f);
		RelativeLayout qrLayer= new RelativeLayout(this);
		qrLayer.setBackgroundResource(R.drawable.erweima_bg1);
		qrLayer.setLayoutParams(new LinearLayout.LayoutParams(qrViewWidth,qrViewHeight));
		RelativeLayout qrBox = new RelativeLayout(this);
		qrLayer.addView(qrBox);
		int qrBoxPadding=com.lb.lbsdkwall.util.ScreenUtils.dpToPx(this, 3.0F);
		RelativeLayout.LayoutParams qrBoxParams=new RelativeLayout.LayoutParams(qrSize,qrSize);
		qrBoxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		qrBoxParams.topMargin=(int)(qrViewHeight*573f/886f);
		qrBox.setLayoutParams(qrBoxParams);
		qrBox.setBackgroundColor(0xffff9e2b);
		qrBox.setPadding(qrBoxPadding, qrBoxPadding, qrBoxPadding, qrBoxPadding);
		
		ImageView qrImage=new ImageView(this);
		qrBox.addView(qrImage);
		RelativeLayout.LayoutParams qrImageParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		qrImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		qrImage.setLayoutParams(qrImageParams);
		ImageView iconView= new ImageView(this);
		
		qrBox.addView(iconView);		
		RelativeLayout.LayoutParams iconParams=new RelativeLayout.LayoutParams(com.lb.lbsdkwall.util.ScreenUtils.dpToPx(this, 20.0F),com.lb.lbsdkwall.util.ScreenUtils.dpToPx(this, 20.0F));
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		iconView.setLayoutParams(iconParams);
		iconView.setImageResource(R.drawable.ic_launcher);
		
		String qrCodeStr=baseObj.appContext.getString("erCodeUrl");
		Bitmap qrBitmap=null;
		try {
			qrBitmap=QrCodeUtil.encodeQrCode(qrCodeStr, 800, 800);
		} catch (WriterException e1) {
			e1.printStackTrace();
		}
    	if(qrBitmap!=null){
			qrImage.setImageBitmap(qrBitmap);
			// The QR layer is never attached to the window. It is drawn off-screen at the given
			// size, and the resulting JPEG path replaces "localshareimg" only when both the
			// capture and the save succeed.
			Bitmap whole=ScreenCapture.captureView(qrLayer,qrViewWidth,qrViewHeight);
			if(whole!=null){
				File mFile=AppUtils.saveBitmapAsJpeg("myQRCode3.jpg","xsz_pic",whole,100);
				if(mFile!=null){
					baseObj.appContext.setString("localshareimg", mFile.getAbsolutePath());
				}
			}
		}
	}
	final void checkNewUserGuide(){
		// firstLaunch makes this run once per activity instance, even if it is called repeatedly.
		if(this.firstLaunch){
			this.firstLaunch=false;
			CourseDetail u=baseObj.appContext.getCurrentUser();
			// A user counts as new when start time is below 200000 and max students is at most 3.
			// New users get the guide or red packet flow, while the red-packet popup stays
			// suppressed until that flow finishes.
			if(u.getStartTime()<200000L&&u.getMaxStudents()<=3){
				baseObj.appContext.setBoolean("showQianghongbao", false);
				newUserFlow=true;
				// If guide 0 was already shown, this goes straight to the red packet screen (32).
				// Otherwise the guide screen opens first (31), and a result of 1 from it chains to
				// 32 in onActivityResult.
				if(AppUtils.isGuideShown(baseObj, 0, "xsz_guide0")){
					startActivityForResult(new Intent(this,ActChaihongbao.class), 32);
				}else{
					Intent guideIntent=new Intent(this,ActMengceng.class);
					guideIntent.putExtra("type", 0);
					startActivityForResult(guideIntent,31);
				}
			}else{
				newUserFlow=false;
				baseObj.appContext.setBoolean("showQianghongbao", true);
				if("true".equals(baseObj.appContext.getString("red_switch"))&&baseObj.appContext.getBoolean("showQianghongbao", true)){
					redPacketHelper.start();
				}
			}
			this.offwallView.listView.setEnabled(true);
		}
	}
	public void refreshWall(){
		JhWallManager.setQudaoFirst(0);
		LbWallManager.setQuickTask(this,false);
		CourseDetail u=baseObj.appContext.getCurrentUser();
		userPoints= u.getStartTime();
		// Fast tasks and channel priority 14 apply only while start time is below 500000 and the
		// device API is below 20. Otherwise the defaults set just above remain in effect.
		if(u.getStartTime()<500000L&&Build.VERSION.SDK_INT<20){
			LbWallManager.setQuickTask(this,true);
			LbWallManager.setQuickTaskTime("15");
			JhWallManager.setQudaoFirst(14);
		}
		loadWallAds();	
	}
	public void loadWallAds(){
		// The clock is shifted by the stored "shijiancha" offset before the hour is read. Within
		// 19:50 through 20:39 of that shifted time, Youmi and all-sign loading are switched off;
		// outside it, both are on.
		long shijiancha=System.currentTimeMillis()-baseObj.appContext.getLong("shijiancha");
		Date date=new Date(shijiancha);
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(date);
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		int minute=calendar.get(Calendar.MINUTE);
		if((hour==19&&minute>=50)||(hour==20&&minute<40)){
			offwallView.setLoadYoumi(false);
			offwallView.setAllSignIsLoad(false);
		}else{
			offwallView.setLoadYoumi(true);
			offwallView.setAllSignIsLoad(true);
		}
		offwallView.loadAD(true);
	}
	/**
	 * This returns true only on the single transition where the cached points were below 500000
	 * and the stored start time has reached 500000. It then switches to the end-time value. Once
	 * userPoints is at or above 500000, it is never re-read here.
	 */
	public boolean refreshPoints(){
		boolean shouldRefresh=false;
		if(userPoints < 500000L){
			CourseDetail u=baseObj.appContext.getCurrentUser();
			if(userPoints < 500000L&&u.getStartTime()< 500000L){
				userPoints=u.getStartTime();
				useAltPoints=false;
				shouldRefresh=useAltPoints;
			}else if(userPoints < 500000L&&u.getStartTime()>=500000L){
				userPoints= u.getEndTime();
				useAltPoints=true;
				shouldRefresh=useAltPoints;
			}
		}
		return shouldRefresh;
	}
	public void updateFirstDay(){
		if(TextUtils.isEmpty(baseObj.appContext.getString("firstDay"))){
			SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
			String today=sf.format(new Date());
			baseObj.appContext.setString("firstDay", today);
			baseObj.appContext.setBoolean("isRobToday",false);
		}else{
			SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
			String today=sf.format(new Date());
			// isRobToday is reset at most once per calendar day, when the stored "firstDay" is at
			// least one day older than today.
			long daysBetween=AppUtils.daysBetween(baseObj.appContext.getString("firstDay"),today);
			if(daysBetween>=1){
				baseObj.appContext.setString("firstDay", today);
				baseObj.appContext.setBoolean("isRobToday",false);
			}
		}
	}
	/*日常分享*/
	UserAccount shareParams;
	ShareItem shareTask;
	String shareChannel;
	final void showShareDialog(){
		View dialogView=LayoutFactory.createGridWithCancel(this);
		Dialog gridDlg=baseObj.createDialog(R.style.MyDialogStyleBottom,dialogView,false,true);
		String controller=baseObj.appContext.getString("share_controller");
    	// String.split always yields at least one element, so an empty "share_controller" still
    	// takes the first branch, with an empty platform key.
    	String[] shareTypes=controller.split(",");
    	if(shareTypes.length>=1){
    		if(AppUtils.hasWeChat(this)){
    			shareChannel=ShareHelper.getPlatformLabel(shareTypes[0].trim());
    			shareTask=ShareHelper.createShareItem(shareTypes[0].trim());
    		}else{
    			shareChannel="QQ空间";
    			shareTask=ShareHelper.createShareItem("qzone");
    		}
    	}else{
    		shareChannel="QQ空间";
    		shareTask=ShareHelper.createShareItem("qzone");
    	}
		CourseDetail user=baseObj.appContext.getCurrentUser();
		String link="分享给好友";
		try {
			JSONArray shareConfigs=new JSONArray(baseObj.appContext.getString("shareConfig"));
			// The first config entry whose min..max range holds the user's level and whose point
			// is greater than 0 sets the reward label and stops the loop. Entries with 0 points
			// still overwrite the sort order and the loop continues. For entry index 1, levels of
			// 10 and above are switched to QQ Zone.
			for(int x=0;x<shareConfigs.length();x++){
				JSONObject configEntry=shareConfigs.optJSONObject(x);
				int min=configEntry.optInt("min");
				int max=configEntry.optInt("max");
				if((min<=user.getLevel())&&(user.getLevel()<=max)){
					int point=configEntry.optInt("point");
					if(x==1&&(10<=user.getLevel())&&(user.getLevel()<=max)){
						shareChannel="QQ空间";
		    			shareTask=ShareHelper.createShareItem("qzone");
					}
					shareTask.setEndTime(point);
					if(point>0){
						link="分享奖"+AppUtils.formatMoney(point, 2, true);
						break;
					}
				}
			}
		} catch(JSONException e){
			e.printStackTrace();
		}
		shareTask.setLink(link);
		
		List<ShareItem>dataSet=new ArrayList<ShareItem>();
		dataSet.add(shareTask);
		((LinearLayout)dialogView.findViewById(999)).setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 10, Color.WHITE, 0, Color.WHITE));
		TextView cancelButton=(TextView)dialogView.findViewById(1001);
		cancelButton.setBackgroundDrawable(AppUtils.createButtonBackground(density, Color.WHITE, getResources().getColor(R.color.background_press), 10, 0, Color.WHITE));
		cancelButton.setOnClickListener(new DialogCancelListener(this,gridDlg));
		GridView gridView=(GridView)dialogView.findViewById(1000);
		gridView.setSelector(new ColorDrawable(android.R.color.transparent));
		gridView.setOnItemClickListener(new ShareItemClickListener(this,gridDlg));
		// The column count equals the number of items, capped at 4.
		gridView.setNumColumns(dataSet.size()>4?4:dataSet.size());
		gridView.setAdapter(new ItemImageAdapter(this, dataSet));
		
		Display display=this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp=gridDlg.getWindow().getAttributes();
		lp.width=display.getWidth();
		gridDlg.getWindow().setAttributes(lp);
		gridDlg.show();
	}
	public void reportShareSuccess(int shareType){
		switch(shareType){
		case 1:MobclickAgent.onEvent(this,"dayshare_wx_suc");
			break;
		case 2:MobclickAgent.onEvent(this,"dayshare_circle_suc");
			break;
		case 3:MobclickAgent.onEvent(this,"dayshare_qq_suc");
			break;
		case 4:MobclickAgent.onEvent(this,"dayshare_qzone_suc");
			break;
		}
		// The share is reported on a background thread, after the analytics event for known types
		// 1 to 4. Other types send no event but still start the task.
		new Thread(new DailyShareTask(this,shareType)).start();
	}
	public void refreshBalance(){
		CourseDetail user=baseObj.appContext.getCurrentUser();
		this.balanceText.setText("余额"+AppUtils.formatMoney(user.getEndTime(), 2, true));
		// The wall reloads at most once an hour via "timeToFlushTask_home", or sooner when
		// refreshPoints reports the threshold crossing.
		if(AppUtils.shouldRunThrottled(baseObj, "timeToFlushTask_home",1000L*60L*60L)){
		    this.refreshWall();
		}else{
			if(this.refreshPoints()){
			    this.refreshWall();
			}		
		}
	}
	public void loadTaskItems(){
		taskItems=new ArrayList<TaskItem>();
		// On the first launch of a new day, the share flag is cleared and the plain "每日分享" item
		// is shown.
		if(AppUtils.isSameDayAsLastLaunch(this)){
			if(baseObj.appContext.getBoolean("isShareToday")){
				taskItems.add(new TaskItem("更多分享","每日分享可赚","0.3",
						2,303,"gengduofenxiang",R.drawable.meirifenx));
			}else{
				taskItems.add(new TaskItem("每日分享","每日分享可赚","0.3",
						2,303,"meirifenxiang",R.drawable.meirifenx));
			}
		}else{
			baseObj.appContext.setBoolean("isShareToday", false);
			taskItems.add(new TaskItem("每日分享","每日分享可赚","0.3",
					2,303,"meirifenxiang",R.drawable.meirifenx));
		}
		taskItems.add(new TaskItem("应用签到","每日签到可赚","true",
				2,311,"ruanjianqiandao",R.drawable.yingyongqiand));
		taskItems.add(new TaskItem("注册任务","累计参与人数","521",
				2,303,"diaocharenwu",R.drawable.diaoyanrenw));
		taskItems.add(new TaskItem("每日红包","每日红包可赚","1",
				2,311,"badianhongbao",R.drawable.badianhongbao));
		taskAdapter=new TaskListAdapter(this, taskItems);
		taskGrid.setAdapter(taskAdapter);
		taskGrid.setNumColumns(4);
		taskGrid.setSelector(new ColorDrawable(android.R.color.transparent));
	}
	@Override
	protected void onResume() {
		super.onResume();
		this.refreshBalance();
		this.checkDownloadReward();
		if("true".equals(baseObj.appContext.getString("red_switch"))&&baseObj.appContext.getBoolean("showQianghongbao", true)){
			this.updateFirstDay();
			redPacketHelper.start();
		}
		// The default of true matters only if the key is absent. onCreate writes false, so this
		// runs only after something sets it to true before the user returns.
		if(baseObj.appContext.getBoolean("shareByWebbrowser",true)){
			baseObj.appContext.setBoolean("shareByWebbrowser", false);
			// Any channel other than WeChat Moments is reported as type 1.
			reportShareSuccess("微信朋友圈".equals(shareChannel)?2:1);
		}
		if(AppUtils.shouldRunThrottled(baseObj, "timeReflashHomeTask",1000L*60L*60L)){
			loadTaskItems();
		}
	}
	private void checkDownloadReward(){
		if(JhWallManager.isDownLoad()){
			JhWallManager.setDownLoad(false);
			PointSyncManager psm=new PointSyncManager(this);
			psm.startSync(1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results go to the share SDK first. Its exceptions are ignored so the request
		// codes below are still handled.
		if(data!=null){
			try{
			    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			}catch(Exception e){}
		}
		if(requestCode==1){
			this.refreshBalance();
			// Result 13 reopens the task center on tab 2 with the same request code 1, so the
			// balance refreshes again when it returns.
			if(resultCode==13){
				Intent intent=new Intent();
				intent.setClass(this, ActTaskCenter.class);
				intent.putExtra("taskIndex",2);
				startActivityForResult(intent, 1);
			}
		}else if(requestCode==31){
			if(resultCode==1){
				startActivityForResult(new Intent(this,ActChaihongbao.class), 32);
			}
		}else if(requestCode==32){
			if(this.newUserFlow){
				View gg=LayoutFactory.createConfirmDialog(this, false);
				Dialog dlg=baseObj.createBottomDialog("公告", "上周共有11214人兑换支付宝红包，"
						+ "9409人兑换微信红包，6988人兑换话费红包，累计提现超过50万元。"
						+ "已经提现成功的用户记得晒单获得点赞奖励喔！"
						, "我知道了", gg, false, true, false);
				dlg.show();
				// The red-packet popup is allowed again only after the new-user notice has been
				// shown.
				baseObj.appContext.setBoolean("showQianghongbao", true);
			}
		}else if(requestCode==34){
			;
		}else if(requestCode==111){
			if(data!=null){
				onShareResult(resultCode, data.getStringExtra("resultStr"));
			}
		}else if(requestCode==100){
			if(this.shareTask!=null&&shareTask.getEndTime()>0){
				reportShareSuccess("微信朋友圈".equals(shareChannel)?2:1);
			}
		}
	}
	public void onShareResult(int resultCode, String resultStr){
		// Result 1 counts as a share success only when the share task carries a positive reward.
		// Other positive codes show the message with "啦" removed, except for the cancel text. Zero
		// and negative codes are ignored.
		if(resultCode>0){
			if(resultCode==1){
				if(this.shareTask!=null&&shareTask.getEndTime()>0){
					reportShareSuccess("微信朋友圈".equals(shareChannel)?2:1);
				}
			}else{
				if(!TextUtils.isEmpty(resultStr)&&!"分享取消了".equals(resultStr)){
					baseObj.showToast(resultStr.replace("啦", ""));
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		redPacketHelper.stop();
		if(this.offwallView!=null){
			this.offwallView.destoy();
		}
    	if(this.receiverHolder!=null){
    		if(this.receiverHolder.receiver!=null){
    	    	// The receiver is unregistered only when a holder and its receiver were set.
    	    	unregisterReceiver(receiverHolder.receiver);//广播接收者不用时务必注销以免报泄漏警告
    		}
    	}
	}
	public void fitListViewHeight(ListView lv){
    	ListAdapter adapter= lv.getAdapter();
    	if(adapter== null){
			return;
		}
    	int totalHeight=0;
    	// Each item is measured unconstrained, and one divider height per item is added to the
    	// total.
    	for(int i=0,len=adapter.getCount();i<len;i++){
    	    View listItem=adapter.getView(i,null,lv);
    	    listItem.measure(0,0);
    	    totalHeight+=listItem.getMeasuredHeight();
    	}
    	ViewGroup.LayoutParams params=lv.getLayoutParams();
    	params.height=totalHeight+(lv.getDividerHeight()*(adapter.getCount()));
    	lv.setLayoutParams(params);
    }
	public void reportAdEvents(){
		if(nonStandardAd != null) {
			// Exposure and click are reported together, and only when the non-standard ad was
			// created in onCreate.
			nonStandardAd.adExposed();
			nonStandardAd.adClicked();
		}
	}
}
