/*
 * Holds a reward point count and a share flag; the points are only read here and the flag is only
 * written.
 */
package com.elraro.xueshengzhuan.entity;

/**
 * 分享文章任务的状态。
 */
public class StudyState {

	private int rewardPoints;
	/** 1 表示已分享 */
	private int shareState;

	public int getRewardPoints() {
		return rewardPoints;
	}

	public void setShareState(int shareState) {
		this.shareState = shareState;
	}
}
