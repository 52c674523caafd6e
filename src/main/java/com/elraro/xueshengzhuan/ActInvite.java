/*
 * Builds an invite-friends screen entirely in code: a header with invite count and income, a rules
 * block, a four-column grid of share targets, and a tappable invite code showing the user id.
 * onCreate fills the share item list and computes heights before building the layout, because both
 * are read while building it. Two views are then found by fixed numeric ids. onResume refreshes
 * the count and income from the current user each time the screen shows. Activity results go to
 * the UMeng share API and, for request 111, on to onShareResult, which logs success and shows a
 * toast.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.IconValueAdapter;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ReceiverHolder;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友
 */
public class ActInvite extends ActBase {

	/**
	 * The activity itself, used as the Context for every view built here.
	 */
	Context context;
	/**
	 * Read only in onDestroy; whoever sets it owns a registered receiver that is unregistered
	 * there.
	 */
	public ReceiverHolder receiverHolder;
	/**
	 * Each map has the keys icon (drawable id), value (label) and func (action key); list order is
	 * grid order.
	 */
	List<HashMap<String, Object>> shareItems;
	GridView shareGrid;

	/**
	 * baseHeight is the unit for the header and rules blocks; gridHeight is derived from it for
	 * grid rows and the code box.
	 */
	int screenWidth;
	float baseHeight, gridHeight;
	int topOffset;

	String inviteRules, userId;
	TextView rankTab, inviteRecordTab, inviteCountView, inviteIncomeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		buildShareItems();

		inviteRules = "邀请一个好友奖励2元：注册奖励0.3元，做两个任务再奖0.7元，首次兑换再奖励1元。\n每天邀请10个人，一个月轻松赚3000元！";
		// This assignment replaces the previous one; each newline-separated line becomes its own
		// TextView in the rules block.
		inviteRules = "• 现在每成功邀请一个好友奖励2元！\n• 好友注册奖励0.3元，好友安装两个任务奖励0.7元！\n• 好友首次兑换成功再奖励1元！\n• 每天邀请十个好友，每个月净赚600元！";
		userId = baseObj.appContext.getString("UserId");
		screenWidth = baseObj.appContext.getInt("screen_width");
		// Example: screen 1920, status bar 72, 120dp = 360px at density 3 gives
		// (1920-72-360)*100/541 ≈ 275.0, so gridHeight ≈ 275*164/186 ≈ 242.5.
		baseHeight = (baseObj.appContext.getInt("screen_height") - baseObj.appContext.getInt("statusbar_height") - ScreenUtils.dpToPx(context, 120.0F)) * 100f / 541f;
		gridHeight = baseHeight * 164 / 186f;
		// Zero here; the header subtracts topOffset and the rules block adds it, so it only moves
		// height between them.
		topOffset = ScreenUtils.dpToPx(context, 0.0F);
		// Must follow buildShareItems and the height math, since buildContentView reads
		// shareItems, baseHeight and gridHeight.
		setContentView(buildContentView());

		// buildContentView assigns no ids, so this view must come from the title bar it adds; if
		// the id is absent, setText throws a NullPointerException.
		rankTab = (TextView) findViewById(10000003);
		rankTab.setText("排行榜");
		rankTab.setOnClickListener(new ApprenticeClickListener(this));

		inviteRecordTab = (TextView) findViewById(10000004);
		inviteRecordTab.setText("邀请记录");// 邀请记录
		inviteRecordTab.setOnClickListener(new InviteRecordClickListener(this));

