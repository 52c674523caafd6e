/*
 * Holds one help-page question with its answer. Title and content are fixed at construction, and
 * only the expanded flag can change, through setChecked, when the row is toggled.
 */
package com.elraro.xueshengzhuan.entity;

/**
 * 帮助页中可展开的一条问答。
 */
public class AuthorizeItem {

	private String title;
	private String content;
	/** 是否展开 */
	private boolean checked;

	public AuthorizeItem(String title, String content, boolean checked) {
		this.title = title;
		this.content = content;
		this.checked = checked;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
