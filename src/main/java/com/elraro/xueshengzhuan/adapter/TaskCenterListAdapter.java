/*
 * Binds LessonInfo items to rows that are built entirely in code. createItemLayout assembles each
 * row and tags its views with the fixed ids id0 to id6, and getView finds them once through those
 * ids and caches them in a ViewHolder. After that, each bind only resets text, colors and the
 * icon. The list is held by reference, not copied, and setItems swaps it without notifying, so the
 * caller calls notifyDataSetChanged afterwards. A row's look follows its status, which
 * TaskCenterListLoader sets to the tab index the list was loaded for.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.ext.image.RoundImageView;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.AppUtils;

import java.util.List;

public class TaskCenterListAdapter extends BaseAdapter {

	/**
	 * Read by position on every bind, so a change to this list shows after the next notify.
	 */
	List<com.elraro.xueshengzhuan.entity.LessonInfo> items;
	private LayoutInflater inflater;
	private Context context;
	float density;

	public TaskCenterListAdapter(Context context, List<com.elraro.xueshengzhuan.entity.LessonInfo> items) {
		super();
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setItems(List<com.elraro.xueshengzhuan.entity.LessonInfo> items) {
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
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is built only when there is no view to recycle; otherwise the holder kept in
		// the tag gives the views without another lookup.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = createItemLayout();
			// These ids must match the ones setId gives in createItemLayout, or findViewById
			// returns null and later calls on the holder fail.
			holder.itemLayout = (RelativeLayout) convertView.findViewById(id0);
			holder.imgIcon = (ImageView) convertView.findViewById(id2);
			holder.tvTitle = (TextView) convertView.findViewById(id3);
			holder.tvSubtitle = (TextView) convertView.findViewById(id5);
			holder.tvPoint = (TextView) convertView.findViewById(id6);
			holder.tvMark = (TextView) convertView.findViewById(id4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every bind sets title, mark and subtitle, since a recycled row still shows the previous
		// item's text.
		String subtitle = items.get(position).getSubtitle();
		holder.tvTitle.setText(items.get(position).getTitle());
		holder.tvMark.setText(items.get(position).getMark());
		holder.tvSubtitle.setText(subtitle);

		// First reset to plain white, because a recycled row may carry the status 0 background.
		// This also replaces the background set in createItemLayout.
		holder.itemLayout.setBackgroundDrawable(AppUtils.createButtonBackground(
				0.0F, Color.WHITE,
				Color.WHITE, 0.0F, 0, 0));

		// Concatenating with "" turns the formatted amount into the text that setText takes.
		holder.tvPoint.setText("" + AppUtils.formatMoney(items.get(position).getPoint(), 2, true));
		// Fake bold thickens the drawn glyphs without needing a bold typeface.
		holder.tvPoint.getPaint().setFakeBoldText(true);
		// Status is the tab index the item was loaded for: 0 is green with the background_press
		// color in its background, 1 is red, 2 is gray, and 3 is gray with an orange subtitle. Any
		// other value leaves the point color as it was.
		switch (items.get(position).getStatus()) {
		case 0:
			holder.tvPoint.setTextColor(context.getResources().getColor(R.color.green_1_1));
			holder.itemLayout.setBackgroundDrawable(AppUtils.createButtonBackground(
					0.0F, Color.WHITE,
					context.getResources().getColor(R.color.background_press),
					0.0F, 0,
					0));
			break;
		case 1:
			holder.tvPoint.setTextColor(context.getResources().getColor(R.color.red_1));
			break;
		case 2:
			holder.tvPoint.setTextColor(context.getResources().getColor(R.color.gray_disable));
			break;
		case 3:
			holder.tvPoint.setTextColor(context.getResources().getColor(R.color.gray_disable));
			holder.tvSubtitle.setTextColor(0xFFF19600);
			break;
		}

		// 图标
		ImageLoader.getInstance().displayImage(items.get(position).getIconUrl(), holder.imgIcon);

		return convertView;
	}

	/**
	 * Holds the views of one row, found once and stored as the row's tag.
	 */
	public final class ViewHolder {
		RelativeLayout itemLayout;// 背景容器

		public ImageView imgIcon;// 图标

		public TextView tvSubtitle;// 副标题

		public TextView tvPoint;// 金额

		public TextView tvTitle;// 主标题

		public TextView tvMark;
	}

	/**
	 * Given to views with setId in createItemLayout and looked up in getView; each must be unique
	 * within a row.
	 */
	int id0 = 10019;// 根节点
	int id2 = 10021;// 图标
	int id3 = 10022;// 主标题
	int id4 = 10023;
	int id5 = 10024;// 副标题
	int id6 = 10256;// 金额

	/**
	 * Builds one row: a full-width vertical root that holds a 60 dp RelativeLayout with the icon
	 * at the left, two text lines in the middle, the amount at the right and a one-pixel divider
	 * along the bottom.
	 */
	private LinearLayout createItemLayout() {
		// 默认根节点
		AbsListView.LayoutParams rootParam = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout rootLay = new LinearLayout(context);
		rootLay.setOrientation(LinearLayout.VERTICAL);
		rootLay.setLayoutParams(rootParam);
		{
			// listview的每一行布局
			int itemSzie = com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 60);
			RelativeLayout relativeLayout = new RelativeLayout(context);
			relativeLayout.setId(id0);
			relativeLayout
					.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,itemSzie));
			{
				// 图标
				LinearLayout imgIcon = new LinearLayout(context);
				imgIcon.setLayoutParams(new RelativeLayout.LayoutParams(itemSzie,itemSzie));
				imgIcon.setGravity(Gravity.CENTER);
				// getView replaces this background on every bind.
				relativeLayout.setBackgroundDrawable(AppUtils.createButtonBackground(context.getResources().getDisplayMetrics().density, Color.WHITE, 0xFFCEF2CC, 0, 0, 0));
				relativeLayout.addView(imgIcon);
				{
					 // A 40 dp icon centered in the 60 dp box leaves 10 dp on each side.
					 LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 40),com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 40));
					RoundImageView imageView = new RoundImageView(context);
					imageView.setId(id2);
					imageView.setLayoutParams(lp);
					imgIcon.addView(imageView);
				}

				LinearLayout markLayout = new LinearLayout(context);
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,itemSzie);
				// A left margin equal to the icon box puts the text to the right of the icon. The
				// 100 dp right margin keeps it clear of the 64 dp amount view and its 10 dp
				// margin, 74 dp in all.
				params.leftMargin=itemSzie;
				params.rightMargin=com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 100);
				markLayout.setLayoutParams(params);
				markLayout.setGravity(Gravity.CENTER_VERTICAL);
				markLayout.setOrientation(LinearLayout.VERTICAL);
				relativeLayout.addView(markLayout);
				{
					LinearLayout markLayout2 = new LinearLayout(context);
					markLayout2.setLayoutParams(new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					markLayout2.setGravity(Gravity.CENTER_VERTICAL);
					markLayout2.setOrientation(LinearLayout.HORIZONTAL);
					markLayout.addView(markLayout2);
					{
						// 主标题
						TextView textView = new TextView(context);
						textView.setText("");
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,JhWallManager.getTITLE_SIZE());
						textView.setTextColor(com.lb.lbsdkwall.util.ColorCache.parseColor(""));
						textView.setGravity(Gravity.CENTER);
						textView.setId(id3);
						textView.setSingleLine(true);
						// One line at most 18 ems wide, ending with an ellipsis when the title is
						// longer.
						textView.setMaxEms(18);
						textView.setEllipsize(TextUtils.TruncateAt.END);
						textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
						markLayout2.addView(textView);

						TextView markText = new TextView(context);
						markText.setText("");
						markText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						markText.setTextColor(0xFF666666);
						markText.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						// A 5 dp gap between the title and the mark.
						params2.leftMargin = com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 5);
						markText.setId(id4);
						markText.setLayoutParams(params2);
						markLayout2.addView(markText);
					}

					LinearLayout markLayout3 = new LinearLayout(context);
					markLayout3.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					markLayout.addView(markLayout3);
					{
						// 副标题
						TextView textView = new TextView(context);
						// One line with an ellipsis at the end cuts a long subtitle at the space
						// it has.
						textView.setSingleLine(true);
						textView.setId(id5);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						textView.setSingleLine(true);
						textView.setEllipsize(TextUtils.TruncateAt.END);
						textView.setTextColor(0xFF666666);
						textView.setGravity(Gravity.LEFT);
						textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
						markLayout3.addView(textView);
					}
				}
			
				
				// 分割线
				View view=new View(context);
				RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
				// Pinned to the bottom of the 60 dp row and one pixel tall.
				params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				view.setLayoutParams(params2);
			
				view.setBackgroundColor(com.lb.lbsdkwall.util.ColorCache.parseColor(""));

				//金币的颜色
				int green=context.getResources().getColor(R.color.green_1_1);
				
				// 钱
				TextView textView = new TextView(context);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,JhWallManager.getTITLE_SIZE());
				textView.getPaint().setFakeBoldText(true);
				textView.setTextColor(green);
				textView.setGravity(Gravity.CENTER);
				textView.setId(id6);
				// A 64 by 28 dp box at the right edge, vertically centered and 10 dp in from the
				// edge.
				textView.setLayoutParams(new RelativeLayout.LayoutParams(com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 64),com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 28)));
				// Reads back the params just set so it can add rules; the cast holds because they
				// were created as RelativeLayout params.
				RelativeLayout.LayoutParams rp=(RelativeLayout.LayoutParams)textView.getLayoutParams();
				rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				rp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
				rp.setMargins(0, 0, com.lb.lbsdkwall.util.ScreenUtils.dpToPx(context, 10), 0);
				relativeLayout.addView(textView);
				relativeLayout.addView(view);
				
				rootLay.addView(relativeLayout);

			}

		
		}

		return rootLay;
	}
}
