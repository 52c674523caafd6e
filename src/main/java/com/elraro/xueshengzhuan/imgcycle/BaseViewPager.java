/*
 * ViewPager whose touch interception can be switched off: while scrollEnabled is false,
 * onInterceptTouchEvent returns false so the pager does not take the gesture from its children;
 * otherwise the normal ViewPager interception runs.
 */
package com.elraro.xueshengzhuan.imgcycle;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewpager，控制自动轮播viewpager滚动可用不可用
 */
public class BaseViewPager extends ViewPager {

	public BaseViewPager(Context context) {
		super(context);
	}

	// 是否可以进行滑动
	private boolean scrollEnabled = true;

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnabled(boolean enabled) {

		scrollEnabled = enabled;
	}

	// 设置其是否能滑动换页
	// false 不能换页， true 可以滑动换页

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollEnabled == false) {

			return false;
		} else {

			return super.onInterceptTouchEvent(ev);
		}

	}

}
