/*
 * Screen for uploading task screenshots. onCreate builds the layout and reads the task id, hint
 * texts and upload type from the intent. It fills formParams with device identifiers from the app
 * context plus the task id, and seeds a five-slot gallery with placeholder bitmaps. pickImage
 * remembers a slot index and opens the system image picker; onActivityResult scales the chosen
 * image, saves it, shows it in that slot and records the saved file in fileParams. The submit
 * listener receives this activity, which gives it access to these fields.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.ScreenshotGalleryAdapter;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.FilePathUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.elraro.xueshengzhuan.widget.AlignLeftGallery;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ActUpload extends ActBase {
	Button submitButton; // 提交按钮
	String taskId; // 任务Id
	EditText remarkInput; //备注文本输入框

	AlignLeftGallery gallery; //图片选择器
	ScreenshotGalleryAdapter imageAdapter; //图片选择器Adapter
	/**
	 * Five slots, one per screenshot; slot i pairs with file key picture(i+1).
	 */
	Bitmap[] bitmaps; //图片显示数组
	Map<String, String> formParams; //上传参数
	/**
	 * Keyed picture1 to picture5. A slot gets an entry only after its image was saved, and picking
	 * that slot again replaces the entry.
	 */
	Map<String, File> fileParams; //图片文件数组

	AppUiHelper deviceInfo;
	TextView remindText; //提示信息TextView
	/**
	 * Read from the uploadType extra, or 0 when the extra is absent.
	 */
	int uploadType = 0; //任务类型
	
	LinearLayout otherInfoLayout;
	TextView otherInfoText;
	String otherInfo;

	/**
	 * Set by pickImage and read back in onActivityResult to find which slot the returned image
	 * belongs to.
	 */
	int pickIndex; //用以判断选择的是第几张图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceInfo = new AppUiHelper(this);
		Intent k = getIntent();

		// This must come before the code below, which uses views that createLayout assigns.
		setContentView(createLayout());

		taskId = k.getStringExtra("id");
		otherInfo = k.getStringExtra("otherInfo");
		
		// otherInfoLayout also contains remarkInput, so the remark box is hidden whenever no
		// otherInfo is passed.
		if(AppUtils.isEmpty(otherInfo)){
			otherInfoLayout.setVisibility(View.GONE);
		}else{
			otherInfoText.setText(otherInfo);
			otherInfoLayout.setVisibility(View.VISIBLE);
		}
		
		formParams = new HashMap<String, String>();
		// The values come from the app context under one set of keys and are sent under different
		// form names, for example android_id becomes androidId.
		formParams.put("imei", deviceInfo.appContext.getString("imei"));
		formParams.put("imsi", deviceInfo.appContext.getString("imsi"));
		formParams.put("androidId", deviceInfo.appContext.getString("android_id"));
		formParams.put("phoneModel", deviceInfo.appContext.getString("phone_model"));
		formParams.put("taskId", taskId);

		fileParams = new HashMap<String, File>();

		String remindMsg = k.getStringExtra("remindMsg");
		if (AppUtils.isEmpty(remindMsg)) {
			remindText.setVisibility(View.GONE);
		} else {
			remindText.setText(remindMsg);
		}

		uploadType = k.getIntExtra("uploadType", 0);

		// This replaces the background set in createLayout, so this one is what shows.
		submitButton.setBackgroundDrawable(AppUtils.createButtonBackground(0, getResources()
				.getColor(R.color.green_1_1), getResources().getColor(
				R.color.green_1_2), 0, 0, Color.WHITE));
		submitButton.setOnClickListener(new UploadClickListener(this));

		bitmaps = new Bitmap[5];
		// Each slot gets its own decoded copy of the placeholder image.
		for (int i = 0; i < 5; i++) {
			bitmaps[i] = BitmapFactory.decodeResource(getResources(),
					R.drawable.deep_uploadbg);
		}

		imageAdapter = new ScreenshotGalleryAdapter(this, bitmaps);
		gallery.setAdapter(imageAdapter);
		gallery.setIndexListener(new UploadGalleryIndexListener(this));

	}

	private View createLayout() {
		RelativeLayout.LayoutParams lp;
		int x10 = ScreenUtils.dpToPx(this, 10);

		RelativeLayout contentLayout = new RelativeLayout(this);
		contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
		contentLayout
				.setLayoutParams(new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		contentLayout.addView(TitleBarFactory.backTitleBar(this, density,
				"上传截图"));

		submitButton = new Button(this);

		lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 40));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		submitButton.setLayoutParams(lp);
		submitButton.setText("提交");
		submitButton.setTextColor(Color.WHITE);
		// Id 2 lets the scroll view anchor itself ABOVE this button.
		submitButton.setId(2);

		submitButton.setTextSize(18);
		submitButton.setBackgroundDrawable(AppUtils.createButtonBackground(density, getResources()
				.getColor(R.color.green_1_1), getResources().getColor(
				R.color.green_1_2), 0, 0, 0));

		contentLayout.addView(submitButton);

		ScrollView scrollView = new ScrollView(this);
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 40));
		// The scroll view sits between the view with id 10000000 and the submit button.
		lp.addRule(RelativeLayout.BELOW, 10000000);
		lp.addRule(RelativeLayout.ABOVE, 2);
		scrollView.setLayoutParams(lp);
		
		contentLayout.addView(scrollView);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setPadding(x10, 0, x10, x10);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layout);

		remindText = new TextView(this);
		remindText.setTextColor(getResources().getColor(R.color.green_1_1));
		remindText.setTextSize(14);
		remindText.setLineSpacing(ScreenUtils.dpToPx(this, 2), 1);
		remindText.setPadding(0, x10, 0, x10);
		layout.addView(remindText);

		TextView warningText = new TextView(this);
		warningText.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		warningText.setPadding(0, x10, 0, 0);
		warningText.setText("注意：请按要求上传截图，严禁上传于此深度任务无关的图片，违者封禁账号");
		warningText.setTextColor(getResources().getColor(R.color.green_1_1));
		warningText.setTextSize(14);

		layout.addView(warningText);

		gallery = new AlignLeftGallery(this);
		gallery.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(this, 240)));
		gallery.setFadingEdgeLength(0);
		gallery.setGravity(Gravity.CENTER_VERTICAL);
		gallery.setSpacing(x10);

		layout.addView(gallery);

		otherInfoLayout = new LinearLayout(this);
		otherInfoLayout.setOrientation(LinearLayout.VERTICAL);
		otherInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		otherInfoLayout.setVisibility(View.GONE);
		layout.addView(otherInfoLayout);
		
		otherInfoText = new TextView(this);
		otherInfoText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		otherInfoText.setPadding(0, x10, 0, 0);
		otherInfoText.setTextSize(14);
		otherInfoText.setTextColor(getResources().getColor(R.color.green_1_1));
		
		otherInfoLayout.addView(otherInfoText);
		
		remarkInput = new EditText(this);
		remarkInput.setGravity(Gravity.TOP);
		remarkInput.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.topMargin = x10/2;
		remarkInput.setLayoutParams(ll);
		remarkInput.setHint("");
		remarkInput.setLines(5);
		remarkInput.setPadding(x10/2, x10/2, x10/2, x10/2);
		remarkInput.setTextSize(14);
		remarkInput.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 4,Color.WHITE, 1, 0xffd7d7d7));
		otherInfoLayout.addView(remarkInput);
		return contentLayout;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	final void pickImage(int index) {
		pickIndex = index;
		Intent intent = new Intent(Intent.ACTION_PICK);
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		// Request code 2 is the value onActivityResult checks for.
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or result code, and every failed check below, leaves bitmaps and
		// fileParams unchanged.
		if (requestCode == 2) {
			switch (resultCode) {
			case RESULT_OK:
				Uri selectedImage = data.getData();
				if(selectedImage != null){
					// Turns the content Uri into a file path; a null result ends the handling with
					// only a log line.
					String filePath = FilePathUtils.getPath(this, selectedImage);
						
					if(filePath != null){
						File file = new File(filePath);

						if (file.exists()) {
							Bitmap bitmap = null;
							try {
								// An exception while loading is printed and leaves bitmap null,
								// which the check below handles.
								bitmap = AppUtils.loadScaledBitmap(filePath);
							} catch (Exception e) {
								e.printStackTrace();
							}
							AppUtils.logDebug("文件" + filePath + "存在");

							if(bitmap != null){
								// For pickIndex 2, the name passed is pic3.png and the returned
								// file is stored under picture3.
								File xszBitmapDir = AppUtils.saveBitmapAsJpeg("pic"
										+ (pickIndex + 1) + ".png", "xsz_deep",
										bitmap, 40);

								bitmaps[pickIndex] = bitmap;

								// A new adapter over the same array is set so the gallery redraws
								// with the updated slot.
								imageAdapter = new ScreenshotGalleryAdapter(
										this, bitmaps);
								gallery.setAdapter(imageAdapter);

								// A null return leaves the new image shown in its slot but adds no
								// file for upload.
								if (xszBitmapDir != null) {
									fileParams.put("picture" + (pickIndex + 1),
											xszBitmapDir);
								}
								break;
							}else{
								AppUtils.logDebug("bitmap为null");
							}
							
						} else {
							AppUtils.logDebug("文件" + filePath + "不存在");
						}
						break;
					}else{
						AppUtils.logDebug("cursor为null");
					}
					
				}
			default:
				break;
			}

		}
	}

}
