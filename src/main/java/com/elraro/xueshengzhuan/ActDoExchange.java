/*
 * Shows a screen for exchanging the user's balance for one of four payout kinds, chosen by the
 * intent's "id" extra: Q coins, phone credit, Alipay or WeChat. onCreate builds the whole view
 * tree in code and prefills the account fields from the current user. It then loads six fixed
 * options into a three-column grid with the first one selected, and sets the submit button from
 * the balance and stock rules in updateSubmitButton. The widget and state fields at the bottom are
 * shared with listener classes that receive this activity, for item clicks, submission, the
 * confirm dialogs, sharing and the background share task. onActivityResult reacts to request codes
 * 1 and 100, the latter starting that task.
 */
package com.elraro.xueshengzhuan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.SelectableListAdapter;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.LayoutFactory;
import com.elraro.xueshengzhuan.util.ScreenCapture;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActDoExchange extends ActBase{
	/**
	 * Exchange kind from the intent's "id" extra, 0 when absent. onCreate, loadItems and
	 * updateSubmitButton branch on the values 1 to 4.
	 */
	int exchangeId;
	int itemIndex;
	String defaultSize;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		defaultSize = "20";
		
		// The content view must be set before the findViewById call below. buildLayout also
		// creates every widget field (titleBar, gridView, the inputs, submitButton) that the rest
		// of onCreate dereferences.
		setContentView(buildLayout());
		
		// Found by numeric id in the view tree just set. buildLayout assigns no ids itself, so
		// this view comes from the title bar built by TitleBarFactory.
		titleText = (TextView) findViewById(10000002);
		// The balance label is pinned to the right end of the title bar, fills its height and is
		// centred vertically. Its text stays empty until refreshBalance runs from onResume.
		balanceText = new TextView(this);
		balanceText.setVisibility(View.VISIBLE);
		balanceText.setBackgroundColor(android.R.color.transparent);
		balanceText.setGravity(Gravity.CENTER);
		balanceText.setTextColor(getResources().getColor(R.color.white1));
		balanceText.setTextSize(14);
		RelativeLayout.LayoutParams balLP = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		balLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		balLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		balanceText.setLayoutParams(balLP);
		// density converts dp to pixels, e.g. density 3 gives 36 px of side padding.
		balanceText.setPadding((int)(density * 12), 0, (int)(density * 12), 0);
		titleBar.addView(balanceText);
		
		// The caller must pass 1 to 4. Any other value makes loadItems leave exchangeItems empty,
		// so exchangeItems.get(0) below throws IndexOutOfBoundsException.
		exchangeId = this.getIntent().getIntExtra("id", 0);
		itemIndex =0;
		// The grid stays disabled while its data and the initial selection are set up, and is
		// enabled again as the last step of onCreate.
		gridView.setEnabled(false);
		// A transparent selector removes the default press highlight. Selection state travels in
		// each row's "isSelect" value built in loadItems.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new ExchangeOptionItemClickListener(this));
		
		// loadItems replaces this list with a new one, so the adapter is re-pointed with setItems
		// after loading. The list passed here is only an empty start list.
		adapterData = new ArrayList<HashMap<String,String>>();
		adapter = new SelectableListAdapter(this, adapterData);
		gridView.setAdapter(adapter);
		// The stored user prefills the inputs per kind: getCourseName for the QQ number,
		// getTeacher for the phone number, getLocation for the Alipay account.
		CourseDetail _user = baseObj.appContext.getCurrentUser();
		
		switch (exchangeId) {
		case 1:
			titleText.setText("兑换Q币");
			// typeCode is set for kinds 1 to 3 only. For kind 4 it keeps its previous value, which
			// is null on a fresh activity.
			typeCode = "Qb";
			accountInput.setText(_user.getCourseName());
			accountInput.setHint("请输入QQ号");
			this.confirmAccountInput.setText(_user.getCourseName());
			confirmAccountInput.setHint("请再次输入QQ号");
			accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			confirmAccountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			logoIcon.setImageResource(R.drawable.xinshou_qq_logo);
			secondLogo.setImageResource(R.drawable.xinshou_qq_logo);
			break;
		case 2:
			typeCode = "Fee";
			titleText.setText("兑换话费");
			accountInput.setHint("请输入手机号");
			accountInput.setText(_user.getTeacher());
			confirmAccountInput.setText(_user.getTeacher());
			confirmAccountInput.setHint("请再次输入手机号");
			accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			confirmAccountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			logoIcon.setImageResource(R.drawable.logo_huafei);
			secondLogo.setImageResource(R.drawable.logo_huafei);
			break;
		case 3:
			// For Alipay the second row holds the verified real name rather than a repeat of the
			// account. It is prefilled from the stored "alipay_name" string when that is
			// non-empty, and secondLogo switches to a name icon.
			typeCode = "Zfb";
			titleText.setText("兑换支付宝");
			accountInput.setText(_user.getLocation());
			accountInput.setHint("请输入支付宝账号");
			if(!TextUtils.isEmpty(baseObj.appContext.getString("alipay_name"))){
				confirmAccountInput.setText(baseObj.appContext.getString("alipay_name"));
			}else{
				confirmAccountInput.setHint("请输入支付宝认证的姓名");
			}
			
			logoIcon.setImageResource(R.drawable.logo_zfb);
			secondLogo.setImageResource(R.drawable.logo_name);
			break;
			// WeChat withdrawal asks only for the bound real name in the first field. It hides the
			// whole second row, so confirmAccountInput is not shown.
			case 4:
			titleText.setText("微信提现");
			accountInput.setHint("请输入微信绑定的姓名，如:李明");
			logoIcon.setImageResource(R.drawable.logo_wx);
			secondFieldContainer.setVisibility(View.GONE);
		break;
		}

		// Kept disabled until updateSelection calls updateSubmitButton below, which sets the final
		// enabled state, label and background.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new ExchangeSubmitClickListener(this));
		
		// Order matters: loadItems builds a fresh adapterData list, which must be handed to the
		// adapter with setItems before notifyDataSetChanged.
		loadItems(exchangeId); 
		adapter.setItems(adapterData);
		adapter.notifyDataSetChanged();
		// The first option starts selected, matching the row with "isSelect" set to "1" that
		// loadItems gives index 0.
		selectedItem = this.exchangeItems.get(0);
		nameText.setText(selectedItem.getDescription());
		// updateSelection(1) copies the selected item's price into price and amountText, then runs
		// updateSubmitButton.
		updateSelection(1);
		gridView.setEnabled(true);
	}
	
	/**
	 * Builds the screen as a vertical stack: title bar, a spacer, a white card with the account
	 * row and the optional second row, and a divider. Below follow the three-column option grid,
	 * the "需要 … 元" price line, the submit button and the description text. Along the way it
	 * assigns the widget fields used by onCreate and the other methods.
	 */
	private View buildLayout(){
		int pad = ScreenUtils.dpToPx(this, 14f);
		// Gaps scale the stored screen height against a reference of 848, e.g. screen_height 1696
		// gives pad2 = 1696 * 15 / 848 = 30 px for the spacer.
		int pad2 = (int) (baseObj.appContext.getInt("screen_height") * 15f / 848f);
		int pad3 = (int) (baseObj.appContext.getInt("screen_height") * 111f / 848f);
		int h = (int) (baseObj.appContext.getInt("screen_height") * 60f / 848f);
        
		LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setBackgroundColor(this.getResources().getColor(R.color.background));
        ll.setOrientation(LinearLayout.VERTICAL);
        
        // Kept in a field so onCreate can add the balance label to it. For kinds 1 to 4 onCreate
        // overwrites the "个人信息" text through titleText.
        titleBar = TitleBarFactory.backTitleBar(this, density, "个人信息");
        ll.addView(titleBar);
        
        View view = new View(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad2));
        ll.addView(view);
        
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(-1);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ll.addView(linearLayout);
        
        // The same params object is given to both input rows, so each is 50 dp high with a 14 dp
        // left margin. Changing it changes both rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 50));
        params.leftMargin = ScreenUtils.dpToPx(this, 14);
        
        LinearLayout linearLayout1 = new LinearLayout(this);
        linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout1.setLayoutParams(params);
        linearLayout.addView(linearLayout1);
        
        logoIcon = new ImageView(this);
        logoIcon.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 15), ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout1.addView(logoIcon);
        
        // A 1-pixel-wide vertical divider between the icon and the input, inset 14 dp at top and
        // bottom.
        View view2 = new View(this);
        view2.setBackgroundColor(this.getResources().getColor(R.color.background));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.setMargins(ScreenUtils.dpToPx(this, 14), ScreenUtils.dpToPx(this, 14), 0, ScreenUtils.dpToPx(this, 14));
        view2.setLayoutParams(params2);
        linearLayout1.addView(view2);
        
        accountInput = new EditText(this);
        accountInput.setPadding(ScreenUtils.dpToPx(this, 8), ScreenUtils.dpToPx(this, 1), 0, 0);
        accountInput.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        accountInput.setGravity(Gravity.CENTER_VERTICAL);
        accountInput.setTextSize(15);
        accountInput.setTextColor(this.getResources().getColor(R.color.black1));
        accountInput.setHintTextColor(this.getResources().getColor(R.color.black2));
        accountInput.setHint("请输入账号");
        // A transparent background lets the white card show through instead of the default
        // EditText underline.
        accountInput.setBackgroundColor(0);
        linearLayout1.addView(accountInput);
        
        
        // Wraps the horizontal divider and the second input row, so case 4 in onCreate can hide
        // both with one setVisibility(GONE).
        secondFieldContainer = new LinearLayout(this);
        secondFieldContainer.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(secondFieldContainer);
        
        View view3 = new View(this);
        view3.setBackgroundColor(this.getResources().getColor(R.color.background));
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params3.leftMargin = ScreenUtils.dpToPx(this, 12);
        view3.setLayoutParams(params3);
        secondFieldContainer.addView(view3);
        
        LinearLayout linearLayout3 = new LinearLayout(this);
        linearLayout3.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout3.setLayoutParams(params);
        secondLogo = new ImageView(this);
        secondLogo.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 15), ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout3.addView(secondLogo);
        
        secondFieldContainer.addView(linearLayout3);
        
        View view4 = new View(this);
        view4.setBackgroundColor(this.getResources().getColor(R.color.background));
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        params4.setMargins(ScreenUtils.dpToPx(this, 14), ScreenUtils.dpToPx(this, 14), 0, ScreenUtils.dpToPx(this, 14));
        view4.setLayoutParams(params4);
        linearLayout3.addView(view4);
        
        confirmAccountInput = new EditText(this);
        confirmAccountInput.setPadding(ScreenUtils.dpToPx(this, 8), ScreenUtils.dpToPx(this, 1), 0, 0);
        confirmAccountInput.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        confirmAccountInput.setGravity(Gravity.CENTER_VERTICAL);
        confirmAccountInput.setTextSize(15);
        confirmAccountInput.setTextColor(this.getResources().getColor(R.color.black1));
        confirmAccountInput.setHintTextColor(this.getResources().getColor(R.color.black2));
        confirmAccountInput.setHint("请再次输入账号");
        confirmAccountInput.setBackgroundColor(0);
        linearLayout3.addView(confirmAccountInput);
        
        View view5 = new View(this);
        view5.setBackgroundColor(this.getResources().getColor(R.color.background));
        view5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ll.addView(view5);
        
        // Fixed 128 dp height with three columns; the six options from loadItems make two rows of
        // three.
        gridView = new GridView(this);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 128)));
        gridView.setPadding(pad, pad, pad, pad);
        gridView.setBackgroundColor(-1);
        gridView.setHorizontalSpacing(pad);
        gridView.setVerticalSpacing(pad);
        gridView.setCacheColorHint(0);
        gridView.setNumColumns(3);
        ll.addView(gridView);
        
        LinearLayout linearLayout2 = new LinearLayout(this);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 44));
        params5.setMargins(pad, 0, pad, 0);
        linearLayout2.setLayoutParams(params5);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
        ll.addView(linearLayout2);
        

        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("需要");
        textView.setTextColor(this.getResources().getColor(R.color.black1));
        textView.setTextSize(15);
        linearLayout2.addView(textView);
        
        // Filled by updateSelection with the selected option's formatted price, between the "需要"
        // and "元" labels.
        amountText = new TextView(this);
        amountText.setTextColor(this.getResources().getColor(R.color.green_1_1));
        amountText.setTextSize(18);
        linearLayout2.addView(amountText);
        
        TextView textView2 = new TextView(this);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView2.setText("元");
        textView2.setTextColor(this.getResources().getColor(R.color.black1));
        textView2.setTextSize(15);
        linearLayout2.addView(textView2);
        
        
        // The label set here is the initial one; updateSubmitButton later sets the label,
        // background and enabled state.
        submitButton = new Button(this);
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 40));
        params6.setMargins(pad, 0, pad, 0);
        submitButton.setLayoutParams(params6);
        submitButton.setTextColor(-1);
        submitButton.setTextSize(15);
        submitButton.setPadding(0, ScreenUtils.dpToPx(this, 1), 0, 0);
        submitButton.setText("提交兑换");
        ll.addView(submitButton);
        
        // Shows the selected option's description below the submit button, set in onCreate and by
        // updateSelection when madeType is 1.
        nameText = new TextView(this);
        ll.addView(nameText);
        nameText.setPadding(pad, pad, pad, 0);
        nameText.setTextSize(14);
        nameText.setTextColor(this.getResources().getColor(R.color.black2));
        
        return ll;
	}
	
	/**
	 * Re-reads the current user on every call so the label shows the latest stored balance.
	 * getEndTime is the balance value that updateSubmitButton also compares with price, formatted
	 * to two decimals.
	 */
	final void refreshBalance(){
		CourseDetail _user = baseObj.appContext.getCurrentUser();
		balanceText.setText("余额" + AppUtils.formatMoney(_user.getEndTime(), 2, true));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate updates the label each time the screen returns
		// to the foreground.
		refreshBalance();
	}
	
	/**
	 * Shows the success dialog built by LayoutFactory, whose children are found by ids 1 to 4:
	 * background image, item text, VIP cashback text and share button. It reads selectedItem and
	 * vipCashback, so both must be set before the call.
	 */
	final void showExchangeConfirm(){
		final View layout = LayoutFactory.createExchangeSuccessView(ActDoExchange.this);
		final Dialog dialog = baseObj.createDialog(R.style.MyDialogStyleBottom, layout, false, false);

		ImageView bg = (ImageView) layout.findViewById(1);
		// Example: screen_width 1080 gives bgWidth 950.4 and bgHeight 950.4 * 39 / 64 = 579.15, so
		// the image is 950 by 579 px. The dialog window gets the same truncated width further
		// down.
		float bgWidth = 0.88f * baseObj.appContext.getInt("screen_width");
		float bgHeight = bgWidth * 39f / 64f;
		bg.setLayoutParams(new LinearLayout.LayoutParams((int) bgWidth,
				(int) bgHeight));

		TextView t2 = (TextView) layout.findViewById(2);
		// The text prefix is chosen by the slot's type. Any type other than 1 to 4 falls back to
		// the bare title with "充值" removed.
		if(selectedItem.getType()==1){
			dialogText = "Q币" + selectedItem.getTitle();
		}else if(selectedItem.getType()==2){
			dialogText = "话费" + selectedItem.getTitle();
		}else if(selectedItem.getType()==3){
			dialogText = "支付宝" + selectedItem.getTitle();
		}else if(selectedItem.getType()==4){
			dialogText = "微信" + selectedItem.getTitle();
		}else {
			dialogText = selectedItem.getTitle().replace("充值", "");
		} 
		t2.setText(dialogText);

		TextView vipTextView = (TextView) layout.findViewById(3);
		// Zero, the field's default, hides the VIP line entirely.
		if (this.vipCashback == 0) {
			vipTextView.setVisibility(View.GONE);
		} else {
			vipTextView.setVisibility(View.VISIBLE);
			vipTextView.setText("您是vip，兑换返现"
					+ AppUtils.formatMoney(vipCashback, 2, true));
		}
		TextView button = (TextView) layout.findViewById(4);
		button.setOnClickListener(new ShareExchangeClickListener(
				this, dialog));

		// The window width is set before show() so the dialog opens at the image's width rather
		// than the style's default.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = (int) bgWidth;
		dialog.getWindow().setAttributes(layoutParams);

		// The layout is handed to the show listener, which runs once the dialog is on screen.
		dialog.setOnShowListener(new DialogShowListener(this, layout));
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 111 needs no handling. Request 1 only warns when the user still has no WeChat id
		// after a cancelled result. Request 100 starts the share worker.
		if (requestCode == 111) {
			return;
		}
		if (requestCode == 1) {
			if (resultCode == RESULT_CANCELED) {
				// The user is read fresh here. AppUtils.isEmpty on getRoom decides whether the
				// warning appears.
				CourseDetail user = baseObj.appContext.getCurrentUser();
				if(AppUtils.isEmpty(user.getRoom())){
					baseObj.showToast("绑定微信号失败，您将无法正常进行微信提现");
				}
			}
			return;
		}
		if (requestCode == 100) {
			this.startWorker();
		}
	}

	/**
	 * Draws a full-screen capture with qhbView centred over it and saves the result as a JPEG at
	 * quality 100. If either capture returns null, nothing is drawn or saved and screenshot keeps
	 * its previous value. qhbView must already be measured, since its measured size sets both the
	 * position and the capture size.
	 */
	void saveScreenshot(View qhbView) {
		int statusBarHeight = AppUtils.getStatusBarHeight(this);
		
		int w = baseObj.appContext.getInt("screen_width");
		// The height excludes the status bar, e.g. screen_height 1920 with a 60 px status bar
		// gives h = 1860.
		int h = baseObj.appContext.getInt("screen_height") - statusBarHeight;
		
		int vw = qhbView.getMeasuredWidth();
		int vh = qhbView.getMeasuredHeight();

		// Centring offsets: w 1080 and vw 900 give lp 90; h 1860 and vh 1200 give tp 330. A view
		// larger than the area gets negative offsets and is cropped at the edges.
		int lp = (int) ((w - vw) / 2f);
		int tp = (int) ((h - vh) / 2f);

		Bitmap bg = ScreenCapture.captureScreen(this);
		if (bg != null) {
			Bitmap qBitmap = ScreenCapture.captureView(qhbView,
					qhbView.getMeasuredWidth(), qhbView.getMeasuredHeight());
			if (qBitmap != null) {
				screenshot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				// The screen capture is drawn unscaled at the origin; anything beyond w by h is
				// cut off by the bitmap's size.
				canvas.drawBitmap(bg, new Matrix(), null);
				canvas.drawBitmap(qBitmap, lp, tp, null);

				if (screenshot != null) {
				     AppUtils.saveBitmapAsJpeg("qhbScreenshot.jpg",
						"xsz_exc", screenshot, 100);
				}
			}
		}
	}
	
	/**
	 * madeType 1 also refreshes the description; any other value updates only price and the amount
	 * label. Both paths end in updateSubmitButton, so the button follows the newly selected item.
	 */
	void updateSelection(int madeType){
		if (madeType == 1) {
			this.price = selectedItem.getPrice();
			this.amountText.setText(""+ AppUtils.formatMoney(this.price, 2, false));
			this.nameText.setText(selectedItem.getDescription());
		} else {
			this.price = selectedItem.getPrice();
			this.amountText.setText("" + AppUtils.formatMoney(this.price, 2, false));
		}
		updateSubmitButton();
	}

	/**
	 * Runs ExchangeShareTask on a new plain thread. Every call starts another thread, and
	 * onActivityResult calls this for request 100 whatever the result code.
	 */
	public void startWorker() {
		new Thread(new ExchangeShareTask(this)).start();
	}
	
	/**
	 * The checks run in order and the first match wins, so a price above the balance shows "余额不足"
	 * even for an out-of-stock option. Example with Q coins: balance 3000000 on "50个" (4800000)
	 * gives 余额不足. Balance 10000000 on "100个" (9600000) hits the out-of-stock rule, while "30个"
	 * (2900000) gets the enabled green 提交兑换 button.
	 */
	private void updateSubmitButton(){
		CourseDetail _user = baseObj.appContext.getCurrentUser();
		if (_user.getEndTime() < price) {
			this.submitButton.setText("余额不足");
			submitButton.setBackgroundResource(R.drawable.button_cannot_exc);
			submitButton.setEnabled(false);
		} else if (exchangeId == 2 && selectedItem.getId() == 35) {
			// 500 yuan phone credit is out of stock
			this.submitButton.setText("库存不足");
			submitButton.setBackgroundResource(R.drawable.button_cannot_exc);
			submitButton.setEnabled(false);
		} else if (exchangeId == 1 && selectedItem.getId() > 16) {
			// Q coin packages above 50 are out of stock
			this.submitButton.setText("库存不足");
			submitButton.setBackgroundResource(R.drawable.button_cannot_exc);
			submitButton.setEnabled(false);
		} else {
			this.submitButton.setText("提交兑换");
			// The green background is created in code for each call, with both greens from
			// resources, a value of 6 and white.
			submitButton.setBackgroundDrawable(AppUtils.createButtonBackground(
					density, this.getResources()
							.getColor(R.color.green_1_1), this.getResources()
							.getColor(R.color.green_1_2), 6, 0,
					Color.WHITE));
			submitButton.setEnabled(true);
		}
	}
	
	/**
	 * Replaces exchangeItems with six fixed options for the given kind, ordered from smallest to
	 * largest. Any other kind leaves the list empty. It then builds a fresh adapterData with one
	 * map per option in the same order, so grid position i matches exchangeItems index i.
	 */
	private void loadItems(int logoType) {
		exchangeItems = new ArrayList<com.elraro.xueshengzhuan.entity.LayoutSlot>();
		switch (logoType) {
		case 1:
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("20个", 1950000, 1, "兑换腾讯Q币20个, 审核后立即到账", 14));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("30个", 2900000, 1, "兑换腾讯Q币30个, 审核后立即到账", 15));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("50个", 4800000,  1, "兑换腾讯Q币50个, 审核后立即到账", 16));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("100个", 9600000,  1, "兑换腾讯Q币100个, 审核后立即到账", 17));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("500个", 48000000,  1, "兑换腾讯Q币500个, 审核后立即到账", 18));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("1000个", 96000000,  1, "兑换腾讯Q币1000个, 审核后立即到账", 19));
			break;
		case 2:
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("20元", 2000000, 2, "兑换话费20元, 审核后立即到账。", 31));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("30元", 2950000, 2, "兑换话费30元, 审核后立即到账。", 32));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("50元", 4900000,  2, "兑换话费50元, 审核后立即到账。", 33));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("100元", 9900000,  2, "兑换话费100元, 审核后立即到账。", 34));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("500元", 50000000,  2, "兑换话费500元, 审核后立即到账。", 35));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("1000元", 100000000,  2, "兑换话费1000元, 审核后立即到账。", 36));
			break;
		case 3:
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("20元", 2000000, 3, "充值20元到支付宝, 审核后立即到账。", 42));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("30元", 3000000, 3, "充值30元到支付宝, 审核后立即到账。", 43));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("50元", 5000000,  3, "充值50元到支付宝, 审核后立即到账。", 44));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("100元", 10000000,  3, "充值100元到支付宝, 审核后立即到账。", 45));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("500元", 50000000,  3, "充值500元到支付宝, 审核后立即到账。", 46));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("1000元", 100000000,  3, "充值1000元到支付宝, 兑换审核后立即到账。", 47));
			break;
		case 4:
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("20元", 2000000, 4, "兑换微信 20 元, 请正确填写微信号绑定银行卡的真实姓名, 审核后立即到账。", 62));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("30元", 3000000, 4, "兑换微信 30 元, 请正确填写微信号绑定银行卡的真实姓名, 审核后立即到账。", 63));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("50元", 5000000,  4, "兑换微信 50 元, 请正确填写微信号绑定银行卡的真实姓名, 审核后立即到账。", 64));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("100元", 10000000,  4, "兑换微信 100 元, 请正确填写微信号绑定银行卡的真实姓名, 审核后立即到账。", 65));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("500元", 50000000,  4, "兑换微信 500 元, 请正确填写微信号绑定银行卡的真实姓名, 审核后立即到账。", 66));
			exchangeItems.add(new com.elraro.xueshengzhuan.entity.LayoutSlot("1000元", 100000000,  4, "兑换微信 1000 元, 请正确填写微信号绑定银行卡的真实姓名, 审核后立即到账。", 61));
			break;

		default:
			break;
		}
		// isSelected counts the options as they are added; only while it is 0, the first option,
		// is "isSelect" set to "1", matching the selectedItem chosen in onCreate.
		int isSelected = 0;
		adapterData = new ArrayList<HashMap<String, String>>();
		for (com.elraro.xueshengzhuan.entity.LayoutSlot slot : exchangeItems) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("title", slot.getTitle());
			if (isSelected == 0) {
				item.put("isSelect", "1");
			} else {
				item.put("isSelect", "0");
			}
			// The type is stored as text because every value in these maps is a String.
			item.put("type", String.valueOf(slot.getType()));
			adapterData.add(item);
			isSelected++;
		}
	}
	
	/**
	 * Bottom confirm dialog asking the user to bind a phone number first. Its buttons are found by
	 * ids 2 and 3 in the confirm layout, relabelled, and given listeners that receive the dialog.
	 */
	final void showBindPhoneDialog() {
		final View layout = LayoutFactory.createConfirmDialog(
				ActDoExchange.this, true);
		final Dialog dialog = baseObj.createBottomDialog("友情提示",
				"兑换该商品需要先绑定手机号码哦", "", layout, false, true, false);
		TextView btnOK = (TextView) layout.findViewById(2);
		btnOK.setText("去绑定");
		TextView btnCancel = (TextView) layout.findViewById(3);
		btnCancel.setText("取消");
		btnOK.setOnClickListener(new OpenLingquQBClickListener(ActDoExchange.this, dialog));
		btnCancel.setOnClickListener(new DismissDialogClickListener(ActDoExchange.this, dialog));
		dialog.show();
	}

	/**
	 * Shows the account in a bottom dialog before submitting. The same account string goes to
	 * ConfirmExchangeClickListener, so the value the user confirms is the one that listener
	 * receives.
	 */
	void showAccountConfirm(String account) {
		String title = "友情提示";
		String message = "您将要兑换的账号为 : " + account
				+ "\n\n请确认账号无误，否则会导致无法到账。";
		final View layout = LayoutFactory.createConfirmDialog(
				ActDoExchange.this, true);
		final Dialog dialog = baseObj.createBottomDialog(title, message, "", layout, false, true,
				false);
		TextView btnOK = (TextView) layout.findViewById(2);
		btnOK.setText("确定提交");
		TextView btnCancel = (TextView) layout.findViewById(3);
		btnCancel.setText("取消");
		btnOK.setOnClickListener(new ConfirmExchangeClickListener(
				this, dialog, account));
		btnCancel
				.setOnClickListener(new CancelDialogClickListener(ActDoExchange.this, dialog));
		dialog.show();
	}
	
	/**
	 * Holds the divider and the second input row; hidden as a whole for kind 4.
	 */
	LinearLayout secondFieldContainer;
	TextView titleText;
	TextView nameText;
	TextView amountText;
	EditText accountInput;
	/**
	 * Second input: a repeat of the account for kinds 1 and 2, the real name for kind 3.
	 */
	EditText confirmAccountInput;
	ImageView logoIcon;
	ImageView secondLogo;

	GridView gridView;
	Button submitButton;

	SelectableListAdapter adapter;
	/**
	 * Options for the current kind, index-aligned with adapterData and the grid; rebuilt by
	 * loadItems.
	 */
	public List<com.elraro.xueshengzhuan.entity.LayoutSlot> exchangeItems;
	ArrayList<HashMap<String, String>> adapterData;
	/**
	 * Price of selectedItem, set by updateSelection and compared with the balance in
	 * updateSubmitButton.
	 */
	int price;
	/**
	 * Not assigned in this class; while it is 0, showExchangeConfirm hides the VIP line.
	 */
	int vipCashback;

	/**
	 * The option whose price and description are shown; onCreate sets it to the first entry of
	 * exchangeItems.
	 */
	com.elraro.xueshengzhuan.entity.LayoutSlot selectedItem;
	String submitUrl;
	String typeCode;

	TextView balanceText;
	/**
	 * Item text for the success dialog, rebuilt on each showExchangeConfirm call.
	 */
	String dialogText = "";
	/**
	 * Last composite from saveScreenshot; null until one succeeds.
	 */
	Bitmap screenshot;
	RelativeLayout titleBar;
}
