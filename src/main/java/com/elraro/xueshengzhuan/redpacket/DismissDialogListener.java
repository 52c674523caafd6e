/*
 * Click handler for the close ring that showDialog wires up; it only dismisses the dialog.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final RedPacketDialog owner;

    DismissDialogListener(RedPacketDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
