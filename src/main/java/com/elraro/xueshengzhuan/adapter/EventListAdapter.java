/*
 * Builds list rows for a list of events stored as maps. Each row is created in code and reused
 * through a holder kept in the row's tag. getView reads the keys "title", "subtitle", "finish" and
 * "picId" from the map at the given position. A row with an empty title is drawn as a blank
 * placeholder; any other row gets its texts, subtitle colour, icon and finished mark. The numeric
 * view IDs set in createItemLayout must match the ones getView looks up.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.view.CustomImageView;

import java.util.HashMap;
import java.util.List;

public class EventListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Each map must hold non-null "title" and "subtitle" values, since getView calls toString on
	 * them; maps with a non-empty title also need "finish" and "picId".
	 */
	List<HashMap<String, Object>> items;  //活动列表

	private Context context;

	/**
	 * Screen density from the display metrics, passed to AppUtils whenever a row background is
	 * built.
	 */
	float density;
	/**
	 * Row height in pixels: the content container gets exactly this height and the icon gets half
	 * of it. For example, 121.5f is cut to 121 and the icon becomes 60 by 60.
	 */
	float itemHeight;

	public EventListAdapter(Context context, List<HashMap<String, Object>> itemList, float itemHeight) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = itemList;    //活动列表

		density = context.getResources().getDisplayMetrics().density;
		this.itemHeight = itemHeight;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// Returns null only when the list field itself is null; otherwise it returns the map at
		// that index.
		return (items == null ? null : items.get(position));
	}

	public long getItemId(int position) {
		// The position doubles as the ID, so an item's ID changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Create holder.
		EventItemHolder holder;
		// With no recycled row, one is built and its children are looked up once. Later calls for
		// a recycled row take the cached holder from the tag instead.
		if (convertView == null) {
			// Create holder.
			holder = new EventItemHolder();
			// Create convert view.
			convertView = createItemLayout();
			// Get and save components in the holder.
			holder.icon = (CustomImageView) convertView.findViewById(10000001);
			holder.finishedMark = (ImageView) convertView.findViewById(10000007);
			holder.subtitleView = (TextView) convertView.findViewById(10000003);
			holder.titleView = (TextView) convertView.findViewById(10000002);
			holder.container = (LinearLayout) convertView.findViewById(10000000);
			// Store holder.
			convertView.setTag(holder);
		} else {
			// Get the holder from convert view.
			holder = (EventItemHolder) convertView.getTag();
		}

		String title = items.get(position).get("title").toString();
		String subtitle = items.get(position).get("subtitle").toString();

		// An empty or null title marks a placeholder cell: the row keeps its size but every child
		// is blanked. This also clears what a recycled row showed before.
		if (AppUtils.isEmptyOrNullText(title)) {
			holder.container.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 1, -1, 0, 0));
			holder.finishedMark.setVisibility(View.GONE);
			holder.titleView.setText("");
			holder.subtitleView.setText("");
			// The pending load is cancelled first, so an image still downloading for this recycled
			// icon cannot land after the icon has been cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.icon);
			holder.icon.setImageDrawable(null);
		} else {
			// Restores the button background, because a placeholder bind may have replaced it with
			// the rounded drawable.
			holder.container.setBackgroundDrawable(AppUtils.createButtonBackground(density, -1, context.getResources().getColor(R.color.background_press), 0, 0, 0));

			holder.titleView.setText(title);
			holder.subtitleView.setText(subtitle);

			// Only the exact subtitle "已结束" gets the green_1_1 colour. Any other text gets black2,
			// which also undoes a green colour left on a recycled row.
			if ("已结束".equals(subtitle)) {
				holder.subtitleView.setTextColor(context.getResources().getColor(R.color.green_1_1));
			} else {
				holder.subtitleView.setTextColor(context.getResources().getColor(R.color.black2));
			}

			// finish and picId are parsed only in this branch, so placeholder maps do not need
			// them; a non-numeric finish throws NumberFormatException.
			int finish = Integer.parseInt((items.get(position).get("finish").toString()));
			String picId = items.get(position).get("picId").toString();

			// A picId starting with "http" is loaded asynchronously by ImageLoader. Any other
			// picId must be a numeric drawable resource ID, or parseInt throws.
			if (picId.startsWith("http")) {  //图片信息由网络获取
				ImageLoader.getInstance().displayImage(picId, holder.icon);
			} else {  //图片信息由本地获取
				holder.icon.setImageResource(Integer.parseInt(picId));
			}

			// The corner mark shows only when finish equals 1; 0 or any other value hides it.
			if (finish == 1) {
				holder.finishedMark.setVisibility(View.VISIBLE);
			} else {
				holder.finishedMark.setVisibility(View.GONE);
			}

		}

		return (convertView);
	}  // end of getView()

	/**
	 * Builds a white RelativeLayout row. It holds a centred vertical column of icon, title and
	 * subtitle, with the finished mark laid over the top-right corner.
	 */
	private RelativeLayout createItemLayout() {

		// Create the item cell.
		AbsListView.LayoutParams itemLP = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		RelativeLayout cell = new RelativeLayout(context);
		cell.setBackgroundColor(Color.WHITE);

		cell.setLayoutParams(itemLP);

		LinearLayout container = new LinearLayout(context);
		cell.addView(container);
		container.setOrientation(LinearLayout.VERTICAL);
		// The container gets the fixed itemHeight while the outer cell wraps its content, so every
		// row is the same height.
		RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) itemHeight);
		container.setLayoutParams(containerLayoutParams);
		container.setGravity(Gravity.CENTER);
		container.setId(10000000);
		container.setBackgroundDrawable(AppUtils.createButtonBackground(density, -1, context.getResources().getColor(R.color.background_press), 0, 0, 0));

		// The cast applies before the division: the float height is truncated first and then
		// halved with integer division.
		LinearLayout.LayoutParams i = new LinearLayout.LayoutParams((int) itemHeight / 2, (int) itemHeight / 2);
		// Create an icon.
		CustomImageView icon = new CustomImageView(context);
		icon.setId(10000001);
		icon.setLayoutParams(i);
		// Shown only until getView either sets the real icon or clears it.
		icon.setImageResource(R.drawable.ic_delete);
		container.addView(icon);

		// Create a text view.
		TextView titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		titleView.setTextColor(context.getResources().getColor(R.color.black1));
		titleView.setGravity(android.view.Gravity.BOTTOM);
		titleView.setId(10000002);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);  //显示的部分会以省略号表示
		// The title box has a fixed height of 27sp converted to pixels, and its text sits at the
		// bottom of that box.
		LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.spToPx(context, 27));
		titleView.setLayoutParams(titleLP);
		container.addView(titleView);

		// Create a subtitle view.
		TextView subtitleView = new TextView(context);
		subtitleView.setText("");
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
		subtitleView.setTextColor(context.getResources().getColor(R.color.black2));
		subtitleView.setGravity(android.view.Gravity.CENTER);
		subtitleView.setId(10000003);
		subtitleView.setSingleLine(true);
		// The subtitle is capped at about eight ems on one line, and longer text ends in an
		// ellipsis.
		subtitleView.setMaxEms(8);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);  //显示的部分会以省略号表示
		LinearLayout.LayoutParams subtitleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subtitleView.setLayoutParams(subtitleLP);
		// The subtitle starts visible and empty; getView sets its text and colour.
		subtitleView.setVisibility(View.VISIBLE);
		container.addView(subtitleView);

		// finished mask
		ImageView finishedMark = new ImageView(context);
		// The mark is a 28dp square pinned to the cell's right edge. It is added after the
		// container, so it draws on top of it.
		RelativeLayout.LayoutParams finishedLp = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 28), ScreenUtils.dpToPx(context, 28));
		finishedLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  //右侧
		finishedMark.setLayoutParams(finishedLp);
		finishedMark.setId(10000007);
		finishedMark.setImageResource(R.drawable.huodongtubiao);
		cell.addView(finishedMark);

		return cell;
	}  // end of createItemLayout


	/**
	 * Caches a row's children so each findViewById runs only once, when the row is first built.
	 */
	public final class EventItemHolder {

		public LinearLayout container;
		public CustomImageView icon;
		public TextView titleView, subtitleView;
		public ImageView finishedMark;
	}

}
