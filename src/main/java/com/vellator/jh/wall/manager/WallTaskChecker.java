package com.vellator.jh.wall.manager;

import com.vellator.jh.wall.model.AdRecord;
import com.vellator.jh.wall.model.ItemType.TaskStatus;

import java.util.Map;

/**
 * 签到检测器
 *
 */
public class WallTaskChecker {
	/**
	 * 检查任务是否已经完成
	 * 
	 * @param finishFlagMap
	 *            任务完成标志列表
	 * @param packageName
	 *            任务包名
	 * @param keyword
	 *            任务关键字
	 * @return true 任务已经完成
	 */
	public static boolean isTaskCompleted(
			Map<String, AdRecord> finishFlagMap, String packageName,
			String keyword) {
		// Completion records are keyed by package name followed directly by the keyword, with no
		// separator, so "ab"+"c" and "a"+"bc" match the same record.
		String key = packageName + keyword;
		// False when there is no record or the record is not COMPLETED. A null map throws.
		return finishFlagMap.containsKey(key)
				&& finishFlagMap.get(key).getStatus() == TaskStatus.COMPLETED;
	}
}
