/*
 * Builds the exchange tab in code and holds two grids: four fixed exchange methods a row, and the
 * server's activities three a row. Activities come from the cached huodongStr JSON, and only
 * entries of type "1" are kept. When that JSON has a "兑换推吧" entry, the activity grid is not set up
 * here; a NonStandardAd is loaded and AdReceiveListener receives that entry. Otherwise
 * setupHuodongGrid runs at once. buildContentView creates both grids, so it must run before any
 * code touches them.
 */
package com.elraro.xueshengzhuan;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevex.tuia.sdk.NonStandardAd;
import com.elraro.xueshengzhuan.adapter.EventListAdapter;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兑换中心（主界面的兑换Tab）：四种兑换方式和活动列表
 */
public class ActExchange extends ActBase {
	/**
	 * Gives access to the shared app store (appContext) used for the screen width and the cached
	 * activities.
	 */
	AppUiHelper session;
	GridView exchangeGrid;
	GridView huodongGrid;
	TextView huodongTitle;
	/**
	 * Cell size for the exchange grid, in pixels; on a 1080-pixel-wide screen it is 270.
	 */
	float itemHeight;
	/** 活动列表，每项的键为 url,title,external,picId,subtitle,finish,type */
	List<HashMap<String, Object>> huodongItems;
	/**
	 * Stays null unless the activities JSON has a "兑换推吧" entry; reportAdEvents checks for that.
	 */
	NonStandardAd nonStandardAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new AppUiHelper(this);
		// Four cells a row, so a cell is a quarter of the screen wide and as tall as it is wide.
		itemHeight = session.appContext.getInt("screen_width") / 4f;
		// This must come before findViewById and before exchangeGrid or huodongGrid are used,
		// because buildContentView creates those views.
		setContentView(buildContentView());

		// The record link is a view that TitleBarFactory puts into the title bar under this id.
		TextView recordText = (TextView) findViewById(10000004);
		recordText.setText("兑换记录");
		recordText.setOnClickListener(new OpenUserDetailListener(this));

		// Order must match ExchangeItemClickListener: 0 Q币, 1 微信, 2 支付宝, 3 话费.
		List<HashMap<String, Object>> exchangeItems = new ArrayList<HashMap<String, Object>>();
		exchangeItems.add(exchangeItem("Q币", R.drawable.icon_exc_qqyewu));
		exchangeItems.add(exchangeItem("微信", R.drawable.icon_share_wx));
		exchangeItems.add(exchangeItem("支付宝", R.drawable.icon_exc_alipay));
		exchangeItems.add(exchangeItem("话费", R.drawable.icon_exc_huafei));
		// The same itemHeight sets both the cell size here and the one-row grid height in
		// buildContentView.
		exchangeGrid.setAdapter(new EventListAdapter(this, exchangeItems, itemHeight));
		exchangeGrid.setOnItemClickListener(new ExchangeItemClickListener(this));

