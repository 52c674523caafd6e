/*
 * Renders task cards for a list activity. Each row item is a map whose values are parsed from
 * their string form on every bind. createCardView builds a horizontal card: icon panel, title and
 * progress strip, amount panel, and a clickable action panel. getView resizes these panels from
 * the screen width, then fills text, icon, progress image and action state from the map. Clicks on
 * the action panel go to a TaskClickListener created for that position, which calls back into the
 * hosting activity.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.AppUtils;

import java.util.HashMap;
import java.util.List;

public class TaskCardAdapter extends BaseAdapter {
	/** 获取控件对象 */
	public final class TaskCardHolder {
		/**
		 * Holds every child view that getView updates, found once by id when a card is built.
		 */
		public LinearLayout actionPanel, rootLayout, leftPanel, middlePanel, rightPanel;
		public TextView titleView, pointView, earnedView, statusView;
		public ImageView checkView, icon;
		View progressBar;
	}

	Context context;
	List<HashMap<String, Object>> items;
	/**
	 * Display density; it is only passed to createButtonBackground for the pending-state action
	 * panel.
	 */
	float density;
	/**
	 * Used by createCardView in sp for the progress strip width, and through a 26/371 ratio for
	 * its height.
	 */
	int cardHeight;
	private LayoutInflater inflater;

	public TaskCardAdapter(Context c, List<HashMap<String, Object>> items) {
		context = c;
		inflater = LayoutInflater.from(c);
		this.items = items;
		density = c.getResources().getDisplayMetrics().density;
		cardHeight = 130;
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
		TaskCardHolder holder;
		// New cards are built and their views cached; recycled ones return the holder from the
		// tag.
		if (convertView == null) {
			holder = new TaskCardHolder();
			convertView = createCardView();
			holder.icon = convertView.findViewById(R.id.taskcard_icon);
			holder.checkView = convertView.findViewById(R.id.taskcard_check);
			holder.pointView = convertView.findViewById(R.id.point);
			holder.titleView = convertView.findViewById(R.id.title);
			holder.earnedView = convertView.findViewById(R.id.tvearned);
			holder.statusView = convertView.findViewById(R.id.tv_status);
			holder.progressBar = convertView.findViewById(R.id.progress);
			holder.leftPanel = convertView.findViewById(R.id.leftPanel);
			holder.middlePanel = convertView.findViewById(R.id.middlePanel);
			holder.rightPanel = convertView.findViewById(R.id.rightPanel);
			holder.actionPanel = convertView.findViewById(R.id.imgCheckLayout);
			holder.rootLayout = convertView.findViewById(R.id.rootLayout);
			convertView.setTag(holder);
		} else {
			holder = (TaskCardHolder) convertView.getTag();
		}

		// 计算各Panel宽度
		int screenW = context.getResources().getDisplayMetrics().widthPixels;
		// Splits the width minus a 20 dp margin into 12 cells. For width 1000 px the cell is
		// 83.33. Left gets (int)83.33*2 = 166, middle 83*7 = 581, and right (int)191.67 = 191. The
		// cast comes before the multiply for left and middle.
		int width = screenW - ScreenUtils.dpToPx(context, 20);
		float cellWidth = width / 12f;
		LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams((int) cellWidth * 2,
				LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams middleLp = new LinearLayout.LayoutParams((int) cellWidth * 7,
				LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams((int) (2.3f * cellWidth),
				LayoutParams.MATCH_PARENT);

		rightLp.topMargin = ScreenUtils.dpToPx(context, 3);
		rightLp.bottomMargin = ScreenUtils.dpToPx(context, 5);

		// The action panel takes MATCH_PARENT width after the three fixed panels have used 11.3 of
		// the 12 cells.
		LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		actionLp.topMargin = ScreenUtils.dpToPx(context, 3);
		actionLp.bottomMargin = ScreenUtils.dpToPx(context, 4);
		actionLp.rightMargin = ScreenUtils.dpToPx(context, 3);

		holder.leftPanel.setLayoutParams(leftLp);
		holder.middlePanel.setLayoutParams(middleLp);
		holder.rightPanel.setLayoutParams(rightLp);
		holder.actionPanel.setLayoutParams(actionLp);
		// A new listener per bind ties the click to the current position, so a recycled card
		// reports the row it now shows.
		holder.actionPanel.setOnClickListener(new TaskClickListener(this, position));

		// Each map needs "time", "total", "title", "totalpoint", "point", "finish", "picId" and
		// "jieduan". Numeric ones must print as integers, or parseInt throws.
		int todayFinished = Integer.parseInt(items.get(position).get("time").toString());
		int total = Integer.parseInt(items.get(position).get("total").toString());

		// setText first resets any text a recycled card kept, before the progress span is
		// appended.
		holder.titleView.setText(items.get(position).get("title").toString());

		// 总赚
		holder.earnedView.setText("总赚:");
		int ptotal = Integer.parseInt(items.get(position).get("totalpoint").toString());
		SpannableString ss = new SpannableString(AppUtils.formatMoney(ptotal, 1, false));
		ss.setSpan(new RelativeSizeSpan(1.1f), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.earnedView.append(ss);
		holder.earnedView.append("元");

		String completed = todayFinished + "/" + total;

		boolean bLargeNumber = false;

		// Row index 3 shows counts divided by 100000 with integer division. For example,
		// 250000/1000000 is shown as 2/10, and this row never takes the smaller font.
		if (position == 3) { // 第4项按100000缩小显示
			completed = todayFinished / 100000 + "/" + total / 100000;
		} else {
			// Other rows shrink the count text to 0.9 when the total is 1000 or more.
			bLargeNumber = total >= 1000;
			completed = todayFinished + "/" + total;
		}

		// spannable for completed
		SpannableString completedSS = new SpannableString(" " + completed);
		// The leading space separates the green count from the title text it is appended to.
		completedSS.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_1_1)), 0,
				completedSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (bLargeNumber)
			completedSS.setSpan(new RelativeSizeSpan(0.9f), 0, completedSS.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		else
			completedSS.setSpan(new RelativeSizeSpan(1.0f), 0, completedSS.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.titleView.append(completedSS);

		// Parsed as long, unlike the other numeric fields, then formatted by the same money
		// formatter as the total.
		long point = Long.parseLong(items.get(position).get("point").toString());
		String money = AppUtils.formatMoney(point, 1, false);
		holder.pointView.setText(money);

		int finish = Integer.parseInt(items.get(position).get("finish").toString());

		// "picId" must hold a drawable resource id as a number.
		holder.icon.setImageResource(Integer.parseInt(items.get(position).get("picId").toString()));

		int jieduan = Integer.parseInt(items.get(position).get("jieduan").toString());
		// Stages 0 to 8 each pick their own strip image.
		switch (jieduan) {
		case 0:
			holder.progressBar.setBackgroundResource(R.drawable.jieduan0);
			break;
		case 1:
			holder.progressBar.setBackgroundResource(R.drawable.jieduan1);
			break;
		case 2:
			holder.progressBar.setBackgroundResource(R.drawable.jieduan2);
			break;
		case 3:
			holder.progressBar.setBackgroundResource(R.drawable.jieduan3);
			break;
		case 4:
			holder.progressBar.setBackgroundResource(R.drawable.jieduan4);
			break;
		case 5:
			holder.progressBar.setBackgroundResource(R.drawable.jieduan5);
			break;
		case 6:
			holder.progressBar.setBackgroundResource(R.drawable.jieduan6);
			break;
		case 7:
			holder.progressBar.setBackgroundResource(R.drawable.jieduan7);
			break;
		case 8:
			holder.progressBar.setBackgroundResource(R.drawable.jieduan8);
			break;
		// Any stage outside 0 to 8 falls back to the stage 1 image.
		default:
			holder.progressBar.setBackgroundResource(R.drawable.jieduan1);
			break;
		}

		// Shown again on every bind, because the claim branch below hides it and cards are
		// recycled.
		holder.checkView.setVisibility(View.VISIBLE);

		// A finish flag of 1 wins over the counts. Otherwise a card with 3 done of 5 stays pending
		// and shows the "dotag" text. A card with 5 of 5 and no finish flag turns orange and
		// offers to claim.
		if (finish == 1) {
			holder.actionPanel.setBackgroundColor(context.getResources().getColor(R.color.green_1_1));
			holder.checkView.setImageResource(R.drawable.wancheng);
			holder.statusView.setText("已完成");
		} else if (todayFinished < total) {
			holder.actionPanel.setBackgroundDrawable(AppUtils.createButtonBackground(density, 0xff929292, 0xff747373,
					0, 0, 0));
			holder.checkView.setImageResource(R.drawable.quzuo);
			holder.statusView.setText(items.get(position).get("dotag").toString());
		} else {
			holder.actionPanel.setBackgroundColor(context.getResources().getColor(R.color.orange));
			holder.checkView.setVisibility(View.GONE);
			holder.statusView.setText("点击领取");
		}
		return convertView;
	}

	/**
	 * 生成列表项的View
	 */
	private LinearLayout createCardView() {
		// Cards are 68 dp high and use a background image for the whole row.
		int height = ScreenUtils.dpToPx(context, 68);
		AbsListView.LayoutParams li_rl = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);

		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setId(R.id.rootLayout);
		int dimen = ScreenUtils.dpToPx(context, 4);

		rootLayout.setLayoutParams(li_rl);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		rootLayout.setBackgroundResource(R.drawable.beijingtu);
		LinearLayout.LayoutParams leftlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// These weights (2, 6, 2, 1) only apply until getView replaces the panel LayoutParams with
		// fixed widths.
		leftlp.weight = 2f;

		LinearLayout leftPanel = new LinearLayout(context);
		leftPanel.setId(R.id.leftPanel);
		leftPanel.setLayoutParams(leftlp);
		leftPanel.setGravity(Gravity.CENTER);
		rootLayout.addView(leftPanel);

		LinearLayout.LayoutParams imagePara = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 40),
				ScreenUtils.dpToPx(context, 40));
		ImageView icon = new ImageView(context);
		icon.setId(R.id.taskcard_icon);
		icon.setLayoutParams(imagePara);
		// Placeholder icon; getView always replaces it from "picId".
		icon.setImageResource(R.drawable.ic_delete);
		leftPanel.addView(icon);

		LinearLayout.LayoutParams middlepara = null;

		LinearLayout middlePanel = new LinearLayout(context);
		middlePanel.setId(R.id.middlePanel);
		middlePanel.setGravity(Gravity.CENTER_VERTICAL);
		middlePanel.setOrientation(LinearLayout.VERTICAL);
		middlepara = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		middlepara.weight = 6f;
		middlePanel.setLayoutParams(middlepara);
		rootLayout.addView(middlePanel);

		// 标题
		TextView titleview = new TextView(context);
		titleview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleview.setTextColor(0xff181818);
		titleview.setSingleLine(true);
		titleview.setGravity(Gravity.BOTTOM);
		titleview.setId(R.id.title);
		// The title's height is derived from 32 sp so it sits at the bottom of that band above the
		// dotted line.
		titleview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.spToPx(context, 32)));
		middlePanel.addView(titleview);

		// 线条
		View lineView = new View(context);
		int dottedLineHeight = ScreenUtils.dpToPx(context, 2);
		LinearLayout.LayoutParams dottedLineLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				dottedLineHeight);
		lineView.setLayoutParams(dottedLineLP);
		lineView.setBackgroundResource(R.drawable.dotted_line_horilizal);
		middlePanel.addView(lineView);

		final RelativeLayout cardLayout1 = new RelativeLayout(context);
		LinearLayout.LayoutParams li2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		cardLayout1.setLayoutParams(li2);
		middlePanel.addView(cardLayout1);

		// With cardHeight 130, 130*26/371 is about 9.11, which truncates to 9. The strip is then
		// 130 sp wide and 9 sp tall.
		int percentHeight = (int) (cardHeight * 26.0f / 371.0f);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ScreenUtils.spToPx(context, cardHeight),
				ScreenUtils.spToPx(context, percentHeight));
		rl.topMargin = ScreenUtils.dpToPx(context, 6);
		View progressView = new View(context);
		progressView.setLayoutParams(rl);
		progressView.setId(R.id.progress);
		cardLayout1.addView(progressView);

		TextView pointview = new TextView(context);
		pointview.setText("");
		pointview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		pointview.setTextColor(context.getResources().getColor(R.color.orange));
		pointview.setGravity(Gravity.CENTER);
		pointview.setId(R.id.point);
		// Linear params are used because the view is added to the horizontal amount row below.
		pointview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout rightPanel = new LinearLayout(context);
		rightPanel.setId(R.id.rightPanel);
		rightPanel.setBackgroundColor(0xffeaeaea);

		LinearLayout.LayoutParams paramsRP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		paramsRP.weight = 2f;
		paramsRP.topMargin = dimen;
		paramsRP.bottomMargin = dimen;
		rightPanel.setLayoutParams(paramsRP);
		rightPanel.setGravity(Gravity.CENTER_HORIZONTAL);
		rightPanel.setOrientation(LinearLayout.VERTICAL);

		ImageView iwan = new ImageView(context);
		iwan.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(context, 14)));
		iwan.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iwan.setImageResource(R.drawable.wanc);

		rightPanel.addView(iwan);

		// Lays the amount and its unit side by side under the small icon.
		LinearLayout qianLayout = new LinearLayout(context);
		qianLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		qianLayout.addView(pointview);
		TextView yun = new TextView(context);
		yun.setText("元");
		yun.setTextSize(10);

		yun.setTextColor(context.getResources().getColor(R.color.orange));

		qianLayout.addView(yun);

		rightPanel.addView(qianLayout);

		TextView earnedView = new TextView(context);
		earnedView.setTextSize(10);
		earnedView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		earnedView.setGravity(Gravity.CENTER);
		earnedView.setTextColor(context.getResources().getColor(R.color.green_1_1));
		earnedView.setId(R.id.tvearned);
		rightPanel.addView(earnedView);

		rootLayout.addView(rightPanel);
		LinearLayout.LayoutParams checkpara = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// Weight 1 is overridden in getView by MATCH_PARENT params with margins.
		checkpara.weight = 1f;

		LinearLayout checkLayout = new LinearLayout(context);
		checkLayout.setId(R.id.imgCheckLayout);
		checkLayout.setGravity(Gravity.CENTER);
		checkLayout.setLayoutParams(checkpara);
		checkLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(checkLayout);

		checkLayout.setBackgroundColor(context.getResources().getColor(R.color.orange));

		ImageView img = new ImageView(context);
		LinearLayout.LayoutParams checksmall = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 12),
				ScreenUtils.dpToPx(context, 12));
		img.setLayoutParams(checksmall);
		img.setId(R.id.taskcard_check);
		checkLayout.addView(img);

		TextView statusview = new TextView(context);
		statusview.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		statusview.setTextSize(10);
		statusview.setTextColor(0xffffffff);
		// A width of one em makes the short status text wrap one character per line.
		statusview.setEms(1);
		statusview.setId(R.id.tv_status);
		// Placeholder text; every getView branch overwrites it.
		statusview.setText("已抢完");
		statusview.setLayoutParams(params);
		checkLayout.addView(statusview);

		return rootLayout;
	}

}
