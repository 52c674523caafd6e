/*
 * Shows rows with a title on the left and a value on the right, each read from the row's map under
 * "title" and "value". getView builds a row through createRowView and caches its three views in a
 * TitleValueHolder by the literal ids assigned there. The "tag" entry chooses between a plain
 * white background and a pressable background. Recycled rows reuse the holder from the view tag.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.AppUtils;

import java.util.HashMap;
import java.util.List;

public class TitleValueListAdapter extends BaseAdapter {
	/**
	 * Each map supplies "title", "value" and optionally "tag" as strings.
	 */
	List<HashMap<String, String>> items;
	private Context context;

	/** 获取控件对象 */
	public final class TitleValueHolder {
		public TextView titleView, valueView;
		public RelativeLayout layout;
	}

	public TitleValueListAdapter(Context context, List<HashMap<String, String>> items) {
		super();
		// 传入执行程序
		this.context = context;
		this.items = items;
	}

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
	 * 每个Item部分的View
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TitleValueHolder holder;
		View rowView;
		if (convertView == null) {
			holder = new TitleValueHolder();
			// 初始化为统一的视图
			rowView = createRowView();
			// Each lookup id matches the one createRowView gives the container, title and value.
			holder.layout = (RelativeLayout) rowView.findViewById(10001);
			holder.titleView = (TextView) rowView.findViewById(10002);
			holder.valueView = (TextView) rowView.findViewById(10003);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (TitleValueHolder) rowView.getTag();
		}
		holder.titleView.setText(items.get(position).get("title"));
		holder.valueView.setText(items.get(position).get("value"));
		// Only a tag of exactly "0" gets the plain white background. A missing tag is null, fails
		// this equals without throwing, and so gets the pressable background.
		if ("0".equals(items.get(position).get("tag"))) {
			holder.layout.setBackgroundColor(Color.WHITE);
		} else {
			// Builds a background that is white normally and uses the press colour when pressed,
			// so tappable rows react to touch.
			holder.layout.setBackgroundDrawable(AppUtils.createButtonBackground(0, Color.WHITE, context.getResources()
					.getColor(R.color.background_press), 0, 0, 0));
		}
		return rowView;
	}

	/**
	 * A fixed 44 dp row: the title hugs the left edge with a 12 dp margin, and the value aligns to
	 * the parent's right with a 12 dp margin.
	 */
	private View createRowView() {
		// 外层布局
		RelativeLayout rl_item = new RelativeLayout(context);
		AbsListView.LayoutParams li_rl = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 44));
		rl_item.setId(10001);
		rl_item.setLayoutParams(li_rl);
		// 外层布局中,添加标题
		RelativeLayout.LayoutParams titleRl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		titleRl.leftMargin = ScreenUtils.dpToPx(context, 12);
		TextView txt_title = new TextView(context);
		txt_title.setId(10002);
		txt_title.setTextSize(15);
		txt_title.setTextColor(context.getResources().getColor(R.color.black_invite));
		txt_title.setLayoutParams(titleRl);
		txt_title.setGravity(Gravity.CENTER);
		rl_item.addView(txt_title);
		// 外层布局中，添加值
		RelativeLayout.LayoutParams valueRl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		valueRl.rightMargin = ScreenUtils.dpToPx(context, 12);
		// Without this rule the value would overlap the title at the left edge of the
		// RelativeLayout.
		valueRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView txt_value = new TextView(context);
		txt_value.setId(10003);
		txt_value.setTextSize(15);
		txt_value.setTextColor(context.getResources().getColor(R.color.black2));
		txt_value.setLayoutParams(valueRl);
		txt_value.setGravity(Gravity.CENTER);
		rl_item.addView(txt_value);
		return rl_item;
	}
}
