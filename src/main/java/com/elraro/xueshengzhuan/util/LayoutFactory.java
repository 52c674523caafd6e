/*
 * Builds dialog, picker and card layouts in code instead of XML, with one static method per
 * layout. Each call creates a new view tree from the given Context and returns its root. Sizes are
 * converted from dp to pixels with ScreenUtils.dpToPx, and colors, drawables and strings come from
 * the app's resources. Each child that is filled or tapped gets a fixed numeric id, so it can be
 * found with findViewById on the returned root. Within one tree the ids are distinct, but
 * different methods reuse the same numbers for different roles. The methods share no state, and a
 * returned tree can have only one parent.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.wheelview.WheelView;

/**
 * 动态创建View接口。
 */
public class LayoutFactory {
	
	
	/**
	 * 带取消按钮的GridView [WHAT] <br/>
	 * 
	 * @param context
	 * @return
	 */
	public static View createGridWithCancel(Context context) {

		// The value from ScreenUtils.dpToPx(context, 10) is used for the side margins of the content block and
		// for all four margins of the cancel button.
		int padding_left_10 = ScreenUtils.dpToPx(context, 10);

		// The root fills its parent, so the ALIGN_PARENT_BOTTOM rule below pins the content column
		// to the bottom edge. Nothing else is added to the root, so the area above the column
		// stays empty.
		RelativeLayout rl = new RelativeLayout(context);
		rl.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// This vertical column holds the grid block and then the cancel button; a LinearLayout
		// stacks children in the order they are added.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		((RelativeLayout.LayoutParams) linearLayout.getLayoutParams())
				.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		rl.addView(linearLayout);

		LinearLayout llContent = new LinearLayout(context);

		// The wrapper around the grid can be looked up by id 999.
		llContent.setId(999);

		llContent.setGravity(Gravity.CENTER);

		llContent.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		((LinearLayout.LayoutParams) llContent.getLayoutParams()).leftMargin = padding_left_10;
		((LinearLayout.LayoutParams) llContent.getLayoutParams()).rightMargin = padding_left_10;

		linearLayout.addView(llContent);

		GridView gv = new GridView(context);

		gv.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// A cache color hint of 0 turns off the solid-color scrolling cache, so the grid's
		// background is not filled with a color while it scrolls.
		gv.setCacheColorHint(0);

		// The grid is created without an adapter. It shows nothing until one is set on the view
		// found by id 1000.
		gv.setId(1000);

		llContent.addView(gv);

		TextView tvCancel = new TextView(context);
		// The button is added after llContent, so it sits below the grid. Its layout params are
		// applied after it is added, and setLayoutParams requests a new layout.
		linearLayout.addView(tvCancel);

		// The button has a fixed height of 44dp. With 10dp margins above and below, it uses 64dp
		// of the column's height. Its 10dp side margins match the inset of the grid block, so both
		// line up.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 44));

		lp.setMargins(padding_left_10, padding_left_10, padding_left_10,
				padding_left_10);

		tvCancel.setLayoutParams(lp);

		tvCancel.setText("取消");
		// Id 1001 reaches the cancel button; createTitledMessageView gives its cancel button the
		// same id.
		tvCancel.setId(1001);

		tvCancel.setBackgroundColor(Color.WHITE);
		tvCancel.setTextSize(16);
		tvCancel.setGravity(Gravity.CENTER);

		tvCancel.setTextColor(context.getResources().getColor(
				R.color.black_invite));

		return rl;

	}
	
