/*
 * Plain holder for one stage of an achievement task: a stage id, an int completion threshold, a
 * long reward and the row it sits in, all set through setters.
 */
package com.elraro.xueshengzhuan.entity;

/**
 * 成就任务的一个阶段。
 */
public class ScoreRecord {

	/** 阶段任务id */
	private String label;
	/** 完成条件 */
	private int score;
	/** 奖励 */
	private long timestamp;
	/** 所在行 */
	private int index;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getScore() {
		return score;
	}

	/**
	 * The threshold is not checked, so zero or negative values are stored as given.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
