/*
 * Mutable bean for one task-centre task. It holds display strings, an icon address, a long point
 * reward and a status that picks the tab the task appears under.
 */
package com.elraro.xueshengzhuan.entity;

/**
 * 任务中心的一个任务。
 */
public class LessonInfo {

	private String id;
	private String title;
	private String subtitle;
	private String mark;
	private String iconUrl;
	/**
	 * The reward is long and defaults to 0 when unset.
	 */
	private long point;
	/** 所在标签页：0 进行中，1 审核中，2 已完成，3 未通过 */
	private int status;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getMark() {
		return mark;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public long getPoint() {
		return point;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Any int is stored; a value outside 0 to 3 matches none of the tabs.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPoint(long point) {
		this.point = point;
	}
}
