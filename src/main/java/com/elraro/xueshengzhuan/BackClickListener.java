/*
 * Click handler that hands a back tap on ActFindPass to the activity's backshoview method.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ActFindPass activity;

    BackClickListener(ActFindPass activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.backshoview();
    }
}
