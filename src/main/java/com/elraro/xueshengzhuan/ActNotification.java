/*
 * Shows one notice passed in as a BannerInfo: a title bar, then the notice's summary as a centered
 * title, its update time, a divider, its cover text as the body, a clickable say row and a hidden
 * input area with a four-line EditText and a send button. createLayout builds every view in code
 * and keeps the say text, input area, edit box and button in fields; onCreate then finds the three
 * text views by fixed ids and fills them. Click handling is given to NotificationToggleListener
 * and FeedbackSubmitListener, each constructed with this activity; the fields have package access,
 * so classes in the same package can reach them.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.entity.BannerInfo;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActNotification extends ActBase {

	// 公告
	BannerInfo notification;

	// views
	TextView sayTextView;
	LinearLayout inputLayout;
	EditText contentEdit;
	Button sendButton;

	// helper
	Context context;
	AppUiHelper helper;
	/**
	 * Fixed ids given with setId in createLayout and used by onCreate to find the title, time and
	 * body views again; they must stay distinct so each findViewById returns the intended view.
	 */
	int titleId = 101;
	int timeId = 102;
	int contentId = 103;
	int itemState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		helper = new AppUiHelper(this);
		context = this;
		// Precondition: the launching intent carries a BannerInfo under "item"; if it is missing
		// this is null and the setText calls below throw NullPointerException.
		notification = (BannerInfo) getIntent().getSerializableExtra("item");

		// Must run before the findViewById calls, which only find views once they are part of the
		// content view.
		setContentView(createLayout());

		// set content
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		TextView title = (TextView) findViewById(titleId);
		TextView time = (TextView) findViewById(timeId);
		TextView content = (TextView) findViewById(contentId);
		title.setText(notification.getSummary());
		// SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds, so
		// getUpdatedAt must return one of those; it is shown as year-month-day
		// hours:minutes:seconds on a 24-hour clock in the default locale.
		time.setText(sdf.format(notification.getUpdatedAt()));
		content.setText(notification.getCover());

		itemState = notification.getSortOrder();
		sayTextView.setOnClickListener(new NotificationToggleListener(this));
		sendButton.setOnClickListener(new FeedbackSubmitListener(this));
	}

	private View createLayout() {
		int dm10 = ScreenUtils.dpToPx(this, 10.0F);
		int dm6 = ScreenUtils.dpToPx(this, 6.0F);
		// ////////////////////
		// create layout
		// ////////////////////
		LinearLayout llayout = new LinearLayout(this);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setBackgroundColor(this.getResources().getColor(R.color.background));
		llayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// top
		RelativeLayout topLayout = TitleBarFactory.backTitleBar(this, density, "最新消息");
		llayout.addView(topLayout);
		
		// 1. title
		TextView title = new TextView(this);
		title.setId(titleId);
		title.setTextColor(this.getResources().getColor(R.color.black1));
		title.setPadding(dm10, 0, dm10, 0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = ScreenUtils.dpToPx(this, 16.0F);
		title.setLayoutParams(lp);
		title.setTextSize(20);
		title.setGravity(Gravity.CENTER);
		llayout.addView(title);
		
		// 2 发表时间
		TextView publishTime = new TextView(this);
		publishTime.setId(timeId);
		publishTime.setTextColor(this.getResources().getColor(R.color.black2));
		publishTime.setPadding(dm10, 0, dm10, 0);
		lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = ScreenUtils.dpToPx(this, 16.0F);
		publishTime.setLayoutParams(lp);
		publishTime.setTextSize(13);
		publishTime.setGravity(Gravity.CENTER);
		llayout.addView(publishTime);

		// line
		View line1 = new View(this);
		// Height 1 is one raw pixel, not dp, so the divider stays one pixel thick on every screen
		// density.
		line1.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		line1.setBackgroundColor(0xffe4e7ea);
		llayout.addView(line1);

		// 3. content
		TextView content = new TextView(this);
		content.setId(contentId);
		content.setTextColor(this.getResources().getColor(R.color.black1));
		content.setPadding(dm10, 0, dm10, 0);
		lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = ScreenUtils.dpToPx(this, 16.0F);
		content.setLayoutParams(lp);
		content.setTextSize(15);
		llayout.addView(content);

		// 4 我有话说
		LinearLayout sayLayout = new LinearLayout(this);
		lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = ScreenUtils.dpToPx(this, 12.0F);
		sayLayout.setLayoutParams(lp);
		sayLayout.setPadding(dm10, 0, dm10, 0);
		llayout.addView(sayLayout);
		
		//  say ico
		ImageView sayIco = new ImageView(this);
		sayIco.setImageResource(R.drawable.woyouhuashuo);
		sayLayout.addView(sayIco);
		
		// say
		sayTextView = new TextView(this);
		sayTextView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		sayTextView.setTextColor(this.getResources().getColor(R.color.orange));
		sayTextView.setText("我有话说");
		sayLayout.addView(sayTextView);

		// input
		inputLayout = new LinearLayout(this);
		lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		inputLayout.setLayoutParams(lp);
		inputLayout.setPadding(dm10, 0, dm10, 0);
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		llayout.addView(inputLayout);

		// edit text
		contentEdit = new EditText(this);
		// Added before its layout params are set; the setLayoutParams call below replaces whatever
		// params addView assigned.
		inputLayout.addView(contentEdit);
		contentEdit.setBackgroundResource(R.drawable.kuang);
		contentEdit.setGravity(Gravity.TOP);
		contentEdit.setPadding(ScreenUtils.dpToPx(this, 7.0F), ScreenUtils.dpToPx(this, 13.0F), ScreenUtils.dpToPx(this, 7.0F), ScreenUtils.dpToPx(this, 7.0F));
		lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = ScreenUtils.dpToPx(this, 3.0F);
		contentEdit.setLayoutParams(lp);
		// setLines(4) makes the box exactly four lines tall whether it holds less or more text.
		contentEdit.setLines(4);

		// summit 
		sendButton = new Button(this);
		lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Inside the vertical input layout this gravity pushes the button to the right edge.
		lp.gravity = Gravity.RIGHT;
		sendButton.setLayoutParams(lp);
		sendButton.setBackgroundResource(R.drawable.btn_i_have_tosay);
		inputLayout.addView(sendButton);

		// The input area starts GONE, taking no space, until something makes it visible; the say
		// row above stays shown.
		inputLayout.setVisibility(View.GONE);

		return llayout;
	}

}
