/*
 * Serializable bean for one message-centre entry, built with the no-argument constructor and
 * filled through setters. Any field left unset stays null, 0 or false.
 */
package com.elraro.xueshengzhuan.entity;

import java.io.Serializable;

/**
 * 消息中心的一条通知、公告或邮件。
 */
public class BannerInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized entries readable while the field layout
	 * stays compatible; removing a field or changing its type needs a new value.
	 */
	private static final long serialVersionUID = 1L;

	/** 消息id */
	private String title;
	/** 消息标题 */
	private String summary;
	/** 消息正文 */
	private String cover;
	/**
	 * Unset, this holds 0.
	 */
	private long updatedAt;
	/** 类型：0 通知，1 公告，2 邮件 */
	private int sortOrder;
	/** 是否已读 */
	private boolean pinned;
	private boolean enabled;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
