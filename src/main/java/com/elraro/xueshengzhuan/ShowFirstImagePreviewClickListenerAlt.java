/*
 * On each click, creates a RedPacketPreviewDialog for ActDeepTaskUpload2 and shows picList
 * starting at index 0, the first chosen image.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.redpacket.RedPacketPreviewDialog;

class ShowFirstImagePreviewClickListenerAlt implements View.OnClickListener {

    final ActDeepTaskUpload2 activity;

    ShowFirstImagePreviewClickListenerAlt(ActDeepTaskUpload2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final RedPacketPreviewDialog previewDialog = new RedPacketPreviewDialog(this.activity);
        previewDialog.showPacketPreview(this.activity.picList, 0);
    }
}
