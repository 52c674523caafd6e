/*
 * Click handler set on each preview image, so a tap on any image dismisses
 * RedPacketPreviewDialog's current dialog.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.view.View;

class ClosePreviewListener implements View.OnClickListener {
    final RedPacketPreviewDialog owner;

    ClosePreviewListener(RedPacketPreviewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();

    }
}
