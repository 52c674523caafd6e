/*
 * Closes the dialog it was given, then starts ActLingquQB from ActDoExchange with an explicit
 * intent that carries no extras.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenLingquQBClickListener implements View.OnClickListener {

    final ActDoExchange activity;
    private final Dialog dialog;

    OpenLingquQBClickListener(ActDoExchange activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        this.activity.startActivity(new Intent(this.activity,ActLingquQB.class));
    }
}
