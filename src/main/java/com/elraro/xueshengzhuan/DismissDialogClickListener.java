/*
 * Cancels the dialog it was built with and does nothing else; unlike CancelDialogClickListener, it
 * leaves the submit button's state unchanged.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final ActDoExchange activity;
    private final Dialog dialog;

    DismissDialogClickListener(ActDoExchange activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.cancel();
    }

}
