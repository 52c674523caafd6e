/*
 * Scales point values by a rate and renders them as text with at most two decimals and no trailing
 * zeros.
 */
package com.vellator.jh.wall.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 积分的换算和显示
 */
public class PriceFormatter {

	/**
	 * 积分乘以倍数，例如渠道原始积分 × JhWallManager.jhPointRate3
	 */
	public static double applyRate(double point, double rate) {
		return point * rate;
	}

	/**
	 * 显示用的积分文字：最多两位小数（四舍五入），去掉末尾的 0。
	 * 例如 12.0 → "12"，2.5 → "2.5"，1.234 → "1.23"。
	 */
	public static String format(double point) {
		if (Double.isNaN(point) || Double.isInfinite(point)) {
			return "0";
		}
		// valueOf goes through Double.toString, so 1.005 rounds to 1.01 rather than 1.00.
		BigDecimal value = BigDecimal.valueOf(point).setScale(2, RoundingMode.HALF_UP);
		// Any value that rounds to zero, such as 0.004 or -0.004, gives "0".
		if (value.signum() == 0) {
			return "0";
		}
		// The plain form avoids exponent notation: 1e7 strips to 1E+7 but prints as 10000000.
		return value.stripTrailingZeros().toPlainString();
	}

	/**
	 * 按渠道的兑换比例（AdChannel.getPointRate）换算后再按 format(double) 显示
	 */
	public static String format(double point, float rate) {
		return format(point * rate);
	}
}
