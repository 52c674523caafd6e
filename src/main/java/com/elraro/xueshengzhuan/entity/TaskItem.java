/*
 * Data holder for one task tile, with its values set by the constructor.
 */
package com.elraro.xueshengzhuan.entity;

/**
 * 首页任务格子中的一项。
 */
public class TaskItem {

	private String title;
	/** "true" 时显示角标 */
	private String author;
	/** 点击时区分任务的键 */
	private String detail;
	/** 图标资源id */
	private int count;
	private String styledText;

	/**
	 * subtitle, kind and code are accepted but not stored; badge goes into author and iconRes into
	 * count.
	 */
	public TaskItem(String title, String subtitle, String badge, int kind, int code,
			String detail, int iconRes) {
		this.title = title;
		this.author = badge;
		this.detail = detail;
		this.count = iconRes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getCount() {
		return count;
	}

	public String getStyledText() {
		return styledText;
	}
}
