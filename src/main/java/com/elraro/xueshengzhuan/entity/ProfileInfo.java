/*
 * Mutable bean for one showcase post. It holds the author's id, name and avatar, the post date and
 * text, the picture addresses, the like count and the current user's like flag, and a list of
 * recent likers. All of it is filled through setters, with no derived values.
 */
package com.elraro.xueshengzhuan.entity;

import java.util.ArrayList;

/**
 * 晒单列表中的一条晒单。
 */
public class ProfileInfo {

	private String id;
	private String userId;
	private String nickname;
	private String headUrl;
	/**
	 * The date is kept as text exactly as received and is never parsed here.
	 */
	private String createDate;
	private String content;
	/** 晒单图片地址 */
	private ArrayList<String> pics;
	/**
	 * likeCount and liked are independent fields: setLiked does not change the count, so code that
	 * toggles a like must update both.
	 */
	private int likeCount;
	/** 当前用户是否已点赞 */
	private boolean liked;
	/** 最近点赞的用户 */
	private ArrayList<String> likeUsers;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public ArrayList<String> getLikeUsers() {
		return likeUsers;
	}

	public void setLikeUsers(ArrayList<String> likeUsers) {
		this.likeUsers = likeUsers;
	}
}
