/*
 * Mutable bean for one user row in the master and apprentice list. It holds text fields, two long
 * point figures and two int markers, all filled through setters and left at null or 0 when unset.
 */
package com.elraro.xueshengzhuan.entity;

/**
 * 师徒列表中的一位用户。
 */
public class EventInfo {

	private String qq;
	private String nickname;
	private String displayName;
	/** 头像地址 */
	private String description;
	private String category;
	private String location;
	/** 总赚 */
	private long startTime;
	/** 贡献 */
	private long endTime;
	/** 级别：-1 师父，1 至 3 为徒弟级别 */
	private int organizer;
	/** 1 表示赠送徒弟 */
	private int remaining;

	public String getQq() {
		return qq;
	}

	public String getNickname() {
		return nickname;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return category;
	}

	public String getLocation() {
		return location;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getOrganizer() {
		return organizer;
	}

	public int getRemaining() {
		return remaining;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setOrganizer(int organizer) {
		this.organizer = organizer;
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}
}