		// 点击分享按钮
		shareGrid.setOnItemClickListener(new InviteShareItemClickListener(this));
	}

	/**
	 * Root is a vertical layout: title bar, then a container with header, 10dp spacer, rules, 10dp
	 * spacer and share section. topmargin (14dp) is the spacing base: rule gaps use a third, the
	 * code box sides four times and its top half.
	 */
	private View buildContentView() {
		int topmargin = ScreenUtils.dpToPx(context, 14.0F);

		LinearLayout all = new LinearLayout(context);
		all.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		all.setBackgroundColor(getResources().getColor(R.color.background));
		all.setOrientation(LinearLayout.VERTICAL);
		all.addView(TitleBarFactory.titleBarWithVisibility(ActInvite.this, density, "邀请好友", true));

		LinearLayout centerc = new LinearLayout(context);
		centerc.setOrientation(LinearLayout.VERTICAL);
		centerc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		all.addView(centerc);

		// 开头和分割

		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setBackgroundColor(getResources().getColor(R.color.white));
		// With topOffset 0 and baseHeight 275.0, the header is 275px tall; the int cast truncates.
		headerContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) baseHeight - topOffset));
		View space2 = new View(context);
		space2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 10.0F)));
		LinearLayout ll2 = new LinearLayout(context);
		ll2.setBackgroundColor(getResources().getColor(R.color.white));
		ll2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (baseHeight * 1.25f + topOffset)));
		View space4 = new View(context);
		space4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 10.0F)));
		LinearLayout ll3 = new LinearLayout(context);// 分享内容

		ll3.setGravity(Gravity.CENTER_HORIZONTAL);
		ll3.setBackgroundColor(getResources().getColor(R.color.white));
		ll3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		centerc.addView(headerContent);
		centerc.addView(space2);
		centerc.addView(ll2);
		centerc.addView(space4);
		centerc.addView(ll3);
		{
			// 此处放邀请数
			LinearLayout ll5 = new LinearLayout(context);
			// Both columns use MATCH_PARENT width with weight 1, so they split the row equally
			// around the 1px divider.
			ll5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			ll5.setOrientation(LinearLayout.VERTICAL);
			ll5.setGravity(Gravity.CENTER);
			headerContent.addView(ll5);
			{
				TextView tv1 = new TextView(context);
				tv1.setText("邀请人数");
				tv1.setGravity(Gravity.CENTER);
				tv1.setTextSize(14);
				tv1.setTextColor(getResources().getColor(R.color.black1));
				ll5.addView(tv1);
				LinearLayout ll = new LinearLayout(context);
				ll5.addView(ll);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				inviteCountView = new TextView(context);
				// Placeholder; onResume overwrites it before the screen is shown.
				inviteCountView.setText("10");
				inviteCountView.setIncludeFontPadding(false);
				inviteCountView.setTextSize(28);
				inviteCountView.setTextColor(getResources().getColor(R.color.green_1_1));
				TextView tv2 = new TextView(context);
				tv2.setText("人");
				tv2.setTextSize(14);
				tv2.setTextColor(getResources().getColor(R.color.green_1_1));
				ll.addView(inviteCountView);
				ll.addView(tv2);
			}
			View v = new View(context);
			// One pixel wide divider, inset 20dp from the top and bottom of the header.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.topMargin = ScreenUtils.dpToPx(context, 20.0F);
			lp.bottomMargin = ScreenUtils.dpToPx(context, 20.0F);
			v.setLayoutParams(lp);
			v.setBackgroundColor(getResources().getColor(R.color.background));
			headerContent.addView(v);
			{
				// 此处放邀请收入
				ll5 = new LinearLayout(context);
				ll5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				ll5.setOrientation(LinearLayout.VERTICAL);
				ll5.setGravity(Gravity.CENTER);
				headerContent.addView(ll5);
				{
					TextView tv1 = new TextView(context);
					tv1.setText("邀请收入");
					tv1.setTextSize(14);
					tv1.setGravity(Gravity.CENTER);
					tv1.setTextColor(getResources().getColor(R.color.black1));
					ll5.addView(tv1);
					LinearLayout ll = new LinearLayout(context);
					ll5.addView(ll);
					ll.setGravity(Gravity.CENTER_HORIZONTAL);
					ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					inviteIncomeView = new TextView(context);
					// Placeholder; onResume replaces it with the formatted income.
					inviteIncomeView.setText("10.00");
					inviteIncomeView.setIncludeFontPadding(false);
					inviteIncomeView.setTextSize(28);
					inviteIncomeView.setTextColor(getResources().getColor(R.color.green_1_1));
					TextView tv2 = new TextView(context);
					tv2.setText("元");
					tv2.setTextSize(14);
					tv2.setTextColor(getResources().getColor(R.color.green_1_1));
					ll.addView(inviteIncomeView);
					ll.addView(tv2);
				}
			}
		}
		// 规则
		ll2.setGravity(Gravity.CENTER_VERTICAL);
		ll2.setOrientation(LinearLayout.VERTICAL);
		ll2.setPadding(ScreenUtils.dpToPx(context, 11.0F), 0, ScreenUtils.dpToPx(context, 11.0F), 0);
		{
			// With the four-line rules text this makes four TextViews; only the first has no top
			// margin. At density 3, 14dp = 42px gives a 14px gap between the others.
			String[] ruleitems = inviteRules.split("\n");
			for (int i = 0; i < ruleitems.length; i++) {
				TextView rule = new TextView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rule.setIncludeFontPadding(false);
				rule.setGravity(Gravity.CENTER_VERTICAL);
				rule.setText(ruleitems[i]);
				rule.setTextSize(14);
				rule.setTextColor(getResources().getColor(R.color.black1));
				if (i > 0) {
					lp.topMargin = topmargin / 3;
				}
				rule.setLayoutParams(lp);
				ll2.addView(rule);
			}
		}
		// 这里是分享内容
		ll3.setOrientation(LinearLayout.VERTICAL);

		TextView more = new TextView(context);
		more.setText("邀请•分享");
		more.setTextSize(14);
		more.setGravity(Gravity.CENTER);
		more.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 24.0F)));
		more.setTextColor(getResources().getColor(R.color.black1));
		ll3.addView(more);
		{
			shareGrid = new GridView(context);
			shareGrid.setCacheColorHint(0);
			shareGrid.setBackgroundColor(0xffffffff);
			shareGrid.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
			// Seven items in four columns fill two rows (4 + 3), hence twice gridHeight; adding
			// items beyond eight needs a taller grid.
			shareGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (2 * gridHeight)));
			shareGrid.setNumColumns(4);
			// The adapter gets the same item list and gridHeight used for the grid's own height.
			IconValueAdapter adapter = new IconValueAdapter(this, shareItems, gridHeight);
			shareGrid.setAdapter(adapter);
			ll3.addView(shareGrid);

			// Box holding a label and the invite code, 56dp in from each side and 7dp below the
			// grid at the 14dp base.
			LinearLayout ll4 = new LinearLayout(context);// 其实是邀请码

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) gridHeight);
			lp.leftMargin = topmargin * 4;
			lp.rightMargin = topmargin * 4;
			lp.topMargin = topmargin / 2;
			ll4.setLayoutParams(lp);
			ll4.setBackgroundResource(R.drawable.xinat);
			ll4.setGravity(Gravity.CENTER);
			ll4.setOrientation(LinearLayout.VERTICAL);
			ll3.addView(ll4);

			TextView tv4 = new TextView(context);
			tv4.setIncludeFontPadding(false);
			ll4.addView(tv4);
			tv4.setText("我的邀请码(点击复制)");
			tv4.setGravity(Gravity.CENTER);
			tv4.setTextSize(14);
			tv4.setTextColor(getResources().getColor(R.color.black1));
			TextView tv3 = new TextView(context);
			ll4.addView(tv3);
			// Same key as the userId field, so the invite code shown is the user id.
			String userIdStr = baseObj.appContext.getString("UserId");
			tv3.setText(userIdStr);
			tv3.setTextSize(29f);
			tv3.setGravity(Gravity.CENTER);
			tv3.setTextColor(0xff3aca32);
			// Only the code text is clickable, not the label above it.
			tv3.setOnClickListener(new InviteCodeCopyListener(this));
		}

		return all;
	}

	/**
	 * Builds the seven share entries in fixed order; a new entry must supply all three keys,
	 * because the adapter and click listener receive these maps.
	 */
	private void buildShareItems() {
		shareItems = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.invite_qqhaoyou);
		map.put("value", "QQ好友");
		map.put("func", "qqfriend");
		shareItems.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.invite_qqzone);
		map.put("value", "QQ空间");
		map.put("func", "qqzone");
		shareItems.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.invite_weixinhaoyou);
		map.put("value", "微信好友");
		map.put("func", "wxfriend");
		shareItems.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.invite_pengyq);
		map.put("value", "朋友圈");
		map.put("func", "wxpengyou");
		shareItems.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.invite_shaidan);
		map.put("value", "晒成就");
		map.put("func", "shaidan");
		shareItems.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.invite_erwim);
		map.put("value", "二维码");
		map.put("func", "erweima");
		shareItems.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.invite_fuz);
		map.put("value", "复制文本");
		map.put("func", "copy");
		shareItems.add(map);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CourseDetail detail = baseObj.appContext.getCurrentUser();
		// Runs on every resume, so returning from a share or other screen refreshes both numbers;
		// income uses getUpdatedAt formatted to two decimals, the count uses getDuration.
		inviteIncomeView.setText(AppUtils.formatMoney(detail.getUpdatedAt(), 2, false));
		inviteCountView.setText(String.valueOf(detail.getDuration()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the share SDK only when data is present, and any exception it
		// throws is ignored so the activity keeps running.
		if (data != null) {
			try {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
			}
		}
		// Request 111 returns its message in the resultStr extra; a null data skips it.
		if (requestCode == 111 && data != null) {
			onShareResult(resultCode, data.getStringExtra("resultStr"));
		}
	}

	/**
	 * Zero or negative codes do nothing. Code 1 logs share_suc; any positive code with a non-empty
	 * message other than the cancel message shows it as a toast with 啦 removed. Example: code 2
	 * with a message shows the toast but logs no event.
	 */
	public void onShareResult(int resultCode, String resultStr) {
		if (resultCode > 0) {
			if (resultCode == 1) {
				MobclickAgent.onEvent(context, "share_suc");
			}
			if (!TextUtils.isEmpty(resultStr) && !"分享取消了".equals(resultStr)) {
				baseObj.showToast(resultStr.replace("啦", ""));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when both the holder and its receiver were set.
		if (receiverHolder != null && receiverHolder.receiver != null)
			unregisterReceiver(receiverHolder.receiver);
	}
}
