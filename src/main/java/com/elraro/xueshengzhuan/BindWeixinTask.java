/*
 * Background job started by SubmitClickListener that sends the entered code to the server to bind
 * a WeChat account, then updates the stored profile and head picture. Success is judged only by a
 * non-empty openid in the JSON reply. On success it saves nickname, openid and head URL,
 * re-downloads the head image and calls postUpdate on the activity; otherwise it toasts the
 * server's error text. Both paths end by posting BindWeixinDoneTask to the handler, which
 * re-enables the submit button.
 */
package com.elraro.xueshengzhuan;

import android.graphics.Bitmap;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

import java.io.File;

class BindWeixinTask implements Runnable {

	final SubmitClickListener bindClickListener;

	BindWeixinTask(SubmitClickListener listener) {
		this.bindClickListener = listener;
	}

	@Override
	public void run() {
		this.bindClickListener.weixinActivity.baseObj.showProgressDialog("友情提示", "正在提交...",
				true);
		// SubmitClickListener fills and trims shareText before this thread starts, and the stored
		// session cookie goes with the request.
		String json = this.bindClickListener.weixinActivity.baseObj.requestClient
				.updateOpenId(this.bindClickListener.weixinActivity.shareText,
						this.bindClickListener.weixinActivity.baseObj.appContext
								.getString("cookie"));
		this.bindClickListener.weixinActivity.baseObj.dismissProgressDialog();
		String openid = JsonUtils.getString(json, "openid");
		if (!AppUtils.isEmpty(openid)) {
			String nick = JsonUtils.getString(json, "nickName");
			// If the reply has no nickname, the current user's grade value is stored in its place.
			if (AppUtils.isEmpty(nick))
				nick = this.bindClickListener.weixinActivity.baseObj.appContext
						.getCurrentUser().getGrade();
			String headUrl = JsonUtils.getString(json, "headUrl");
			this.bindClickListener.weixinActivity.baseObj.appContext.updateUserNickname(
					nick, openid, headUrl);

			if (!AppUtils.isEmptyOrNullText(headUrl)) {
				// The file name is the last path segment of the URL, e.g. ".../img/abc.jpg" gives
				// "abc.jpg". Any old copy with that name is deleted before downloading, so a
				// failed download leaves no picture behind.
				String[] parts = headUrl.split("/");
				String headName = parts[parts.length - 1];
				File headPicFile = new File(ServerConfig.rootDir
						+ "my_head_pic" + "/" + headName);
				if (headPicFile.exists())
					headPicFile.delete();
				Bitmap head = HttpUtil.downloadBitmap(headUrl, "");
				// The head flag and file are recorded only when the download produced a bitmap.
				if (head != null) {
					AppUtils.saveBitmapAsJpeg(headName, "my_head_pic",
							head, 100);
					this.bindClickListener.weixinActivity.baseObj.appContext
							.setBoolean("isUserHaveHead", true);
					this.bindClickListener.weixinActivity.baseObj.appContext
							.setObject("UserHeadPic", headPicFile);
				}
			}

			this.bindClickListener.weixinActivity.postUpdate();

		} else
			this.bindClickListener.weixinActivity.baseObj.showToast("绑定微信号失败！"
					+ JsonUtils.getString(json, "error"));
		// Posted on every path, so the button comes back whether binding worked or not.
		this.bindClickListener.weixinActivity.baseObj.handler.post(new BindWeixinDoneTask(this));
	}
}
