/*
 * Holds one message for listeners: a short type code chosen from the static constants, text
 * content, a numeric identifier kept as a decimal string, a progress value, and optional extra
 * text and subtype. The constants split into negative problem codes, zero for none, small positive
 * lifecycle codes and an upper bound.
 */
package com.lb.lbsdkwall.config;

/**
 * 用于记录一个消息信息
 */
public class MessageEvent {

	public static short CODE_SEVERE = -500;
	
	public static short CODE_WARNING = -100;
	
    public static short CODE_NONE = 0;
	
	public static short CODE_START = 1;
	
	public static short CODE_PROGRESS = 2;
	
	public static short CODE_FINISH = 3;
	
	public static short CODE_CANCEL = 4;

	/** 签到任务的应用已下载（或已安装），可以开始签到 */
	public static short CODE_SIGN = 5;

    public static short CODE_MAX = 1000;
	
	private short type;
	private String content;
	private String number;
	private int progress;
	private String extra;
	private short subtype;
	
	public String getExtra() {
		return extra;
	}

	public MessageEvent() {
	
	}

	/**
	 * The int number is converted with String.valueOf, so 42 is stored as "42" and getNumber
	 * returns that text; subtype stays 0 with this constructor.
	 */
	public MessageEvent(short type, int number, String content, int progress, String extra) {
		super();
		this.type = type;
		this.content = content;
		this.number = String.valueOf(number);
		this.progress = progress;
		this.extra = extra;
	}
	
	/**
	 * Leaves extra null and subtype 0.
	 */
	public MessageEvent(short type, int number, String content, int progress) {
		super();
		this.type = type;
		this.content = content;
		this.number = String.valueOf(number);
		this.progress = progress;
	}

	public MessageEvent(short type, int number, String content, int progress, String extra, short subtype) {
		super();
		this.type = type;
		this.content = content;
		this.number = String.valueOf(number);
		this.progress = progress;
		this.extra = extra;
		this.subtype = subtype;
	}


	public short getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Prints only type and content; number, progress, extra and subtype are left out.
	 */
	@Override
	public String toString() {
		return "MessageEvent [type=" + type + ", content=" + content + "]";
	}

	public String getNumber() {
		return number;
	}
}
