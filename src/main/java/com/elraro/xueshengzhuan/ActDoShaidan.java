/*
 * Shows a screen where a user posts screenshots of a withdrawal or exchange, or a fallback screen
 * when the current user's getMaxTotal() is 0. The posting form is built in code: a tip text, three
 * image slots, a text box and a submit button. Tapping a slot calls pickImage, which stores the
 * slot in picIndex and opens the image picker. onActivityResult then reads picIndex to show the
 * scaled bitmap in that slot and to file the saved JPEG in picFiles. Submitting is handled by
 * ShaidanSubmitClick, which receives this activity.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.FilePathUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

import java.io.File;
import java.util.HashMap;

/**
 * 我要晒单
 */
public class ActDoShaidan extends ActBase{
	
	EditText shareEdit;	//晒单内容
	LinearLayout picContainer;	//图片容器
	Button submitButton;			//提交按钮
	ImageView pic1View,pic2View,pic3View;//三张图片
	/**
	 * Slot being filled, 0 to 2. pickImage sets it and onActivityResult and showPicture read it,
	 * so it must not change while the picker is open.
	 */
	int picIndex;
	/**
	 * Saved images keyed as "pic0" plus slot number plus one. For example, slot 1 is stored as
	 * "pic02".
	 */
	HashMap<String,File> picFiles;	//图片文件的HashMap
	HashMap<String,String> picPaths;	//图片文件地址的HashMap
	
