/*
 * Hides the soft keyboard when the user touches outside an input field, by putting one touch
 * listener on the activity's top content view that reacts only while an EditText has focus.
 */
package com.elraro.xueshengzhuan.autohideime;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击输入框以外的地方时收起软键盘
 */
public class AutoHideImeHelper {

	/**
	 * Call this after setContentView, because it reads the first child of the content frame; if
	 * the frame has no child yet, the listener goes on the frame itself. A second call on the same
	 * view replaces the first listener.
	 */
	public static void attach(final Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View focus = activity.getCurrentFocus();
				// Only the down event of a gesture counts, so a drag or a lift does not trigger a
				// second hide; focus is cleared as well, so the field no longer holds focus once
				// the keyboard is gone.
				if (event.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					focus.clearFocus();
				}
				// Returning false leaves the event unconsumed, so the view's normal touch handling
				// and any clicks still run.
				return false;
			}
		});
	}
}
