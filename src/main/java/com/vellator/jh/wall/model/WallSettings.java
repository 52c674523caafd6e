/*
 * Holds a user's profile and point figures: nickname, avatar URL, total, daily and pending points,
 * balance, and a token. Each setter stores its value as given, and nothing is computed or checked
 * here.
 */
package com.vellator.jh.wall.model;

public class WallSettings
{

	/**
	 * Static but not final, so these are not compile-time constants: they cannot serve as switch
	 * case labels, and any code can reassign them.
	 */
	public static int STATUS_OFF = 0;
	public static int STATUS_ON = 1;

	private String token;

	private String nickname;
	private String avatarUrl;
	private int totalPoints;
	private int dailyPoints;
	private int pendingPoints;
	private int balance;

	public WallSettings() {
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getTotalPoints() {
		return totalPoints;
	}


	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}


	public int getDailyPoints() {
		return dailyPoints;
	}


	public void setDailyPoints(int dailyPoints) {
		this.dailyPoints = dailyPoints;
	}


	public int getPendingPoints() {
		return pendingPoints;
	}


	public void setPendingPoints(int pendingPoints) {
		this.pendingPoints = pendingPoints;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}



}
