/*
 * Handles a dialog button on the user detail screen; cancel, unlike dismiss, also fires any cancel
 * listener set on the dialog.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

class KeepOrderClickListener implements View.OnClickListener {
    final ActUserDetail activity;
    private final Dialog dialog;

    KeepOrderClickListener(ActUserDetail activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; the activity reference is held but not used here.
        dialog.cancel();
    }
}
