/*
 * Shows one wall ad task as a dialog-sized card, lets the user start its download, and tracks
 * whether the app is installed and kept long enough to earn a reward. onCreate reads the task from
 * the intent, saves a record for it, stamps an install start time in the cache under "appInstall"
 * plus the task's icon URL, and registers two receivers. updateProgress drives the progress strip
 * and button label. onClick starts the download or cancels. onResume checks the install against
 * the stamped time and, for rank 15 tasks, requests points. The send methods broadcast install
 * results that carry position, package and, for the "2" actions, viewTag.
 */
package com.vellator.jh.wall.ui.downstate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.util.AuthUtil;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.vellator.jh.wall.manager.WallRuntimeCache;
import com.vellator.jh.wall.manager.BaiduOfferMapHolder;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.model.WallSettings;
import com.vellator.jh.wall.service.ReplaceBroadcastReceiver;
import com.vellator.jh.wall.ui.ext.view.TaskDetailViews;
import com.lb.lbsdkwall.net.HttpRequester;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AlertDownActivity extends Activity implements View.OnClickListener{
	ViewGroup adContainer;
	TextView tipText;
	LinearLayout progressBar; // 下载条
	TextView actionButton;

	WallAd taskInfo = null;
	int position = 0;
	/**
	 * Set from taskInfo.getIconUrl(). updateProgress reacts only when its pkg argument equals this
	 * value, and the cancel flag key is built from it.
	 */
	String packageName;
	
	/**
	 * 下载状态
	 * 0：初始
	 * 1：已点击下载
	 * 2：下载完成
	 */
	int installState =0;
	/**
	 * Never set in this class, so it stays false unless other code sets it. Only when true does
	 * the cancel control store the "appcancel" flag before finishing.
	 */
	boolean cancelEnabled;

	/**
	 * Registered in onCreate and unregistered in onDestroy. It is nulled after unregistering so a
	 * repeat pass skips it.
	 */
	private BroadcastReceiver installFinishReceiver = new InstallReceiver(this);
    ReplaceBroadcastReceiver packageReceiver;
	AdChannel devApp = null;
	/**
	 * Read from the intent and echoed only by the out2 and finish2 broadcasts.
	 */
	long viewTag = 0;
	Handler uiHandler = new DownHandler(this);
	
	//是否进行过安装
	boolean installStarted = false;
	//是否安装完成
	boolean installed = false;
	boolean unusedFlag=false;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//透明背景
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		/**
		 * 初始化广告的数据
		 */
		position=getIntent().getExtras().getInt("position");
		viewTag= getIntent().getExtras().getLong("viewTag");
		Serializable object= getIntent().getSerializableExtra("object");
		devApp = JhWallManager.getDevApp(this);
		taskInfo = (WallAd)object;
		// Without the task or developer app there is nothing to show, so the activity closes
		// before registering any receiver.
		if(taskInfo==null || devApp==null) {
			finish();
			return;
		}
		packageName=taskInfo.getIconUrl();
		// The card's views are looked up by numeric id next: 5 is the progress strip, 6 the action
		// label, 4 the tip text and 7 the cancel control. onClick relies on the same ids.
		adContainer=(ViewGroup)TaskDetailViews.buildCompactCard(this, taskInfo, null, 0, devApp);
		setContentView(adContainer);
		progressBar=(LinearLayout)findViewById(5);
		actionButton=(TextView) findViewById(6);
		tipText=(TextView)findViewById(4);
		findViewById(7).setOnClickListener(this);
		progressBar.setOnClickListener(this);
		/**
		 * 设置宽度为屏幕百分之八十
		 */
		WindowManager.LayoutParams wlp = getWindow().getAttributes();
		// For example, a 1080 px wide screen gives an 864 px window.
		wlp.width = (int)(ScreenUtils.getScreenWidth(this) * 0.8f);
		getWindow().setAttributes(wlp);
		// Only above HONEYCOMB_MR2 does this keep a tap outside the card from closing it.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2)
			this.setFinishOnTouchOutside(false);
		
		// Stores the task in WallSettings fields as they stand: avatar is the icon URL, daily
		// points is the position, total points is STATUS_OFF and balance is the rank.
		WallSettings settings = new WallSettings();
		settings.setAvatarUrl(taskInfo.getIconUrl());
		settings.setDailyPoints(position);
		
		/**
		 * id
		 */
		if(taskInfo.getRank()==13) {
			settings.setNickname(String.valueOf(taskInfo.getSummary().getAdId())); 
		}else if(taskInfo.getRank()==12) {
			settings.setNickname(taskInfo.getHeaders().get("id").toString());
		}else if(taskInfo.getRank()==14) {
			settings.setNickname(String.valueOf(taskInfo.getDetail().getAppId())); 
		}else if(taskInfo.getRank()==11) {
			settings.setNickname(String.valueOf(taskInfo.getExtras().get("appid")));
		}
		
		settings.setTotalPoints(WallSettings.STATUS_OFF); 
		settings.setBalance(taskInfo.getRank());
		WallApp.getInstance(this).getRecordStore().save(settings);
		registerInstallReceiver();
		// onResume measures the install time from this stamp.
		WallApp.getInstance(this).getCache().putLong(String.format("appInstall%s", taskInfo.getIconUrl()), System.currentTimeMillis());
        // 注册安装升级广播
        packageReceiver = new ReplaceBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        this.showTip("安装后试玩2分钟可获得奖励");
	}
	
	/**
	 * Replaces the tip with the given text and always appends the same sign-in instructions. It
	 * does nothing before tipText is found.
	 */
	public void showTip(String text){
		if(tipText!=null){
			tipText.setText(String.format("%s",text));
			tipText.append("\n\n如何签到：\n第二天从<应用签到>功能里进行签到获取签到奖励。");
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 更新下载进度
	 * @param progress
	 */
	public void updateProgress(int progress, String pkg) {
		if (pkg!=null&&pkg.equals(packageName)) {
			
			// Width is (screen width × 0.8 − 20dp) × progress / 100. For example, 1080 px with
			// 20dp = 60 px gives (864 − 60) × 50 / 100 = 402 px at 50%.
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(float)((ScreenUtils.getScreenWidth(this)*0.8f-ScreenUtils.dpToPx(this, 20f))*progress/100.0), RelativeLayout.LayoutParams.MATCH_PARENT);
			progressBar.setLayoutParams(params);

			if (progress >= 100) {
				installState = 2;
				actionButton.setText("安装");
			} else {
				actionButton.setText(String.format("下载%s%%", progress));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Progress strip click. A completed task just closes. Otherwise the permission check must
		// pass. installState 1 blocks repeat clicks until onResume resets it to 0, while state 2
		// lets the click through unchanged.
		if(v.getId()==5){
			if(this.taskInfo.getLevel()==ItemType.TaskStatus.COMPLETED){
				finish();
			}else {
				if(!AuthUtil.checkPermission(AlertDownActivity.this, taskInfo)) return;
				if(installState==1) return;
				if(installState==0){
					installState=1;
				}
				// Restamps the start time on each accepted click, so the 5-second check in
				// onResume counts from the latest click.
				WallApp.getInstance(this).getCache().putLong(String.format("appInstall%s", taskInfo.getIconUrl()), System.currentTimeMillis());
				JhWallManager.setDownLoad(true);
				
				// Only rank 15 tasks start a download here, through the offer stored under the
				// icon URL. If there is no entry, a failure toast is shown instead.
				if(taskInfo.getRank()==15){
					if(adContainer==null) return;
					if(BaiduOfferMapHolder.baiduOfferMap!=null&&BaiduOfferMapHolder.baiduOfferMap.containsKey(taskInfo.getIconUrl())){
						com.baidu.mobads.appoffers.b.c adInfo=BaiduOfferMapHolder.baiduOfferMap.get(taskInfo.getIconUrl());
						adInfo.a(adContainer, new OfferInstallCallback(this, adInfo));
					}else{
						
						WallApp.getInstance(this).toast.showToast(null, String.format("下载失败 请稍后在尝试"));
					}
					
					
				}
				
			}
		}else if(v.getId()==7){
			/**
			 * 直接取消
			 */
			if(cancelEnabled)
	 	    	WallApp.getInstance(this).getCache().putBoolean("appcancel"+packageName, true);
			// Cancel always closes, whether or not the flag was stored.
			finish();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the return from the permission settings page. On success, performClick
		// reruns the id 5 branch of onClick so the download continues without another tap.
		if(requestCode==2){
			//从权限设置页返回后检查权限
			if(AuthUtil.hasPermission(this)){
				WallApp.getInstance(this).toast.showToast(null, "权限开启成功，可正常获得任务奖励");
				WallApp.getInstance(this).getCache().putBoolean("open_authority",true);
				if(progressBar!=null){
					progressBar.performClick();
				}
			}else{
				WallApp.getInstance(this).toast.showToast(null, "权限开启失败！");
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 禁用Back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.isFinishing();
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(installFinishReceiver!=null){
			try {
				// If onCreate returned early, this receiver was never registered and
				// unregisterReceiver throws; the catch absorbs that.
				unregisterReceiver(installFinishReceiver);
				installFinishReceiver=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(packageReceiver!=null){
			try {
				unregisterReceiver(packageReceiver);packageReceiver=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();

		// installStarted is set once onResume accepts an install. After that, each return restarts
		// the 5-second window from now.
		if(installStarted){
			//重置安装开始时间
			WallApp.getInstance(this).getCache().putLong(String.format("appInstall%s", taskInfo.getIconUrl()), System.currentTimeMillis());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(taskInfo!=null){
			
			// Resets on every resume, so a click blocked while installState was 1 works again
			// after returning.
			this.installState=0;
			
			//检查是否安装过
			if(!installed)
				this.installed =  WallRuntimeCache.hasLaunchIntent(this, taskInfo);
			if (installed && actionButton!=null) {
				actionButton.setText("继续体验");
			}
			
			if(!installed){
				if(actionButton!=null){
					actionButton.setText("下载");
				}
				
			}else if(actionButton!=null && taskInfo!=null && taskInfo.getLevel()==ItemType.TaskStatus.COMPLETED){
				actionButton.setText("任务已完成");
				finish();
			}else{
				//判断是否安装过
				String installKey = String.format("appInstall%s", taskInfo.getIconUrl());
				long val = WallApp.getInstance(this).getCache().getLong(installKey);

				/*
				 * 判断时间间隔，单次安装超过5秒才算安装成功
				 */
				long currentTime = System.currentTimeMillis();
				// The install counts only when a stamp exists and more than 5000 ms have passed.
				// For example, a stamp at t and a resume at t + 6000 passes, while a resume at t +
				// 3000 does not.
				if (val > 0 && currentTime - val > 5000) {
					//安装成功
					if(taskInfo!=null){
						
						installStarted = true;
						if(taskInfo.getLevel()!=ItemType.TaskStatus.COMPLETED){
							// Restamping means the next resume needs another full 5 seconds before
							// this branch runs again.
							WallApp.getInstance(this).getCache().putLong(installKey, currentTime);
							
							if(taskInfo.getRank()==15){
								Map<String,String> params = new HashMap<String,String>();
								params.put("taskId", "303");
				            	params.put("userId", JhWallManager.getParameter(this));
				            	params.put("pkg", taskInfo.getIconUrl());
				            	HttpRequester requester= new HttpRequester(this);
				            	// Rank 15 tasks request points with taskId 303, the user parameter
				            	// and the icon URL as pkg. The reply goes to PointRequestCallback.
				            	requester.get("http://points.example/api/p/juhe/select/baidu/point", params, "UTF-8", new PointRequestCallback(this));
							}
				            
							
							
						}
					}
				}
			}
			
			
		}
	}
	
	private void registerInstallReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("jhsdk.broadcastreceiverregister.install.finish");
		filter.addAction("jhsdk.broadcastreceiverregister.install.out");
		filter.addAction("weijiasdk.broadcastreceiverregister.install.finish");
		// Maximum priority puts this receiver first when these actions arrive as ordered
		// broadcasts.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(installFinishReceiver, filter);
	}
	
	final void sendInstallFinishBroadcast(int postion, String packageName) {
        // This action is also in this activity's own filter, so its receiver gets this broadcast
        // too.
        Intent it = new Intent("jhsdk.broadcastreceiverregister.install.finish");
        Bundle b = new Bundle();
        b.putInt("position", postion);
        b.putString("packageName", packageName);
        it.putExtras(b);
        this.sendBroadcast(it);
    }
	
	final void sendInstallOutBroadcast(int postion, String packageName) {
        Intent it = new Intent("jhsdk.broadcastreceiverregister.install.out");
        Bundle b = new Bundle();
        b.putInt("position", postion);
        b.putString("packageName", packageName);
        it.putExtras(b);
        this.sendBroadcast(it);
    }
	
	final void sendInstallOut2Broadcast(int postion, String packageName) {
		// Not in this activity's filter, so only other receivers see it. It adds viewTag to
		// identify the originating view.
		Intent it = new Intent("jhsdk.broadcastreceiverregister.install.out2");
        Bundle b = new Bundle();
        b.putInt("position", postion);
        b.putLong("viewTag", viewTag);
        b.putString("packageName", packageName);
        it.putExtras(b);
        this.sendBroadcast(it);
	}

	final void sendInstallFinish2Broadcast(int postion, String packageName) {
		Intent it = new Intent("jhsdk.broadcastreceiverregister.install.finish2");
        Bundle b = new Bundle();
        b.putLong("viewTag", viewTag);
        b.putInt("position", postion);
        b.putString("packageName", packageName);
        it.putExtras(b);
        this.sendBroadcast(it);
	}
}
