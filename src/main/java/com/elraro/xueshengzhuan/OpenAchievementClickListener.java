/*
 * Click handler that starts ActChengjiuTask from ActXHJ for a result, so ActXHJ gets its outcome
 * back under request code 1000.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

class OpenAchievementClickListener implements View.OnClickListener {
    final ActXHJ activity;

    OpenAchievementClickListener(ActXHJ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActChengjiuTask.class);
        activity.startActivityForResult(intent, 1000);
    }
}
