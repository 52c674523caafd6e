/*
 * Shows AuthorizeItem entries as collapsible rows: a 44 dp header with the title and a state icon,
 * and below it a content text that is visible only while the item's isChecked is true. The adapter
 * only reads isChecked, so a row changes state only when that flag changes and getView runs again.
 * Views are found by the ids 10021 to 10023 set in buildItemView and cached in a TitleListHolder
 * kept in the row's tag.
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

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.AuthorizeItem;

import java.util.List;

public class TitleListAdapter extends BaseAdapter {
	List<AuthorizeItem> items;
	Context context;
	private LayoutInflater inflater;

	public TitleListAdapter(Context context, List<AuthorizeItem> items) {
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
		TitleListHolder holder;
		if (convertView == null) {
			holder = new TitleListHolder();
			convertView = buildItemView();
			holder.titleText = (TextView) convertView.findViewById(10022);
			holder.expandIcon = (ImageView) convertView.findViewById(10021);
			holder.contentText = (TextView) convertView.findViewById(10023);
			convertView.setTag(holder);
		} else {
			holder = (TitleListHolder) convertView.getTag();
		}
		// Concatenating with an empty string turns any getContent result into a String for
		// setText.
		holder.contentText.setText(items.get(position).getContent() + "");
		// the content is only shown while the item is expanded
		if (items.get(position).isChecked()) {
			// newuser2 marks the expanded state and newuser1 the collapsed one. Both the icon and
			// the visibility are set in each branch, since the row may be recycled from an item in
			// the other state.
			holder.expandIcon.setImageResource(R.drawable.newuser2);
			holder.contentText.setVisibility(View.VISIBLE);
		} else {
			holder.expandIcon.setImageResource(R.drawable.newuser1);
			holder.contentText.setVisibility(View.GONE);
		}
		holder.titleText.setText(items.get(position).getTitle());
		return convertView;
	}

	public final class TitleListHolder {
		public ImageView expandIcon;
		public TextView titleText;
		public TextView contentText;
	}

	/**
	 * The outer layout wraps its height, so a collapsed row is just the 44 dp header. An expanded
	 * row grows by the content text plus its 12 dp top and bottom margins.
	 */
	private View buildItemView() {
		int m12 = ScreenUtils.dpToPx(context, 12);// 上下左右int值定义
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout relativeLayout1 = new RelativeLayout(context);
		LinearLayout.LayoutParams relativeLayout1Params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 44));
		relativeLayout1.setLayoutParams(relativeLayout1Params);
		layout.addView(relativeLayout1);
		// The 12 dp left padding of the header matches the 12 dp right margin of the icon, so the
		// title and the icon are inset equally from the edges.
		relativeLayout1.setPadding(ScreenUtils.dpToPx(context, 12), 0, 0, 0);

		TextView textStartView = new TextView(context);
		textStartView.setTextColor(context.getResources().getColor(R.color.black1));
		textStartView.setTextSize(15);
		textStartView.setId(10022);
		RelativeLayout.LayoutParams startViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		startViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textStartView.setLayoutParams(startViewParams);
		relativeLayout1.addView(textStartView);
		ImageView imageEndView = new ImageView(context);
		imageEndView.setId(10021);
		RelativeLayout.LayoutParams imageEndViewParams = new RelativeLayout.LayoutParams(
				ScreenUtils.dpToPx(context, 20), ScreenUtils.dpToPx(context, 20));
		imageEndViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageEndViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageEndViewParams.rightMargin = m12;
		imageEndView.setLayoutParams(imageEndViewParams);
		// adjustViewBounds lets the icon keep its drawable's aspect ratio within the 20 x 20 dp
		// box.
		imageEndView.setAdjustViewBounds(true);
		relativeLayout1.addView(imageEndView);

		TextView textCenterView = new TextView(context);
		textCenterView.setId(10023);
		textCenterView.setTextColor(context.getResources().getColor(R.color.black2));
		textCenterView.setTextSize(14);
		LinearLayout.LayoutParams centerViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		centerViewLayoutParams.setMargins(m12, m12, m12, m12);
		textCenterView.setLayoutParams(centerViewLayoutParams);
		layout.addView(textCenterView);
		return layout;
	}
}
