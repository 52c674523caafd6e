/*
 * Serializable holder for four share strings, each with a getter and a setter, and each null until
 * set.
 */
package com.elraro.xueshengzhuan.entity;

import java.io.Serializable;

/**
 * 分享参数：标题、正文、图片地址和链接，以 "shareParams" 为键序列化保存。
 */
public class UserAccount implements Serializable {

	/**
	 * Fixed, so that saved copies keep deserializing as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 分享标题 */
	private String name;
	/** 分享正文 */
	private String phone;
	/** 分享图片地址 */
	private String avatar;
	/** 分享链接 */
	private String token;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
