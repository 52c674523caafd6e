/*
 * Callback that receives either the loaded list of daily tasks or an error message.
 */
package com.lb.lbsdkwall.manager;

import com.lb.lbsdkwall.model.DailyTask;

import java.util.List;

/**
 * APP任务分组回调接口
 */
public interface AdGroupCallback {
	void onAdGroupsLoaded(List<DailyTask> task);

	void onError(String error);
}
