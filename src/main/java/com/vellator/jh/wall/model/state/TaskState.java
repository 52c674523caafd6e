/*
 * Plain mutable holder of one status int, with no check that the value is a known code.
 */
package com.vellator.jh.wall.model.state;

/**
 * 详情页里任务的当前状态，取值为 ItemType.TaskStatus 的常量，默认 PENDING(0)
 */
public class TaskState {
	private int status;

	public TaskState() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
