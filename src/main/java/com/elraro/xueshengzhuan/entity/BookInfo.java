/*
 * Mutable bean for one exchange record. Every field starts as null, 0 or false and is filled
 * through setters. Two alternative detail strings are kept side by side, and the finished flag
 * tells which one applies.
 */
package com.elraro.xueshengzhuan.entity;

/**
 * 一条兑换（提现）记录。
 */
public class BookInfo {

	private String orderId;
	private String numText;
	private String edition;
	/** 显示账号时的详情 */
	private String author;
	/** 隐藏账号时的详情 */
	private String publisher;
	/** 兑换状态：1 审核中，2 兑换完成，3 订单取消，4 支付失败，5 支付中 */
	private int status;
	/** 兑换类型，100 及以上为实物 */
	private int rating;
	/** 由兑换类型换算的图标类别 */
	private int version;
	/** 是否显示账号 */
	private boolean finished;

	public String getOrderId() {
		return orderId;
	}

	public String getNumText() {
		return numText;
	}

	public String getEdition() {
		return edition;
	}

	public String getAuthor() {
		return author;
	}

	public String getPublisher() {
		return publisher;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The value is not checked: anything outside 1 to 5 is stored as given and matches none of the
	 * listed states.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getRating() {
		return rating;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setNumText(String numText) {
		this.numText = numText;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	/**
	 * The rule that 100 and above means a physical item is only a convention on the value; this
	 * setter accepts any int.
	 */
	public void setRating(int rating) {
		this.rating = rating;
	}
}
