/*
 * Moves the task center pager to page 3; TaskPageChangeListener then highlights that tab and loads
 * its tasks.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class FourthTabClickListener implements View.OnClickListener {
    final TaskCenterView taskCenterView;

    FourthTabClickListener(TaskCenterView taskcenterview) {
        taskCenterView = taskcenterview;
    }

    @Override
    public void onClick(View view) {
        taskCenterView.pager.setCurrentItem(3);
    }
}
