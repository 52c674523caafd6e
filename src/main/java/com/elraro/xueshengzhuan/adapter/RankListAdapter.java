/*
 * Shows a list of rows from maps of strings holding a nickname, a time, a point value and an
 * avatar URL. Each row is built in code by buildLayout, with fixed ids on four child views that
 * getView looks up and caches in a ViewHolder tag. On each bind, getView parses the point value
 * and formats it with AppUtils.formatMoney, fills the texts, and loads the avatar through
 * ImageLoader or falls back to a default drawable.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.view.CustomImageView;

import java.util.HashMap;
import java.util.List;

public class RankListAdapter extends BaseAdapter {

	/**
	 * The "point" value must be an integer string, because getView parses it.
	 */
	List<HashMap<String, String>> items;

	private LayoutInflater inflater;

	private Context context;
	
	public RankListAdapter(Context context,
			List<HashMap<String, String>> items) {
		super();
		this.context = context;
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
		// A row is built and its four children are looked up only when the list has no view to
		// recycle.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = buildLayout();
			holder.imgAvatar = (ImageView) convertView.findViewById(avatarId);
			holder.tvNick = (TextView) convertView.findViewById(nickId);
			holder.tvTime = (TextView) convertView.findViewById(timeId);
			holder.tvPoint = (TextView) convertView.findViewById(pointId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Integer.parseInt throws NumberFormatException for a null, empty or non-integer value
		// such as "12.5", which ends the bind with an exception.
		int point = Integer.parseInt(items.get(position).get("point"));
		String pointStr = AppUtils.formatMoney(point, 2, true);
		holder.tvNick.setText(items.get(position).get("nick"));
		holder.tvTime.setText(items.get(position).get("time"));
		holder.tvPoint.setText(pointStr);
		String imageUrl = items.get(position).get("").toString();
		// An empty or null URL shows headpic. This branch runs on every bind, so a recycled row's
		// avatar is always replaced.
		if (AppUtils.isEmptyOrNullText(imageUrl)) {
			holder.imgAvatar.setImageResource(R.drawable.headpic);
		}else {
			// 头像
			ImageLoader.getInstance().displayImage(imageUrl, holder.imgAvatar);
		}
		return convertView;
	}

	/**
	 * These ids are set in buildLayout and looked up in getView, so each must match on both sides.
	 * Only these four views have ids.
	 */
	int avatarId = 111;
	int nickId = 112;
	int pointId = 113;
	int timeId = 114;

	public final class ViewHolder {
		public ImageView imgAvatar;// 头像
		public TextView tvNick;// 昵称
		public TextView tvTime;// 时间
		public TextView tvPoint;// 已赚取
	}

	private View buildLayout() {
		// The row is 56 dp tall. The avatar is 40 dp, centred inside a 56 dp square cell on the
		// left.
		int height = com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 56);
		int size = com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 40);

		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.WHITE);
		layout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, height));
		{

			LinearLayout iconLayout = new LinearLayout(context);
			iconLayout.setGravity(Gravity.CENTER);
			iconLayout
					.setLayoutParams(new LinearLayout.LayoutParams(height, height));
			layout.addView(iconLayout);
			{

				CustomImageView imgIcon = new CustomImageView(context);
				imgIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				imgIcon.setId(avatarId);
				iconLayout.addView(imgIcon);

			}

			// The right side stacks two lines vertically: first a RelativeLayout holding the
			// nickname, then the time text below it.
			LinearLayout rightLayout = new LinearLayout(context);
			rightLayout.setGravity(Gravity.CENTER);
			rightLayout.setOrientation(LinearLayout.VERTICAL);
			rightLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			layout.addView(rightLayout);
			{
				RelativeLayout relativeLayout = new RelativeLayout(context);
				rightLayout.addView(relativeLayout);

				TextView tv_nickname = new TextView(context);
				tv_nickname.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tv_nickname.setId(nickId);
				tv_nickname.setTextColor(context.getResources()
						.getColor(R.color.black1));
				tv_nickname.setTextSize(14);
				relativeLayout.addView(tv_nickname);
				
				TextView tv_point = new TextView(context);
				RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The point text is pinned to the right edge with 12 dp of right padding, while
				// the nickname stays at the left of the same line.
				lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tv_point.setLayoutParams(lp2);
				tv_point.setPadding(0, 0, com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 12), 0);
				tv_point.setId(pointId);
				tv_point.setTextColor(context.getResources()
						.getColor(R.color.black1));
				tv_point.setTextSize(14);
				relativeLayout.addView(tv_point);

				TextView tv_time = new TextView(context);
				// A 5 dp top padding separates the time text from the nickname line above it.
				tv_time.setPadding(0, com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 5), 0, 0);
				tv_time.setId(timeId);
				tv_time.setTextColor(context.getResources()
						.getColor(R.color.black2));
				tv_time.setTextSize(12);
				rightLayout.addView(tv_time);

			}
		}
		return layout;
	}
}
