/*
 * Shows the details of one exchange order, whose id is read from the "OrderId" extra. The screen
 * is inflated from a layout resource. It binds the address, tracking and logistics views, wires
 * the back button and hides the top section. Loading is then handed to GiftDetailLoader on a new
 * thread, which receives this activity.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 兑换详情
 */
public class ActExcGiftDetail extends ActBase{
	
	String orderId;
	
	AppUiHelper giftHelper;
	
	LinearLayout bottomLayout;
	LinearLayout topLayout;//顶部布局
	ListView listView;
	TextView addressText,orderNoText,consigneeText,phoneText,expressText,orderNoLabel,logisticsText;
	ArrayList<HashMap<String,String>> logisticsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		giftHelper = new AppUiHelper(this);
		// Null when the extra is absent.
		orderId = getIntent().getStringExtra("OrderId");
		
		setContentView(R.layout.exc_gift_detail);
		((LinearLayout)findViewById(R.id.ll_Back)).setOnClickListener(new GiftDetailBackClick(this));
		((TextView)findViewById(R.id.textView1)).setText("兑换详情");
		
		
		consigneeText = (TextView) findViewById(R.id.tv_shouhuoren);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		addressText = (TextView) findViewById(R.id.tv_dizhi);
		orderNoText = (TextView) findViewById(R.id.tv_danhao);
		expressText = (TextView) findViewById(R.id.tv_kuaidi);
		logisticsText = (TextView) findViewById(R.id.tv_wuliuxinxi);
		orderNoLabel = (TextView) findViewById(R.id.tv_danhaoLabel);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		topLayout = (LinearLayout) findViewById(R.id.ll_top);
		topLayout.setVisibility(View.GONE);//隐藏顶部布局
		listView = (ListView) findViewById(R.id.listView);

		// Started only after all views are bound, because the loader receives this activity and
		// runs off the main thread.
		new Thread(new GiftDetailLoader(this)).start();
		
	}
	
}
