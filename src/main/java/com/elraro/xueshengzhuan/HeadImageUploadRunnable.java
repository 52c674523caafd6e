/*
 * Uploads the chosen bitmap as "<UserId>.png" with the stored cookie. On success it records the
 * returned path on the current user, replaces the locally cached head picture and sets resultCode
 * 41. isCanGoBack is set to true on every path once the upload attempt finishes.
 */
package com.elraro.xueshengzhuan;

import android.graphics.Bitmap;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

class HeadImageUploadRunnable implements Runnable {
	HeadImageUploadRunnable(ActMyDetailInfo activity, Bitmap bmp) {
        this.activity = activity;
		this.bitmap = bmp;
	}

	@Override
	public void run() {
		String filename = activity.actHelper.appContext.getString("UserId") + ".png";
		String zhuangtai = HttpUtil.uploadBitmap(ServerConfig.getBaseUrl()
				+ "/api/v1/users/update/headImg", bitmap, filename, activity.actHelper.appContext
				.getString("cookie"));
		String imgurl = JsonUtils.getString(zhuangtai, "path");

		if (!(AppUtils.isEmptyOrNullText(imgurl))) {
			MobclickAgent.onEvent(activity, "uploadHeadImg");
			// The last path segment becomes the local file name; for example, a path ending in
			// "/img/abc.png" gives "abc.png".
			String[] imgurls = imgurl.split("/");
			String n_filename = imgurls[imgurls.length - 1];
			CourseDetail user = activity.actHelper.appContext.getCurrentUser();
			user.setSemester(imgurl);
			activity.actHelper.appContext.updateUser(user);
			File file = new File(ServerConfig.rootDir + "my_head_pic" + "/"
					+ n_filename);
			// The old copy is deleted before downloading. If downloadBitmap then returns null,
			// that file is already gone, but UserHeadPic, isUserHaveHead and resultCode stay as
			// they were and no toast is shown.
			if (file.exists()) {
				file.delete();
			}
			Bitmap temp_bm = HttpUtil.downloadBitmap(imgurl, "");
			if (temp_bm != null) {
				activity.actHelper.appContext.removeObject("UserHeadPic");
				File saveFile = AppUtils.saveBitmapAsJpeg(n_filename,
						"my_head_pic", temp_bm, 100);
				activity.actHelper.appContext.setBoolean("isUserHaveHead", true);
				activity.actHelper.appContext.setObject("UserHeadPic",
						saveFile);
                activity.resultCode = 41;
				activity.actHelper.showToast("头像保存成功");
			}
		} else {
            activity.actHelper.showToast("头像保存失败：" + JsonUtils.getString(zhuangtai, "error"));
		}
        activity.isCanGoBack = true;
    }

	private final Bitmap bitmap;
	final ActMyDetailInfo activity;
}
