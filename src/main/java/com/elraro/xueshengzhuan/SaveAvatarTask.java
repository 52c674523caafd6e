/*
 * Downloads a bitmap from the user's getSemester value and saves it as a JPEG at quality 100. It
 * then records in appContext whether a head picture exists and, on success, which file holds it.
 */
package com.elraro.xueshengzhuan;

import android.graphics.Bitmap;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;

import java.io.File;

/**
 * 保存用户的头像到sd卡的线程任务
 */
class SaveAvatarTask implements Runnable{
    final ActMain activity;
    private final String avatarPath;
    private final File avatarFile;

    SaveAvatarTask(ActMain activity, String avatarPath, File avatarFile) {
        this.activity = activity;
        this.avatarPath = avatarPath;
        this.avatarFile = avatarFile;
    }

    @Override
    public void run() {
        Bitmap httBitmap = HttpUtil.downloadBitmap(activity.user.getSemester(), "");
        // A failed download only sets isUserHaveHead to false; UserHeadPic keeps its previous
        // value.
        if (httBitmap != null) {
            AppUtils.saveBitmapAsJpeg(avatarPath, "", httBitmap, 100);
            activity.appState.appContext.setBoolean("isUserHaveHead", true);
            activity.appState.appContext.setObject("UserHeadPic", avatarFile);
        } else {
            activity.appState.appContext.setBoolean("isUserHaveHead", false);
        }
    }
}