	/**
	 * 带标题和消息的视图 <br/>
	 * 编号：1002 / 1005 / 1003 / 1004 / 1001 <br/>
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @return
	 */
	public static View createTitledMessageView(Context context, String title,
			String message){
		
		// The 10dp value is converted once and reused for the side insets of the content block and
		// for the margins of the cancel button.
		int padding_left_10 = ScreenUtils.dpToPx(context, 10);

		RelativeLayout rl = new RelativeLayout(context);
		rl.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// llBox (id 1002) fills the whole root. Its default orientation is horizontal, and it
		// holds the column as its only child.
		LinearLayout llBox = new LinearLayout(context);
		llBox.setId(1002);
		llBox.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		llBox.setGravity(Gravity.CENTER_HORIZONTAL);

		rl.addView(llBox);

		LinearLayout linearLayout = new LinearLayout(context);

		// The column's layout gravity is BOTTOM. Inside the horizontal llBox this pushes it to the
		// bottom edge, so the title, message and cancel button appear at the bottom of the screen.
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		((LinearLayout.LayoutParams) linearLayout.getLayoutParams()).gravity = Gravity.BOTTOM;

		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		llBox.addView(linearLayout);
		
		// This block stacks the title, the divider and the message vertically, with a 10dp inset
		// on each side.
		LinearLayout llContent = new LinearLayout(context);

		llContent.setId(999);

		llContent.setOrientation(LinearLayout.VERTICAL);
		
		llContent.setGravity(Gravity.CENTER);

		llContent.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		((LinearLayout.LayoutParams) llContent.getLayoutParams()).leftMargin = padding_left_10;
		((LinearLayout.LayoutParams) llContent.getLayoutParams()).rightMargin = padding_left_10;

		// This id replaces 999, so the block is found by 1005.
		llContent.setId(1005);
		linearLayout.addView(llContent);
		
		TextView tvTitle = new TextView(context);
		tvTitle.setTextSize(15);
		tvTitle.setTextColor(context.getResources().getColor(R.color.black1));
		// The title and the message each have a fixed height of 44dp. Longer text does not make
		// its row taller.
		tvTitle.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 44)));
		tvTitle.setId(1003);
		tvTitle.setText(title);
		tvTitle.setGravity(Gravity.CENTER);
		
		/**
		 * Title / Message 分割线 <br/>
		 */
		View emtyView = new View(context);
		// The divider is 1 raw pixel tall, not 1dp, so it stays one pixel on any screen density.
		emtyView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				1));
		emtyView.setBackgroundColor(context.getResources().getColor(R.color.background));
		
		TextView tvMessage = new TextView(context);
		tvMessage.setTextSize(15);
		tvMessage.setText(message);
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setTextColor(context.getResources().getColor(R.color.black1));
		tvMessage.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 44)));
		tvMessage.setId(1004);
		
		// The add order (title, divider, message) is the top-to-bottom order on screen.
		llContent.addView(tvTitle);
		llContent.addView(emtyView);
		llContent.addView(tvMessage);
		
		TextView tvCancel = new TextView(context);
		// This cancel button sits below the title-and-message block in the same column. It has the
		// same size, margins, colors and id 1001 as the one in createGridWithCancel.
		linearLayout.addView(tvCancel);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 44));

		lp.setMargins(padding_left_10, padding_left_10, padding_left_10,
				padding_left_10);

		tvCancel.setLayoutParams(lp);

		tvCancel.setText("取消");
		tvCancel.setId(1001);

		tvCancel.setBackgroundColor(Color.WHITE);
		tvCancel.setTextSize(16);
		tvCancel.setGravity(Gravity.CENTER);

		tvCancel.setTextColor(context.getResources().getColor(
				R.color.black_invite));

		return rl;
	}
	
	/**
	 * 创建滚轮dialog <br/>
	 * 编号 1002 / 1003 / 1004 / 1006 / 1007 / 1008 / 1009 <br/>
	 * @param context
	 * @param threeWheels 是否有三个滚轮
	 * @return
	 */
	public static View createWheelPickerView(Context context, boolean threeWheels){
		
		ScreenUtils.dpToPx(context, 10);
		// 15dp of horizontal padding on each header button widens its tap area beyond its text.
		int padding_left_15 = ScreenUtils.dpToPx(context, 15);

		RelativeLayout rl = new RelativeLayout(context);
		
		rl.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// This is the same full-size wrapper (id 1002) as in createTitledMessageView; the column's
		// BOTTOM layout gravity again pushes it to the bottom.
		LinearLayout llBox = new LinearLayout(context);
		llBox.setId(1002);
		llBox.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		llBox.setGravity(Gravity.CENTER_HORIZONTAL);

		rl.addView(llBox);

		LinearLayout linearLayout = new LinearLayout(context);

		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		((LinearLayout.LayoutParams) linearLayout.getLayoutParams()).gravity = Gravity.BOTTOM;

		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// The column's gray background shows behind the 40dp header. The wheel row paints its own
		// white background over the rest.
		linearLayout.setBackgroundColor(context.getResources().getColor(R.color.grayline));

		llBox.addView(linearLayout);
		
		// The header is a RelativeLayout so the two buttons can sit at opposite ends: cancel stays
		// at the default left edge, and done is aligned to the right.
		RelativeLayout llHead = new RelativeLayout(context);
		
		llHead.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 40)));

		linearLayout.addView(llHead);
		
		TextView tvCancel = new TextView(context);
		tvCancel.setTextSize(15);
		tvCancel.setTextColor(context.getResources().getColor(R.color.green_1_1));
		tvCancel.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tvCancel.setPadding(padding_left_15, 0, padding_left_15, 0);
		tvCancel.setText("取消");
		// In this layout the cancel button has id 1003, not the 1001 used by the other cancel
		// buttons.
		tvCancel.setId(1003);
		tvCancel.setGravity(Gravity.CENTER);
		
		TextView tvOK = new TextView(context);
		tvOK.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((RelativeLayout.LayoutParams) tvOK.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tvOK.setPadding(padding_left_15, 0, padding_left_15, 0);
		tvOK.setTextSize(15);
		tvOK.setText("完成");
		tvOK.setGravity(Gravity.CENTER);
		tvOK.setTextColor(context.getResources().getColor(R.color.green_1_1));
		// The done button has id 1004.
		tvOK.setId(1004);
		
		llHead.addView(tvCancel);
		llHead.addView(tvOK);
		
		// This row keeps the default horizontal orientation, so the wheels are laid out side by
		// side.
		LinearLayout llContent = new LinearLayout(context);

		llContent.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		llContent.setGravity(Gravity.CENTER_HORIZONTAL);
		
		llContent.setBackgroundColor(Color.WHITE);

		linearLayout.addView(llContent);
		
		// One variable is reused for every wheel. Each instance is added to llContent before the
		// variable is reassigned, so every wheel stays in the row.
		WheelView v_wl = null;
		
		// If threeWheels is true, three wheels (ids 1007, 1008 and 1009) share the row. Otherwise
		// a single wheel with id 1006 fills it.
		if(threeWheels){
			
			v_wl = new WheelView(context);
			v_wl.setId(1007);
			// Each wheel asks for MATCH_PARENT width with weight 1, and the LinearLayout splits
			// the negative excess by weight. For a 900px row: 3 × 900 = 2700 requested, excess
			// −1800, each wheel loses 600, so each ends at 300px, one third of the row.
			v_wl.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			
			llContent.addView(v_wl);
			
			v_wl = new WheelView(context);
			v_wl.setId(1008);
			v_wl.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			
			llContent.addView(v_wl);
			
			v_wl = new WheelView(context);
			v_wl.setId(1009);
			v_wl.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			
			llContent.addView(v_wl);
			
		} else{
			
			// The single wheel has no weight; MATCH_PARENT alone gives it the full width of the
			// row.
			v_wl = new WheelView(context);
			v_wl.setId(1006);
			v_wl.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			
			llContent.addView(v_wl);
		}

		return rl;

	}

	/**
	 * 更新对话框 <br/>
	 * 编号：1 / 2 / 3
	 * @param context
	 * @return
	 */
	public static View createUpdateDialog(Context context) {

		// The 10dp value sets the margins around the line, the scroll area and the buttons; the
		// 12dp value sets the inner padding of the buttons.
		int padding_left_10 = ScreenUtils.dpToPx(context, 10);
		int padding_left_12 = ScreenUtils.dpToPx(context, 12);

		// The rows are, from top to bottom: the title, a divider line, the scrollable message and
		// the button row.
		LinearLayout linearLayout = new LinearLayout(context);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		linearLayout.setLayoutParams(lp);

		linearLayout.setBackgroundResource(R.drawable.umeng_update_dialog_bg);

		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(context);

		// Through the import, the plain name LayoutParams here means LinearLayout.LayoutParams,
		// which supports weights and margins.
		LayoutParams tlp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 40));

		title.setLayoutParams(tlp);

		title.setTextColor(0xFF63C2FF);

		title.setTextAppearance(context, android.R.attr.textAppearanceLarge);
		title.setGravity(Gravity.CENTER);
		// The title and both button labels come from string resources.
		title.setText(context.getString(R.string.UMUpdateTitle));
		linearLayout.addView(title);

		View line = new View(context);

		LayoutParams llp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 2));

		llp.leftMargin = padding_left_10;
		llp.rightMargin = padding_left_10;
		line.setLayoutParams(llp);
		line.setBackgroundColor(0xFF2AACFF);
		linearLayout.addView(line);

		// With height 0 and weight 1, the scroll area takes the height left after the other rows.
		// A long message then scrolls inside it, and the button row keeps its place.
		ScrollView sv = new ScrollView(context);
		LayoutParams slp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
		slp.setMargins(padding_left_10, padding_left_10, padding_left_10,
				padding_left_10);
		sv.setLayoutParams(slp);
		linearLayout.addView(sv);

		TextView message = new TextView(context);
		// The message TextView gets no text here; it is reached by id 1.
		message.setId(1);
		message.setTextColor(0xFFAAABAF);
		sv.addView(message);

		LinearLayout btnBox = new LinearLayout(context);
		// The button row uses the default horizontal orientation.
		LayoutParams blp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		btnBox.setLayoutParams(blp);
		linearLayout.addView(btnBox);

		TextView btnOK = new TextView(context);
		btnOK.setGravity(Gravity.CENTER);
		// Id 2 is the confirm button and id 3 is the cancel button.
		btnOK.setId(2);

		// Both buttons have width 0 and weight 1, so they split the row evenly after margins. At
		// density 2 each side margin is 20px, so a 600px row minus four margins (80px) leaves
		// 520px, which gives 260px per button.
		LayoutParams btnOKLP = new LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		btnOKLP.setMargins(padding_left_10, padding_left_10, padding_left_10,
				padding_left_10);
		btnOK.setLayoutParams(btnOKLP);
		btnOK.setBackgroundResource(R.drawable.umeng_update_button_ok_selector);
		btnOK.setPadding(padding_left_12, padding_left_12, padding_left_12,
				padding_left_12);
		btnOK.setText(context.getString(R.string.UMUpdateNow));
		btnOK.setTextColor(0xFFFFFFFF);

		TextView btnCANCEL = new TextView(context);
		btnCANCEL.setGravity(Gravity.CENTER);
		btnCANCEL.setId(3);
		LayoutParams btnCANCELLP = new LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		btnCANCELLP.setMargins(padding_left_10, padding_left_10,
				padding_left_10, padding_left_10);
		btnCANCEL.setLayoutParams(btnCANCELLP);
		btnCANCEL
				.setBackgroundResource(R.drawable.umeng_update_button_cancel_selector);
		btnCANCEL.setPadding(padding_left_12, padding_left_12, padding_left_12,
				padding_left_12);
		btnCANCEL.setText(context.getString(R.string.UMNotNow));
		btnCANCEL.setTextColor(0xFFAAABAF);
		// The confirm button is added first, so it sits on the left.
		btnBox.addView(btnOK);
		btnBox.addView(btnCANCEL);

		return linearLayout;

	}
	
	/**
	 * 创建留样图片视图 <br/>
	 * 编号：1 / 2 / 3 / 4 <br/>
	 * @param context
	 * @return
	 */
	public static View createShareImageView(Context context) {

		/**
		 * 将dp值转换为像素值 [WHAT] <br/>
		 */
		int padding_left_10 = ScreenUtils.dpToPx(context, 10);
		// The content row is padded by 12dp at the top, bottom and left and by 10dp on the right.
		int padding_left_12 = ScreenUtils.dpToPx(context, 12);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		// This horizontal row has the image on the left and a text column on the right.
		LinearLayout llContent = new LinearLayout(context);
		llContent.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		llContent.setGravity(Gravity.CENTER_VERTICAL);
		llContent.setPadding(padding_left_12, padding_left_12, padding_left_10, padding_left_12);
		linearLayout.addView(llContent);
		
		ImageView ivSown = new ImageView(context);
		ivSown.setId(1);
		
		// The image has a fixed size of 130 × 160dp and id 1. No drawable is set here.
		LayoutParams ivSownlp = new LinearLayout.LayoutParams(
				ScreenUtils.dpToPx(context, 130),
				ScreenUtils.dpToPx(context, 160));
		ivSownlp.gravity = Gravity.CENTER;
		ivSown.setLayoutParams(ivSownlp);
		llContent.addView(ivSown);
		
		LinearLayout llDesc = new LinearLayout(context);
		// llDesc asks for MATCH_PARENT width, but it is added after the fixed-width image, so it
		// gets the rest of the row.
		llDesc.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// 5dp of left padding keeps the text away from the image.
		llDesc.setPadding(ScreenUtils.dpToPx(context, 5), 0, 0, 0);
		llDesc.setOrientation(LinearLayout.VERTICAL);
		llDesc.setGravity(Gravity.CENTER_VERTICAL);
		llContent.addView(llDesc);
		
		// Id 2 is the description line and id 3 is the amount line below it, drawn in red. Both
		// start without text.
		TextView tvDesc = new TextView(context);
		tvDesc.setId(2);
		tvDesc.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvDesc.setTextColor(context.getResources().getColor(R.color.black1));
		tvDesc.setTextSize(13);
		TextView tvMoney = new TextView(context);
		tvMoney.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvMoney.setTextColor(context.getResources().getColor(R.color.red_1));
		tvMoney.setTextSize(13);
		tvMoney.setId(3);
		
		llDesc.addView(tvDesc);
		llDesc.addView(tvMoney);
		
		/**
		 * Content / Action 分割线 <br/>
		 */
		View splitter = new View(context);
		// This 1-raw-pixel line separates the content from the action area.
		splitter.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				1));
		splitter.setBackgroundColor(context.getResources().getColor(R.color.grayline));
		linearLayout.addView(splitter);
		
		LinearLayout llActions = new LinearLayout(context);
		// The action area has a fixed height of 60dp and centers the 40dp button inside it.
		llActions.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 60)));
		llActions.setGravity(Gravity.CENTER);
		linearLayout.addView(llActions);
		
		TextView tvAction = new TextView(context);
		tvAction.setGravity(Gravity.CENTER);
		
		// Id 4 is the action button. It has 10dp margins on the left and right only, so it spans
		// the row minus those insets.
		tvAction.setId(4);
		LayoutParams lpbtnOK = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 40));
		lpbtnOK.setMargins(padding_left_10, 0, padding_left_10, 0);
		tvAction.setLayoutParams(lpbtnOK);
		tvAction.setBackgroundResource(R.drawable.umeng_update_button_ok_selector);
		tvAction.setText(context.getString(R.string.UMUpdateNow));
		tvAction.setTextColor(0xFFFFFFFF);
		tvAction.setGravity(Gravity.CENTER);
		tvAction.setText("分享到朋友圈");
		tvAction.setTextSize(16);

		llActions.addView(tvAction);

		return linearLayout;

	}
	
	/**
	 * 兑换成功样式 <br/>
	 * 编号 1 / 2 / 3 / 4 / 5 
	 * @param context
	 * @return
	 */
	public static View createExchangeSuccessView(Context context) {

		// The 10dp value is the top padding of all three text lines and also the bottom padding of
		// the last one.
		int padding_left_10 = ScreenUtils.dpToPx(context, 10);

		/**
		 * 添加id为1的图片 <br/>
		 */
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		// The image has id 1. CENTER_INSIDE scales it down only when it is larger than the view
		// and keeps its aspect ratio.
		ImageView ivTips = new ImageView(context);
		ivTips.setId(1);
		
		ivTips.setImageResource(R.drawable.chenggongduihuan);
		ivTips.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		linearLayout.addView(ivTips);
		/**
		 * 添加底座 <br/>
		 */
		LinearLayout llCarrier = new LinearLayout(context);
		
		llCarrier.setBackgroundResource(R.drawable.corner_bottom_white);
		
		// 1dp side margins set the white base slightly in from the edges of the image above it.
		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lparam.leftMargin = ScreenUtils.dpToPx(context, 1);
		lparam.rightMargin = ScreenUtils.dpToPx(context, 1);
		llCarrier.setLayoutParams(lparam);
		llCarrier.setGravity(Gravity.CENTER_VERTICAL);
		llCarrier.setOrientation(LinearLayout.VERTICAL);
		
		linearLayout.addView(llCarrier);
		
		/**
		 * 添加金额 [WHAT] <br/>
		 */
		
		TextView tvWin = new TextView(context);
		tvWin.setId(2);
		tvWin.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvWin.setTextColor(context.getResources().getColor(R.color.red_1));
		tvWin.setTextSize(35);
		tvWin.setGravity(Gravity.CENTER);
		tvWin.setPadding(0, padding_left_10, 0, 0);
		/**
		 * 添加描述 [WHAT] <br/>
		 */
		TextView tvDesc = new TextView(context);
		tvDesc.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvDesc.setTextColor(context.getResources().getColor(R.color.green_1_1));
		tvDesc.setTextSize(14);
		tvDesc.setId(3);
		tvDesc.setGravity(Gravity.CENTER);
		tvDesc.setPadding(0, padding_left_10, 0, 0);
		/**
		 * 添加发送朋友圈的奖励说明 [WHAT] <br/>
		 */
		TextView tvSubDesc = new TextView(context);
		tvSubDesc.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvSubDesc.setTextColor(context.getResources().getColor(R.color.black_footer));
		tvSubDesc.setTextSize(14);
		tvSubDesc.setText("分享到朋友圈可获得0.1元奖励");
		tvSubDesc.setId(5);
		tvSubDesc.setGravity(Gravity.CENTER);
		tvSubDesc.setPadding(0, padding_left_10, 0, padding_left_10);
		
		// The amount, description and note are added first, then the divider and the action row.
		// All of them sit inside llCarrier and share its white rounded-bottom background.
		llCarrier.addView(tvWin);
		llCarrier.addView(tvDesc);
		llCarrier.addView(tvSubDesc);
		
		/**
		 * Content / Action 分割线 <br/>
		 */
		View splitter = new View(context);
		splitter.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				1));
		splitter.setBackgroundColor(context.getResources().getColor(R.color.grayline));
		llCarrier.addView(splitter);
		
		LinearLayout llActions = new LinearLayout(context);
		// The action row is 44dp high, and the button fills it in both directions.
		llActions.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(context, 44)));
		llActions.setGravity(Gravity.CENTER);
		llCarrier.addView(llActions);
		
		TextView tvAction = new TextView(context);
		tvAction.setGravity(Gravity.CENTER);
		// Id 4 is the action button; its label is fixed in code.
		tvAction.setId(4);
		LayoutParams llparam = new LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		tvAction.setLayoutParams(llparam);
		tvAction.setBackgroundResource(R.drawable.btn_save_bottom);
		tvAction.setText("分享到朋友圈");
		tvAction.setTextColor(context.getResources().getColor(R.color.black_invite));
		tvAction.setGravity(Gravity.CENTER);
		tvAction.setText("分享到朋友圈");
		tvAction.setTextSize(16);

		llActions.addView(tvAction);

		return linearLayout;

	}

	/**
	 * 确认对话框
	 * 全自定义
	 * 编号：1 / 2 / 3 / 4 / 5 分别对应内容 / 确定按钮 / 取消按钮 / 标题 / 单按钮底座
	 * ShowTwoButtons : 是否显示两个按钮 [WHAT]
	 * 
	 * @param context
	 * @param showTwoButtons
	 * @return
	 */
	public static View createConfirmDialog(Context context,
			boolean showTwoButtons) {

		// padding_left_30 holds ScreenUtils.dpToPx(context, 20). It sets all four margins around the message
		// area.
		int padding_left_30 = ScreenUtils.dpToPx(context, 20);
		ScreenUtils.dpToPx(context, 12);

		// The 50dp height is shared by the title bar and the button row.
		int Btn_Hight = ScreenUtils.dpToPx(context, 50);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(context);
		// The title bar has green top corners and white text. It has id 4, and no text is set
		// here.
		title.setBackgroundResource(R.drawable.corner_top_green);
		title.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				Btn_Hight));

		title.setTextColor(0xFFFFFFFF);		/** 标题颜色 [WHAT] <br/> */
		title.setTextAppearance(context, android.R.attr.textAppearanceLarge);
		// The explicit 20sp size is applied after the appearance call, so 20sp is the size used.
		title.setTextSize(20);
		title.setGravity(Gravity.CENTER);
		title.setId(4);
		linearLayout.addView(title);
		/**
		 * Title / Message 分割线 <br/>
		 */
		View emtyView = new View(context);
		emtyView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				1));
		emtyView.setBackgroundColor(context.getResources().getColor(R.color.grayline));
		linearLayout.addView(emtyView);
		/**
		 * Message <br/>
		 */
		ScrollView svMessage = new ScrollView(context);
		// Height 0 with weight 1 gives the message area the height left between the title and the
		// buttons, with 20dp margins all around.
		LayoutParams lpMessage = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
		lpMessage.setMargins(padding_left_30, padding_left_30, padding_left_30,
				padding_left_30);
		svMessage.setLayoutParams(lpMessage);
		linearLayout.addView(svMessage);
		
		TextView message = new TextView(context);
		// Id 1 is the message text, which starts empty.
		message.setId(1);
		message.setTextColor(context.getResources().getColor(R.color.black1));
		message.setTextSize(14);
		svMessage.addView(message);
		
		View splitter = new View(context);
		splitter.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				1));
		splitter.setBackgroundColor(context.getResources().getColor(R.color.grayline));
		linearLayout.addView(splitter);
		
		// With two buttons, ids 2 and 3 split the row with a 1px divider between them. With one
		// button, id 2 is centered in a full-width base with id 5.
		if (showTwoButtons) {
			LinearLayout btnBox = new LinearLayout(context);
			LayoutParams lpBtns = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					Btn_Hight);
			btnBox.setLayoutParams(lpBtns);
			linearLayout.addView(btnBox);

			TextView btnOK = new TextView(context);
			btnOK.setGravity(Gravity.CENTER);
			btnOK.setId(2);

			// Both buttons ask for MATCH_PARENT width with weight 1, and the divider keeps its
			// 1px. For a 601px row: 601 + 1 + 601 = 1203 requested, excess −602, each button loses
			// 301, so each is 300px and 300 + 1 + 300 = 601.
			LayoutParams lpbtnOK = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1f);

			btnOK.setLayoutParams(lpbtnOK);
			btnOK.setBackgroundResource(R.drawable.btn_save_left_bottom);
			btnOK.setText(context.getString(R.string.gotit2));
			btnOK.setTextColor(context.getResources().getColor(R.color.black1));
			btnOK.setTextSize(15);
			
			// The divider has no weight, so it keeps its 1px width while the buttons absorb the
			// excess.
			View verticalview = new View(context);
			verticalview.setLayoutParams(new LinearLayout.LayoutParams(
					1,
					ViewGroup.LayoutParams.MATCH_PARENT));
			verticalview.setBackgroundColor(context.getResources().getColor(R.color.grayline));
			

			TextView btnCANCEL = new TextView(context);
			btnCANCEL.setGravity(Gravity.CENTER);
			btnCANCEL.setId(3);
			LayoutParams btnCANCELLP = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1f);
			btnCANCEL.setLayoutParams(btnCANCELLP);
			btnCANCEL
					.setBackgroundResource(R.drawable.btn_save_right_bottom);
			btnCANCEL.setText(context.getString(R.string.cancel));
			btnCANCEL.setTextColor(context.getResources().getColor(R.color.black1));
			btnCANCEL.setTextSize(15);
			btnBox.addView(btnOK);
			btnBox.addView(verticalview);
			btnBox.addView(btnCANCEL);
		} else {
			LinearLayout btnBox = new LinearLayout(context);
			LayoutParams lpBtn = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					Btn_Hight);
			btnBox.setLayoutParams(lpBtn);
			// The bottom-button background is on the base (id 5), so the styled area spans the
			// full row. The text view with id 2 only wraps its text.
			btnBox.setId(5);
			btnBox.setBackgroundResource(R.drawable.btn_save_bottom);
			btnBox.setGravity(Gravity.CENTER);
			linearLayout.addView(btnBox);

			TextView btn = new TextView(context);
			btn.setGravity(Gravity.CENTER);
			btn.setId(2);
			LayoutParams lpbtnOK = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			btn.setLayoutParams(lpbtnOK);
			// The single button's text comes from R.string.gotit; the confirm button in the
			// two-button layout uses R.string.gotit2.
			btn.setText(context.getString(R.string.gotit));
			btn.setTextColor(context.getResources()
					.getColor(R.color.black1));
			btn.setTextSize(15);

			btnBox.addView(btn);
		}

		return linearLayout;
	}
	
	
	/**
	 * 留言对话框
	 * 编号：1 / 2 / 3 / 4
	 * 
	 * @param context
	 * @return
	 */
	public static View createMessageInputView(Context context) {


		// 3dp margins surround the input area, tighter than the 20dp around the message in
		// createConfirmDialog.
		int padding_left_3 = ScreenUtils.dpToPx(context, 3);

		int Btn_Hight = ScreenUtils.dpToPx(context, 50);

		// The frame matches the two-button form of createConfirmDialog (title id 4, buttons 2 and
		// 3), but the scroll area holds an editable field instead of a text view.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(context);
		title.setBackgroundResource(R.drawable.corner_top_green);
		title.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				Btn_Hight));

		title.setTextColor(0xFFFFFFFF);		/** 标题颜色 [WHAT] <br/> */
		title.setTextAppearance(context, android.R.attr.textAppearanceLarge);
		title.setTextSize(20);
		title.setGravity(Gravity.CENTER);
		title.setId(4);
		linearLayout.addView(title);
		/**
		 * Title / Message 分割线 <br/>
		 */
		View emtyView = new View(context);
		emtyView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				1));
		emtyView.setBackgroundColor(context.getResources().getColor(R.color.grayline));
		linearLayout.addView(emtyView);
		/**
		 * Message <br/>
		 */
		ScrollView svMessage = new ScrollView(context);
		LayoutParams lpMessage = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
		lpMessage.setMargins(padding_left_3, padding_left_3, padding_left_3,
				padding_left_3);
		svMessage.setLayoutParams(lpMessage);
		linearLayout.addView(svMessage);
		/**
		 * 输入框 [WHAT] <br/>
		 */
		EditText edtMessage = new EditText(context);
		// TOP gravity starts the typed text at the top of the box, and setLines(3) fixes the box
		// height at three lines of text.
		edtMessage.setGravity(Gravity.TOP);
		edtMessage.setLines(3);
		edtMessage.setHint("输入发送消息");
		// A fully transparent background replaces the field's default background, so only the
		// typed text and the hint show.
		edtMessage.setBackgroundColor(0x00FFFFFF);
		// Id 1 is the input field; it matches the id of the message view in createConfirmDialog.
		edtMessage.setId(1);
		edtMessage.setHintTextColor(context.getResources().getColor(R.color.black2));
		edtMessage.setTextColor(context.getResources().getColor(R.color.black1));
		edtMessage.setTextSize(14);
		svMessage.addView(edtMessage);
		
		View splitter = new View(context);
		splitter.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				1));
		splitter.setBackgroundColor(context.getResources().getColor(R.color.grayline));
		linearLayout.addView(splitter);
		
		LinearLayout btnBox = new LinearLayout(context);
		LayoutParams lpBtns = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				Btn_Hight);
		btnBox.setLayoutParams(lpBtns);
		linearLayout.addView(btnBox);

		TextView btnOK = new TextView(context);
		btnOK.setGravity(Gravity.CENTER);
		// Id 2 is the confirm button and id 3 the cancel button, the same ids as in the two-button
		// createConfirmDialog.
		btnOK.setId(2);

		// The widths use MATCH_PARENT with weight 1, so, as in createConfirmDialog, the two
		// buttons split the row equally around the 1px divider.
		LayoutParams lpbtnOK = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1f);

		btnOK.setLayoutParams(lpbtnOK);
		btnOK.setBackgroundResource(R.drawable.btn_save_left_bottom);
		btnOK.setText(context.getString(R.string.gotit2));
		btnOK.setTextColor(context.getResources().getColor(R.color.black1));
		btnOK.setTextSize(15);
		
		View verticalview = new View(context);
		verticalview.setLayoutParams(new LinearLayout.LayoutParams(
				1,
				ViewGroup.LayoutParams.MATCH_PARENT));
		verticalview.setBackgroundColor(context.getResources().getColor(R.color.grayline));
		

		TextView btnCANCEL = new TextView(context);
		btnCANCEL.setGravity(Gravity.CENTER);
		btnCANCEL.setId(3);
		LayoutParams btnCANCELLP = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1f);
		btnCANCEL.setLayoutParams(btnCANCELLP);
		btnCANCEL
				.setBackgroundResource(R.drawable.btn_save_right_bottom);
		btnCANCEL.setText(context.getString(R.string.cancel));
		btnCANCEL.setTextColor(context.getResources().getColor(R.color.black1));
		btnCANCEL.setTextSize(15);
		// The add order (confirm, divider, cancel) runs left to right, so confirm is on the left.
		btnBox.addView(btnOK);
		btnBox.addView(verticalview);
		btnBox.addView(btnCANCEL);

		return linearLayout;
	}

}
