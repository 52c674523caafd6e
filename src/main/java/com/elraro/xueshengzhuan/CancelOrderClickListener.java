/*
 * Dialog button handler that closes the dialog and cancels the order at position in
 * ActUserDetail.records on a new thread, because the cancel request returns its reply
 * synchronously.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

class CancelOrderClickListener implements View.OnClickListener {
    final ActUserDetail activity;
    private final Dialog dialog;
    private final int position;

    CancelOrderClickListener(ActUserDetail activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // position is passed through so the task can read that record's order id and later update
        // the same record.
        new Thread(new CancelOrderTask(this, position)).start();
    }
}
