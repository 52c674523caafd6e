/*
 * When the dialog appears, passes the stored view to ActDoExchange.saveScreenshot, so that call
 * runs only once the dialog is actually on screen.
 */
package com.elraro.xueshengzhuan;

import android.content.DialogInterface;
import android.view.View;

class DialogShowListener implements DialogInterface.OnShowListener {

    final ActDoExchange activity;
    private final View view;

    DialogShowListener(ActDoExchange activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.activity.saveScreenshot(this.view);
    }

}
