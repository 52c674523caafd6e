/*
 * Shows an about screen: a layout built in code with logo, app name, version and a list of contact
 * rows, plus a footer pinned to the bottom. onCreate builds the views first, fills the rows with
 * placeholder values and hands them to a TitleValueListAdapter, and only then calls
 * loadServiceInfo. That method either starts a background fetch or patches rows 0, 3 and 4 from a
 * cached JSON string. Row clicks go to AboutItemClickListener, and openQqQrCode launches an
 * external intent and reports whether it started.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.TitleValueListAdapter;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActAboutUs extends ActBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(buildLayout());
		// Each row map carries title, value and tag, and row order matters because loadServiceInfo
		// overwrites the values at indexes 0, 3 and 4 by position.
		items = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("title", "官方客服QQ");
		temp.put("value", "10000001");
		temp.put("tag", "1");
		items.add(temp);
		temp = new HashMap<String, String>();
		temp.put("title", "百度贴吧");
		temp.put("value", "示例吧");
		temp.put("tag", "0");
		items.add(temp);
		temp = new HashMap<String, String>();
		temp.put("title", "新浪微博");
		temp.put("value", "@示例账号");
		temp.put("tag", "0");
		items.add(temp);
		temp = new HashMap<String, String>();
		temp.put("title", "QQ群");
		temp.put("value", "10000001");
		temp.put("tag", "1");
		items.add(temp);
		temp = new HashMap<String, String>();
		temp.put("title", "商务QQ");
		temp.put("value", "10000001");
		temp.put("tag", "1");
		items.add(temp);
		// The adapter must exist before loadServiceInfo runs, since the cached path calls
		// adapter.notifyDataSetChanged on it.
		adapter = new TitleValueListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AboutItemClickListener(this));
		loadServiceInfo();
	}

	/**
	 * These fields are shared between onCreate, buildLayout and loadServiceInfo; listView is
	 * created inside buildLayout, so setContentView(buildLayout()) must come before setAdapter.
	 */
	ListView listView;
	TitleValueListAdapter adapter;
	List<HashMap<String, String>> items;

	/**
	 * Builds the whole view tree in code: a RelativeLayout root holds the title bar, a vertical
	 * centered column (logo, name, version, spacer, list) and a bottom footer. Sizes go through
	 * ScreenUtils.dpToPx, for example the 80 dp logo square with a 30 dp top margin.
	 */
	private View buildLayout() {
		getResources().getColor(R.color.green_1_1);
		RelativeLayout root = new RelativeLayout(this);
		root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.setBackgroundColor(getResources().getColor(R.color.background));
		root.addView(TitleBarFactory.backTitleBar(this, density, "关于我们"));
		LinearLayout lv = new LinearLayout(this);
		lv.setOrientation(LinearLayout.VERTICAL);
		lv.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 位于标题栏下方
		lp.addRule(RelativeLayout.BELOW, 10000000);
		lv.setLayoutParams(lp);
		root.addView(lv);
		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ScreenUtils.dpToPx(this, 80), ScreenUtils.dpToPx(this, 80));
		llp.topMargin = ScreenUtils.dpToPx(this, 30);
		iv.setLayoutParams(llp);
		iv.setImageResource(R.drawable.xsz_logo);
		lv.addView(iv);
		TextView tv1 = new TextView(this);
		tv1.setText(getString(R.string.app_name));
		tv1.setTextSize(22);
		tv1.setGravity(Gravity.CENTER);
		tv1.setTextColor(getResources().getColor(R.color.black1));
		tv1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils
				.dpToPx(this, 40)));
		lv.addView(tv1);
		tv1 = new TextView(this);
		tv1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils
				.dpToPx(this, 24)));
		tv1.setPadding(ScreenUtils.dpToPx(this, 14), 0,
				ScreenUtils.dpToPx(this, 14), 0);
		tv1.setGravity(Gravity.CENTER);
		tv1.setTextColor(getResources().getColor(R.color.black2));
		tv1.setText(getString(R.string.versionText) + " "
				+ AppUtils.getVersionName(this));
		lv.addView(tv1);
		View v = new View(this);
		v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(
				this, 20)));
		lv.addView(v);
		listView = new ListView(this);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A zero cache color hint is transparent, so the root background stays visible while the
		// list scrolls.
		listView.setCacheColorHint(0);
		lv.addView(listView);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The footer is aligned to the root's bottom edge with a 20 dp margin, independent of the
		// column above it.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.bottomMargin = ScreenUtils.dpToPx(this, 20);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("每天一分钟，轻松赚小钱\nhttp://www.appsite.example");
		tv.setTextColor(getResources().getColor(R.color.black2));
		tv.setTextSize(14);
		tv.setLayoutParams(lp);
		root.addView(tv);
		return root;
	}

	String qqGroup;
	String qqService;
	String qqBusiness;
	String groupKey;

	/**
	 * Runs a fetch only when AppUtils.shouldRunThrottled allows it for the key toGetAddServiceQQ
	 * with 300000L. In that case a new thread runs AboutUsQqGroupFetcher and the cached values are
	 * not applied here.
	 */
	private void loadServiceInfo() {
		// 实时获取QQ群
		if (AppUtils.shouldRunThrottled(baseObj, "toGetAddServiceQQ",
				300000L)) {
			new Thread(new AboutUsQqGroupFetcher(this)).start();
			return;
		}
		// Otherwise the cached addqqquninfo string is used only if it contains a qqGroup string
		// entry. Then the service, group and business numbers replace the placeholders in rows 0,
		// 3 and 4, and groupKey is kept in its field.
		String temp = baseObj.appContext.getString("addqqquninfo");
		if (temp.indexOf("\"qqGroup\":\"") != -1) {
			groupKey = JsonUtils.getString(temp, "qqGroupKey");
			qqService = JsonUtils.getString(temp, "qqService");
			qqBusiness = JsonUtils.getString(temp, "qqBusiness");
			qqGroup = JsonUtils.getString(temp, "qqGroup");
			items.get(0).put("value", qqService);
			items.get(3).put("value", qqGroup);
			items.get(4).put("value", qqBusiness);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends the given number to a fixed deep-link URI and starts it. startActivity throws when
	 * no app handles the URI; that is caught, so the method returns false instead of crashing, and
	 * true once the activity was started.
	 */
	public boolean openQqQrCode(String qqNumber) {
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ qqNumber));
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
		}
		return false;
	}
}