	TextView tipText;//提示文字
	LinearLayout noShaidanLayout;	//不能晒单时，显示的布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the quota is 0, only the fallback layout is built. The form views and both maps
		// then stay null.
		if(baseObj.appContext.getCurrentUser().getMaxTotal() == 0){//不能晒单
			buildNoShaidanView();
			setContentView(noShaidanLayout);
		}else{
			setContentView(buildShareView());
			picFiles = new HashMap<String,File>();
			picPaths = new HashMap<String,String>();
			
			// The plain part of the tip takes tipText's green color. The middle part gets its own
			// color and bold span, and the final sentence is appended unstyled.
			tipText.setText("恭喜您成功提现，晒晒收入截图让别人羡慕羡慕吧！\n您可以上传您的");
			SpannableString text = new SpannableString("兑换记录截图、支付宝或微信到账截图、您和学生赚的自拍");
			text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black1)), 0, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tipText.append(text);
			tipText.append("，多多晒单没准可以多收几个徒弟呢！");
			
			// Three slots share the screen width after 40*density is removed. For example, a width
			// of 1080 at density 3 gives (1080-120)/3 = 320 px per slot, and a height of
			// 320*619/348 ≈ 569 px.
			float picWidth = (baseObj.appContext.getInt("screen_width")-40*density)/3.0f;
			float picHeight = picWidth*619/348;	//固定宽高比
			LinearLayout.LayoutParams picCotainerParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,(int)picHeight);
			// Replaces the fixed 170dp height set in buildShareView with the height derived from
			// the screen width.
			picContainer.setLayoutParams(picCotainerParams);
			
			shareEdit.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 1, Color.WHITE, 
					1, getResources().getColor(R.color.grayline)));
			
			submitButton.setOnClickListener(new ShaidanSubmitClick(this));
			pic1View.setOnClickListener(new ShaidanTab0Click(this));
			pic2View.setOnClickListener(new ShaidanTab1Click(this));
			pic3View.setOnClickListener(new ShaidanTab2Click(this));
		}
	}
	
	//生成晒单视图
	private View buildShareView(){
		// Builds the layout and assigns the view fields that onCreate configures next, so it must
		// run before those fields are used.
		int dp10 = ScreenUtils.dpToPx(this, 10);
		
		RelativeLayout rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.background));
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		//标题栏
		rootLayout.addView(TitleBarFactory.backTitleBar(this, density, "我要晒单"));
		
		//提交按钮
		submitButton = new Button(this);
		// Pinned to the bottom of the root layout. The scroll area is placed above it by its id.
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 40));
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineParams.topMargin = ScreenUtils.dpToPx(this, 10);
		submitButton.setLayoutParams(lineParams);
		submitButton.setText("提交");
		submitButton.setTextColor(Color.WHITE);
		// Id 2 is the anchor for the scroll view's ABOVE rule.
		submitButton.setId(2);
		submitButton.setTextSize(18f);
		submitButton.setBackgroundDrawable(AppUtils.createButtonBackground(density, getResources().getColor(R.color.green_1_1), 
				getResources().getColor(R.color.green_1_2), 0, 0, 0));
		rootLayout.addView(submitButton);
		
		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 40));
		// The scroll area is stretched between the view with id 10000000 and the submit button, so
		// these two rules decide its height rather than the 40dp passed above.
		scrollViewParams.addRule(RelativeLayout.BELOW,10000000);
		scrollViewParams.addRule(RelativeLayout.ABOVE,2);
		scrollView.setLayoutParams(scrollViewParams);
		rootLayout.addView(scrollView);
		
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setPadding(dp10,0, dp10,dp10);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout);
		
		tipText = new TextView(this);
		tipText.setTextColor(getResources().getColor(R.color.green_1_1));
		tipText.setTextSize(14f);
		tipText.setLineSpacing(ScreenUtils.dpToPx(this, 2), 1f);
		tipText.setPadding(0, dp10, 0, dp10);
		contentLayout.addView(tipText);
		
		picContainer = new LinearLayout(this);
		LinearLayout.LayoutParams picCotainerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 170));
		picContainer.setLayoutParams(picCotainerParams);
		picContainer.setGravity(Gravity.CENTER);
		contentLayout.addView(picContainer);
		
		// Each slot has weight 1 with 10dp spacers between them, so the three slots split the row
		// width equally.
		pic1View = new ImageView(this);
		pic1View.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1));
		pic1View.setImageResource(R.drawable.deep_uploadbg2);
		View splitView1 = new View(this);
		splitView1.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.dpToPx(this, 10), LayoutParams.MATCH_PARENT));
		pic2View = new ImageView(this);
		pic2View.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1));
		pic2View.setImageResource(R.drawable.deep_uploadbg2);
		View splitView2 = new View(this);
		splitView2.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.dpToPx(this, 10), LayoutParams.MATCH_PARENT));
		pic3View = new ImageView(this);
		pic3View.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1));
		pic3View.setImageResource(R.drawable.deep_uploadbg2);

		picContainer.addView(pic1View);
		picContainer.addView(splitView1);
		picContainer.addView(pic2View);
		picContainer.addView(splitView2);
		picContainer.addView(pic3View);
		
		shareEdit = new EditText(this);
		shareEdit.setGravity(Gravity.TOP);
		shareEdit.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams shareEditParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 120));
		shareEditParams.topMargin = dp10;
		shareEdit.setLayoutParams(shareEditParams);
		shareEdit.setHint("分享下兑换感受吧，如：学生赚很诚信，兑换后马上就到帐了！或者是：才玩了2天学生赚，就赚了20元，真开心～");
		shareEdit.setPadding(dp10/2, dp10/2, dp10/2, dp10/2);
		shareEdit.setTextSize(14f);
		contentLayout.addView(shareEdit);
		
		TextView warnText = new TextView(this);
		warnText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		warnText.setPadding(0, dp10, 0, 0);
		warnText.setText("请勿上传与兑换无关的图片，尤其是色情图片、带广告的图片，违规者进行封号处理");
		warnText.setTextColor(getResources().getColor(R.color.green_1_1));
		warnText.setTextSize(14f);
		contentLayout.addView(warnText);
		
		return rootLayout;
	}
	
	//选择图片
	void pickImage(int tabIndex) {
		// Remembered here because the picker's result carries no slot information.
		picIndex = tabIndex;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 2 is the case that onActivityResult handles. Any other code is ignored
		// there.
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2://选择图片
			switch (resultCode) {
			case RESULT_OK:
				Uri picurl = data.getData();
				if (picurl != null) {
					// Turns the picked Uri into a file path. A null path, a missing file or a
					// failed decode is only logged, and the slot keeps its previous image.
					String pathStr = FilePathUtils.getPath(this, picurl);
					if(pathStr != null){
						if(new File(pathStr).exists()){
							Bitmap bmp = null;
							try {
								// An exception while loading is printed and leaves bmp null, which
								// skips saving and display.
								bmp = AppUtils.loadScaledBitmap(pathStr);
							} catch (Exception e) {
								e.printStackTrace();
							}
							AppUtils.logDebug("文件" + pathStr + "存在");
							if(bmp != null){
								// Writes the bitmap into the "xsz_shaidan" folder with quality 40.
								// The name comes from the slot, so picking again for the same slot
								// reuses the same file name.
								File file = AppUtils.saveBitmapAsJpeg("pic"+picIndex+".png", "xsz_shaidan", bmp, 40);
								// The bitmap is displayed even if saving returned null. In that
								// case no file is recorded for the slot.
								showPicture(bmp);//显示图片
								if(file != null){
									// Picking again for a slot replaces the earlier entry under
									// the same key, so the map holds at most one file per slot.
									picFiles.put("pic"+"0"+(picIndex+1), file);
								}
							}else
								AppUtils.logDebug("bitmap为null");
						}else
							AppUtils.logDebug("文件" + pathStr + "不存在");
					}else{
						AppUtils.logDebug("cursor为null");
					}
				}
				break;
			case RESULT_CANCELED:

				break;
			}
			break;
		default :
			break;
		}
	}
	
	public void showPicture(Bitmap bmp){
		// Values outside 0 to 2 fall to default and change no slot.
		switch(picIndex){
		case 0:
			pic1View.setImageBitmap(bmp);
			break;
		case 1:
			pic2View.setImageBitmap(bmp);
			break;
		case 2:
			pic3View.setImageBitmap(bmp);
			break;
		default:break;
		}
	}
	
	//无法晒单，显示
	private void buildNoShaidanView(){
		// Stored in a field because onCreate passes it to setContentView after this method
		// returns.
		noShaidanLayout = new LinearLayout(this);
		noShaidanLayout.setOrientation(LinearLayout.VERTICAL);
		noShaidanLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		noShaidanLayout.setBackgroundColor(getResources().getColor(R.color.background));
		
		noShaidanLayout.addView(TitleBarFactory.backTitleBar(this, density, "我要晒单"));
		
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		noShaidanLayout.addView(contentLayout);
		
		ImageView sadImageView = new ImageView(this);
		sadImageView.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.dpToPx(this, 100), ScreenUtils.dpToPx(this, 140)));
		sadImageView.setImageResource(R.drawable.icon_donotshaidan);
		contentLayout.addView(sadImageView);
		
		TextView tView1 = new TextView(this);
		tView1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tView1.setText("太尴尬了，一次晒单机会都没有~");
		tView1.setTextColor(getResources().getColor(R.color.black2));
		tView1.setTextSize(15f);
		contentLayout.addView(tView1);
		
		TextView tView2 = new TextView(this);
		tView2.setPadding(0, ScreenUtils.dpToPx(this, 5), 0, 0);
		tView2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tView2.setText("快去赚钱兑换获得晒单机会吧！");
		tView2.setTextColor(getResources().getColor(R.color.green_1_1));
		tView2.setTextSize(15f);
		contentLayout.addView(tView2);
	}
}
