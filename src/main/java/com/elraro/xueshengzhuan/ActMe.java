/*
 * Builds the personal-centre screen entirely in code, then wires clicks and numbers onto the views
 * it created. buildContentView and createItem assemble the hierarchy and give key views fixed
 * numeric ids. onCreate then looks those views up by id and attaches listeners, so it must run
 * after setContentView. On every onResume, refreshUserInfo either starts RefreshUserTask on a new
 * thread or redraws the three amounts and the name from the user cached in the session, through
 * showUser. onActivityResult reacts to request codes 4 and 1 by reloading the avatar, refreshing
 * the user, starting DownloadService or passing code 16 up to the caller.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.MarketPraiseHelper;
import com.elraro.xueshengzhuan.util.ReceiverHolder;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.elraro.xueshengzhuan.view.CustomImageView;

import java.io.File;

public class ActMe extends ActBase {

	/**
	 * onDestroy unregisters the receiver held here; when the holder or its receiver is null,
	 * nothing is unregistered.
	 */
	public ReceiverHolder updateHolder;
	/**
	 * Shared store reached through appContext: the current user, the avatar flag and file, the
	 * refresh key, and the download URL parts all come from it.
	 */
	AppUiHelper session;
	MarketPraiseHelper dialogHelper;
	TextView totalIncomeView;//总赚金额
	TextView exchangedView;//已兑换
	TextView todayEarnedView;//今日已赚
	ImageView headImage;//头像
	CourseDetail currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new AppUiHelper(this);
		currentUser = session.appContext.getCurrentUser();
		// setContentView must come first, because findViewById returns null for any id not in this
		// hierarchy and every lookup below casts and uses the result directly.
		setContentView(buildContentView());
		dialogHelper = new MarketPraiseHelper(this);
		TextView text = (TextView) findViewById(10000004);
		text.setText("收入明细");
		text.setOnClickListener(new OpenTaskRecordListener(this));
		text = (TextView) findViewById(10000003);
		text.setText("帮助");
		text.setOnClickListener(new NoviceHelpClickListener(this));
		// Id 1100 is the right-hand text that createItem adds to the check-update row (arrow
		// false, tip 1100); its placeholder label is overwritten here with "V" plus the version
		// name, so version 2.1 shows as V2.1.
		text = (TextView) findViewById(1100);
		text.setText("V"+AppUtils.getVersionName(this));
		// This finds the same CustomImageView that buildContentView already stored in headImage
		// under id 101, so the field keeps pointing at that view.
		headImage = (ImageView) findViewById(101);
		// The default headpic drawable is replaced only when the flag is true and an object is
		// stored; that object is cast to File, so UserHeadPic must hold a File.
		if (session.appContext.getBoolean("isUserHaveHead")) {
			Object object = session.appContext.getObject("UserHeadPic");
			if (object != null) {

				File file = (File) object;
				headImage.setImageURI(Uri.parse(file.getAbsolutePath()));
			}
		}
		// Id 102 is the header block holding the avatar and name row, so a tap anywhere on it
		// reaches OpenDetailInfoListener.
		LinearLayout linearLayout = (LinearLayout) findViewById(102);
		linearLayout.setOnClickListener(new OpenDetailInfoListener(this));

		// Rows 1000 to 1005 are the items built by createItem; each gets the same background from
		// createButtonBackground (white and 0xffcef2cc) plus its own listener.
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(1000);
		relativeLayout.setBackgroundDrawable(AppUtils.createButtonBackground(density, Color.WHITE, 0xffcef2cc, 0, 0, Color.WHITE));
		relativeLayout.setOnClickListener(new AchievementShareClickListener(this));

		relativeLayout = (RelativeLayout)findViewById(1001);
		relativeLayout.setBackgroundDrawable(AppUtils.createButtonBackground(density, Color.WHITE, 0xffcef2cc, 0, 0, Color.WHITE));
		relativeLayout.setOnClickListener(new VipLinkClickListener(this));

		relativeLayout = (RelativeLayout)findViewById(1002);
		relativeLayout.setBackgroundDrawable(AppUtils.createButtonBackground(density, Color.WHITE, 0xffcef2cc, 0, 0, Color.WHITE));
		relativeLayout.setOnClickListener(new FeedbackClickListener(this));

		relativeLayout = (RelativeLayout)findViewById(1003);
		relativeLayout.setBackgroundDrawable(AppUtils.createButtonBackground(density, Color.WHITE, 0xffcef2cc, 0, 0, Color.WHITE));
		relativeLayout.setOnClickListener(new CheckUpdateClickListener(this));

		relativeLayout = (RelativeLayout)findViewById(1004);
		relativeLayout.setBackgroundDrawable(AppUtils.createButtonBackground(density, Color.WHITE, 0xffcef2cc, 0, 0, Color.WHITE));
		relativeLayout.setOnClickListener(new LogoutClickListener(this));

		relativeLayout = (RelativeLayout)findViewById(1005);
		relativeLayout.setBackgroundDrawable(AppUtils.createButtonBackground(density, Color.WHITE, 0xffcef2cc, 0, 0, Color.WHITE));
		relativeLayout.setOnClickListener(new AboutUsClickListener(this));

		// Resets the stored value under the key that refreshUserInfo hands to
		// AppUtils.shouldRunThrottled, so the check on the first onResume after creation starts
		// from 0.
		session.appContext.setLong("timeToRefresh",0L);
	}

	/**
	 * Returns the root vertical layout: title bar, then a ScrollView whose single container holds
	 * the header, the amounts strip, spacers and six menu rows. The field views and ids set here
	 * are what onCreate and showUser look up later.
	 */
	private View buildContentView() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.setBackgroundColor(getResources().getColor(R.color.background));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(TitleBarFactory.titleBarWithVisibility(this, density, "个人中心", true));
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout contanier = new LinearLayout(this);
		contanier.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contanier);
		linearLayout.addView(scrollView);

		LinearLayout headLay = new LinearLayout(this);
		contanier.addView(headLay);
		headLay.setOrientation(LinearLayout.VERTICAL);
		// The header is 195dp tall; headIn below takes 135dp of it.
		headLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 195)));
		headLay.setBackgroundColor(getResources().getColor(R.color.black_head_in));
		headLay.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout headIn = new LinearLayout(this);
		headIn.setId(102);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(this, 135));
		headIn.setLayoutParams(params);
		headIn.setGravity(Gravity.CENTER);
		headIn.setMinimumWidth(ScreenUtils.dpToPx(this, 140));
		headIn.setOrientation(LinearLayout.VERTICAL);

		headImage = new CustomImageView(this);
		headIn.addView(headImage);
		headImage.setId(101);
		params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 80),ScreenUtils.dpToPx(this, 80));
		headImage.setLayoutParams(params);
		headImage.setImageResource(R.drawable.headpic);

		LinearLayout nameLay = new LinearLayout(this);
		headIn.addView(nameLay);
		nameLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		nameLay.setPadding(0, ScreenUtils.dpToPx(this, 10), 0, 0);
		nameLay.setGravity(Gravity.CENTER);

		TextView textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		// showUser looks this name label up by id 1101. It stays on one line, at most 16 ems wide,
		// and long names end in an ellipsis.
		textView.setId(1101);
		textView.setTextColor(getResources().getColor(R.color.white1));
		textView.setSingleLine(true);
		textView.setMaxEms(16);
		textView.setEllipsize(TextUtils.TruncateAt.END);

		ImageView image = new ImageView(this);
		image.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 12), ScreenUtils.dpToPx(this, 12)));
		image.setImageResource(R.drawable.bianji);

		headLay.addView(headIn);

		nameLay.addView(textView);
		nameLay.addView(image);
		LinearLayout countLay = new LinearLayout(this);
		countLay.setBackgroundColor(Color.WHITE);
		// With MATCH_PARENT height inside the 195dp header, this strip fills what headIn leaves:
		// 195 − 135 = 60dp.
		countLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


		headLay.addView(countLay);
		LinearLayout incomeLay = new LinearLayout(this);
		incomeLay.setGravity(Gravity.CENTER);
		incomeLay.setOrientation(LinearLayout.VERTICAL);
		// Each of the three columns gets weight 1.0, so after the two 1px lines the width is split
		// equally among income, exchanged and today.
		incomeLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));


		LinearLayout exchangeLay = new LinearLayout(this);
		exchangeLay.setGravity(Gravity.CENTER);
		exchangeLay.setOrientation(LinearLayout.VERTICAL);
		exchangeLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		LinearLayout todayLay = new LinearLayout(this);
		todayLay.setGravity(Gravity.CENTER);
		todayLay.setOrientation(LinearLayout.VERTICAL);

		// One LayoutParams instance is shared by both divider lines: 1px wide with 10dp top and
		// bottom margins, so changing it changes both.
		LinearLayout.LayoutParams lineparam = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		lineparam.topMargin = ScreenUtils.dpToPx(this, 10);
		lineparam.bottomMargin = ScreenUtils.dpToPx(this, 10);
		View lineView = new View(this);
		lineView.setBackgroundColor(getResources().getColor(R.color.background));
		lineView.setLayoutParams(lineparam);
		View lineView1 = new View(this);
		lineView1.setBackgroundColor(getResources().getColor(R.color.background));
		lineView1.setLayoutParams(lineparam);

		todayLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

		// Children are added in display order: column, line, column, line, column.
		countLay.addView(incomeLay);
		countLay.addView(lineView);
		countLay.addView(exchangeLay);
		countLay.addView(lineView1);
		countLay.addView(todayLay);

		textView = new TextView(this);
		textView.setText("总赚金额");
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(R.color.black_footer));
		textView.setTextSize(13);



		LinearLayout linearLayout2 = new LinearLayout(this);
		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The amount and its unit sit centred under the caption.
		linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);

		// The three amount views stay empty until showUser fills them; only the caption and the
		// "元" unit text are set here.
		totalIncomeView = new TextView(this);
		totalIncomeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		totalIncomeView.setGravity(Gravity.CENTER);
		totalIncomeView.setTextSize(21);
		totalIncomeView.setTextColor(getResources().getColor(R.color.green_1_1));

		TextView textView2 = new TextView(this);
		textView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView2.setGravity(Gravity.CENTER);
		textView2.setTextSize(13);
		textView2.setText("元");
		textView2.setTextColor(getResources().getColor(R.color.green_1_1));

		linearLayout2.addView(totalIncomeView);
		linearLayout2.addView(textView2);

		incomeLay.addView(textView);
		incomeLay.addView(linearLayout2);

		textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setText("已兑换");
		textView.setTextColor(getResources().getColor(R.color.black_footer));
		textView.setTextSize(13);

		linearLayout2 = new LinearLayout(this);
		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);

		exchangedView = new TextView(this);
		exchangedView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		exchangedView.setGravity(Gravity.CENTER);
		exchangedView.setTextSize(21);
		exchangedView.setTextColor(getResources().getColor(R.color.green_1_1));

		textView2 = new TextView(this);
		textView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView2.setGravity(Gravity.CENTER);
		textView2.setTextSize(13);
		textView2.setText("元");
		textView2.setTextColor(getResources().getColor(R.color.green_1_1));

		linearLayout2.addView(exchangedView);
		linearLayout2.addView(textView2);

		exchangeLay.addView(textView);
		exchangeLay.addView(linearLayout2);

		textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setText("今日已赚");
		textView.setTextColor(getResources().getColor(R.color.black_footer));
		textView.setTextSize(13);

		linearLayout2 = new LinearLayout(this);
		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);

		todayEarnedView = new TextView(this);
		todayEarnedView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		todayEarnedView.setGravity(Gravity.CENTER);
		todayEarnedView.setTextSize(21);
		todayEarnedView.setTextColor(getResources().getColor(R.color.green_1_1));

		textView2 = new TextView(this);
		textView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView2.setGravity(Gravity.CENTER);
		textView2.setTextSize(13);
		textView2.setText("元");
		textView2.setTextColor(getResources().getColor(R.color.green_1_1));

		linearLayout2.addView(todayEarnedView);
		linearLayout2.addView(textView2);

		todayLay.addView(textView);
		todayLay.addView(linearLayout2);
		View view = new View(this);
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 10)));
		contanier.addView(view);

		// 10dp spacers split the menu into two groups of three rows; ids 1000 to 1005 must match
		// the lookups in onCreate.
		contanier.addView(createItem(1000, true, R.drawable.wodechengjiu, "我的成就", true, 0));
		contanier.addView(createItem(1001, true, R.drawable.wodevip, "我的VIP", true, 0));
		contanier.addView(createItem(1002, true, R.drawable.wodefankui, "意见反馈", true, 0));

		view = new View(this);
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 10)));
		contanier.addView(view);

		// Only this row passes arrow false, so it gets a right-hand text with id 1100 instead of
		// an arrow; onCreate then replaces that text with the version.
		contanier.addView(createItem(1003, true, R.drawable.jianchagengxin, "检查更新", false, 1100));
		contanier.addView(createItem(1004, true, R.drawable.geigehaoping, "给个好评", true, 0));
		contanier.addView(createItem(1005, true, R.drawable.guanyuwomen, "关于我们", true, 0));
		view = new View(this);
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 10)));
		contanier.addView(view);

		return linearLayout;
	}

	/**
	 * Builds one 48dp menu row with the given id: an optional 22dp icon and the label on the left,
	 * then on the right either an 8dp arrow or, when arrow is false, a text view with id tip. The
	 * tip id matters only in that case.
	 */
	private RelativeLayout createItem(int id, boolean hasImage, int image,
			String word, boolean arrow, int tip) {
		int value = ScreenUtils.dpToPx(this, 10);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 48)));
		relativeLayout.setId(id);
		LinearLayout temLay = new LinearLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.leftMargin = value;
		temLay.setLayoutParams(params);
		relativeLayout.addView(temLay);

		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 22), ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageResource(image);
		// With hasImage false the icon is GONE and takes no space, so the label moves to the left
		// margin.
		imageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
		temLay.addView(imageView);

		TextView textView = new TextView(this);
		textView.setText(word);
		textView.setTextSize(14);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		textView.setPadding(value, 0, 0, 0);
		temLay.addView(textView);

		if (arrow) {
			ImageView rightImage = new ImageView(this);
			params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 8), ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.rightMargin = value;
			rightImage.setLayoutParams(params);
			rightImage.setImageResource(R.drawable.arrow1);
			relativeLayout.addView(rightImage);
		} else {
			// The tip view starts with the same text as the label; callers that want other text
			// must find it by the tip id and set it.
			textView = new TextView(this);
			textView.setId(tip);
			textView.setText(word);
			textView.setTextSize(14);
			textView.setGravity(Gravity.CENTER);
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.rightMargin = value;
			textView.setLayoutParams(params);
			textView.setTextColor(getResources().getColor(R.color.black2));
			relativeLayout.addView(textView);
		}

		// The 1px divider has no position rule, so RelativeLayout puts it at the top of the row,
		// inset 10dp from the left like the icon.
		View view = new View(this);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		params.leftMargin = value;
		view.setLayoutParams(params);
		view.setBackgroundColor(getResources().getColor(R.color.background));
		relativeLayout.addView(view);
		return relativeLayout;
	}

	/**
	 * Called from onResume, so the user data is checked again each time the screen comes back to
	 * the front.
	 */
	private void refreshOnResume() {
		refreshUserInfo();
	}

	public void refreshUserInfo() {
		// When AppUtils.shouldRunThrottled, called with the session, the key and 600000, returns
		// true, fresh data is fetched; otherwise the cached user is shown without a network call.
		if (AppUtils.shouldRunThrottled(session, "timeToRefresh", 600000L)) {
			AppUtils.logDebug("执行刷新用户api");
			// RefreshUserTask runs on its own thread and gets this activity, so it can hand its
			// result back through showUser.
			new Thread(new RefreshUserTask(this)).start();
		} else {
			AppUtils.logDebug("执行本地缓存更新用户");
			showUser(null);
		}
	}

	/**
	 * A null argument means the user cached in the session is used instead; if that is null too,
	 * no view is changed. Each view is checked for null first.
	 */
	public void showUser(CourseDetail user) {
		if (user == null) {
			user = session.appContext.getCurrentUser();
		}
		if (user != null) {
			if (totalIncomeView != null) {
				// Total earned comes from getStartTime, formatted by AppUtils.formatMoney with
				// arguments 2 and false; the StringBuilder just turns the result into a String for
				// setText.
				totalIncomeView.setText(new StringBuilder().append(AppUtils.formatMoney(user.getStartTime(), 2, false)).toString());
			}
			if (exchangedView != null) {
				exchangedView.setText(new StringBuilder().append(AppUtils.formatMoney(user.getCreatedAt(), 2, false)).toString());
			}
			// The name label is found by id 1101 each time rather than kept in a field, and it is
			// filled with getGrade.
			TextView infoView = (TextView) findViewById(1101);
			if (infoView != null) {
				infoView.setText(user.getGrade());
			}
			if(todayEarnedView!=null){
				// Today's earnings come from getPriority, formatted the same way as the other two
				// amounts.
				todayEarnedView.setText(new StringBuilder().append(AppUtils.formatMoney(user.getPriority(), 2, false)).toString());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshOnResume();

	}

	/**
	 * Only request codes 4, 5 and 1 are handled; any other code, and any result code not listed
	 * below, does nothing after the super call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 4, result 41 reloads the avatar and result 11 refreshes the user data.
		if (requestCode == 4) {
			if (resultCode == 41) {
				if (session.appContext.getBoolean("isUserHaveHead")) {
					Object object = session.appContext.getObject("UserHeadPic");
					if (object != null) {
						File file = (File) object;
						// Here the avatar is decoded into a Bitmap, while onCreate sets it by URI;
						// both read the same stored File path.
						Bitmap bit = BitmapFactory.decodeFile(file.getAbsolutePath());
						headImage.setImageBitmap(bit);
					}
				}
			} else if (resultCode == 11) {
				// This goes through the same throttle as onResume, so it may show the cached user
				// instead of fetching.
				refreshUserInfo();
			}
		} else if (requestCode == 5) {
		} else if (requestCode == 1) {
			// Request 5 is accepted and ignored. For request 1, result 1 starts the download and
			// result 16 is passed up to whoever started this screen.
			if (resultCode == 1) {
				Intent intent = new Intent(ActMe.this, DownloadService.class);
				// The URL is the stored Downurl with "id=" and the stored referer appended; for
				// Downurl "X?" and referer "7" it becomes "X?id=7".
				intent.putExtra(
						"DownUrl",
						new StringBuilder().append(
								session.appContext.getString("Downurl"))
								.append("id=").append(
										session.appContext.getString("referer").toString())
								.toString());
				intent.putExtra("ApkName", "xueshengzhuan");
				intent.putExtra("isShowProDialog", true);
				intent.putExtra("isDeleteExist", true);
				startService(intent);
			} else if (resultCode == 16) {
				// Returning 16 and finishing hands this result code on to this screen's own
				// caller.
				setResult(16);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A receiver is unregistered only if a holder with a non-null receiver was set; otherwise
		// onDestroy does only the super call.
		if(updateHolder!=null && updateHolder.receiver!=null){
			unregisterReceiver(updateHolder.receiver);
		}
	}

}
