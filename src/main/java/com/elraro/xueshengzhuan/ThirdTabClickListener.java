/*
 * Moves the task center pager to page 2; TaskPageChangeListener then highlights that tab and loads
 * its tasks.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
    final TaskCenterView taskCenterView;

    ThirdTabClickListener(TaskCenterView taskcenterview) {
        taskCenterView = taskcenterview;
    }

    @Override
    public void onClick(View view) {
        taskCenterView.pager.setCurrentItem(2);
    }
}
