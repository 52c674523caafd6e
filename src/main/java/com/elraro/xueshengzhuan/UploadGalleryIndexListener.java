/*
 * Forwards an index selected in the upload screen's gallery straight to the screen's pickImage
 * method.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.widget.AlignLeftGallery;

class UploadGalleryIndexListener implements AlignLeftGallery.GalleryIndexListener {
    final ActUpload owner;

    UploadGalleryIndexListener(ActUpload owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(int index) {
        owner.pickImage(index);
    }
}
