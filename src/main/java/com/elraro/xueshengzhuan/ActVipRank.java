package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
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
	
	/**
	 * Rows for the rank list, filled by the background load task.
	 */
	ArrayList<HashMap<String,Object>> rankList;
	AppUiHelper adapter;
	ListView listView;

	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be read before createLayout, which takes the title bar text from the "title" extra.
		intent=this.getIntent();
		adapter=new AppUiHelper(this);
		setContentView(createLayout());
		// The rank list is loaded off the main thread after the layout exists, so the task can
		// fill listView.
		new Thread(new LoadVipRankTask(this)).start();
	}
	
	//创建界面
	private View createLayout()
	{
		LinearLayout.LayoutParams params3;
		// Six dp of margin above and below each one-pixel column divider in the header row.
		int padding3=ScreenUtils.dpToPx(this, 6);
		LinearLayout layout=new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.background));
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(TitleBarFactory.backTitleBar(this, density, intent.getStringExtra("title")));
		
		LinearLayout linearLayout3=new LinearLayout(this);
		linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtils.dpToPx(this,36)));
		linearLayout3.setBackgroundColor(getResources().getColor(R.color.green_1_1));
		layout.addView(linearLayout3);
		
		TextView textView3=new TextView(this);
		textView3.setText("名次");
		textView3.setTextColor(-1);
		textView3.setTextSize(16);
		textView3.setSingleLine(true);
		// 17 is Gravity.CENTER.
		textView3.setGravity(17);
		// The rank and user-name columns have fixed widths of 80 dp and 140 dp; the balance column
		// takes the remaining width.
		textView3.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 80), ViewGroup.LayoutParams.MATCH_PARENT));
		
		View view3=new View(this);// 分隔线
		view3.setBackgroundColor(-1);
		params3=new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		params3.topMargin=padding3;
		params3.bottomMargin=padding3;
		view3.setLayoutParams(params3);
		
		TextView textView4=new TextView(this);
		textView4.setText("用户名");
		textView4.setTextColor(-1);
		textView4.setTextSize(16);
		textView4.setSingleLine(true);
		textView4.setGravity(17);
		textView4.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 140), ViewGroup.LayoutParams.MATCH_PARENT));
		
		View view4=new View(this);// 分隔线
		view4.setBackgroundColor(-1);
		params3=new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		params3.topMargin=padding3;
		params3.bottomMargin=padding3;
		view4.setLayoutParams(params3);
		
		TextView textView5=new TextView(this);
		textView5.setText("可用余额");
		textView5.setTextColor(-1);
		textView5.setTextSize(16);
		textView5.setSingleLine(true);
		textView5.setGravity(17);
		textView5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout3.addView(textView3);
		linearLayout3.addView(view3);
		linearLayout3.addView(textView4);
		linearLayout3.addView(view4);
		linearLayout3.addView(textView5);
		
		
		listView=new ListView(this);
		listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT ));
		listView.setCacheColorHint(0);
		// No divider, so rows supply their own separation.
		listView.setDivider(null);
		layout.addView(listView);
		
		
		
		return layout;
	}

}
