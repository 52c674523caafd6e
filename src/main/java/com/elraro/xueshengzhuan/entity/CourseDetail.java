/*
 * Serializable holder for the logged-in user's profile. Each field keeps the value of one JSON
 * key, even where the field name does not match that key, so the key comments are the guide to
 * which setter a parser must call. Point amounts are long and the other counts are int. Today's
 * income is the one value that comes from outside the user JSON, so it has to be set separately
 * after the rest is filled.
 */
package com.elraro.xueshengzhuan.entity;

import java.io.Serializable;

/**
 * 当前登录用户的信息，由 AppContext.jsonToUser 从服务器返回的 JSON 填充，
 * 并以 "user" 为键序列化保存。字段后的注释是它在 JSON 中的键。
 */
public class CourseDetail implements Serializable {

	/**
	 * A fixed serialVersionUID at 1 keeps a saved "user" object readable across rebuilds. Adding a
	 * field is compatible: old data leaves the new field at its default. Removing a field or
	 * changing its type makes older saved objects fail to deserialize unless this value is
	 * handled.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No JSON key is noted for id, so it stays null unless something calls setId.
	 */
	private String id;
	/** mobile */
	private String teacher;
	/** number */
	private String description;
	/** qq */
	private String courseName;
	/** points_count，累计收入 */
	private long startTime;
	/** available_points_count，可用余额 */
	private long endTime;
	/** tasks_count */
	private int maxStudents;
	/** nickname */
	private String grade;
	/** level */
	private int price;
	/** alipay */
	private String location;
	/** referer_count，邀请人数 */
	private int duration;
	/** spread_count */
	private long updatedAt;
	/** password */
	private String remark;
	/** openId */
	private String room;
	/** headUrl */
	private String semester;
	private String cover;
	/** sign_count */
	private int enrolled;
	/** spread_valid */
	private int sortOrder;
	/** referer，邀请人 */
	private String department;
	/** exchanged_count */
	private int maxTotal;
	/** exchanged_points_count */
	private long createdAt;
	/** vipType */
	private int serial;
	private int rank;
	/** job */
	private int quota;
	/** birthday */
	private String category;
	/** shareTaskCount */
	private int level;
	/** downTaskCount */
	private int weeks;
	/** investigateTaskCount */
	private int visibility;
	/** 今日收入，取自 cookie 中的 sum，不在用户 JSON 里 */
	private long priority;

	/**
	 * All accessors pass values straight through with no checks or conversion, so the object holds
	 * exactly what the parser handed to each setter.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getMaxStudents() {
		return maxStudents;
	}

	public void setMaxStudents(int maxStudents) {
		this.maxStudents = maxStudents;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getSemester() {
		return semester;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getEnrolled() {
		return enrolled;
	}

	public void setEnrolled(int enrolled) {
		this.enrolled = enrolled;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public int getMaxTotal() {
		return maxTotal;
	}

	public void setMaxTotal(int maxTotal) {
		this.maxTotal = maxTotal;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getQuota() {
		return quota;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getWeeks() {
		return weeks;
	}

	public void setWeeks(int weeks) {
		this.weeks = weeks;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public long getPriority() {
		return priority;
	}

	/**
	 * This overwrites the earlier value rather than adding to it, so each refresh of the cookie
	 * sum has to set the full amount.
	 */
	public void setPriority(long priority) {
		this.priority = priority;
	}

	/** 已抢红包数（RedPacketDialog）：用户JSON里没有这一项，也没有代码写它，所以总是0 */
	private int credits;

	public int getCredits() {
		return credits;
	}
}
