/*
 * Immutable option for one exchange amount: every value is fixed by the constructor and can only
 * be read afterwards.
 */
package com.elraro.xueshengzhuan.entity;

/**
 * 兑换页中可选的一个面额。
 */
public class LayoutSlot {

	private String title;
	private int price;
	/** 兑换类型 */
	private int type;
	private String description;
	private int id;

	/**
	 * Price, type and id are all int and are not checked, so swapping them at a call site compiles
	 * without error.
	 */
	public LayoutSlot(String title, int price, int type, String description, int id) {
		this.title = title;
		this.price = price;
		this.type = type;
		this.description = description;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public int getPrice() {
		return price;
	}

	public int getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}
}
