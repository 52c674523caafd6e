/*
 * Moves the task center pager to page 0; TaskPageChangeListener then highlights that tab and loads
 * its tasks.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final TaskCenterView taskCenterView;

    FirstTabClickListener(TaskCenterView taskcenterview) {
        taskCenterView = taskcenterview;
    }

    @Override
    public void onClick(View view) {
        taskCenterView.pager.setCurrentItem(0);
    }
}
