/*
 * Opens the task record screen, ActTaskRecord, from the me page without logging any analytics
 * event.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

/**
 * 打开任务记录活动的监听器
 */
class OpenTaskRecordListener implements View.OnClickListener{

    final ActMe activity;

    OpenTaskRecordListener(ActMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActTaskRecord.class));
    }
}
