/*
 * Click handler that cancels the dialog it was built with; the home activity reference is kept but
 * not read in onClick.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final ActHome home;
    private final Dialog dialog;

    DialogCancelListener(ActHome actHome, Dialog dialog) {
        this.home = actHome;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