		// 活动：服务器下发的活动（huodongStr）中兑换页的一类；有"兑换推吧"时再加一个推啊广告
		String jsStr = session.appContext.getString("huodongStr");
		huodongItems = parseHuodongItems(jsStr);
		// The activity grid's click listener is still set below on both branches, so it is in
		// place when the grid is filled later.
		List tuibaItem = JsonUtils.parseListByName(jsStr, "兑换推吧");
		if (tuibaItem.size() > 0) {
			nonStandardAd = new NonStandardAd(this);
			nonStandardAd.setAdListener(new AdReceiveListener(this, tuibaItem));
			// In this branch setupHuodongGrid is not called, and the activity grid has no adapter
			// until other code calls it.
			nonStandardAd.loadAd(348);
		} else {
			setupHuodongGrid();
		}
		huodongGrid.setOnItemClickListener(new ExchangeLinkClickListener(this));
	}

	/**
	 * Fixed exchange cells carry no url or type; finish is "0" and picId is the drawable resource
	 * id as a string, like the keys the adapter reads for server items.
	 */
	private HashMap<String, Object> exchangeItem(String title, int picId) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("title", title);
		item.put("subtitle", "");
		item.put("finish", "0");
		item.put("picId", String.valueOf(picId));
		return item;
	}

	/**
	 * The activities of type 1 (type 2 are the home page's banners), each as a map with the keys
	 * the grid and ExchangeLinkClickListener read. Anything that is not a JSON array gives none.
	 */
	private List<HashMap<String, Object>> parseHuodongItems(String json) {
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				// Array members that are not objects, and objects whose type is missing or not
				// "1", are skipped.
				if (o == null || !"1".equals(o.optString("type"))) {
					continue;
				}
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("type", o.optString("type"));
				item.put("title", o.optString("title"));
				item.put("url", o.optString("url"));
				item.put("picId", o.optString("picId"));
				item.put("subtitle", o.optString("subtitle"));
				// optInt gives 0 for a missing or non-numeric value, so finish and external are
				// "0" then.
				item.put("finish", String.valueOf(o.optInt("finish")));
				item.put("external", String.valueOf(o.optInt("external")));
				items.add(item);
			}
		} catch (Exception e) {
		}
		return items;
	}

	/**
	 * Shows the activities three a row; the last row is filled up with blank cells, which have no
	 * url and so open nothing. Without activities the section is hidden.
	 */
	public void setupHuodongGrid() {
		// Nothing is shown, so reportAdEvents and the click listener never see an item in this
		// case.
		if (huodongItems.size() == 0) {
			huodongTitle.setVisibility(View.GONE);
			huodongGrid.setVisibility(View.GONE);
			return;
		}
		// For example, 4 items get 2 blanks to make 6 (two full rows), while 6 items get none. A
		// second call therefore adds nothing.
		while (huodongItems.size() % 3 != 0) {
			HashMap<String, Object> blank = new HashMap<String, Object>();
			blank.put("title", "");
			blank.put("subtitle", "");
			huodongItems.add(blank);
		}
		float cellHeight = session.appContext.getInt("screen_width") / 3f;
		huodongGrid.setAdapter(new EventListAdapter(this, huodongItems, cellHeight));
		int rows = huodongItems.size() / 3;
		// The height is fixed so every row shows inside the ScrollView. It covers the rows plus
		// the 1-pixel spacing between them: width 1080 gives cells of 360, and 2 rows give 720 + 1
		// = 721.
		huodongGrid.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (rows * cellHeight) + rows - 1));
		huodongTitle.setVisibility(View.VISIBLE);
		huodongGrid.setVisibility(View.VISIBLE);
	}

	/**
	 * 推吧活动被点开：上报广告的曝光和点击
	 */
	public void reportAdEvents() {
		if (nonStandardAd != null) {
			// Both an exposure and a click are reported on the same call.
			nonStandardAd.adExposed();
			nonStandardAd.adClicked();
		}
	}

	private View buildContentView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.setBackgroundColor(getResources().getColor(R.color.background));
		root.addView(TitleBarFactory.titleBarWithVisibility(this, density, "兑换中心", false));

		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(scrollView);

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		scrollView.addView(content);

		content.addView(sectionTitle("兑换"));
		exchangeGrid = new GridView(this);
		exchangeGrid.setNumColumns(4);
		// A transparent selector removes the default press highlight from the cells.
		exchangeGrid.setSelector(new ColorDrawable(0));
		exchangeGrid.setBackgroundColor(getResources().getColor(R.color.grayline));
		exchangeGrid.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) itemHeight));
		content.addView(exchangeGrid);

		huodongTitle = sectionTitle("活动");
		content.addView(huodongTitle);
		huodongGrid = new GridView(this);
		huodongGrid.setNumColumns(3);
		// The 1-pixel gaps let the grayline background show through as dividers; setupHuodongGrid
		// adds those gaps to the height.
		huodongGrid.setHorizontalSpacing(1);
		huodongGrid.setVerticalSpacing(1);
		huodongGrid.setSelector(new ColorDrawable(0));
		huodongGrid.setBackgroundColor(getResources().getColor(R.color.grayline));
		content.addView(huodongGrid);
		return root;
	}

	private TextView sectionTitle(String text) {
		TextView title = new TextView(this);
		title.setText(text);
		title.setTextSize(14);
		title.setTextColor(getResources().getColor(R.color.black2));
		// Padding is 12 dp converted with the screen density; the bottom gets half of it.
		int pad = (int) (12 * density);
		title.setPadding(pad, pad, pad, pad / 2);
		return title;
	}
}
