/*
 * Cancels the given dialog and turns ActDoExchange's submit button back on, undoing the
 * setEnabled(false) done just before the account confirmation was shown.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

    final ActDoExchange activity;
    private final Dialog dialog;

    CancelDialogClickListener(ActDoExchange activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.submitButton.setEnabled(true);

    }

}
