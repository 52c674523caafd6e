/*
 * Keeps the tab strip in step with the pager. The underline follows finger scrolling, and a
 * selected page highlights its tab and starts loading its tasks.
 */
package com.elraro.xueshengzhuan;

import android.support.v4.view.ViewPager;

class TaskPageChangeListener implements ViewPager.OnPageChangeListener {
    final TaskCenterView taskCenterView;

    TaskPageChangeListener(TaskCenterView taskcenterview) {
        taskCenterView = taskcenterview;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 指示条随页面滑动，每个标签占屏宽的四分之一
        int leftMargin = positionOffsetPixels / 4 + (taskCenterView.screenWidth * position / 4 + taskCenterView.sideMargin);
        taskCenterView.indicatorParams.setMargins(leftMargin, 0, 0, 0);
        taskCenterView.indicator.setLayoutParams(taskCenterView.indicatorParams);
    }

    @Override
    public void onPageSelected(int position) {
        // selectTab comes first so the loading view is up before the load that TaskListUpdater
        // later ends.
        taskCenterView.selectTab(position);
        taskCenterView.loadTasks(position);
    }


}
