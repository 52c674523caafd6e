/*
 * Moves the task center pager to page 1; TaskPageChangeListener then highlights that tab and loads
 * its tasks.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final TaskCenterView taskCenterView;

    SecondTabClickListener(TaskCenterView taskcenterview) {
        taskCenterView = taskcenterview;
    }

    @Override
    public void onClick(View view) {
        taskCenterView.pager.setCurrentItem(1);
    }
}
