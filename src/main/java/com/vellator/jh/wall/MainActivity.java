/*
 * Sets up the app's launcher screen. When it is the root of its task, it configures the
 * LbWallManager and JhWallManager settings and starts Youmi. It then shows three centred buttons.
 * Each button clears the stored "j_app_id" preference, sets the three JhWallManager control flags
 * to one preset and opens Lb22MainActivity. Pressing back twice within two seconds ends the
 * process.
 */
package com.vellator.jh.wall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.Lb22MainActivity;
import com.talrevex.tuia.sdk.R;
import com.lb.lbsdkwall.manager.LbWallManager;

public class MainActivity extends Activity implements OnClickListener {

	/**
	 * Time in milliseconds of the last back press that showed the toast. It starts at 0, so the
	 * first press always shows the toast.
	 */
	long exitTime;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// When the activity is not the task root, it finishes at once, without configuring
		// anything or setting a view.
		if (!isTaskRoot()) {
	           finish();  
	      } else{
	      	LbWallManager.initApp(this);
	      	LbWallManager.setQuickTask(this, false);
			LbWallManager.setAppId(this, "YOUR_LB_APP_ID");
			LbWallManager.setParameter(this, "YOUR_PARAMETER");
			LbWallManager.setDebug(this, true);
			
			JhWallManager.setAppId(this,"YOUR_JH_APP_ID");
			JhWallManager.setParameter(this, "YOUR_PARAMETER");
			JhWallManager.setDebug(this, true);
			
			JhWallManager.setSkin(this, "#09bd00");
			JhWallManager.setSkin2(this, "#089C01");
			JhWallManager.setFontSkin(this, "#FF6118");
			JhWallManager.setTITLE_SIZE(14);
			
			

			// Read after setParameter above and passed to initYoumi below as its last argument.
			String ppid = JhWallManager.getParameter(this);
			
			JhWallManager.setDianleKey(this, "YOUR_DIANLE_KEY");
			JhWallManager.setYouMi(this, "YOUR_YOUMI_ID", "YOUR_YOUMI_KEY");
			
			JhWallManager.setBaiduAppId(this, "YOUR_BAIDU_APP_ID");
			JhWallManager.setBaiduKey(this,"YOUR_BAIDU_KEY");
			// The Youmi key and id are read back through JhWallManager, so this call has to stay
			// after setYouMi.
			JhWallManager.initYoumi(context.getApplicationContext(), JhWallManager.getYoumiKey(context), JhWallManager.getYoumiId(context),ppid);
			
			
			LinearLayout llay = new LinearLayout(this);
			llay.setOrientation(LinearLayout.VERTICAL);
			llay.setGravity(Gravity.CENTER);
			
			Button btnNormal = new Button(this);
			// Each button is 170 dp wide, converted to pixels for the device, and only as tall as
			// its content.
			LayoutParams btnLp = new LayoutParams(ScreenUtils.dpToPx(this, 170), ViewGroup.LayoutParams.WRAP_CONTENT);
			btnNormal.setLayoutParams(btnLp);
			btnNormal.setText("普通");
			
			Button btnNoLimit = new Button(this);
			LayoutParams btnLp2 = new LayoutParams(ScreenUtils.dpToPx(this, 170), ViewGroup.LayoutParams.WRAP_CONTENT);
			btnNoLimit.setLayoutParams(btnLp2);
			btnNoLimit.setText("不控制个数");
			
			Button btnSinglePrice = new Button(this);
			LayoutParams btnLp3 = new LayoutParams(ScreenUtils.dpToPx(this, 170), ViewGroup.LayoutParams.WRAP_CONTENT);
			btnSinglePrice.setLayoutParams(btnLp3);
			btnSinglePrice.setText("只显示安装单价");
			
			// One listener serves all three buttons, so these fixed ids are how onClick tells them
			// apart.
			btnNormal.setId(1501);
			btnNormal.setOnClickListener(this);
			btnNoLimit.setId(1502);
			btnNoLimit.setOnClickListener(this);
			btnSinglePrice.setId(1503);
			btnSinglePrice.setOnClickListener(this);
			
			llay.addView(btnNormal);
			llay.addView(btnNoLimit);
			llay.addView(btnSinglePrice);
			
			setContentView(llay);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		
		// The removal is committed synchronously before the next screen starts, so that screen
		// sees the key gone.
		Editor editor = getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
		editor.remove("j_app_id");
		editor.commit();
		
		Intent intent = new Intent(MainActivity.this,Lb22MainActivity.class);
		
		// Id 1501 turns on app-count and black-menu control. Id 1502 turns all three flags off. Id
		// 1503 turns on only install-price control. Any other id leaves the flags as they were
		// last set.
		if(arg0.getId()==1501){
			JhWallManager.setControlAppCount(true);
			JhWallManager.setControlInstallPrice(false);
			JhWallManager.setControlBlackMenu(true);
		}else if(arg0.getId()==1502){
			JhWallManager.setControlAppCount(false);
			JhWallManager.setControlInstallPrice(false);
			JhWallManager.setControlBlackMenu(false);
		}else if (arg0.getId()==1503) {
			JhWallManager.setControlAppCount(false);
			JhWallManager.setControlInstallPrice(true);
			JhWallManager.setControlBlackMenu(false);
		}
		
		context = this;
		startActivity(intent);
	}

	private void setMataData(String data) {
		ApplicationInfo appInfo;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			appInfo.metaData.putString("D_PPID", data);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// The first press at time t shows the toast and sets exitTime to t. A second press
				// at t+1500 gives 1500, which is not over 2000, so the app exits. A press at
				// t+2500 would show the toast again.
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出" + getString(R.color.transparent), Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
			}
			// Back events are consumed on both down and up, so the default back handling never
			// runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
