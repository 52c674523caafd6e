/*
 * Wraps the activity's PicUrl in a one-item list and opens the red packet preview dialog at index
 * 0, so the picture viewer used for packets also shows the example picture.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.redpacket.RedPacketPreviewDialog;

import java.util.ArrayList;

/**
 * A tap on the example picture shows it full size.
 */
class DeepTaskPicClickListener implements View.OnClickListener {
    final ActDeepTaskUpload activity;

    DeepTaskPicClickListener(ActDeepTaskUpload activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> pictures = new ArrayList<String>();
        pictures.add(activity.PicUrl);
        new RedPacketPreviewDialog(activity).showPacketPreview(pictures, 0);
    }
}
