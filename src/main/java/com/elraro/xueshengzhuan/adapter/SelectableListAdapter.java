/*
 * Shows a list of titled rows in which a row is highlighted when its map has "isSelect" set to
 * "1". getView builds rows with createRowView, caches the title and container in a
 * SelectableHolder, and on every bind restyles the row. Selected rows get a green filled
 * background with white text. Other rows get a white bordered background scaled by the stored
 * screen width.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.AppUiHelper;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.lb.lbsdkwall.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;

public class SelectableListAdapter extends BaseAdapter {
	/**
	 * Each map must carry "title" and "isSelect" string entries; getView reads both on every bind.
	 */
	List<HashMap<String, String>> items;
	private Context context;
	AppUiHelper prefs;

	/** 获取控件对象 */
	public final class SelectableHolder {
		public TextView titleView;
		public RelativeLayout rowLayout;
	}

	/**
	 * Init
	 */
	public SelectableListAdapter(Context context, List<HashMap<String, String>> items) {
		super();
		this.context = context;
		// Supplies the stored screen width read in getView.
		prefs = new AppUiHelper(context);
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only swaps the backing list; rows already on screen keep their content until the list view
	 * rebinds them.
	 */
	public void setItems(List<HashMap<String, String>> items) {
		this.items = items;
	}

	/**
	 * 每个Item部分的View
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SelectableHolder holder;
		if (convertView == null) {
			holder = new SelectableHolder();
			convertView = createRowView();
			// The literal ids match the ones createRowView assigns to the text and the container.
			holder.titleView = (TextView) convertView.findViewById(10022);
			holder.rowLayout = (RelativeLayout) convertView.findViewById(10023);
			convertView.setTag(holder);
		} else {
			holder = (SelectableHolder) convertView.getTag();
		}

		// Scales by the stored "screen_width" against a 320 baseline; for example, a stored 640
		// gives 2.0.
		double screenFactor = (double) prefs.appContext.getInt("screen_width") / 320;
		float scaleX = (float) screenFactor;

		// Any value other than "1" falls to the unselected style; a missing "isSelect" key makes
		// equals throw.
		if (items.get(position).get("isSelect").equals("1")) {
			holder.rowLayout.setBackgroundDrawable(AppUtils.createRoundedDrawable(0, 0,
					context.getResources().getColor(R.color.green_1_1), 0, 0));
			holder.titleView.setTextColor(Color.WHITE);
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.black1));
			// Both branches set colour and background, since a recycled row may carry the other
			// state.
			holder.rowLayout.setBackgroundDrawable(AppUtils.createRoundedDrawable(scaleX, 0, Color.WHITE, 1, 0xffe0e0e0));
		}

		holder.titleView.setText(items.get(position).get("title"));
		return convertView;
	}

	/**
	 * The row is a fixed 40 dp high, and the centred text fills it.
	 */
	private View createRowView() {
		RelativeLayout rl_item = new RelativeLayout(context);
		rl_item.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 40)));
		rl_item.setId(10023);
		rl_item.setBackgroundColor(Color.WHITE);

		TextView txt_item = new TextView(context);
		txt_item.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rl_item.addView(txt_item);
		txt_item.setTextSize(15);
		txt_item.setTextColor(context.getResources().getColor(R.color.black1));
		txt_item.setGravity(Gravity.CENTER);
		txt_item.setId(10022);
		return rl_item;
	}
}
