/*
 * Hosts the task list. Only a "taskIndex" extra of 3 builds a TaskCenterView, loads page 0 and
 * shows its root view. Any other value, including the default -1, leaves the screen without
 * content.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * 任务中心页
 */
public class ActTaskCenter extends ActBase {
	/** 3：任务页跳转 */
	int					taskIndex;
	AppUiHelper		appHelper;

	public TaskCenterView	taskView;
	LayoutInflater		inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appHelper = new AppUiHelper(this);
		inflater = LayoutInflater.from(this);
		taskIndex = getIntent().getIntExtra("taskIndex", -1);

		switch (taskIndex) {
		case 3:
			taskView = new TaskCenterView(inflater,this);
			taskView.initView();
			taskView.loadTasks(0);
			setContentView(taskView.getRootView());
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			break;
		case 101:
			// Request code 101 reloads the current page only when the flag "isUploadForDeepTask"
			// plus the selected task's id is true; code 100 and all other codes do nothing.
			if(taskView!=null && taskView.selectedTask!=null){
				if(appHelper.appContext.getBoolean("isUploadForDeepTask"+taskView.selectedTask.getId(), false)){
					//已上报则刷新当前页任务
					taskView.loadTasks(taskView.currentPage);
				}
			}
			break;
		default:
			break;
		}
	}
}
