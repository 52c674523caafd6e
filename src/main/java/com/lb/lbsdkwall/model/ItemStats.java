/*
 * Serializable value holder for one stats header entry: a label, an amount, an enabled flag, a
 * total and an index.
 */
package com.lb.lbsdkwall.model;

import java.io.Serializable;

/**
 * 统计头信息
 */
public class ItemStats implements Serializable {
	String label;
	double amount;
	boolean enabled;
	/**
	 * index can be set but has no getter in this class.
	 */
	int total,index;
	public void setIndex(int index) {
		this.index = index;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
