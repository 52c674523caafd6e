/*
 * Save button handler that only reports, by toast, whether ActXHJ.screenshot holds a captured
 * image; it writes nothing itself.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class SaveImageClickListener implements View.OnClickListener {
    final ActXHJ activity;

    SaveImageClickListener(ActXHJ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.screenshot != null) {
            activity.user.showToast("图片保存成功");
        } else {
            activity.user.showToast("获取图片缓存失败");
        }
    }
}
