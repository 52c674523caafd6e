/*
 * Captures the activity screen into shareBitmap and, when capture succeeds, saves it as
 * qhbScreenshot.jpg in the xsz_qhb folder at quality 100. ShareQhbClickListener later reads that
 * file.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ScreenCapture;

/**
 * 保存分享截屏
 */
class SaveScreenshotTask implements Runnable {
	final ActQHBResult activity;

	SaveScreenshotTask(ActQHBResult activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shareBitmap = ScreenCapture.captureScreen(activity);
		if (activity.shareBitmap != null) {
            AppUtils.saveBitmapAsJpeg("qhbScreenshot.jpg",
                    "xsz_qhb", activity.shareBitmap, 100);
        }
	}
}
