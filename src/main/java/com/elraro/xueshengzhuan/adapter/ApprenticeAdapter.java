/*
 * Shows a ranked list from a list of maps, building each row in code rather than from an XML
 * layout. On first use of a row, getView builds it with createItemLayout, looks up its child views
 * through the fixed id fields and caches them in a ViewHolder stored as the view's tag. Each call
 * then resets the row's striped background, its rank icon or rank number, the name and the coin
 * text. The id fields tie the layout builder to the lookups, so both sides must use the same
 * values.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;

import java.util.HashMap;
import java.util.List;

public class ApprenticeAdapter extends BaseAdapter {

	/**
	 * Each map is read with toString() on its values, so every key that getView reads must be
	 * present with a non-null value.
	 */
	List<HashMap<String, Object>> items;

	private LayoutInflater inflater;

	private Context context;

	int whiteColor;
	int backgroundColor;

	public ApprenticeAdapter(Context context,
			List<HashMap<String, Object>> items) {
		super();
		this.context = context;
		// Both stripe colours are resolved once here, so getView does no resource lookups for each
		// row.
		this.whiteColor = context.getResources().getColor(R.color.white);
		this.backgroundColor = context.getResources().getColor(
				R.color.background);

		this.inflater = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means the list has no row to recycle, so a row is built and its
		// children are cached; a recycled row already carries its holder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = createItemLayout();
			holder.imgRank = (ImageView) convertView.findViewById(id2);
			holder.rootLayout = (LinearLayout) convertView.findViewById(id0);
			holder.tvRank = (TextView) convertView.findViewById(id3);
			holder.tvName = (TextView) convertView.findViewById(id4);
			holder.tvCoin = (TextView) convertView.findViewById(id5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows alternate colours by position: 0 and 2 are white, 1 and 3 use the background
		// colour.
		if (position % 2 == 0) {
			holder.rootLayout.setBackgroundColor(whiteColor);
		} else {
			holder.rootLayout.setBackgroundColor(backgroundColor);
		}
		// The icon is made visible again because a recycled row may have been hidden by the
		// default branch below.
		holder.imgRank.setVisibility(View.VISIBLE);

		// 前三名显示排名图标
		switch (position) {
		case 0:
			holder.imgRank.setImageResource(R.drawable.bangdan_1);
			holder.tvRank.setVisibility(View.GONE);
			break;
		case 1:
			holder.imgRank.setImageResource(R.drawable.bangdan_2);
			holder.tvRank.setVisibility(View.GONE);
			break;
		case 2:
			holder.imgRank.setImageResource(R.drawable.bangdan_3);
			holder.tvRank.setVisibility(View.GONE);
			break;
		default:
			holder.imgRank.setVisibility(View.GONE);
			holder.tvRank.setVisibility(View.VISIBLE);
			break;
		}
		// The rank text is set even for the top three, where it stays hidden.
		holder.tvRank.setText("" + items.get(position).get("").toString());// 排名
		holder.tvName.setText(items.get(position).get("name").toString());// 昵称
		holder.tvCoin.setText(items.get(position).get("paras").toString());// 金币数

		return convertView;
	}

	public final class ViewHolder {

		LinearLayout rootLayout;

		public ImageView imgRank;// 排名图标

		public TextView tvName;// 昵称

		public TextView tvCoin;// 金币数

		public TextView tvRank;// 名次
	}

	/**
	 * These values are set as ids in createItemLayout and looked up in getView. If the two sides
	 * differ, findViewById returns null for that child.
	 */
	int id0 = 1000021;// 根节点容器
	int id2 = 1000025;// 排名图标
	int id3 = 1000022;// 名次,数字
	int id4 = 1000023;// 昵称
	int id5 = 1000024;// 金币

	// 自定义layout
	private View createItemLayout() {
		// The row is 36 dp tall and has three cells: an 80 dp rank cell, a 140 dp name cell and a
		// coin cell that fills the remaining width.
		int height = com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 36);
		LinearLayout layout = new LinearLayout(context);
		// The row is a direct child of the list, so it takes AbsListView.LayoutParams.
		layout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, height));
		{
			layout.setId(id0);
			// 名次图标
			RelativeLayout relativeLayout = new RelativeLayout(context);
			relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 80),LayoutParams.MATCH_PARENT));
			layout.addView(relativeLayout);
			{
				ImageView iv = new ImageView(context);
				iv.setId(id2);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 25), com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context,
								25));
				// The icon and the rank number are both centred in the same cell and overlap.
				// getView keeps only one of them visible.
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				iv.setLayoutParams(lp);
				iv.setScaleType(ScaleType.CENTER_INSIDE);
				relativeLayout.addView(iv);
				
				//排名
				TextView nameView = new TextView(context);
				nameView.setId(id3);
				nameView.setTextColor(context.getResources().getColor(
						R.color.black_footer));
				nameView.setTextSize(15);
				nameView.setSingleLine(true);
				RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp6.addRule(RelativeLayout.CENTER_IN_PARENT);
				nameView.setLayoutParams(lp6);
				relativeLayout.addView(nameView);
			}

			// 昵称
			int width = com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 140);
			LinearLayout nameLayout = new LinearLayout(context);
			// The name text is centred inside a fixed-width cell so the names line up in a column.
			nameLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
			nameLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
					height));
			layout.addView(nameLayout);
			{
				TextView nameView = new TextView(context);
				nameView.setId(id4);
				nameView.setTextColor(context.getResources().getColor(
						R.color.black_invite));
				nameView.setTextSize(14);
				nameView.setSingleLine(true);
				nameView.setGravity(Gravity.CENTER);
				nameLayout.addView(nameView);
			}

			// 金币
			LinearLayout coinLayout = new LinearLayout(context);
			coinLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
			// The coin cell uses MATCH_PARENT width to take whatever is left after the two fixed
			// cells.
			coinLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, height));
			layout.addView(coinLayout);
			{
				TextView coinView = new TextView(context);
				coinView.setId(id5);
				coinView.setTextColor(context.getResources().getColor(
						R.color.black_footer));
				coinView.setTextSize(13);
				coinView.setSingleLine(true);
				coinView.setGravity(Gravity.CENTER);
				coinLayout.addView(coinView);
			}

		}

		return layout;
	}
}
