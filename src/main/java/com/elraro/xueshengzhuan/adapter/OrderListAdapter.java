/*
 * Builds list rows for a list of BookInfo orders. Each row is made in code by createItemView and
 * reused through a holder kept in the row's tag. In getView, an order with a rating of 100 or more
 * shows a detail button; otherwise the status code picks the label, and only a pending order
 * (status 1) shows a cancel button. Both buttons pass the row position to a click listener class,
 * which calls back into the hosting ActUserDetail through the package-visible context field. The
 * view IDs set in createItemView must match the ones looked up in getView.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.AppUiHelper;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.BookInfo;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.lb.lbsdkwall.util.ScreenUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * Package-visible so that OrderCancelClickListener and OrderDetailClickListener can reach the
	 * hosting activity.
	 */
	Context context;
	private LayoutInflater inflater;
	List<BookInfo> orders;
	/**
	 * Screen width relative to a 320-wide baseline, passed as the first argument whenever a button
	 * background is built.
	 */
	float scale;
	AppUiHelper settings;

	public OrderListAdapter(Context context, List<BookInfo> itemList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.orders = itemList;
		settings = new AppUiHelper(context);
		// Dividing by 320.0 forces floating-point division: a stored width of 720 gives 2.25, and
		// 320 gives 1.0.
		scale = (float)(settings.appContext.getInt("screen_width")/320.0);
	}

	/**
	 * Swaps the backing list without notifying observers, so callers must also call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setOrders(List<BookInfo> orders) {
		this.orders = orders;
	}

	public int getCount() {
		return orders.size();
	}

	public Object getItem(int position) {
		return (orders == null ? null : orders.get(position));
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Create holder.
		OrderItemHolder holder;
		// With no recycled row, one is built and its children are cached in a holder. The IDs
		// match those assigned in createItemView.
		if (convertView == null) {
			// Create holder.
			holder = new OrderItemHolder();
			// Create convert view.
			convertView = createItemView();
			// Get and save components in the holder.
			holder.logo = (ImageView) convertView.findViewById(1001);
			holder.statusView = (TextView) convertView.findViewById(1007);
			holder.detailView = (TextView) convertView.findViewById(1004);
			holder.secondaryView = (TextView) convertView.findViewById(1003);
			// ID 1005 is the right-aligned text in the bottom status line, not the first TextView
			// of the top line.
			holder.titleView = (TextView) convertView.findViewById(1005);
			holder.actionButton = (Button)convertView.findViewById(1008);
			// Store holder.
			convertView.setTag(holder);
		} else {
			// Get the holder from convert view.
			holder = (OrderItemHolder) convertView.getTag();
		}
		// 兑换状态 1审核中，2兑换完成，3订单取消
		int status = orders.get(position).getStatus();

		// Reset first, because a recycled row may still be clickable from its previous order. Only
		// the two paths that attach a listener make it clickable again.
		holder.actionButton.setClickable(false);
		// A rating of 100 or more overrides the status code. The label reads "实物兑换" and the button
		// opens the detail view, whatever the status is.
		if(orders.get(position).getRating()>=100) {
			//set status
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.statusView.setText("实物兑换");
			holder.statusView.setTextColor(Color.parseColor("#539ffd"));
			holder.actionButton.setText("查看详情");
			holder.actionButton.setBackgroundDrawable(AppUtils.createButtonBackground(scale, 0xff2cc57a, 0xff219e61, 5, 0, -1));
			holder.actionButton.setTextColor(-1);
			holder.actionButton.setClickable(true);

			// A new listener is created on every bind and captures this position, replacing the
			// listener left by the row's previous item.
			holder.actionButton.setOnClickListener(new OrderDetailClickListener(this,position));
		}else{
			// In this branch the button is hidden unless the order is pending (status 1), where it
			// cancels the order.
			holder.actionButton.setVisibility(View.GONE);
			// Statuses 2 to 5 keep the button hidden and only change the label text and colour.
			switch (status){
				case 1:
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.statusView.setText("审核中");
					holder.statusView.setTextColor(context.getResources().getColor(R.color.green_1_1));
					// The cancel action gets the current position, which OrderCancelClickListener
					// forwards to ActUserDetail.cancelOrder.
					holder.actionButton.setOnClickListener(new OrderCancelClickListener(this,position));
					holder.actionButton.setText("取消订单");
					holder.actionButton.setTextColor(-1);
					holder.actionButton.setBackgroundDrawable(AppUtils.createButtonBackground(scale, 0xff2cc57a, 0xff219e61, 5, 0, -1));
					holder.actionButton.setClickable(true);
					break;
				case 2:
					holder.actionButton.setVisibility(View.GONE);
					holder.statusView.setText("兑换完成");
					holder.statusView.setTextColor(context.getResources().getColor(R.color.green_1_1));
					break;
				case 3:
					holder.actionButton.setVisibility(View.GONE);
					holder.statusView.setText("订单取消");
					holder.statusView.setTextColor(Color.parseColor("#939393"));
					break;
				case 4:
					holder.actionButton.setVisibility(View.GONE);
					holder.statusView.setText("支付失败");
					holder.statusView.setTextColor(context.getResources().getColor(R.color.orange));
					break;
				case 5:
					holder.actionButton.setVisibility(View.GONE);
					holder.statusView.setText("支付中");
					holder.statusView.setTextColor(Color.parseColor("#00A1E9"));
					break;
			}// end of switch
		}
		// These texts and the logo are set on every bind, whichever branch ran above.
		holder.titleView.setText(orders.get(position).getNumText());
		holder.secondaryView.setText(orders.get(position).getEdition());
		// Finished orders show getAuthor in the detail text; unfinished orders show getPublisher.
		if(orders.get(position).isFinished()){
			holder.detailView.setText(orders.get(position).getAuthor());
		}else {
			holder.detailView.setText(orders.get(position).getPublisher());
		}
		// The version code picks the logo. Codes 1 to 6 each have their own icon, and any other
		// value, such as 0 or 7, falls back to the shop logo.
		switch (orders.get(position).getVersion()){
			case 1://QQ币
				holder.logo.setImageResource(R.drawable.icon_share_qq);
				break;
			case 2://话费
				holder.logo.setImageResource(R.drawable.icon_fee);
				break;
			case 3://支付宝
				holder.logo.setImageResource(R.drawable.icon_zfb);
				break;
			case 4://微信
				holder.logo.setImageResource(R.drawable.icon_share_wx);
				break;
			case 5://qq业务
				holder.logo.setImageResource(R.drawable.icon_exc_qqyewu);
				break;
			case 6://vip会员
				holder.logo.setImageResource(R.drawable.icon_exc_vip);
				break;
			default:
				holder.logo.setImageResource(R.drawable.logo_exc_shangcheng);
				break;
		}
		return (convertView);
	}   // end of getView()

	/**
	 * Builds a 64dp row with a 60dp icon column on the left and a text column on the right. The
	 * text column has a top line and a bottom status line that holds the action button.
	 */
	private View createItemView() {
		final int itemHeight = ScreenUtils.dpToPx(context, 64);
		final int iconSize = ScreenUtils.dpToPx(context, 40);

		RelativeLayout orderItem = new RelativeLayout(context);
		AbsListView.LayoutParams itemLP = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
		orderItem.setLayoutParams(itemLP);

		// A 1px divider along the bottom, indented 60dp so it starts where the icon column ends.
		View line = new View(context);
		RelativeLayout.LayoutParams lineLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		lineLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineLP.leftMargin = ScreenUtils.dpToPx(context,60);
		line.setLayoutParams(lineLP);
		line.setBackgroundColor(context.getResources().getColor(R.color.grayline));
		orderItem.addView(line);

		LinearLayout itemContainer = new LinearLayout(context);
		orderItem.addView(itemContainer);
		itemContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		itemContainer.setBackgroundColor(Color.WHITE);


		RelativeLayout icon_container = new RelativeLayout(context);
		icon_container.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 60), ViewGroup.LayoutParams.MATCH_PARENT));
		itemContainer.addView(icon_container);

		ImageView icon = new ImageView(context);
		icon.setId(1001);
		// The 40dp icon is centred in the 60dp column and scaled down to fit if it is larger.
		RelativeLayout.LayoutParams fileTypeIconLP = new RelativeLayout.LayoutParams(iconSize, iconSize);
		fileTypeIconLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		icon.setLayoutParams(fileTypeIconLP);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		icon.setImageResource(R.drawable.headpic);
		icon_container.addView(icon);


		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER_VERTICAL);
		itemContainer.addView(textLayout);

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textLayout.addView(topLayout);

		TextView titleView = new TextView(context);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleView.setTextColor(context.getResources().getColor(R.color.black1));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		topLayout.addView(titleView);

		TextView secondaryView = new TextView(context);
		secondaryView.setId(1003);
		topLayout.addView(secondaryView);
		secondaryView.setSingleLine(true);
		// One line at most 120dp wide, ending in an ellipsis when the text is longer.
		secondaryView.setMaxWidth(ScreenUtils.dpToPx(context, 120));
		secondaryView.setEllipsize(TextUtils.TruncateAt.END);
		secondaryView.setTextColor(context.getResources().getColor(R.color.black));
		secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		secondaryView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView detailView = new TextView(context);
		detailView.setId(1004);

		LinearLayout.LayoutParams detailLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		detailLP.leftMargin = ScreenUtils.dpToPx(context, 3);
		detailView.setLayoutParams(detailLP);
		detailView.setGravity(Gravity.CENTER_VERTICAL);
		detailView.setTextColor(context.getResources().getColor(R.color.black1));
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		topLayout.addView(detailView);

		LinearLayout bottomLayout = new LinearLayout(context);
		bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		bottomLayout.setPadding(0, ScreenUtils.dpToPx(context, 4), 0, 0);
		textLayout.addView(bottomLayout);

		TextView statusTag = new TextView(context);
		statusTag.setText("兑换状态:");
		statusTag.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		statusTag.setTextColor(context.getResources().getColor(R.color.black_footer));
		statusTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		bottomLayout.addView(statusTag);

		TextView statusView = new TextView(context);
		statusView.setId(1007);
		statusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		statusView.setPadding(ScreenUtils.dpToPx(context, 5), 0 , 0,0);
		statusView.setTextColor(context.getResources().getColor(R.color.black_footer));
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		bottomLayout.addView(statusView);

		// These text, colour and background values are only the starting state. getView replaces
		// the text, background, colour and visibility on each bind.
		Button buttonCancelOrder = new Button(context);
		buttonCancelOrder.setId(1008);
		buttonCancelOrder.setBackgroundResource(R.drawable.corner_selfapp_green);
		LinearLayout.LayoutParams bcolp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bcolp.leftMargin = ScreenUtils.dpToPx(context, 4);
		buttonCancelOrder.setLayoutParams(bcolp);
		buttonCancelOrder.setPadding(ScreenUtils.dpToPx(context, 6), ScreenUtils.dpToPx(context, 4), ScreenUtils.dpToPx(context, 6) , ScreenUtils.dpToPx(context, 4));
		buttonCancelOrder.setTextColor(0xffff6761);
		buttonCancelOrder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		buttonCancelOrder.setText("取消订单");
		bottomLayout.addView(buttonCancelOrder);


		// Fills the rest of the bottom line with right gravity, so its text ends 10dp from the
		// row's right edge.
		TextView numView = new TextView(context);
		numView.setId(1005);
		numView.setSingleLine(true);
		LinearLayout.LayoutParams numLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		numLP.rightMargin = ScreenUtils.dpToPx(context, 10);
		numView.setLayoutParams(numLP);
		numView.setGravity(Gravity.RIGHT);
		numView.setTextColor(context.getResources().getColor(R.color.black_footer));
		numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		bottomLayout.addView(numView);

		return orderItem;
	}

	/**
	 * Caches a row's children so findViewById runs only when the row is first built.
	 */
	public final class OrderItemHolder {
		public ImageView logo;
		public TextView secondaryView;
		public TextView statusView, detailView, titleView;
		public Button actionButton;

	}
}
