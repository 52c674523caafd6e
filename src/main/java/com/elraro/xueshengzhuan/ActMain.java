/*
 * Hosts five tabs, each an embedded activity, and draws its own tab bar from views in
 * R.layout.main. The tab bar's click listeners and the start-up code both go through selectTab,
 * which switches the TabHost, saves the choice in "tab_index" and recolours the bar. The tab is
 * chosen from the intent's type extra, falling back to the saved index. It also starts
 * SaveAvatarTask on a new thread when the user has a semester value and isUserHaveHead is false.
 */
package com.elraro.xueshengzhuan;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;

import java.io.File;

/**
 * 主界面：底部五个标签（首页、兑换、晒单、收徒、我的），各标签是一个内嵌的界面
 */
public class ActMain extends TabActivity {

	TabHost tabHost;
	AppUiHelper appState;
	CourseDetail user;

	/**
	 * These four arrays run in parallel and in tab order, so position i in each describes the same
	 * tab as TabHost tab i.
	 */
	private final int[] tabIcons = { R.id.imgHome, R.id.imgExchange, R.id.imgSaidan, R.id.imgInvite, R.id.imgMe };
	private final int[] tabTexts = { R.id.tv_tabHome, R.id.tv_tabExchange, R.id.tv_tabSaidan, R.id.tv_tabInvite, R.id.tv_tabMe };
	private final int[] iconsOn = { R.drawable.icon_home_on, R.drawable.icon_exchange_on, R.drawable.icon_shaidan_on,
			R.drawable.icon_role_on, R.drawable.icon_aboutme_on };
	private final int[] iconsOver = { R.drawable.icon_home_over, R.drawable.icon_exchange_over,
			R.drawable.icon_shaidan_over, R.drawable.icon_role_over, R.drawable.icon_aboutme_over };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		appState = new AppUiHelper(this);
		user = appState.appContext.getCurrentUser();

		tabHost = getTabHost();
		// The order of addTab sets the 0-based tab numbers that selectTab uses as index - 1.
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home").setContent(new Intent(this, ActHome.class)));
		tabHost.addTab(tabHost.newTabSpec("exchange").setIndicator("exchange").setContent(new Intent(this, ActExchange.class)));
		tabHost.addTab(tabHost.newTabSpec("shaidan").setIndicator("shaidan").setContent(new Intent(this, ActExcShowPic.class)));
		tabHost.addTab(tabHost.newTabSpec("invite").setIndicator("invite").setContent(new Intent(this, ActInvite.class)));
		tabHost.addTab(tabHost.newTabSpec("me").setIndicator("me").setContent(new Intent(this, ActMe.class)));

		findViewById(R.id.ll_Home).setOnClickListener(new HomeTabClickListener(this));
		findViewById(R.id.ll_Exchange).setOnClickListener(new ExchangeTabClickListener(this));
		findViewById(R.id.ll_Saidan).setOnClickListener(new ShareTabClickListener(this));
		findViewById(R.id.ll_Invite).setOnClickListener(new RecruitTabClickListener(this));
		findViewById(R.id.ll_Me).setOnClickListener(new MeTabClickListener(this));

		// type: 2 去兑换, 1 去收徒
		int type = getIntent().getIntExtra("type", 0);
		int index = appState.appContext.getInt("tab_index");
		if (type == 2) {
			// Type 2 picks index 2 (exchange) and type 1 picks index 4 (invite); any other type
			// keeps the saved index.
			index = 2;
		} else if (type == 1) {
			index = 4;
		}
		// A saved value outside 1 to 5, such as 0, falls back to the home tab.
		selectTab(index < 1 || index > 5 ? 1 : index);

		if (user != null && !AppUtils.isEmptyOrNullText(user.getSemester())
				&& !appState.appContext.getBoolean("isUserHaveHead")) {
			String avatarPath = "my_head_pic.jpg";
			// The image file sits at the root of external storage under a fixed name.
			File avatarFile = new File(Environment.getExternalStorageDirectory(), avatarPath);
			new Thread(new SaveAvatarTask(this, avatarPath, avatarFile)).start();
		}
	}

	/**
	 * 切换到第index个标签（1首页 2兑换 3晒单 4收徒 5我的）
	 */
	final void selectTab(int index) {
		// TabHost counts from 0, so index 3 selects tab 2 (晒单).
		tabHost.setCurrentTab(index - 1);
		// The choice is saved, so the next onCreate without a type extra reopens this tab.
		appState.appContext.setInt("tab_index", index);
		for (int i = 0; i < 5; i++) {
			((ImageView) findViewById(tabIcons[i])).setImageResource(i == index - 1 ? iconsOn[i] : iconsOver[i]);
			((TextView) findViewById(tabTexts[i])).setTextColor(getResources().getColor(
					i == index - 1 ? R.color.main_green : R.color.black2));
		}
	}
}
