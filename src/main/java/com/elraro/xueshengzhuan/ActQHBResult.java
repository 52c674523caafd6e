/*
 * Shows a red-packet result screen. onCreate builds the whole view tree in code, then fills it
 * from values in baseObj.appContext: the balance, the total amount and a JSON list of recipients
 * shown through RankListAdapter. buildContentView and buildTitleBar create the views and store the
 * ones onCreate needs in fields, so setContentView must run before those fields or the fixed ids
 * 21, 10000001 and 10000002 are used. onCreate also passes this activity to a scroll listener, to
 * a click listener on the return panel, and to a task posted on baseObj.handler 2500 ms later.
 * When the intent's type is 2, the first back press is diverted to showShareDialog, which builds a
 * share card from stored text and a stored URL.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.RankListAdapter;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.LayoutFactory;
import com.elraro.xueshengzhuan.view.CustomImageView;
import com.elraro.xueshengzhuan.view.CustomListView;
import com.elraro.xueshengzhuan.view.ObservableScrollView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 红包结果页
 * 
 * type 为 2 时按返回键弹出分享对话框
 */
public class ActQHBResult extends ActBase {
	/**
	 * Read from the intent extra "type", which is 0 when absent; only the value 2 changes
	 * behavior, in onKeyDown.
	 */
	int			redPacketType;
	/**
	 * avatarView, recordList, titleView, balanceView and totalAmountView are created in
	 * buildContentView and are only sized or filled in onCreate after setContentView.
	 */
	CustomImageView			avatarView;
	CustomListView 		recordList;
	TextView				titleView;
	TextView				balanceView;
	TextView				totalAmountView;
	/**
	 * The 50dp title bar built by buildTitleBar, which is laid over the scroll view.
	 */
	RelativeLayout			shareLayout;

	/**
	 * shareUrl and isWeChatInstalled are re-read each time showShareDialog runs.
	 */
	String					shareUrl;
	ObservableScrollView	scrollView;
	/**
	 * Image for the share card; while it is null, onKeyDown skips the dialog and showShareDialog
	 * leaves the card image as built.
	 */
	Bitmap					shareBitmap;
	/**
	 * Each call to showShareDialog builds a new dialog and overwrites this field.
	 */
	Dialog					shareDialog;
	boolean					isWeChatInstalled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		redPacketType = getIntent().getIntExtra("type", 0);
		// Must come first, because buildContentView assigns the view fields and ids that every
		// following line looks up.
		setContentView(buildContentView());

		((LinearLayout) findViewById(10000001)).setOnClickListener(new QhbResultClickListener(this));

		((TextView) findViewById(10000002)).setText(getString(R.string.app_name) + "的红包");

		// The avatar is a square one sixth of the screen width, pinned to the bottom centre of the
		// header with a 2dp gap. For example, a width of 720 px gives 120 px.
		int avatarSize = (int) (baseObj.appContext.getInt("screen_width") / 6.0f);
		RelativeLayout.LayoutParams avatarViewParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
		avatarViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		avatarViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		avatarViewParams.bottomMargin = ScreenUtils.dpToPx(this, 2);
		avatarView.setLayoutParams(avatarViewParams);

