/*
 * Shows the same preview as the first-image listeners, but starting at the last entry of picList,
 * index size minus one; a list of 4 images starts at index 3.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.redpacket.RedPacketPreviewDialog;

class ShowLastImagePreviewClickListener implements View.OnClickListener {

    final ActDeepTaskUpload2 activity;

    ShowLastImagePreviewClickListener(ActDeepTaskUpload2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final RedPacketPreviewDialog previewDialog = new RedPacketPreviewDialog(this.activity);
        previewDialog.showPacketPreview(this.activity.picList, this.activity.picList.size() - 1);
    }
}
