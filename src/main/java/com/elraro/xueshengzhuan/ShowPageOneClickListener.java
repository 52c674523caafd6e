/*
 * Switches the ActApprentice pager to index 1, the second page, since pager indices start at 0.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * 显示第二个页面
 */
class ShowPageOneClickListener implements View.OnClickListener {
    final ActApprentice activity;

    ShowPageOneClickListener(ActApprentice activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
    }
}
