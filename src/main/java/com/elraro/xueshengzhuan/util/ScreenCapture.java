/*
 * Draws a view into a new ARGB_8888 bitmap, first measuring and laying it out at the requested
 * size when its current size differs; captureScreen passes the window's decor view at its own
 * size.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截图：整个窗口，或把一个视图按给定大小画成图片
 */
public class ScreenCapture {

	public static Bitmap captureScreen(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		return captureView(decor, decor.getWidth(), decor.getHeight());
	}

	public static Bitmap captureView(View view, int width, int height) {
		// This lays the view out at (0,0) with the new size, and it keeps that layout until its
		// parent lays it out again.
		if (view.getWidth() != width || view.getHeight() != height) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
		}
		// createBitmap rejects zero sizes, so each side is at least 1; a decor view not yet laid
		// out (0×0) yields a blank 1×1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
