/*
 * Shows a pushed message in a window that reuses the confirm-dialog layout, sized to 80% of the
 * screen width, with its text taken from the intent extras. Tapping the view with id 5 is handled
 * by RestartAppClickListener.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.LayoutFactory;

/**
 * 收到推送消息后的弹出窗口
 */

public class ActPushActivity extends ActBase {
	
	AppUiHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		helper = new AppUiHelper(this);
		
		// 弹出确定提示窗口
		setContentView(LayoutFactory.createConfirmDialog(this, false));

		// 调整窗口的大小
		Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // E.g. a 1080-pixel-wide display gives an 864-pixel window; the cast drops any fraction.
        lp.width = (int)(display.getWidth() * 0.8f); //宽度为屏幕的80%
        getWindow().setAttributes(lp);

		
		// 设置按钮的点击事件
		TextView okButton = (TextView)findViewById(2);
		okButton.setText(R.string.ok);

		LinearLayout fullLayout = (LinearLayout)findViewById(5);
		fullLayout.setOnClickListener(new RestartAppClickListener(this));
		
		// 显示内容
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if(bundle != null) {
				String title = bundle.getString("title");
				String content = bundle.getString("content");
				// JPush's own extra keys are read only when both title and content are empty; if
				// one is present, the other stays as given, possibly null.
				if (AppUtils.isEmpty(title) && AppUtils.isEmpty(content)) {
					title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
					content = bundle.getString("cn.jpush.android.ALERT");
				}
				
				// 显示
				TextView contentText = (TextView)findViewById(4);
				contentText.setText(title);
				contentText = (TextView)findViewById(1);
				contentText.setText(content);
			}
		}
	}

}
