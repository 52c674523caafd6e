/*
 * Holds the user detail screen only as owner; cancel rather than dismiss means any
 * OnCancelListener on the dialog still runs.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

/**
 * Cancels the dialog without taking any other action.
 */
class MessageCancelListener implements View.OnClickListener {
    final ActUserDetail owner;
    private final Dialog dialog;

    MessageCancelListener(ActUserDetail owner, Dialog dlg) {
        this.owner = owner;
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
