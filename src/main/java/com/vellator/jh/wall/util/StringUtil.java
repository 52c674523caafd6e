/*
 * Flattens server text to one line by turning each run of line breaks and tabs into one space.
 */
package com.vellator.jh.wall.util;

/**
 * 文本工具（其余的字符串转换用 com.lb.lbsdkwall.util.ValueUtils）
 */
public class StringUtil {

	/**
	 * 清理服务端返回的提示文字：换行、回车和制表符换成一个空格，再去掉首尾空白；null 返回 ""。
	 * 点乐的 setup_tips 既显示在单行的列表里，也在详情页用 Html.fromHtml 显示，所以这里不去掉 HTML 标签。
	 */
	public static String cleanText(String text) {
		if (text == null) {
			return "";
		}
		return text.replaceAll("[\\r\\n\\t]+", " ").trim();
	}
}
