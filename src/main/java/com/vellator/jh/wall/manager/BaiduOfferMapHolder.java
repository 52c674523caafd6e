/*
 * Static holder for a string-keyed map of Baidu offer objects, null until assigned.
 */
package com.vellator.jh.wall.manager;

import com.baidu.mobads.appoffers.b.c;

import java.util.Map;

public class BaiduOfferMapHolder {
	/**
	 * 百度任务集合
	 */
	public static Map<String, c> baiduOfferMap = null;
}