		// The header (id 21) keeps a 750:362 width-to-height ratio. The multiply is done in int
		// before dividing by 750.0, so 720 gives 260640 / 750.0 = 347.52, which is truncated to
		// 347.
		RelativeLayout content = (RelativeLayout) findViewById(21);
		float contentHeight = (float) (baseObj.appContext.getInt("screen_width") * 362 / 750.0);
		android.widget.LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) contentHeight);
		content.setLayoutParams(contentParams);

		titleView.setText(getString(R.string.app_name) + "的红包");

		// Both amounts are long values from appContext passed through AppUtils.formatMoney with
		// the same arguments, so the balance and the total share one format.
		long available = baseObj.appContext.getLong("shangxianPoint");
		String availableText = AppUtils.formatMoney(available, 2, false);
		balanceView.setText(availableText + "");
		long total = baseObj.appContext.getLong("totalHongbaoPoint");
		totalAmountView.setText(AppUtils.formatMoney(total, 2, false) + "");

		ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		// If "hongbaoList" does not parse as a JSON array, the list stays empty and the adapter is
		// still set, so no rows are shown.
		try {
			JSONTokener jsonParser = new JSONTokener(baseObj.appContext.getString("hongbaoList"));
			JSONArray jsonArray = new JSONArray(jsonParser);
			HashMap<String, String> data;
			JSONObject jObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				data = new HashMap<String, String>();
				// The inner try drops only the failing element: an entry that is not a JSONObject
				// throws on the cast or on optString and is left out, while the other entries are
				// kept.
				try {
					jObject = (JSONObject) jsonArray.opt(i);
					// Server keys are renamed for the maps handed to RankListAdapter: createDate
					// becomes time, headImg becomes headPic, nickname becomes nick, and packet
					// becomes point.
					data.put("time", jObject.optString("createDate"));
					data.put("headPic", jObject.optString("headImg"));
					data.put("nick", jObject.optString("nickname"));
					// packet is read with optInt, so a missing or non-numeric value becomes "0";
					// for example, packet 50 is stored as "50".
					data.put("point", String.valueOf(jObject.optInt("packet")));
					listData.add(data);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
		RankListAdapter adapter = new RankListAdapter(this, listData);
		recordList.setAdapter(adapter);

		scrollView.setScrollViewListener(new ScrollBackgroundListener(this));

		// Runs SaveScreenshotTask with this activity on baseObj.handler 2500 ms after creation. If
		// back is pressed earlier while shareBitmap is still null, the one-time share prompt is
		// used up without a dialog.
		baseObj.handler.postDelayed(new SaveScreenshotTask(this), 2500);
	}

	/**
	 * Builds the page. A RelativeLayout root holds a full-size ObservableScrollView. Inside it, a
	 * white vertical container stacks the header, title row, greeting, amount row, note, dividers,
	 * record bar, record list and footer. The title bar is added last.
	 */
	private View buildContentView() {
		// 根布局
		RelativeLayout layout = new RelativeLayout(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(getResources().getColor(R.color.background));

		scrollView = new ObservableScrollView(this);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollParams);
		layout.addView(scrollView);

		// 滚动布局里面的竖向布局
		LinearLayout container = new LinearLayout(this);
		container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		container.setBackgroundColor(Color.WHITE);
		container.setOrientation(LinearLayout.VERTICAL);

		container.setFocusable(true);
		container.setFocusableInTouchMode(true);

		scrollView.addView(container);

		// The header gets id 21 so onCreate can find it and set its height from the screen width.
		RelativeLayout head = new RelativeLayout(this);
		head.setId(21);
		head.setBackgroundResource(R.drawable.qhb_list_head);
		container.addView(head);

		// The avatar is added without layout params; onCreate supplies its size and position rules
		// after setContentView.
		avatarView = new CustomImageView(this);
		avatarView.setImageResource(R.drawable.ic_launcher);
		head.addView(avatarView);

		RelativeLayout titleLayout = new RelativeLayout(this);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 30)));
		container.addView(titleLayout);

		titleView = new TextView(this);
		RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleViewParams);
		titleView.setGravity(Gravity.CENTER);
		// tipView's RIGHT_OF rule refers to this id 11, which places the badge just right of the
		// centred title.
		titleView.setId(11);
		titleView.setTextSize(16);
		titleView.setTextColor(getResources().getColor(R.color.black1));
		titleLayout.addView(titleView);

		TextView tipView = new TextView(this);
		RelativeLayout.LayoutParams tipViewParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 20),
				ScreenUtils.dpToPx(this, 20));
		tipViewParams.addRule(RelativeLayout.RIGHT_OF, 11);
		tipViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tipViewParams.leftMargin = ScreenUtils.dpToPx(this, 3);
		tipView.setLayoutParams(tipViewParams);
		tipView.setGravity(Gravity.CENTER);
		tipView.setBackgroundResource(R.drawable.rect_ping);
		tipView.setTextColor(Color.WHITE);
		tipView.setTextSize(12);
		tipView.setText("拼");
		titleLayout.addView(tipView);

		TextView textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(R.color.black2));
		textView.setTextSize(13);
		textView.setText("恭喜发财，大吉大利！");
		container.addView(textView);

		// Amount row: the large balance text followed by a small unit label, centred horizontally
		// and 20dp below the greeting.
		LinearLayout amountLayout = new LinearLayout(this);
		container.addView(amountLayout);
		LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		amountParams.topMargin = ScreenUtils.dpToPx(this, 20);
		amountLayout.setLayoutParams(amountParams);
		amountLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		balanceView = new TextView(this);
		balanceView.setTextColor(getResources().getColor(R.color.black));
		balanceView.setTextSize(39);
		balanceView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		amountLayout.addView(balanceView);

		TextView yuanView = new TextView(this);
		yuanView.setTextColor(getResources().getColor(R.color.black));
		yuanView.setTextSize(13);
		yuanView.setText("元");
		yuanView
				.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		amountLayout.addView(yuanView);

		TextView textView2 = new TextView(this);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		textViewParams.bottomMargin = ScreenUtils.dpToPx(this, 20);
		textView2.setLayoutParams(textViewParams);
		textView2.setGravity(Gravity.CENTER);
		textView2.setTextColor(getResources().getColor(R.color.black2));
		textView2.setTextSize(12);
		textView2.setText("10分钟之内存入您的余额");
		container.addView(textView2);

		View divider1 = new View(this);
		divider1.setBackgroundColor(getResources().getColor(R.color.grayline));
		divider1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		container.addView(divider1);

		// Record bar, 30dp tall: the label is on the left. A MATCH_PARENT panel with right gravity
		// pushes "总额：", totalAmountView and the unit to the right edge.
		LinearLayout recordPanel = new LinearLayout(this);
		recordPanel
				.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 30)));
		recordPanel.setBackgroundColor(getResources().getColor(R.color.background));
		container.addView(recordPanel);

		TextView textView3 = new TextView(this);
		textView3.setText("领取红包的玩家");
		textView3.setTextColor(getResources().getColor(R.color.black2));
		textView3.setTextSize(13);
		textView3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		textView3.setGravity(Gravity.CENTER);
		textView3.setPadding(ScreenUtils.dpToPx(this, 12), 0, 0, 0);
		recordPanel.addView(textView3);

		LinearLayout totalAmountPanel = new LinearLayout(this);
		totalAmountPanel.setGravity(Gravity.RIGHT);
		totalAmountPanel.setPadding(0, 0, ScreenUtils.dpToPx(this, 12), 0);
		totalAmountPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		recordPanel.addView(totalAmountPanel);

		TextView textView4 = new TextView(this);
		textView4.setText("总额：");
		textView4.setTextColor(getResources().getColor(R.color.black2));
		textView4.setTextSize(13);
		textView4
				.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		textView4.setGravity(Gravity.CENTER);
		totalAmountPanel.addView(textView4);

		totalAmountView = new TextView(this);
		totalAmountView.setTextColor(getResources().getColor(R.color.black2));
		totalAmountView.setTextSize(15);
		totalAmountView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		totalAmountView.setGravity(Gravity.CENTER);
		totalAmountPanel.addView(totalAmountView);

		TextView textView5 = new TextView(this);
		textView5.setText("元");
		textView5.setTextColor(getResources().getColor(R.color.black2));
		textView5.setTextSize(13);
		textView5
				.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		textView5.setGravity(Gravity.CENTER);
		totalAmountPanel.addView(textView5);

		View divider2 = new View(this);
		divider2.setBackgroundColor(getResources().getColor(R.color.grayline));
		divider2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		container.addView(divider2);

		recordList = new CustomListView(this);
		// A cache colour hint of 0 (transparent) keeps the list from drawing a solid colour behind
		// its rows while scrolling.
		recordList.setCacheColorHint(0);
		recordList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		recordList.setDivider(getResources().getDrawable(R.drawable.list_divider));
		recordList.setDividerHeight(ScreenUtils.dpToPx(this, 0.7f));
		container.addView(recordList);

		final TextView textView6 = new TextView(this);
		textView6.setText("只显示最新抢到的20人");
		textView6.setTextColor(getResources().getColor(R.color.black2));
		textView6.setTextSize(14);
		textView6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 36)));
		textView6.setGravity(Gravity.CENTER);
		textView6.setBackgroundColor(getResources().getColor(R.color.background));
		container.addView(textView6);

		// Added after the scroll view, so the title bar is drawn above it and stays fixed at the
		// top while content scrolls beneath it.
		layout.addView(buildTitleBar());

		return layout;
	}

	/**
	 * Builds the 50dp title bar. It holds a centred title (id 10000002) and a 70dp-wide return
	 * panel (id 10000001) at the top left with an 8dp icon and text. Sizes here are multiplied by
	 * density directly rather than passed through ScreenUtils.dpToPx.
	 */
	private RelativeLayout buildTitleBar() {
		shareLayout = new RelativeLayout(this);
		shareLayout.setId(10000000);
		RelativeLayout.LayoutParams shareLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 50));
		shareLayout.setLayoutParams(shareLayoutParams);

		LinearLayout returnPanel = new LinearLayout(this);
		returnPanel.setId(10000001);
		RelativeLayout.LayoutParams returnPanelParams = new RelativeLayout.LayoutParams((int) (70 * density),
				LayoutParams.MATCH_PARENT);
		returnPanel.setLayoutParams(returnPanelParams);
		returnPanel.setGravity(Gravity.CENTER);

		ImageView returnIcon = new ImageView(this);
		LinearLayout.LayoutParams returnIconParams = new LinearLayout.LayoutParams((int) (8 * density),
				LayoutParams.WRAP_CONTENT);
		returnIcon.setLayoutParams(returnIconParams);
		returnIcon.setScaleType(ScaleType.CENTER_INSIDE);
		returnIcon.setImageResource(R.drawable.back_normal);
		returnPanel.addView(returnIcon);

		TextView returnText = new TextView(this);
		LinearLayout.LayoutParams returnTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		returnTextParams.leftMargin = (int) (4 * density);
		returnText.setLayoutParams(returnTextParams);
		returnText.setText("返回");
		returnText.setTextColor(getResources().getColor(R.color.white1));
		returnText.setTextSize(14);
		returnPanel.addView(returnText);

		TextView title = new TextView(this);
		title.setId(10000002);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		title.setLayoutParams(titleParams);
		title.setTextColor(getResources().getColor(R.color.white1));
		title.setTextSize(18);
		shareLayout.addView(title);
		// returnPanel is added after the title, so it draws above the title wherever the two
		// overlap.
		shareLayout.addView(returnPanel);
		return shareLayout;
	}

	/**
	 * 弹出分享对话框
	 */
	final void showShareDialog() {
		// Re-reads the WeChat check and the share URL on every call, so each new dialog uses
		// current values.
		isWeChatInstalled = AppUtils.hasWeChat(this);
		shareUrl = baseObj.appContext.getString("red_shareUrl");
		// The text "t=123456" in the stored URL is swapped for "t=" plus
		// AppUtils.randomOneToHundred(6); a URL without that text is used unchanged.
		shareUrl = shareUrl.replace("t=123456", "t=" + AppUtils.randomOneToHundred(6));
		// Fills "%@" in "red_shareContent" with the same formatted balance that the page shows.
		String message = baseObj.appContext.getString("red_shareContent").replace("%@",
				AppUtils.formatMoney(baseObj.appContext.getLong("shangxianPoint"), 2, false));

		// The card comes from LayoutFactory.createShareImageView, and its children are found by
		// id: 1 is the image, 2 the message, 3 the URL and 4 the button.
		View v = LayoutFactory.createShareImageView(this);
		((TextView) v.findViewById(2)).setText(message);
		((TextView) v.findViewById(3)).setText(shareUrl);
		ImageView imgView = (ImageView) v.findViewById(1);
		if (shareBitmap != null) {
			imgView.setImageBitmap(shareBitmap);
		}

		TextView shareBtn = (TextView) v.findViewById(4);
		shareBtn.setBackgroundDrawable(AppUtils.createButtonBackground(density, Color.parseColor("#FF6118"),
				Color.parseColor("#DE5516"), 5, 0, Color.WHITE));
		// The label follows the WeChat check: WeChat Moments when WeChat is installed, otherwise
		// QQ Zone. The click listener receives the message and the button.
		if (isWeChatInstalled)
			shareBtn.setText("分享到朋友圈");
		else
			shareBtn.setText("分享到QQ空间");
		shareBtn.setOnClickListener(new ShareQhbClickListener(this, message, shareBtn));

		// Built through baseObj.createDialog with the bottom dialog style, then its window is
		// narrowed to 80% of the screen width; for example, 720 px gives 576 px.
		shareDialog = baseObj.createDialog(R.style.MyDialogStyleBottom, v, false, false);

		WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = (int) (baseObj.appContext.getInt("screen_width") * 0.8f);
		shareDialog.getWindow().setAttributes(lp);

		// A failure in show() is swallowed, so the page stays usable without the dialog.
		try {
			shareDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Set on the first qualifying back press, so the share prompt happens at most once per
	 * activity instance.
	 */
	boolean	shareShown	= false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For type 2, the first back press is not passed to super.onKeyDown: it opens the dialog
		// if shareBitmap is ready and returns false. Later presses reach super as usual. If
		// shareBitmap is null at that press, the flag is still set and no dialog follows.
		if (keyCode == KeyEvent.KEYCODE_BACK && redPacketType == 2 && !shareShown) {
			shareShown = true;
			if (shareBitmap != null) {
				showShareDialog();
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only non-null result data is forwarded to UMShareAPI, and any exception from it is
		// dropped.
		if (data != null) {
			try {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
			}
		}
	}
}
