/*
 * Dialog that asks the user to confirm downloading a new version. The window is narrowed to 80% of
 * the stored screen width on a transparent background. It shows the message from the updateMsg
 * extra, and two views get the OK and cancel listeners.
 */
package com.elraro.xueshengzhuan;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.util.LayoutFactory;

/**
 * 下载新版本二次确认Activity
 */
public class ActUpdate extends ActBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去除title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.R.color.transparent));
		// Window features must be requested before setContentView; the requestWindowFeature call
		// above meets that.
		setContentView(LayoutFactory.createUpdateDialog(this));
		// For a stored width of 1080 px, the window width is 864 px.
		int screenWidth = (int) (baseObj.appContext.getInt("screen_width") * 0.8f);

		WindowManager.LayoutParams lp = getWindow()
				.getAttributes();

		lp.width = screenWidth;

		getWindow().setAttributes(lp);

		// Views with ids 1, 2 and 3 come from the layout built by
		// LayoutFactory.createUpdateDialog: the message text, then the views that get the OK and
		// cancel listeners.
		String updateMsg = getIntent().getStringExtra("updateMsg");
		((TextView) findViewById(1)).setText(updateMsg);
		((TextView) findViewById(2)).setOnClickListener(new ResultOkClickListener(this));
		((TextView) findViewById(3)).setOnClickListener(new ResultCancelClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch event that reaches the activity.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallowing every key, back included, leaves the two listener views as the dialog's way
		// out.
		return true;
	}

}
