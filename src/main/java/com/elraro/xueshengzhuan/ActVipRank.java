/*
 * Displays a ranking table with rank, user name and available balance columns. onCreate stores the
 * launching intent before createLayout, because the title bar text comes from its "title" extra.
 * It then starts LoadVipRankTask on a new thread with this activity. The layout is a title bar, a
 * fixed green header row and a ListView without dividers beneath it.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 贵宾榜
 *
 */
public class ActVipRank extends ActBase {
	
	ArrayList<HashMap<String,Object>> rankList;
	AppUiHelper adapter;
	ListView listView;

	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must run before createLayout, which reads the "title" extra through this field; a
		// missing extra gives a null title.
		intent=this.getIntent();
		adapter=new AppUiHelper(this);
		setContentView(createLayout());
		// The thread starts after setContentView, so listView and adapter are already assigned by
		// then.
		new Thread(new LoadVipRankTask(this)).start();
	}
	
	//创建界面
	private View createLayout()
	{
		LinearLayout.LayoutParams dividerParams;
		// 6dp in pixels, used as top and bottom margins so each divider is shorter than the 36dp
		// row.
		int dividerMargin=ScreenUtils.dpToPx(this, 6);
		LinearLayout layout=new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.background));
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(TitleBarFactory.backTitleBar(this, density, intent.getStringExtra("title")));
		
		LinearLayout headerRow=new LinearLayout(this);
		headerRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtils.dpToPx(this,36)));
		headerRow.setBackgroundColor(getResources().getColor(R.color.green_1_1));
		layout.addView(headerRow);
		
		TextView rankHeader=new TextView(this);
		rankHeader.setText("名次");
		rankHeader.setTextColor(-1);
		rankHeader.setTextSize(16);
		rankHeader.setSingleLine(true);
		rankHeader.setGravity(Gravity.CENTER);
		// The rank (80dp) and name (140dp) widths are fixed. The balance header's MATCH_PARENT
		// width in this horizontal row takes what is left, e.g. on a 360dp row about 140dp minus
		// the two 1px dividers.
		rankHeader.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 80), ViewGroup.LayoutParams.MATCH_PARENT));
		
		View rankDivider=new View(this);// 分隔线
		rankDivider.setBackgroundColor(-1);
		// The width is 1 raw pixel, not 1dp, so the line stays hairline-thin on every density.
		dividerParams=new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		dividerParams.topMargin=dividerMargin;
		dividerParams.bottomMargin=dividerMargin;
		rankDivider.setLayoutParams(dividerParams);
		
		TextView nameHeader=new TextView(this);
		nameHeader.setText("用户名");
		nameHeader.setTextColor(-1);
		nameHeader.setTextSize(16);
		nameHeader.setSingleLine(true);
		nameHeader.setGravity(Gravity.CENTER);
		nameHeader.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 140), ViewGroup.LayoutParams.MATCH_PARENT));
		
		View nameDivider=new View(this);// 分隔线
		nameDivider.setBackgroundColor(-1);
		dividerParams=new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		dividerParams.topMargin=dividerMargin;
		dividerParams.bottomMargin=dividerMargin;
		nameDivider.setLayoutParams(dividerParams);
		
		TextView balanceHeader=new TextView(this);
		balanceHeader.setText("可用余额");
		balanceHeader.setTextColor(-1);
		balanceHeader.setTextSize(16);
		balanceHeader.setSingleLine(true);
		balanceHeader.setGravity(Gravity.CENTER);
		balanceHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		headerRow.addView(rankHeader);
		headerRow.addView(rankDivider);
		headerRow.addView(nameHeader);
		headerRow.addView(nameDivider);
		headerRow.addView(balanceHeader);
		
		
		listView=new ListView(this);
		// Rows carry no divider lines, matching the plain header row above them.
		listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT ));
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		layout.addView(listView);
		
		
		
		return layout;
	}

}
