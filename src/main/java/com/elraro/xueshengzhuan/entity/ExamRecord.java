/*
 * Mutable bean for one home-page carousel or advert item. It holds text fields and an int flag
 * that decides whether a tap opens the address in the browser. Unset strings stay null.
 */
package com.elraro.xueshengzhuan.entity;

/**
 * 首页轮播图（或广告）的一项。
 */
public class ExamRecord {

	/** 点击后打开的地址 */
	private String title;
	/** 标题 */
	private String code;
	/** 图片地址 */
	private String url;
	private String remark;
	private String type;
	private String external;
	/** 1 表示用浏览器打开 */
	private int status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getType() {
		return type;
	}

	public String getExternal() {
		return external;
	}

	public int getStatus() {
		return status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setExternal(String external) {
		this.external = external;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
