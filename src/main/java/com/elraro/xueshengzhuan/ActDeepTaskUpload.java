/*
 * Shows a task screen built entirely in code and styled as a dialog: a dimmed full-screen layer
 * holds a centred white box with a title, a reminder text, an input field, one example picture, a
 * footer hint and a submit button, with a close icon below the box. onCreate reads the task data
 * from the launching intent and builds the views through getRootView before filling the reminder
 * text and picture, so the view fields exist before they are used. Clicks go to separate listener
 * classes that receive this activity. Each onResume checks whether the task's package can be
 * launched and switches the button label between submit and download.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elraro.xueshengzhuan.autohideime.AutoHideImeHelper;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ReceiverHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActDeepTaskUpload extends ActBase {

	TextView tv_remindMsg;
	EditText et_otherInfo;//输入阴影部分内容
	Button btnPost;

	/**
	 * Filled in onCreate from intent extras; PicUrl holds the first non-empty entry of the "pic"
	 * extra, or an empty string when there is none.
	 */
	String PicUrl,appName,packageName,appDownUrl,id;
	AppUiHelper baseObj;

	int position,point,installCount;
	long viewTag=0;

	LinearLayout llExamplePic;
	/**
	 * Public so other classes can set it; unBind unregisters its receiver only when both the
	 * holder and its receiver are non-null.
	 */
	public ReceiverHolder showProgressDialogUtil;
	public Intent downService;
	int index;
	Map<String,String> params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏

		baseObj = new AppUiHelper(this);
		Intent intent = getIntent();
		viewTag = intent.getLongExtra("viewTag",0);
		position = intent.getIntExtra("position", 0);

		packageName = intent.getStringExtra("packageName");
		appName = intent.getStringExtra("appName");
		// Strips both bracketed markers wherever they occur in the name, not only at the start.
		appName = appName.replace("[深度]", "").replace("(深度)","");
		appDownUrl = intent.getStringExtra("appDownUrl");
		// Scales the float extra by 100000 and truncates it, so 0.5 becomes 50000; a missing extra
		// gives 0.
		point = (int) (intent.getFloatExtra("point", 0f) *100000);
		installCount = intent.getIntExtra("installCount", 0);

		// Must run before tv_remindMsg and btnPost are touched below, because getRootView is what
		// creates those views.
		setContentView(getRootView());

		AutoHideImeHelper.attach(ActDeepTaskUpload.this);

		// A missing id extra turns into the string "0".
		id = String.valueOf(intent.getIntExtra("id",0));
		String msg = intent.getStringExtra("remindMsg");
		// An empty message hides the view entirely, so no padded blank row is left above the input
		// field.
		if(AppUtils.isEmpty(msg)){
			tv_remindMsg.setVisibility(View.GONE);
		}else{
			tv_remindMsg.setText(msg);
		}

		btnPost.setOnClickListener(new DeepTaskUploadClickListener(this));

		String pictures = intent.getStringExtra("pic");

		List<String> result = new ArrayList<String>();
		// Splitting "##a##b" yields a leading empty piece, which the isEmpty check drops, leaving
		// PicUrl as "a".
		String[] strs = pictures.split("##");
		for(String newsStr : strs){
			if(!AppUtils.isEmpty(newsStr)){
				result.add(newsStr); 
			}
		}

		if(result.size() > 0 ){
			PicUrl = result.get(0);
		}else{
			PicUrl = "";
		}

		// Runs after PicUrl is set, because it hands that URL to the image loader.
		showExampleDialog();
	}

	private View getRootView() {
		// This 10dp value is reused as text padding and as side margins, and the picture height
		// calculation below depends on it.
		int padding = ScreenUtils.dpToPx(this, 10f);
		RelativeLayout rootView = new RelativeLayout(this);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The 0xC0 alpha dims the screen behind the box with semi-transparent black.
		rootView.setBackgroundColor(0xC0000000);

		LinearLayout contentBoxView = new LinearLayout(this);
		// The id is needed so the close button can be placed below this box with
		// RelativeLayout.BELOW.
		contentBoxView.setId(101);
		rootView.addView(contentBoxView);
		contentBoxView.setGravity(Gravity.CENTER_HORIZONTAL);
		contentBoxView.setOrientation(LinearLayout.VERTICAL);
		contentBoxView.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 7, 0xFFFFFFFF,0.7f,getResources().getColor(R.color.background)));
		
		// The box is 86% of the stored screen width; for example, 1080 px gives 928 px after
		// truncation.
		int screenWidth = baseObj.appContext.getInt("screen_width");
		LayoutParams layoutParams = new LayoutParams(( int) (screenWidth * 0.86f), LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentBoxView.setLayoutParams(layoutParams);

		//add dialog title box
		RelativeLayout titleView = new RelativeLayout(this);
		titleView.setId(10000000);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
		titleView.setBackgroundResource(R.drawable.corner_top_green);
		contentBoxView.addView(titleView);

		//add dialog titleView
		TextView titleTextView = new TextView(this);
		LayoutParams titleTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleTextView.setLayoutParams(titleTextLayoutParams);
		titleTextView.setText("深度奖励");
		titleTextView.setTextColor(getResources().getColor(R.color.white));
		titleTextView.setTextSize(18);
		titleView.addView(titleTextView);

		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout taskBox = new LinearLayout(this);
		taskBox.setOrientation(LinearLayout.VERTICAL);
		taskBox.setLayoutParams(layoutParams1);
		contentBoxView.addView(taskBox);
		
		tv_remindMsg = new TextView(this);
		tv_remindMsg.setIncludeFontPadding(false);
		tv_remindMsg.setPadding(padding, padding, padding, padding);
		tv_remindMsg.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv_remindMsg.setTextColor(getResources().getColor(R.color.black_footer));
		tv_remindMsg.setTextSize(14);
		tv_remindMsg.setIncludeFontPadding(false);
		tv_remindMsg.setTextSize(15);
		taskBox.addView(tv_remindMsg);
		//添加输入框
		et_otherInfo = new EditText(this);
		et_otherInfo.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 44));
		params.leftMargin = padding;
		params.rightMargin = padding;
		et_otherInfo.setLayoutParams(params);
		et_otherInfo.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 4, 0xFFFFFFFF, 1, 0xFFD7D7D7));
		et_otherInfo.setHint("请输入阴影部分内容");
		et_otherInfo.setPadding(ScreenUtils.dpToPx(this, 4), ScreenUtils.dpToPx(this, 1), 0, 0);
		et_otherInfo.setTextSize(15);
		taskBox.addView(et_otherInfo);

		//示例图片区域
		float webViewHeight = (screenWidth * 0.86f - density * 10 * 2)* 167 / 342;

		llExamplePic = new LinearLayout(this);
		LinearLayout.LayoutParams contentBoxViewParam = new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) webViewHeight);
		contentBoxViewParam.topMargin = padding;
		contentBoxViewParam.leftMargin = padding;
		contentBoxViewParam.rightMargin = padding;
		llExamplePic.setLayoutParams(contentBoxViewParam);
		llExamplePic.setGravity(Gravity.CENTER);
		llExamplePic.setPadding(ScreenUtils.dpToPx(this, 1),ScreenUtils.dpToPx(this, 1),ScreenUtils.dpToPx(this, 1),ScreenUtils.dpToPx(this, 1));
		llExamplePic.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 0,0xFFFFFFFF, 1, 0xFFD7D7D7));
		taskBox.addView(llExamplePic);

		//底部提示文字
		TextView notifyView = new TextView(this);
		notifyView.setTextSize(12);
		notifyView.setTextColor(getResources().getColor(R.color.black_footer));
		notifyView.setGravity(Gravity.CENTER);
		notifyView.setPadding(padding,padding,padding,padding);
		notifyView.setText("提示：若提交错误，重新提交即可申请奖励");
		contentBoxView.addView(notifyView);

		// A 1 px grey divider between the hint and the submit button.
		View hengLine = new View(this);
		hengLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		hengLine.setBackgroundColor(0xFFD7D7D7);
		contentBoxView.addView(hengLine);

		//add submit button
		btnPost = new Button(this);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,ScreenUtils.dpToPx(this, 44));
		btnPost.setLayoutParams(params1);
		btnPost.setText("提交");
		btnPost.setTextColor(getResources().getColor(R.color.black1));
		btnPost.setId(2);
		btnPost.setTextSize(18);

		btnPost.setBackgroundResource(R.drawable.btn_save_bottom);
		contentBoxView.addView(btnPost);

		//add close button
		ImageView closeBtn = new ImageView(this);
		LayoutParams layoutParams2 = new LayoutParams(ScreenUtils.dpToPx(this,34), ScreenUtils.dpToPx(this, 34));
		layoutParams2.topMargin = ScreenUtils.dpToPx(this, 30);
		// Depends on the id set on contentBoxView earlier; without an id the BELOW rule has
		// nothing to anchor to.
		layoutParams2.addRule(RelativeLayout.BELOW, contentBoxView.getId());
		layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		closeBtn.setLayoutParams(layoutParams2);
		closeBtn.setImageResource(R.drawable.deeptask_close);

		closeBtn.setOnClickListener(new DeepTaskBackClickListener(this));
		rootView.addView(closeBtn);
		return rootView;
	}

	public void unBind(){
		// Both checks are needed, because the holder may never have been assigned, or may hold no
		// receiver.
		if(showProgressDialogUtil != null && showProgressDialogUtil.receiver != null){
			unregisterReceiver(showProgressDialogUtil.receiver);
		}
	}

	//浏览例图
	private void showExampleDialog(){
		// Puts a single image into the example area and stretches it with FIT_XY to fill the
		// fixed-height box. ImageLoader loads the image asynchronously.
		llExamplePic.setGravity(Gravity.CENTER);
		llExamplePic.setOrientation(LinearLayout.HORIZONTAL);

		ImageView mageView = new ImageView(this);
		mageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(PicUrl,mageView);
		llExamplePic.addView(mageView);

		mageView.setOnClickListener(new DeepTaskPicClickListener(ActDeepTaskUpload.this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Caches the result of the most recent check made in onResume; it shares its name with the
	 * method below.
	 */
	boolean isInstall = false;
	/**
	 * Counts a package as installed only when it has a launch intent, so an app without a launcher
	 * entry reads as not installed.
	 */
	public boolean isInstall(String packageName){
		PackageManager packageManager = this.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		return intent != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves every touch that reaches the activity itself unconsumed.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Checking again on every resume updates the label after the user comes back from
		// installing the app.
		isInstall = isInstall(packageName);
		if(isInstall){
			btnPost.setText("提交");
		}else{
			btnPost.setText("下载任务");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a fade-out and no enter animation; the event is then still
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0,android.R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
	}

	public void traversalView(ViewGroup rootView) {
	}
}
