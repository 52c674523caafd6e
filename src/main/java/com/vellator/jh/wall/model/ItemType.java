/*
 * Holds the task status codes as int constants in a nested class that cannot be instantiated;
 * stored records share these codes, so changing a value changes how saved records read back.
 */
package com.vellator.jh.wall.model;

/**
 * 积分墙条目的常量
 */
public class ItemType {

	/**
	 * 任务状态：WallAd.getLevel()、任务记录（AdRecord）的状态和详情页 TaskState 都用这些值
	 */
	public static final class TaskStatus {
		/** 等待中，还不能做（也是点击积分墙任务时记录的 WallSettings.STATUS_OFF） */
		public static final int PENDING = 0;
		/** 已完成（签到任务点击时记录的 WallSettings.STATUS_ON 按已完成读回） */
		public static final int COMPLETED = 1;
		/** 可以做 / 正在做 */
		public static final int STARTED = 2;
		/** 失败或不显示 */
		public static final int FAILED = 3;
		/** 签到任务已过期 */
		public static final int EXPIRED = 4;

		private TaskStatus() {
		}
	}

	private ItemType() {
	}
}
