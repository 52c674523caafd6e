/*
 * Builds GradientDrawable backgrounds in code: a stroked oval, and a rounded rectangle with a
 * two-color vertical gradient. Every width and radius arrives in dp and is converted to pixels
 * through ScreenUtils.dpToPx before it is applied.
 */
package com.vellator.jh.wall.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.lb.lbsdkwall.util.ScreenUtils;

/**
 * 代码生成的背景图形（圆角矩形和描边用 com.elraro.xueshengzhuan.util.AppUtils 的 createRoundedDrawable / createButtonBackground）
 */
public class DrawableFactory {

	/**
	 * 圆环：圆形，fillColor 填充，ringColor 描边
	 *
	 * @param ringWidth 描边宽度，单位 dp
	 */
	public static Drawable createRing(Context context, int fillColor, float ringWidth, int ringColor) {
		GradientDrawable drawable = new GradientDrawable();
		// The oval fills the drawable's bounds, so it is a circle only when the view is square.
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(fillColor);
		drawable.setStroke(ScreenUtils.dpToPx(context, ringWidth), ringColor);
		return drawable;
	}

	/**
	 * 从上到下 startColor → endColor 渐变的圆角矩形（按钮、进度条）
	 *
	 * @param radius      圆角半径，单位 dp
	 * @param strokeWidth 描边宽度，单位 dp；0 表示不描边
	 */
	public static Drawable createGradient(Context context, int startColor, int endColor, float radius,
			int strokeWidth, int strokeColor) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { startColor, endColor });
		drawable.setCornerRadius(ScreenUtils.dpToPx(context, radius));
		// A zero or negative width leaves the stroke off, and strokeColor is then ignored.
		if (strokeWidth > 0) {
			drawable.setStroke(ScreenUtils.dpToPx(context, strokeWidth), strokeColor);
		}
		return drawable;
	}
}
