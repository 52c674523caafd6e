/*
 * Plain data holder for one share or app-market entry, filled by its constructors and setters;
 * getPosition, getPlatform and getColor have no setters, so only the four-argument constructor
 * gives them values.
 */
package com.elraro.xueshengzhuan.entity;

import android.graphics.drawable.Drawable;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享或应用市场对话框中的一项。
 */
public class ShareItem {

	/** 显示的文字 */
	private String link;
	/** 图标资源id */
	private int position;
	/**
	 * A loaded drawable, kept apart from the resource id held in position.
	 */
	private Drawable icon;
	private SHARE_MEDIA platform;
	/** 分享方式：0 SDK，1 浏览器，2 本地图片 */
	private int color;
	/** 应用市场包名 */
	private String label;
	/** 首页分享任务的奖励 */
	private int endTime;

	public ShareItem() {
	}

	/**
	 * text goes into link, iconRes into position and mode into color; icon, label and endTime stay
	 * null or 0 until their setters run.
	 */
	public ShareItem(String text, int iconRes, SHARE_MEDIA platform, int mode) {
		this.link = text;
		this.position = iconRes;
		this.platform = platform;
		this.color = mode;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getPosition() {
		return position;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public int getColor() {
		return color;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
}
